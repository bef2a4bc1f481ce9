/*
 * Mutable holder for a set of dashboard values, all stored as strings: balances such as Balance,
 * Deposit, Loan and Share, cheque entries, notification, sms, collection entry, user type, member
 * id and requestsend. Each of the thirteen fields is public and has a matching getter and setter
 * that read or assign it unchanged. No value is validated or converted.
 */
package quatatra.com.easycoopay.Class;

public class CDashboardInfo {
    public String Balance;
    public String Deposit;
    public String Loan;
    public String Share;
    public String cq_resume;
    public String cq_block;
    public String notification;
    public String sms;
    public String collectionentry;
    public String usertype;
    public String memid;
    public String cq_request;
    public String requestsend;

    public String getRequestsend() {
        return requestsend;
    }

    public void setRequestsend(String requestsend) {
        this.requestsend = requestsend;
    }

    public String getBalance() {
        return Balance;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so the bare assignment writes the
     * field. Renaming the parameter to Balance would make it assign to itself, and the same holds
     * for Deposit, Loan and Share below.
     */
    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String deposit) {
        Deposit = deposit;
    }

    public String getLoan() {
        return Loan;
    }

    public void setLoan(String loan) {
        Loan = loan;
    }

    public String getShare() {
        return Share;
    }

    public void setShare(String share) {
        Share = share;
    }

    public String getCq_request() {
        return cq_request;
    }

    public void setCq_request(String cq_request) {
        this.cq_request = cq_request;
    }

    public String getCq_resume() {
        return cq_resume;
    }

    public void setCq_resume(String cq_resume) {
        this.cq_resume = cq_resume;
    }

    public String getCq_block() {
        return cq_block;
    }

    public void setCq_block(String cq_block) {
        this.cq_block = cq_block;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getCollectionentry() {
        return collectionentry;
    }

    public void setCollectionentry(String collectionentry) {
        this.collectionentry = collectionentry;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }
}
