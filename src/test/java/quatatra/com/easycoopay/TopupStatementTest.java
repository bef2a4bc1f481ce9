/*
 * Tests the top-up statement reached from Profile and the recent list on the dashboard.
 * statement() opens the first profile item, waits for any opening dialog to close, filters to
 * 2083/08/01 through 2083/08/30 and waits until the RecyclerView's adapter holds five items. Both
 * tests start from that state. One reads every bound row and opens one row's receipt; the other
 * builds a dashboard afterwards and checks that it lists the rows the statement fetched.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.Menu.Profile.Activity_statement;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopupStatementTest extends StubTestBase {

    /** Profile → Statement, filtered to the month of the seeded top-ups. */
    static Activity statement() {
        shadowOf((ListView) ProfileTest.profile().findViewById(R.id.list_view)).performItemClick(0);
        Activity statement = follow(Activity_statement.class);
        // The opening dialog may never have been shown, so a null latest dialog also counts as
        // closed.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        click(statement, R.id.btn_fiter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_from)).setText("2083/08/01");
        ((EditText) dialog.findViewById(R.id.et_to)).setText("2083/08/30");
        dialog.findViewById(R.id.btn_create).performClick();
        RecyclerView list = statement.findViewById(R.id.recycler);
        // Waiting for exactly five items makes sure the filtered answer is bound, not an earlier
        // one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        return statement;
    }

    @Test
    public void rowsAreGroupedByDateWithTheirOwnValuesAndOpenTheirReceipt() {
        RecyclerView list = statement().findViewById(R.id.recycler);
        String rows = rows(list);
        for (String expected : new String[]{"2083/08/10", "2083/08/25", "Ncell-9801234567", "-100", "Balance : Rs 5350.00",
                "NTC Prepaid-9841234567", "-200", "Balance : Rs 5150.00", "Smart Cell-9611234567", "-150", "Balance : Rs 5000.00"}) {
            assertTrue(expected + " in " + rows, rows.contains(expected));
        }

        // Binds each position itself, since rows off screen have no view, and clicks the card of
        // the row holding 9611234567, which starts the receipt activity.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            if (texts(holder.itemView).contains("9611234567")) {
                holder.itemView.findViewById(R.id.cdview).performClick();
            }
        }
        // The receipt is built from the intent that click started, so it must show that row's
        // transaction id, number, amount, status and date.
        Intent receipt = shadowOf(app()).getNextStartedActivity();
        String shown = screen(Robolectric.buildActivity(Activity_topup_payment_receipt.class, receipt).setup().get());
        for (String expected : new String[]{"TXN1003", "9611234567", "150", "Success", "2083/08/25"}) {
            assertTrue(expected + " in " + shown, shown.contains(expected));
        }
    }

    @Test
    public void dashboardCardShowsTheFetchedRows() {
        statement();
        // The dashboard is built without any waitFor and must already list three entries, the
        // Ncell and Smart Cell top-ups among them.
        Activity dashboard = Robolectric.buildActivity(CustomerDashboard.class).setup().get();
        ListView recent = dashboard.findViewById(R.id.listy);
        assertEquals(3, recent.getAdapter().getCount());
        String shown = texts(recent.getAdapter().getView(0, null, recent)) + texts(recent.getAdapter().getView(2, null, recent));
        assertTrue(shown, shown.contains("Ncell-9801234567") && shown.contains("Smart Cell-9611234567") && shown.contains("-150") && shown.contains("Success"));
    }
}
