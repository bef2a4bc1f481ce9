/*
 * Holds one summary record as strings: title, account number, account type, amount and an LSD
 * type. Adapter_total_LSD_summary shows the title and amount, and Adapter_LSD_summary shows the
 * account number, type and amount through GeneralItem2.
 */
package quatatra.com.easycoopay.Adapter.Summary;

public class SummaryInfo {
    public String title;
    public String accnum;
    public String actype;
    public String amt;

    public String getLSDtype() {
        return LSDtype;
    }

    public void setLSDtype(String LSDtype) {
        this.LSDtype = LSDtype;
    }

    public String LSDtype;

    /**
     * Leaves LSDtype null; it is set only through setLSDtype or the public field.
     */
    public SummaryInfo(String title, String accnum, String actype, String amt) {
        this.title = title;
        this.accnum = accnum;
        this.actype = actype;
        this.amt = amt;
    }

    public SummaryInfo() {
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccnum() {
        return accnum;
    }

    public void setAccnum(String accnum) {
        this.accnum = accnum;
    }

    public String getActype() {
        return actype;
    }

    public void setActype(String actype) {
        this.actype = actype;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
