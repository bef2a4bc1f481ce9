package quatatra.com.easycoopay.Utility_Payment.Electricity;

/**
 * Holds one electricity counter (branch): the name shown in the list and searched, and its code.
 */
public class NeaBranchInfo {
    public String branchname;
    public String branchcode;

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }
}
