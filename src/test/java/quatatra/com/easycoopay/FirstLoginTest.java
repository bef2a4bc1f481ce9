/*
 * Logs in member 1002, who has no PIN yet, and drives the PIN dialog that this login opens.
 * Confirming an empty PIN keeps the dialog open with a toast. Confirming "2468" stores it on the
 * stub member record, and a second login click then reaches the customer dashboard.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easycoopay.DashBoard.CustomerDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FirstLoginTest extends StubTestBase {

    @Test
    public void memberWithoutPinSetsItThenLogsIn() {
        Activity userLogin = chooseCooperative("ES0001");
        type(userLogin, R.id.et_username, "1002");
        type(userLogin, R.id.et_password, "sita@123");
        click(userLogin, R.id.btn_login);
        // A one-element array lets the lambda store the dialog it found, since locals a lambda
        // captures must be effectively final.
        Dialog[] pinDialog = new Dialog[1];
        // Also requiring et_pin ensures the latest dialog is the PIN dialog and not some other
        // dialog shown earlier.
        waitFor(() -> (pinDialog[0] = ShadowDialog.getLatestDialog()) != null && pinDialog[0].findViewById(R.id.et_pin) != null);

        pinDialog[0].findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please enter pin.", ShadowToast.getTextOfLatestToast());
        assertTrue(pinDialog[0].isShowing());

        ((EditText) pinDialog[0].findViewById(R.id.et_pin)).setText("2468");
        pinDialog[0].findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2468", service.data.member("ES0001", "1002").pin);

        click(userLogin, R.id.btn_login);
        follow(CustomerDashboard.class);
    }
}
