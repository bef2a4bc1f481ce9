/*
 * Checks the customer dashboard's refresh button against the shared stub data in service.data,
 * after logging in through cooperative ES0001. One test edits an account's available amount in the
 * stub and expects the new amount after refresh. The other logs in a member who has no accounts
 * and expects a "No data found." toast plus placeholder values.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import coopstub.CoopData;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;

import static org.junit.Assert.assertEquals;
import static quatatra.com.easycoopay.MemberLoginTest.text;

public class DashboardRefreshTest extends StubTestBase {

    @Test
    public void refreshShowsTheChangedBalance() {
        Activity dashboard = login(chooseCooperative("ES0001"), "1001", "ram@123", CustomerDashboard.class);
        waitFor(() -> text(dashboard, R.id.av).equals("Rs 25000.50"));
        // Edits the stub's account object in place, so the next fetch returns the new amount. Only
        // 001-SAV-1001 changes; it is spinner entry 0, which is selected, so the R.id.av text
        // follows without reselecting.
        for (CoopData.Account a : service.data.accounts("1001")) {
            if (a.number.equals("001-SAV-1001")) {
                a.available = 31000.75;
            }
        }
        click(dashboard, R.id.btn_r);
        waitFor(() -> text(dashboard, R.id.av).equals("Rs 31000.75"));
    }

    @Test
    public void memberWithNoAccountsGetsNoDataFound() {
        Activity dashboard = login(chooseCooperative("ES0001"), "1003", "gopal@123", CustomerDashboard.class);
        click(dashboard, R.id.btn_r);
        waitFor(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
        // With no accounts the spinner holds a single "-" entry. The other two texts fall back to
        // "Rs 0.0" and "-".
        Spinner accounts = dashboard.findViewById(R.id.spner_amt);
        assertEquals("-", accounts.getItemAtPosition(0));
        assertEquals("Rs 0.0", text(dashboard, R.id.av));
        assertEquals("-", text(dashboard, R.id.status));
    }
}
