/*
 * Robolectric tests against the stub cooperative service that drive the admin path from login
 * through the collector list to one collector's dashboard. They then check its collection entry
 * list, its behaviour when the service is down, and its notifications. collectorDashboard is the
 * shared helper; login, follow, click, type, waitFor and rows are inherited helpers.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easycoopay.Admin.Activity_A_notification;
import quatatra.com.easycoopay.Admin.Collector.Activity_admin_collector_list;
import quatatra.com.easycoopay.Admin.Collector.Activity_collector_dashboard;
import quatatra.com.easycoopay.Admin.Collector.Activity_collector_entry_list;
import quatatra.com.easycoopay.DashBoard.AdminDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A collector's screens as the admin opens them from the collector list. */
public class AdminCollectorTest extends StubTestBase {

    /**
     * Logs in as the given admin, opens the collector list, taps its first row and returns the
     * collector dashboard that opens.
     */
    static Activity collectorDashboard(String coop, String admin, String password) {
        Activity dashboard = login(chooseCooperative(coop), admin, password, AdminDashboard.class);
        Activity collectors = AdminTest.list(dashboard, R.id.ly_collectorlist, Activity_admin_collector_list.class, 1);
        shadowOf((ListView) collectors.findViewById(R.id.list)).performItemClick(0);
        return follow(Activity_collector_dashboard.class);
    }

    @Test
    public void collectionEntriesOfTheStoredCooperativeUnderTheirDatesNarrowByField() {
        Activity dashboard = collectorDashboard("PK0002", "9101", "admin@pk");
        click(dashboard, R.id.ly_balance);
        Activity entries = follow(Activity_collector_entry_list.class);
        RecyclerView list = entries.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        String rows = rows(list);
        // Checks order: the later date comes before 350.00, which comes before the earlier date,
        // so newer groups lead and each amount sits under its own date.
        assertTrue(rows, rows.indexOf("2083/08/22") < rows.indexOf("350.00") && rows.indexOf("350.00") < rows.indexOf("2083/08/15")
                && rows.contains("Hari Bahadur KC") && rows.contains("002-SAV-2001") && rows.contains("900.00"));

        type(entries, R.id.datee, "2083/08/1");
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rows(list).contains("900.00"));
        // Each field is cleared before the next is typed, so each check sees one filter at a time.
        type(entries, R.id.datee, "");
        type(entries, R.id.et_acnum, "001");
        assertEquals(0, list.getAdapter().getItemCount());
        type(entries, R.id.et_acnum, "");
        type(entries, R.id.nameacc, "Hari");
        // A name matching every entry leaves all four items.
        assertEquals(4, list.getAdapter().getItemCount());

        // Removing this collector's records from the stub data makes a freshly opened list show
        // its no-data view.
        service.data.collections.removeIf(c -> c.collector.equals("8101"));
        click(dashboard, R.id.ly_balance);
        Activity none = follow(Activity_collector_entry_list.class);
        waitFor(() -> none.findViewById(R.id.nodatafound).isShown());
    }

    @Test
    public void collectionEntriesCloseTheirDialogAndSaySoWhenTheServiceIsDown() {
        Activity dashboard = collectorDashboard("ES0001", "9001", "admin@123");
        // With the stub stopped, the screen must show the toast and close the latest dialog rather
        // than leave it spinning.
        service.stop();
        click(dashboard, R.id.ly_balance);
        follow(Activity_collector_entry_list.class);
        waitFor(() -> "No service available.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectorNotificationsAreTheCollectorsOwn() {
        click(collectorDashboard("ES0001", "9001", "admin@123"), R.id.ly_notifiction);
        Activity notifications = follow(Activity_A_notification.class);
        // Waits until the collector's own notification text appears on screen.
        waitFor(() -> screen(notifications).contains("Collect from Baneshwor ward members on Tuesday."));
    }
}
