/*
 * Drives the admin's dashboard and its three lists (members, collectors and admins) against the
 * stub service. adminDashboard picks cooperative ES0001 and logs in admin 9001. list opens a list
 * from a dashboard tile and waits until the adapter holds an exact row count, and the other
 * helpers and tests build on these two. The tests check the dashboard counts taken from the
 * fetched lists, filtering, refreshing after changes to service.data, an empty result, and a
 * stopped service.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import coopstub.CoopData;
import quatatra.com.easycoopay.Admin.Admin.Activity_admin_list;
import quatatra.com.easycoopay.Admin.Collector.Activity_admin_collector_list;
import quatatra.com.easycoopay.Admin.Collector.Activity_collector_dashboard;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_customer_dashboard;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_admin_customer_list;
import quatatra.com.easycoopay.DashBoard.AdminDashboard;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Login_Session.Activity_userlogin;
import quatatra.com.easycoopay.Menu.Profile.Activity_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

/** The admin's dashboard and the lists of members, admins and collectors. */
public class AdminTest extends StubTestBase {

    static Activity adminDashboard() {
        // Cooperative ES0001 is chosen first, so the login runs against that cooperative's stored
        // session.
        return login(chooseCooperative("ES0001"), "9001", "admin@123", AdminDashboard.class);
    }

    /** Opens the list from the dashboard and waits for its fetched rows. */
    static Activity list(Activity dashboard, int button, Class<? extends Activity> screen, int rows) {
        click(dashboard, button);
        Activity list = follow(screen);
        ListView view = list.findViewById(R.id.list);
        // The adapter can be null until the fetch ends, so it is checked before getCount.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void dashboardCountsTheFetchedListsBellShowsOwnNotificationsAndLogoutLeadsToANewLogin() {
        Activity dashboard = adminDashboard();
        // No list has been fetched yet at this point, so the member count is still 0.
        assertEquals("0", text(dashboard, R.id.count));
        list(dashboard, R.id.cd_customer, Activity_admin_customer_list.class, 3);
        list(dashboard, R.id.ly_collectorlist, Activity_admin_collector_list.class, 1);
        list(dashboard, R.id.cd_collection_entry, Activity_admin_list.class, 1);
        // A fresh dashboard is built so that its counts are read again after the three lists above
        // were fetched. The expected values are 3 members, 1 collector and 1 admin.
        Activity again = Robolectric.buildActivity(AdminDashboard.class).setup().get();
        assertEquals("3", text(again, R.id.count));
        assertEquals("1", text(again, R.id.no));
        assertEquals("1", text(again, R.id.sum));

        click(again, R.id.btn_not);
        Activity notifications = follow(Activity_notification.class);
        waitFor(() -> screen(notifications).contains("The board meets on Friday at 2 pm."));

        click(again, R.id.ly_logout);
        confirm();
        Activity copLogin = follow(Activity_cop_login.class);
        // Logging out must clear MemID from user_information.
        assertEquals("", app().getSharedPreferences("user_information", 0).getString("MemID", ""));
        type(copLogin, R.id.et_copid, "ES0001");
        click(copLogin, R.id.btn_continue);
        Activity next = follow(Activity_userlogin.class);
        Activity relogged = login(next, "9001", "admin@123", AdminDashboard.class);
        // After logging in again the member count is back to 0, so logging out also dropped the
        // earlier counts.
        assertEquals("0", text(relogged, R.id.count));
    }

    @Test
    public void memberListShowsNamesAccountsAndTypesNarrowsAndRefreshes() {
        Activity members = list(adminDashboard(), R.id.cd_customer, Activity_admin_customer_list.class, 3);
        ListView view = members.findViewById(R.id.list);
        String shown = items(view);
        assertTrue(shown, shown.contains("Ram Bahadur Thapa") && shown.contains("001-SAV-1001") && shown.contains("Saving Deposit")
                && shown.contains("Gopal Prasad Koirala"));
        type(members, R.id.nameacc, "Sita");
        assertEquals(1, view.getAdapter().getCount());
        assertTrue(screen(members).contains("001-SAV-1002"));
        // The name filter is cleared before the account filter is typed, so each filter is checked
        // on its own.
        type(members, R.id.nameacc, "");
        type(members, R.id.et_acnum, "001-SAV-1001");
        assertEquals(1, view.getAdapter().getCount());
        assertTrue(screen(members).contains("Ram Bahadur Thapa"));
        type(members, R.id.et_acnum, "");

        CoopData.Member added = new CoopData.Member();
        added.coop = "ES0001"; added.memId = "1004"; added.password = "x"; added.pin = "1111"; added.userType = "Customer";
        added.name = "Maya Tamang"; added.address = added.dateOfBirth = added.mobile = added.father = "";
        service.data.members.add(added);
        click(members, R.id.btn_refresh);
        // The fourth member appears only after the refresh button fetches again.
        waitFor(() -> view.getAdapter().getCount() == 4);
        assertTrue(items(view).contains("Maya Tamang"));

        // With no Customer members left, the refreshed list ends with no adapter at all rather
        // than an empty one. A newly created list screen has no adapter either.
        service.data.members.removeIf(m -> m.userType.equals("Customer"));
        click(members, R.id.btn_refresh);
        waitFor(() -> view.getAdapter() == null);
        assertNull(((ListView) Robolectric.buildActivity(Activity_admin_customer_list.class).setup().get().findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void adminListShowsTheAdminsAndOpensOneWithAHyphenatedName() {
        // The hyphenated name checks that clicking the row still passes the admin's id 9001 in the
        // "Memid" extra.
        service.data.member("ES0001", "9001").name = "Anita Rai-Shrestha";
        Activity admins = list(adminDashboard(), R.id.cd_collection_entry, Activity_admin_list.class, 1);
        assertTrue(screen(admins).contains("Anita Rai-Shrestha"));
        shadowOf((ListView) admins.findViewById(R.id.list)).performItemClick(0);
        assertEquals("9001", follow(Activity_customer_dashboard.class).getIntent().getStringExtra("Memid"));
    }

    @Test
    public void listsCloseTheirDialogAndSaySoWhenTheServiceIsDown() {
        Activity dashboard = adminDashboard();
        service.stop();
        int[] tiles = {R.id.cd_customer, R.id.ly_collectorlist, R.id.cd_collection_entry};
        Class<?>[] screens = {Activity_admin_customer_list.class, Activity_admin_collector_list.class, Activity_admin_list.class};
        for (int i = 0; i < tiles.length; i++) {
            // Resetting toasts stops the toast from the previous screen from meeting this screen's
            // wait.
            ShadowToast.reset();
            click(dashboard, tiles[i]);
            follow(screens[i].asSubclass(Activity.class));
            waitFor(() -> "No service available.".equals(ShadowToast.getTextOfLatestToast()));
            // A failed fetch must also close the progress dialog, not just show the toast.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void collectorListNarrowsByNameAndOpensTheCollectorsDashboard() {
        Activity collectors = list(adminDashboard(), R.id.ly_collectorlist, Activity_admin_collector_list.class, 1);
        assertTrue(screen(collectors).contains("Bikash Gurung"));
        ListView view = collectors.findViewById(R.id.list);
        // The et_acnum field filters collectors by name: "Ram" matches none, and "Bik" matches
        // Bikash Gurung.
        type(collectors, R.id.et_acnum, "Ram");
        assertEquals(0, view.getAdapter().getCount());
        type(collectors, R.id.et_acnum, "Bik");
        assertEquals(1, view.getAdapter().getCount());
        shadowOf(view).performItemClick(0);
        follow(Activity_collector_dashboard.class);
    }
}
