package quatatra.com.easycoopay;

import android.app.Activity;

import org.junit.Test;

import coopstub.CoopData;
import quatatra.com.easycoopay.Menu.Profile.Activity_LDS_summary;


public class SummaryTest extends StubTestBase {

    @Test
    public void summaryGroupsTheAccountsWithTotalsAndRefreshFetchesAgain() {
        Activity dashboard = memberDashboard("1001", "ram@123");
        click(dashboard, R.id.ly_summs);
        Activity summary = follow(Activity_LDS_summary.class);
        for (String expected : new String[]{"DEPOSIT", "LOAN", "SHARE", "001-FD-1001", "Fixed Deposit", "Rs 25500.50", "Rs 100000.00",
                "Rs 125500.50", "001-LN-1001", "Personal Loan", "Rs 150000.00", "Rs -150000.00", "Rs 10000.00"}) {
            waitFor(() -> (screen(summary) + rows(summary.findViewById(R.id.recycler))).contains(expected));
        }

        for (CoopData.Account a : service.data.accounts("1001")) {
            if (a.number.equals("001-SH-1001")) {
                a.actual = 12500.25;
            }
        }
        click(summary, R.id.btn_fiter);
        waitFor(() -> screen(summary).contains("Rs 12500.25"));
    }
}
