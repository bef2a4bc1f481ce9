/*
 * Mutable holder for one account's values, all kept as text: accnum, type, avbal, acbal and
 * status. Each field is public and also has a plain getter and setter, and no balance is parsed or
 * checked here.
 */
package quatatra.com.easycoopay.Class;

public class AccountInfo {
    public String accnum;
    public String type;
    public String avbal;
    public String acbal;
    public String status;

    public String getAccnum() {
        return accnum;
    }

    public void setAccnum(String accnum) {
        this.accnum = accnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvbal() {
        return avbal;
    }

    public void setAvbal(String avbal) {
        this.avbal = avbal;
    }

    public String getAcbal() {
        return acbal;
    }

    public void setAcbal(String acbal) {
        this.acbal = acbal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
