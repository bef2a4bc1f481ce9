/*
 * Mutable holder for one statement transaction, with every value kept as a string. Fields can be
 * filled by the eight-argument constructor, or left null by the empty one and set later. Each
 * field has a getter and setter that pass the value through unchanged.
 */
package quatatra.com.easycoopay.Class;

public class StatementInfo {
    public String Amount,CustomerID,MobNum,Operator,TranDate,TranID,TranStatus;
    public String Balance;

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }


    public StatementInfo() {


    }

    /**
     * The parameter order differs from the field declaration order. Callers must pass amount,
     * mobile number, transaction id, customer id, operator, date, status and balance in exactly
     * that sequence.
     */
    public StatementInfo( String _Amount, String _MobNumber,String _TranID, String _CustomerID,String _Operator,
                          String _TranDate,String _TranStatus,String Balance)
    {
        this.Amount=_Amount;this.MobNum=_MobNumber;this.TranID=_TranID;this.CustomerID=_CustomerID;
        // The parameter Balance has the same name as the field, so this. is required here. Without
        // it the value would never reach the field.
        this.Operator=_Operator;this.TranDate=_TranDate;this.TranStatus=_TranStatus;this.Balance=Balance;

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

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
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
