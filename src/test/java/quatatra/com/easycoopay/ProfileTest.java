/*
 * Opens the profile screen from the member dashboard and checks the member name, the balance and
 * the menu. The balance must come from a fresh fetch of the stub wallet, and each of the first
 * four menu items must start its screen. User information shows member details and reloads them on
 * refresh. Leaving that screen in mid-refresh must still save the new data but show no dialog.
 * profile() is reused by LogoutTest.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import quatatra.com.easycoopay.Bottom_Menu.AppSetting.Activity_setting;
import quatatra.com.easycoopay.Menu.Profile.Activity_devicecredential;
import quatatra.com.easycoopay.Menu.Profile.Activity_profile;
import quatatra.com.easycoopay.Menu.Profile.Activity_statement;
import quatatra.com.easycoopay.Menu.Profile.Activity_userinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

public class ProfileTest extends StubTestBase {

    /** Opens Profile from the member's dashboard. */
    static Activity profile() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_profile);
        return follow(Activity_profile.class);
    }

    @Test
    public void profileShowsTheWalletOfTheServiceAndItsMenuOpensTheScreens() {
        Activity dashboard = memberDashboard("1001", "ram@123");
        // Changed after login, so the expected "Rs 4321.50" proves the profile fetches the wallet
        // again. 4321.5 is formatted with two decimals.
        service.data.member("ES0001", "1001").wallet = 4321.5;
        click(dashboard, R.id.ly_profile);
        Activity profile = follow(Activity_profile.class);
        assertEquals("Ram Bahadur Thapa", text(profile, R.id.et_name));
        waitFor(() -> text(profile, R.id.balance).equals("Balance : Rs 4321.50"));

        ListView menu = profile.findViewById(R.id.list_view);
        // Menu positions 0 to 3 must open these classes in this order.
        Class<?>[] opens = {Activity_statement.class, Activity_userinformation.class, Activity_devicecredential.class, Activity_setting.class};
        for (int i = 0; i < opens.length; i++) {
            shadowOf(menu).performItemClick(i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(opens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void userInformationShowsTheDetailsAndRefreshReloadsThem() {
        shadowOf((ListView) profile().findViewById(R.id.list_view)).performItemClick(1);
        Activity info = follow(Activity_userinformation.class);
        String shown = screen(info);
        // The accounts are expected joined by commas in this order, including ones the dashboard
        // spinner does not offer.
        assertTrue(shown, shown.contains("Ram Bahadur Thapa") && shown.contains("9841000001") && shown.contains("Hari Bahadur Thapa")
                && shown.contains("001-SAV-1001,001-FD-1001,001-LN-1001,001-SH-1001"));

        service.data.member("ES0001", "1001").mobile = "9801234567";
        click(info, R.id.btn_refresh);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Data refreshed successfully.", dialogMessage());
        assertEquals("9801234567", text(info, R.id.prof_num));
    }

    @Test
    public void userInformationLeftDuringARefreshShowsNoDialogAfterwards() {
        shadowOf((ListView) profile().findViewById(R.id.list_view)).performItemClick(1);
        // Building from the recorded intent yields a controller, which lets the test drive pause,
        // stop and destroy itself.
        ActivityController<Activity_userinformation> info =
                Robolectric.buildActivity(Activity_userinformation.class, shadowOf(app()).getNextStartedActivity()).setup();
        service.data.member("ES0001", "1001").mobile = "9801234567";
        click(info.get(), R.id.btn_refresh);
        // The screen is finished and destroyed before the refresh response is handled.
        info.get().onBackPressed();
        info.pause().stop().destroy();
        // The new number reaching user_information shows the response was still processed after
        // the screen closed; only the dialog must be skipped.
        waitFor(() -> "9801234567".equals(app().getSharedPreferences("user_information", 0).getString("MobileNum", "")));
        assertNull(dialogMessage());
    }
}
