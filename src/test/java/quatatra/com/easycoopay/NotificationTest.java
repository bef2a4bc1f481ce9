/*
 * Opens the notification list from the dashboard and checks member 1001's two entries. It then
 * adds one to the stub list and expects the refresh button to fetch three. Member 1003, who has
 * none, gets the no-data layout instead.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

import coopstub.CoopData;
import quatatra.com.easycoopay.Menu.Profile.Activity_notification;

import static org.junit.Assert.assertTrue;

public class NotificationTest extends StubTestBase {

    @Test
    public void memberSeesNotificationsAndRefreshFetchesAgain() {
        click(memberDashboard("1001", "ram@123"), R.id.btn_not);
        Activity notifications = follow(Activity_notification.class);
        ListView list = notifications.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String shown = screen(notifications);
        assertTrue(shown, shown.contains("Interest rate revised") && shown.contains("Saving deposit interest is 7.5 % from this quarter.")
                && shown.contains("2026-11-02"));

        // memId must be the logged-in member 1001 for the refreshed count to reach 3.
        CoopData.Notification added = new CoopData.Notification();
        added.memId = "1001"; added.header = "AGM"; added.body = "Annual general meeting on Sunday."; added.image = ""; added.date = "2026-12-01";
        service.data.notifications.add(added);
        click(notifications, R.id.btn_not);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(screen(notifications).contains("Annual general meeting on Sunday."));
    }

    @Test
    public void memberWithoutNotificationsSeesNoData() {
        click(memberDashboard("1003", "gopal@123"), R.id.btn_not);
        Activity notifications = follow(Activity_notification.class);
        // The refresh button becoming visible is used as the sign that loading has finished before
        // the no-data layout is checked.
        waitFor(() -> notifications.findViewById(R.id.btn_not).isShown());
        assertTrue(notifications.findViewById(R.id.ly_nodatafound).isShown());
    }
}
