/*
 * Holds one cheque request row as strings: account number, quantity and detail. populate in the
 * resume cheque screen passes lists of these to Adapter_cq_request.
 */
package quatatra.com.easycoopay.Class;

public class ChequeRequestinfo {
    public String AccountNumber;
    public String ChequeQty;
    public String ChequeDetail;

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getChequeQty() {
        return ChequeQty;
    }

    public void setChequeQty(String chequeQty) {
        ChequeQty = chequeQty;
    }

    public String getChequeDetail() {
        return ChequeDetail;
    }

    public void setChequeDetail(String chequeDetail) {
        ChequeDetail = chequeDetail;
    }
}
