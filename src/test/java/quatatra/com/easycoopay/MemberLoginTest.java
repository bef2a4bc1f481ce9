/*
 * Exercises member login. A customer lands on the dashboard with the cooperative name, member
 * name, logo and a spinner of accounts whose selection drives the amount texts, while an admin
 * lands on the admin dashboard. Bad credentials, empty fields and forgot password each show their
 * message. The static text helper is also used by the other tests in this package.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

import quatatra.com.easycoopay.DashBoard.AdminDashboard;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberLoginTest extends StubTestBase {

    /**
     * Casts without checking, so the id must belong to a TextView or subclass in the activity's
     * current layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void customerLandsOnDashboardWithTheDepositAccounts() {
        Activity dashboard = login(chooseCooperative("ES0001"), "1001", "ram@123", CustomerDashboard.class);
        // The login is expected to send the Firebase instance token, which the stub keeps as the
        // member's authToken.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), service.data.member("ES0001", "1001").authToken);
        assertEquals("Everest Savings Cooperative", text(dashboard, R.id.tv_account_studentname));
        assertEquals("Ram Bahadur Thapa", text(dashboard, R.id.tv_account_sectionclass));
        ImageView logo = dashboard.findViewById(R.id.imgvieww);
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 96);

        Spinner accounts = dashboard.findViewById(R.id.spner_amt);
        // Exactly two accounts are offered, the savings and fixed deposit ones. User information
        // lists loan and share accounts for the same member too, but they must not appear here.
        assertEquals(2, accounts.getCount());
        assertEquals("001-SAV-1001", accounts.getItemAtPosition(0));
        assertEquals("001-FD-1001", accounts.getItemAtPosition(1));
        accounts.setSelection(1);
        // Changing the selection loads that account's details, so the test waits for the R.id.s
        // text before reading the rest.
        waitFor(() -> text(dashboard, R.id.s).equals("Fixed Deposit"));
        assertEquals("Rs 100000.00", text(dashboard, R.id.av));
        assertEquals("Active", text(dashboard, R.id.status));
        accounts.setSelection(0);
        waitFor(() -> text(dashboard, R.id.av).equals("Rs 25000.50"));
        // R.id.ac reads 500 more than R.id.av (25500.50 against 25000.50), so the two texts must
        // come from different account fields.
        assertEquals("Rs 25500.50", text(dashboard, R.id.ac));

        // R.id.ly starts hidden and each click on R.id.hideshow toggles it.
        assertFalse(dashboard.findViewById(R.id.ly).isShown());
        click(dashboard, R.id.hideshow);
        assertTrue(dashboard.findViewById(R.id.ly).isShown());
        click(dashboard, R.id.hideshow);
        assertFalse(dashboard.findViewById(R.id.ly).isShown());
    }

    @Test
    public void customerWithAnEmptyBalanceLandsOnDashboardWithAZeroWallet() {
        // A NaN wallet is how this test makes the stub return an empty balance. Login must then
        // store "0.00", not "NaN".
        service.data.member("ES0001", "1001").wallet = Double.NaN;
        login(chooseCooperative("ES0001"), "1001", "ram@123", CustomerDashboard.class);
        assertEquals("0.00", app().getSharedPreferences("balance", 0).getString("WalletBalance", ""));
    }

    @Test
    public void adminLandsOnAdminDashboard() {
        login(chooseCooperative("ES0001"), "9001", "admin@123", AdminDashboard.class);
    }

    @Test
    public void wrongPasswordOrUnknownMemberShowsTheServiceMessage() {
        Activity userLogin = chooseCooperative("ES0001");
        // A wrong password for known member 1001 and for unknown member 4040 must both produce the
        // same message.
        for (String user : new String[]{"1001", "4040"}) {
            type(userLogin, R.id.et_username, user);
            type(userLogin, R.id.et_password, "wrong");
            click(userLogin, R.id.btn_login);
            waitFor(() -> dialogMessage() != null);
            assertEquals("Invalid username or password.", dialogMessage());
            ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).dismiss();
        }
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        Activity userLogin = chooseCooperative("ES0001");
        click(userLogin, R.id.btn_login);
        // Errors are shown one field at a time: the password error is expected only once a
        // username has been typed.
        assertEquals("Please enter username.", ((NoChangingBackgroundTextInputLayout) userLogin.findViewById(R.id.til_user)).getError().toString());
        type(userLogin, R.id.et_username, "1001");
        click(userLogin, R.id.btn_login);
        assertEquals("Please enter Password.", ((NoChangingBackgroundTextInputLayout) userLogin.findViewById(R.id.til_pwd)).getError().toString());
    }

    @Test
    public void forgotPasswordShowsItsMessageAndBackArrowReturnsToCooperativeLogin() {
        Activity userLogin = chooseCooperative("ES0001");
        click(userLogin, R.id.et_fp);
        assertEquals("Please contact to service provider.", dialogMessage());
        Toolbar toolbar = userLogin.findViewById(R.id.toolbar);
        // Child 1 of the toolbar is taken as its back arrow; the index depends on what the toolbar
        // contains.
        toolbar.getChildAt(1).performClick();
        follow(Activity_cop_login.class);
        // Going back must clear cooperative_session's login flag, so a later launch starts from
        // cooperative login again.
        assertFalse(app().getSharedPreferences("cooperative_session", 0).getBoolean("Logined", false));
    }
}
