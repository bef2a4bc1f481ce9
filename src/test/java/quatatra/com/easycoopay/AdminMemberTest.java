/*
 * Drives an admin through one member's screens against the stub cooperative service under
 * Robolectric. memberDashboard logs in as admin, opens the member list, narrows it to Ram and
 * opens his dashboard, and every test starts from there. open then clicks a dashboard tile and
 * waits until the new screen shows a known text, which marks the end of its fetch. Several tests
 * change service.data while a screen is open and then press a refresh button or pull the list.
 * This checks that the screen fetches again rather than keeping what it showed.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.lang.reflect.Method;

import coopstub.CoopData;
import quatatra.com.easycoopay.Admin.Activity_A_Send_Notification;
import quatatra.com.easycoopay.Admin.Activity_A_notification;
import quatatra.com.easycoopay.Admin.Activity_A_send_sms;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_A_request_send;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_admin_customer_list;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_customer_dashboard;
import quatatra.com.easycoopay.Admin.Customer.Customer.ChequeService.Activity_cq_service;
import quatatra.com.easycoopay.Admin.Customer.Customer.CustomerDashboardMenu.Activity_A_customer_profile;
import quatatra.com.easycoopay.Admin.Customer.Customer.PersonalStatement.Activity_customer_deposit;
import quatatra.com.easycoopay.Admin.Customer.Customer.PersonalStatement.Activity_customer_loan;
import quatatra.com.easycoopay.Class.Func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

/** A member's screens as the admin opens them from the member list. */
public class AdminMemberTest extends StubTestBase {

    /** The dashboard of member 1001 (Ram), opened from the admin's member list. */
    static Activity memberDashboard() {
        // The list must first hold all three fetched members. Waiting for that exact count keeps
        // the name filter from running on an empty or partly filled list.
        Activity members = AdminTest.list(AdminTest.adminDashboard(), R.id.cd_customer, Activity_admin_customer_list.class, 3);
        // Narrowing by "Ram" leaves his row first, so the click on position 0 below opens member
        // 1001.
        type(members, R.id.nameacc, "Ram");
        shadowOf((ListView) members.findViewById(R.id.list)).performItemClick(0);
        Activity dashboard = follow(Activity_customer_dashboard.class);
        // Returns only once the collection tile is shown, so callers click on a dashboard that has
        // been laid out.
        waitFor(() -> dashboard.findViewById(R.id.cd_collection).isShown());
        return dashboard;
    }

    /**
     * Clicks a dashboard tile and follows the screen it starts. It returns only after that
     * screen's text contains expected, so callers can assert on fetched content at once.
     */
    static Activity open(Activity dashboard, int tile, Class<? extends Activity> screen, String expected) {
        click(dashboard, tile);
        Activity opened = follow(screen);
        waitFor(() -> screen(opened).contains(expected));
        return opened;
    }

    @Test
    public void memberDashboardShowsBalanceAndCountsAndRefreshes() {
        Activity dashboard = memberDashboard();
        assertEquals("Ram Bahadur Thapa", text(dashboard, R.id.tv_account_studentname));
        assertTrue(text(dashboard, R.id.bala), text(dashboard, R.id.bala).startsWith("Rs "));
        // The counts come from the stub's data for member 1001: one cheque request, one block, no
        // resume and one sent request.
        assertEquals("1", text(dashboard, R.id.req));
        assertEquals("1", text(dashboard, R.id.block));
        assertEquals("0", text(dashboard, R.id.resu));
        assertEquals("1", text(dashboard, R.id.send));

        // A resume cheque for 1001 is added after the dashboard has loaded. resu can go from 0 to
        // 1 only if the dashboard fetches again.
        CoopData.Cheque resumed = new CoopData.Cheque();
        resumed.memId = "1001"; resumed.type = "CHEQUERESUME"; resumed.account = "001-SAV-1001"; resumed.quantity = "100245"; resumed.remark = "Found";
        service.data.cheques.add(resumed);
        // Clicking btn_not is the action expected to make the dashboard reload its counts.
        click(dashboard, R.id.btn_not);
        waitFor(() -> text(dashboard, R.id.resu).equals("1"));
    }

    @Test
    public void memberProfileShowsDetailsAndRefreshes() {
        Activity profile = open(memberDashboard(), R.id.ly_summary, Activity_A_customer_profile.class, "Hari Bahadur Thapa");
        assertTrue(screen(profile).contains("9841000001"));
        // The address is changed in the stub after the profile has loaded. It can appear only
        // through the refresh below.
        service.data.member("ES0001", "1001").address = "Lalitpur-3";
        click(profile, R.id.btn_refresh);
        waitFor(() -> screen(profile).contains("Lalitpur-3"));
    }

    @Test
    public void depositShareAndLoanStatements() {
        // The loan row is dated month 04, day 01 of the year Func.getnpyear returns. Whether it
        // falls before or after today decides the branch at the end.
        String from = Func.getnpyear() + "/04/01";
        CoopData.StatementRow row = new CoopData.StatementRow();
        row.account = "001-LN-1001"; row.date = from; row.particular = "Fiscal year installment"; row.credit = 4000.50;
        service.data.statements.add(row);
        CoopData.StatementRow unknown = new CoopData.StatementRow();
        // A NaN debit tests that an unknown amount is still listed. The debit total below stays
        // "Rs 5000.0", because a NaN added into a sum would have turned the total into NaN.
        unknown.account = "001-SAV-1001"; unknown.date = "2083/07/25"; unknown.particular = "Amount to follow"; unknown.debit = Double.NaN;
        service.data.statements.add(unknown);
        Activity dashboard = memberDashboard();

        Activity deposit = open(dashboard, R.id.ly_deposit, Activity_customer_deposit.class, "Amount to follow");
        assertTrue(screen(deposit).contains("Cash withdrawal"));
        assertEquals("Dr : Rs 5000.0", text(deposit, R.id.tv_debit));
        assertEquals("Cr : Rs 30500.5", text(deposit, R.id.tv_credit));
        // Shares use the same statement screen class as deposits, opened from a different tile.
        open(dashboard, R.id.ly_share, Activity_customer_deposit.class, "Share purchase");

        click(dashboard, R.id.ly_loan);
        Activity loan = follow(Activity_customer_loan.class);
        // Dates are compared as strings, which orders them only while both use the same
        // zero-padded year/month/day layout. A row dated today or earlier must be listed with its
        // credit written as "4000.50".
        if (from.compareTo(Func.getnepalidate()) <= 0) {
            waitFor(() -> screen(loan).contains("Fiscal year installment"));
            assertTrue(screen(loan).contains("4000.50"));
        } else {
            // For a row dated after today, the test only waits for the load button to be hidden.
            waitFor(() -> !loan.findViewById(R.id.btn_load).isShown());
        }
    }

    @Test
    public void chequeListsAndSentRequests() throws Exception {
        Activity dashboard = memberDashboard();
        Activity requests = open(dashboard, R.id.ly_cq_request, Activity_cq_service.class, "New cheque book for the saving account");
        // "25" is the cheque quantity of the request that is already stored for member 1001.
        assertTrue(screen(requests).contains("25"));
        open(dashboard, R.id.ly_cq_block, Activity_cq_service.class, "Cheque leaf lost");
        Activity resumes = open(dashboard, R.id.ly_cq_resume, Activity_cq_service.class, "Cheque resume");
        // The resume list has no rows for this member, so its no-data layout must show.
        waitFor(() -> resumes.findViewById(R.id.ly_nodatafound).isShown());
        Activity sent = open(dashboard, R.id.ly_req_send, Activity_A_request_send.class, "Please send my yearly interest certificate.");
        SwipeRefreshLayout swipe = sent.findViewById(R.id.refreshly);
        // The first fetch must end before the new request is added. Otherwise the pull below could
        // overlap the spinner that is still running.
        waitFor(() -> !swipe.isRefreshing());
        CoopData.Request added = new CoopData.Request();
        added.memId = "1001"; added.date = "2083/08/01"; added.details = "Please update my mobile number.";
        service.data.requests.add(added);
        pull(swipe);
        // Both conditions are needed: the new request shown proves the refetch happened, and the
        // spinner stopped proves the refresh ended.
        waitFor(() -> screen(sent).contains("Please update my mobile number.") && !swipe.isRefreshing());
    }

    /**
     * Pulls the layout down from its top, as a finger does to refresh. The host ends no view
     * animation through its view, so the spinner's ending, which reports the refresh, is made here.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // All four events share one down time t and are 10 ms apart. The finger goes down at y=10,
        // moves to 100 and then 400, and lifts at 400, all at x=50, which is far enough to start a
        // refresh.
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 100, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
        }
        // onAnimationEnd is protected on View, so it is called through reflection after
        // setAccessible. The spinner is taken as the layout's child at index 1.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(layout.getChildAt(1));
    }

    @Test
    public void notificationsAreTheMembersOwn() {
        Activity notifications = open(memberDashboard(), R.id.ly_notifiction, Activity_A_notification.class, "Interest rate revised");
        // "Board meeting" belongs to other recipients, so it must not appear on this member's
        // list.
        assertFalse(screen(notifications).contains("Board meeting"));
    }

    @Test
    public void sendNotificationAndSmsCheckTheirFields() {
        Activity dashboard = memberDashboard();
        // Both forms share the same field ids and messages, so one loop checks them in turn.
        for (int tile : new int[]{R.id.ly_notification, R.id.ly_send_sms}) {
            click(dashboard, tile);
            Activity form = follow(tile == R.id.ly_notification ? Activity_A_Send_Notification.class : Activity_A_send_sms.class);
            // Errors appear one at a time and in order: the title is checked first, and the
            // message only once the title is filled.
            click(form, R.id.btn_send);
            assertEquals("Please enter title.", ((android.support.design.widget.TextInputLayout) form.findViewById(R.id.tl_titl)).getError().toString());
            type(form, R.id.et_title, "Meeting");
            click(form, R.id.btn_send);
            assertEquals("Please enter message.", ((android.support.design.widget.TextInputLayout) form.findViewById(R.id.tl_Body)).getError().toString());
            type(form, R.id.tl_body, "The AGM is on Sunday.");
            click(form, R.id.btn_send);
            assertEquals("No service available.", dialogMessage());
            // The dialog is dismissed before the loop clicks the next tile on the dashboard.
            confirm();
        }
    }
}
