/*
 * Tests the password and PIN change screens against the cooperative service that StubTestBase
 * starts for each test. fromSetting goes Profile, then Setting, then the chosen settings item, and
 * returns the activity that opens. error reads a field's inline validation message. send submits
 * the form and returns the message of the alert that answers it. Each test first checks the local
 * validation, then a refused change, then an accepted one, each step reading the state the one
 * before left.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quatatra.com.easycoopay.Bottom_Menu.AppSetting.Activity_setting;
import quatatra.com.easycoopay.Bottom_Menu.Security.Activity_changepin;
import quatatra.com.easycoopay.Bottom_Menu.Security.Activity_changepwd;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.Login_Session.Activity_userlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

public class SecurityTest extends StubTestBase {

    /** Profile → Setting → the item with the given id. */
    static Activity fromSetting(int item, Class<? extends Activity> screen) {
        // Row 3 of the profile list must open Activity_setting; follow fails the test if any other
        // activity starts.
        shadowOf((ListView) ProfileTest.profile().findViewById(R.id.list_view)).performItemClick(3);
        click(follow(Activity_setting.class), item);
        return follow(screen);
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((NoChangingBackgroundTextInputLayout) activity.findViewById(id)).getError();
        // Null when the layout shows no error, so a missing message fails the assertEquals instead
        // of throwing on toString.
        return error == null ? null : error.toString();
    }

    /** Sends the form and dismisses the answer, which it returns. */
    static String send(Activity activity) {
        click(activity, R.id.btn_change);
        // The first confirm answers the alert that btn_change raises and fails the test if there
        // is none; the service's answer comes on a background thread, so waitFor runs the main
        // looper until a new alert shows.
        confirm();
        waitFor(() -> dialogMessage() != null);
        String message = dialogMessage();
        // Dismissing the answer leaves no alert showing, so the next send or dialogMessage check
        // starts from none.
        confirm();
        return message;
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        Activity change = fromSetting(R.id.rl_addtoken2, Activity_changepwd.class);
        // With the form empty, validation stops at the old password first, and at the new one only
        // once the old is filled.
        click(change, R.id.btn_change);
        assertEquals("Please enter old password.", error(change, R.id.tl_old));
        type(change, R.id.et_oldpwd, "ram@123");
        click(change, R.id.btn_change);
        assertEquals("Please enter new password.", error(change, R.id.tl_new));

        type(change, R.id.et_oldpwd, "nope");
        type(change, R.id.et_newpwd, "ram#456");
        assertEquals("Old password does not match.", send(change));

        type(change, R.id.et_oldpwd, "ram@123");
        type(change, R.id.et_newpwd, "ram#456");
        assertEquals("Password changed successfully.", send(change));
        // A successful change clears both fields; joining their texts checks that both are empty
        // in one assertion.
        assertEquals("", text(change, R.id.et_oldpwd) + text(change, R.id.et_newpwd));

        // A fresh login screen shows that the old password is now refused and the new one opens
        // the dashboard.
        Activity userLogin = Robolectric.buildActivity(Activity_userlogin.class).setup().get();
        type(userLogin, R.id.et_username, "1001");
        type(userLogin, R.id.et_password, "ram@123");
        click(userLogin, R.id.btn_login);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid username or password.", dialogMessage());
        confirm();
        login(userLogin, "1001", "ram#456", CustomerDashboard.class);
    }

    @Test
    public void changePasswordWithTheServiceDownSaysSoAndKeepsTheInput() {
        Activity change = fromSetting(R.id.rl_addtoken2, Activity_changepwd.class);
        type(change, R.id.et_oldpwd, "ram@123");
        type(change, R.id.et_newpwd, "ram#456");
        // Stopping the service makes the request fail; the typed new password must survive so the
        // member can retry.
        service.stop();
        assertEquals("Service not available.", send(change));
        assertEquals("ram#456", text(change, R.id.et_newpwd));
    }

    @Test
    public void changePinChecksTheOldOneAndStoresTheNewOne() {
        Activity change = fromSetting(R.id.ly_collection_entry, Activity_changepin.class);
        click(change, R.id.btn_change);
        assertEquals("Please enter old pin.", error(change, R.id.tl_old));

        type(change, R.id.et_oldpin, "9999");
        type(change, R.id.et_newpwd, "2580");
        assertEquals("Old PinCode does not match.", send(change));
        // The refused change leaves the stored PIN at 1234.
        assertEquals("1234", service.data.member("ES0001", "1001").pin);

        // Only the old PIN is retyped; 2580 is still in the new PIN field from the refused attempt
        // and is the value that gets stored.
        type(change, R.id.et_oldpin, "1234");
        assertEquals("Pin code changed successfully.", send(change));
        assertEquals("2580", service.data.member("ES0001", "1001").pin);
    }
}
