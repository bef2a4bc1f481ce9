/*
 * Tests the cooperative code screen reached from the splash screen. A known code stores the
 * cooperative's address and code in two preference files. An unknown code shows the service's
 * message in a dialog and starts no screen, and an empty code shows a field error.
 */
package quatatra.com.easycoopay;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Login_Session.Activity_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CooperativeLoginTest extends StubTestBase {

    private Activity open() {
        // The splash screen is expected to start the cooperative login, which follow then builds.
        Robolectric.buildActivity(Activity_splash.class).setup();
        return follow(Activity_cop_login.class);
    }

    @Test
    public void knownCodeStoresTheCooperativeAndOpensMemberLogin() {
        chooseCooperative("ES0001");
        assertEquals("Baneshwor, Kathmandu", app().getSharedPreferences("cooperative_information", 0).getString("CoOperativeAddress", ""));
        assertEquals("ES0001", app().getSharedPreferences("cooperative_session", 0).getString("CoOperativeCode", ""));
    }

    @Test
    public void unknownCodeShowsTheServiceMessage() {
        Activity copLogin = open();
        type(copLogin, R.id.et_copid, "XX9999");
        click(copLogin, R.id.btn_continue);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid Cooperative ID.", dialogMessage());
        // Nothing may be started after a refused code.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void emptyCodeShowsTheFieldError() {
        Activity copLogin = open();
        click(copLogin, R.id.btn_continue);
        NoChangingBackgroundTextInputLayout til = copLogin.findViewById(R.id.til_cop);
        assertEquals("Please enter Cooperative ID.", til.getError().toString());
    }
}
