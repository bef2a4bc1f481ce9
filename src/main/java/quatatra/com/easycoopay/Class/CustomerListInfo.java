/*
 * Mutable holder for one customer list row as strings: full name, account number, deposit id,
 * deposit type and balance. Every field is public and has a getter and setter that pass it through
 * unchanged.
 */
package quatatra.com.easycoopay.Class;

public class CustomerListInfo {
    public String fullname;
    public String acnum;
    public String depositid;
    public String deposittype;
    public String Balance;

    public String getBalance() {
        return Balance;
    }

    /**
     * The parameter differs from the field Balance only by case, so the bare name on the left is
     * the field.
     */
    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getDepositid() {
        return depositid;
    }

    public void setDepositid(String depositid) {
        this.depositid = depositid;
    }

    public String getAcnum() {
        return acnum;
    }

    public void setAcnum(String acnum) {
        this.acnum = acnum;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDeposittype() {
        return deposittype;
    }

    public void setDeposittype(String deposittype) {
        this.deposittype = deposittype;
    }
}
