/*
 * Mutable holder for one top-up record as strings: amount, mobile number, transaction id, customer
 * id, date and two separate status values. There is no explicit constructor, so every field is
 * null until a setter or direct assignment fills it.
 */
package quatatra.com.easycoopay.Class;

public class TopupClassInfo {
    public String Amount;

    public String MobNum;
    public String TranID;
    public String CustomerID;
    public String TranDate;
    public String TranStatus;
    /**
     * Independent of TranStatus. Each has its own getter and setter, and setting one never changes
     * the other.
     */
    public String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMobNum() {
        return MobNum;
    }

    public void setMobNum(String mobNum) {
        MobNum = mobNum;
    }

    public String getTranID() {
        return TranID;
    }

    public void setTranID(String tranID) {
        TranID = tranID;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getTranDate() {
        return TranDate;
    }

    public void setTranDate(String tranDate) {
        TranDate = tranDate;
    }

    public String getTranStatus() {
        return TranStatus;
    }

    public void setTranStatus(String tranStatus) {
        TranStatus = tranStatus;
    }

}
