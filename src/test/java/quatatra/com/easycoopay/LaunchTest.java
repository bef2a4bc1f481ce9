/*
 * Covers the routes the splash screen takes based on the stored session state. With nothing stored
 * it opens cooperative login. With a cooperative chosen it shows that cooperative's name and logo,
 * then opens member login. With a member logged in it opens the dashboard that matches the
 * member's type, customer or admin.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quatatra.com.easycoopay.DashBoard.AdminDashboard;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Login_Session.Activity_splash;
import quatatra.com.easycoopay.Login_Session.Activity_userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends StubTestBase {

    @Test
    public void withNoSessionSplashOpensCooperativeLogin() {
        Robolectric.buildActivity(Activity_splash.class).setup();
        Activity login = follow(Activity_cop_login.class);
        // Gathers the visible texts of the whole window so the assertion message shows the screen
        // if the check fails.
        String screen = texts(login.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Continue") && login.findViewById(R.id.et_copid).isShown());
    }

    @Test
    public void withCooperativeChosenSplashShowsItAndOpensMemberLogin() {
        chooseCooperative("ES0001");
        Activity splash = Robolectric.buildActivity(Activity_splash.class).setup().get();
        assertEquals("Everest Savings Cooperative", ((TextView) splash.findViewById(R.id.tv_name)).getText().toString());
        ImageView logo = splash.findViewById(R.id.img);
        // The logo is set after setup, so the check waits for a bitmap drawable exactly 96 pixels
        // wide.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 96);
        follow(Activity_userlogin.class);
    }

    @Test
    public void withLoggedInMemberSplashOpensTheDashboardOfItsType() {
        login(chooseCooperative("ES0001"), "1001", "ram@123", CustomerDashboard.class);
        Robolectric.buildActivity(Activity_splash.class).setup();
        follow(CustomerDashboard.class);

        // Clearing only the Logined flag of userlogin_session leaves the cooperative chosen. The
        // splash therefore opens member login, where admin 9001 logs in.
        app().getSharedPreferences("userlogin_session", 0).edit().putBoolean("Logined", false).commit();
        Robolectric.buildActivity(Activity_splash.class).setup();
        login(follow(Activity_userlogin.class), "9001", "admin@123", AdminDashboard.class);
        // A fresh splash now sees the admin session and must route to AdminDashboard.
        Robolectric.buildActivity(Activity_splash.class).setup();
        follow(AdminDashboard.class);
    }
}
