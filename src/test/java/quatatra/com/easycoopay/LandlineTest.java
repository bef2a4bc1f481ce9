/*
 * Pays a landline bill end to end. The form checks that the number is present and has 8 digits,
 * and that the amount is at most 5000.00. It then hands off to the topup payment detail and
 * receipt screens, where the PIN "1234" confirms the payment. Last, the stub wallet and the
 * recorded topup are checked.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import quatatra.com.easycoopay.Utility_Payment.Landline.Activity_landline;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_detail;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_receipt;

import static org.junit.Assert.assertEquals;
import static quatatra.com.easycoopay.MemberLoginTest.text;
import static quatatra.com.easycoopay.TopupTest.error;

public class LandlineTest extends StubTestBase {

    @Test
    public void landlineIsPaidThroughThePaymentDetail() {
        memberDashboard("1001", "ram@123");
        Activity landline = Robolectric.buildActivity(Activity_landline.class).setup().get();
        click(landline, R.id.proced);
        assertEquals("Required", error(landline, R.id.til_number));
        type(landline, R.id.et_number, "014478");
        click(landline, R.id.proced);
        assertEquals("Number should be of 8 digit.", error(landline, R.id.til_number));
        type(landline, R.id.et_number, "01447889");
        type(landline, R.id.et_amount, "6000");
        click(landline, R.id.proced);
        assertEquals("Amount must be less or equal to 5000.00", error(landline, R.id.til_amount));
        // 99999999999 is outside int range, yet it must still give the limit message rather than a
        // different error.
        type(landline, R.id.et_amount, "99999999999");
        click(landline, R.id.proced);
        assertEquals("Amount must be less or equal to 5000.00", error(landline, R.id.til_amount));

        type(landline, R.id.et_amount, "350");
        click(landline, R.id.proced);
        click(follow(Activity_topup_payment_detail.class), R.id.btn_proceed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TopupTest.pin(dialog, "1234");
        Activity receipt = follow(Activity_topup_payment_receipt.class);
        assertEquals("01447889", text(receipt, R.id.textViewShortDesc));
        assertEquals("350", text(receipt, R.id.textViewShortDesc1));
        // A wallet of 4650 after this 350 payment means the stub member starts this test with 5000
        // (4650 + 350).
        assertEquals(4650.0, service.data.member("ES0001", "1001").wallet, 0);
        // Index 3 means three topups were already in the stub list, so this payment is the fourth
        // entry and is recorded with the landline operator name.
        assertEquals("NTC Landline", service.data.topups.get(3).operator);
    }
}
