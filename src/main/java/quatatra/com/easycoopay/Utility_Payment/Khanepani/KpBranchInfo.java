package quatatra.com.easycoopay.Utility_Payment.Khanepani;

/**
 * Holds one Khanepani branch: the name shown in the list and searched, and its code.
 */
public class KpBranchInfo {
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
