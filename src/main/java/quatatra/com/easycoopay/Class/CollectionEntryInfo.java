/*
 * Mutable holder for one collection entry, kept as strings: name, account number, member id,
 * amount, ID, type and date. All fields are public except type, which code outside this package
 * can only reach through getType and setType.
 */
package quatatra.com.easycoopay.Class;

public class CollectionEntryInfo {
    public String fullname;
    public String accountnum;
    public String memid;
    public String amount;
    public String ID;
    /**
     * Package-private, unlike the other fields.
     */
    String type;
    public String date;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAccountnum() {
        return accountnum;
    }

    public void setAccountnum(String accountnum) {
        this.accountnum = accountnum;
    }

    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
