/*
 * Plain holder for one member's profile. All eight fields are public Strings, so callers may use
 * them directly or through the matching getters and setters, and nothing is parsed or checked.
 * Values such as balance, phone and date of birth stay text, so any arithmetic, date handling or
 * formatting is left to the caller. A field that was never set stays null.
 */
package quatatra.com.easycoopay.Class;

/**
 * One member's profile as stored in profile_tb, every field kept as text.
 */
public class ProfileInfo {
    public String name;
    public String adress;
    public String phone;
    public String dob;
    public String fathername;
    public String balance;
    public String image;
    public String accnum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAccnum() {
        return accnum;
    }

    public void setAccnum(String accnum) {
        this.accnum = accnum;
    }
}
