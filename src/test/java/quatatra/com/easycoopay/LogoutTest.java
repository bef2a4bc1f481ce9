/*
 * Logs out three ways and checks the wipe after each. The routes are the dashboard, profile menu
 * item 4, and the settings screen reached through profile item 3. Each wipe check covers the
 * member ID, the login flag, the cached accounts table and the saved payments. The test then logs
 * in again from wherever the logout landed, proving the app still works after the wipe.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import quatatra.com.easycoopay.Bottom_Menu.AppSetting.Activity_setting;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Login_Session.Activity_userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends StubTestBase {

    /** The member saved a payment before logging out. */
    @Before
    public void savePayment() {
        SavedPaymentTest.save("Mum's Ncell", "100", "9801234567");
    }

    /**
     * Reads storage directly rather than the UI, so it holds whichever screen logout ended on.
     * Defaulting MemID to "" means both a missing key and an empty value pass.
     */
    static void assertWiped() {
        assertEquals("", app().getSharedPreferences("user_information", 0).getString("MemID", ""));
        assertFalse(app().getSharedPreferences("userlogin_session", 0).getBoolean("Logined", false));
        SQLiteDatabase db = new AccountDbhelper(app()).getReadableDatabase();
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "accountinfo_tb"));
        assertEquals(0, new SavedPaymentDbhelper(app()).getsavedpayments().size());
    }

    /** The login again that a member does after a logout ended on the given screen. */
    static void loginAgain(Activity screen) {
        // Dashboard logout lands on member login. Profile and settings logouts land on cooperative
        // login, which first needs the cooperative code ES0001.
        if (screen instanceof Activity_cop_login) {
            type(screen, R.id.et_copid, "ES0001");
            click(screen, R.id.btn_continue);
            screen = follow(Activity_userlogin.class);
        }
        login(screen, "1001", "ram@123", CustomerDashboard.class);
    }

    @Test
    public void logoutFromDashboard() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_logout);
        confirm();
        Activity next = follow(Activity_userlogin.class);
        assertWiped();
        loginAgain(next);
    }

    @Test
    public void logoutFromProfile() {
        // Position 4 of the profile menu logs out; positions 0 to 3 open screens, as ProfileTest
        // checks.
        shadowOf((ListView) ProfileTest.profile().findViewById(R.id.list_view)).performItemClick(4);
        confirm();
        Activity next = follow(Activity_cop_login.class);
        assertWiped();
        loginAgain(next);
    }

    @Test
    public void logoutFromSetting() {
        shadowOf((ListView) ProfileTest.profile().findViewById(R.id.list_view)).performItemClick(3);
        // In the settings screen the view R.id.ry starts the logout, which then asks for
        // confirmation.
        click(follow(Activity_setting.class), R.id.ry);
        confirm();
        Activity next = follow(Activity_cop_login.class);
        assertWiped();
        loginAgain(next);
    }
}
