/*
 * Tests the member's cheque request, block and resume screens against the stub service.
 * sendAndList opens one form and picks the account at position 1. It sends a quantity or number
 * with a detail, confirms, and checks the toast and the cleared fields. It then triggers the
 * list's refresh and checks that the new entry is shown. Other tests leave a screen while its
 * refresh is pending, stop the service before sending, and check a member who has no cheque data.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import quatatra.com.easycoopay.Cheque_service.Block.Activity_block;
import quatatra.com.easycoopay.Cheque_service.Request.Activity_request_cheque;
import quatatra.com.easycoopay.Cheque_service.Resume.Activity_resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

/** Cheque request, block and resume: the form tab sends, the list tab shows what was sent. */
public class ChequeServiceTest extends StubTestBase {

    /** Pulls the list down as a member does to refresh it. */
    static void swipe(Activity host) throws Exception {
        SwipeRefreshLayout layout = host.findViewById(R.id.refreshly);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, so no touch gesture is needed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static String error(Activity host, int id) {
        return ((NoChangingBackgroundTextInputLayout) host.findViewById(id)).getError().toString();
    }

    private void sendAndList(int button, Class<? extends Activity> screen, String number, String sent, String label) throws Exception {
        click(memberDashboard("1001", "ram@123"), button);
        Activity host = follow(screen);
        Spinner accounts = host.findViewById(R.id.et_accnum);
        // Member 1001 has four accounts in the spinner. The list check below expects 001-FD-1001
        // after position 1 is picked.
        assertEquals(4, accounts.getCount());
        accounts.setSelection(1);
        type(host, R.id.et_chqty, number);
        type(host, R.id.et_mdetail, "Sent from the test");
        click(host, R.id.proced);
        confirm();
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // Both fields must be empty again after a successful send.
        assertEquals("", text(host, R.id.et_chqty) + text(host, R.id.et_mdetail));

        swipe(host);
        SwipeRefreshLayout layout = host.findViewById(R.id.refreshly);
        synchronized (service.data) {
            // While the service is busy the spinner turns, from the pull's 2 s on, until the rows come.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(layout.isRefreshing());
        }
        // This wait runs after the synchronized block ends, and it lasts until the rows are shown
        // and the spinner stops.
        waitFor(() -> !layout.isRefreshing());
        String shown = screen(host);
        assertTrue(shown, shown.contains("Sent from the test") && shown.contains("001-FD-1001") && shown.contains(number) && shown.contains(label));
    }

    @Test
    public void requestChequeBook() throws Exception {
        sendAndList(R.id.ly_requestcq, Activity_request_cheque.class, "50", "Request cheque sent successfully.", "Cheque Quantity : ");
    }

    @Test
    public void blockCheque() throws Exception {
        sendAndList(R.id.ly_blockcq, Activity_block.class, "100777", "Block cheque sent successfully.", "Cheque Number : ");
    }

    @Test
    public void resumeCheque() throws Exception {
        sendAndList(R.id.ly_resumecq, Activity_resume.class, "100245", "Resume cheque sent successfully.", "Cheque Number : ");
    }

    /** A member who pulls a list and leaves the screen before its refresh starts does not crash the app. */
    @Test
    public void leavingAListBeforeItsRefreshStarts() throws Exception {
        Activity dashboard = memberDashboard("1001", "ram@123");
        for (int button : new int[]{R.id.ly_requestcq, R.id.ly_blockcq, R.id.ly_resumecq}) {
            click(dashboard, button);
            Intent next = shadowOf(app()).getNextStartedActivity();
            // A controller is kept so the screen can be paused, stopped and destroyed right after
            // the pull.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            swipe(screen.get());
            screen.pause().stop().destroy();
            // Two seconds of looper time pass after the screen is destroyed, enough for the
            // delayed refresh to fire on the destroyed screen.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    /** With the service gone, each form tells the member that the cheque was not sent. */
    @Test
    public void aSendThatFailsSaysSo() {
        Activity dashboard = memberDashboard("1001", "ram@123");
        // The service is stopped after the dashboard has loaded, so only the sends fail.
        service.stop();
        int[] buttons = {R.id.ly_requestcq, R.id.ly_blockcq, R.id.ly_resumecq};
        Class<?>[] screens = {Activity_request_cheque.class, Activity_block.class, Activity_resume.class};
        String[] messages = {"Request cheque could not be sent.", "Block cheque could not be sent.", "Resume cheque could not be sent."};
        for (int i = 0; i < 3; i++) {
            click(dashboard, buttons[i]);
            Activity host = follow(screens[i].asSubclass(Activity.class));
            type(host, R.id.et_chqty, "100778");
            type(host, R.id.et_mdetail, "Sent from the test");
            click(host, R.id.proced);
            confirm();
            String message = messages[i];
            waitFor(() -> message.equals(dialogMessage()));
        }
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndAMemberWithNoneSeesNoData() {
        // Member 1003 has no cheque data, so the list tab must end on the no-data layout.
        click(memberDashboard("1003", "gopal@123"), R.id.ly_requestcq);
        Activity host = follow(Activity_request_cheque.class);
        click(host, R.id.proced);
        assertEquals("Please enter Cheque quantity.", error(host, R.id.til_cqq));
        type(host, R.id.et_chqty, "25");
        click(host, R.id.proced);
        // The detail error shows only once a quantity is filled, because the quantity is checked
        // first.
        assertEquals("Please enter detail.", error(host, R.id.til_detaill));
        waitFor(() -> host.findViewById(R.id.ly_nodatafound).isShown());
    }
}
