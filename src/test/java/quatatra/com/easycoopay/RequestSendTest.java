/*
 * Sends a member request from the request screen. An empty detail shows an error. A confirmed send
 * toasts success, clears the field and records the request in the stub with the date from
 * Func.getnepalidate, and a swipe refresh then lists it beside the existing request. With the
 * service stopped, the send shows "Service not available." and keeps the typed text.
 */
package quatatra.com.easycoopay;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easycoopay.Class.Func;
import quatatra.com.easycoopay.Menu.Request_send.Activity_request_send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quatatra.com.easycoopay.MemberLoginTest.text;

public class RequestSendTest extends StubTestBase {

    @Test
    public void requestIsSentWithTodaysNepaliDateAndListed() throws Exception {
        click(memberDashboard("1001", "ram@123"), R.id.ly_request);
        Activity host = follow(Activity_request_send.class);
        // The request list loads when the screen opens, so the existing request's text marks it as
        // ready.
        waitFor(() -> screen(host).contains("Please send my yearly interest certificate."));

        click(host, R.id.proced);
        assertEquals("Please enter request detail.", ChequeServiceTest.error(host, R.id.tl_rq));

        type(host, R.id.et_Detail, "Please update my mobile number.");
        click(host, R.id.proced);
        confirm();
        waitFor(() -> "Request detail sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(host, R.id.et_Detail));
        // The newest request is last in the stub list. Its date is compared with
        // Func.getnepalidate() called in the test, so the expectation does not depend on the day
        // it runs.
        assertEquals(Func.getnepalidate(), service.data.requests.get(service.data.requests.size() - 1).date);

        ChequeServiceTest.swipe(host);
        waitFor(() -> screen(host).contains("Please update my mobile number."));
        String shown = screen(host);
        assertTrue(shown, shown.contains(Func.getnepalidate()) && shown.contains("2083/07/15"));
    }

    @Test
    public void requestWithTheServiceDownSaysSoAndKeepsTheText() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_request);
        Activity host = follow(Activity_request_send.class);
        waitFor(() -> screen(host).contains("Please send my yearly interest certificate."));
        // Stopped only after the list has loaded, so only the send fails.
        service.stop();
        type(host, R.id.et_Detail, "Please update my mobile number.");
        click(host, R.id.proced);
        confirm();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Service not available.", dialogMessage());
        assertEquals("Please update my mobile number.", text(host, R.id.et_Detail));
    }
}
