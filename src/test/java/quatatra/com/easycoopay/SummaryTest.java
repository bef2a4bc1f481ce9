/*
 * Tests the loan, deposit and share summary screen opened from a member's dashboard: its accounts
 * grouped under each kind with their totals, reuse of a totals row view, and a refresh that shows
 * changed account data from the service.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import coopstub.CoopData;
import quatatra.com.easycoopay.Menu.Profile.Activity_LDS_summary;

import static org.junit.Assert.assertTrue;


public class SummaryTest extends StubTestBase {

    @Test
    public void summaryGroupsTheAccountsWithTotalsAndRefreshFetchesAgain() {
        Activity dashboard = memberDashboard("1001", "ram@123");
        click(dashboard, R.id.ly_summs);
        Activity summary = follow(Activity_LDS_summary.class);
        for (String expected : new String[]{"DEPOSIT", "LOAN", "SHARE", "001-FD-1001", "Fixed Deposit", "Rs 25500.50", "Rs 100000.00",
                "Rs 125500.50", "001-LN-1001", "Personal Loan", "Rs 150000.00", "Rs -150000.00", "Rs 10000.00"}) {
            // Each string may be on the screen or in a RecyclerView row off screen, so both are
            // searched, waiting per string for the fetch to land.
            waitFor(() -> (screen(summary) + rows(summary.findViewById(R.id.recycler))).contains(expected));
        }
        // A totals row view handed back for reuse shows the row it is reused for.
        ListView totals = summary.findViewById(R.id.list);
        ListAdapter adapter = totals.getAdapter();
        // Position 0's view is built first and handed in as the view to reuse for position 1.
        String loan = texts(adapter.getView(1, adapter.getView(0, null, totals), totals));
        assertTrue(loan, loan.contains("LOAN") && loan.contains("Rs -150000.00"));

        // Changing the actual balance of 001-SH-1001 in the service data and pressing btn_fiter
        // must show 12500.25, so the screen fetches again.
        for (CoopData.Account a : service.data.accounts("1001")) {
            if (a.number.equals("001-SH-1001")) {
                a.actual = 12500.25;
            }
        }
        click(summary, R.id.btn_fiter);
        waitFor(() -> screen(summary).contains("Rs 12500.25"));
    }
}
