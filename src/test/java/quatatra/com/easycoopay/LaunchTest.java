package quatatra.com.easycoopay;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Login_Session.Activity_splash;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends StubTestBase {

    @Test
    public void withNoSessionSplashOpensCooperativeLogin() {
        Robolectric.buildActivity(Activity_splash.class).setup();
        Activity login = follow(Activity_cop_login.class);
        String screen = texts(login.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Continue") && login.findViewById(R.id.et_copid).isShown());
    }
}
