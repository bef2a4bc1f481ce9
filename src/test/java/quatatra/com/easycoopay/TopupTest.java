/*
 * Tests the mobile top-up flow: spotting the operator from the number, validating number and
 * amount, moving to the payment detail, paying with the PIN, the lock after wrong PINs, and
 * filling the number from a picked contact. topup() logs member 1001 in and builds the top-up
 * screen directly. proceed() fills that screen and follows it to the payment detail, and pin()
 * enters a PIN in the detail's dialog and confirms it. PhoneContacts answers contact queries only
 * in the test that registers it. The member's wallet in the service data shows whether a payment
 * went through.
 */
package quatatra.com.easycoopay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.Menu.Profile.Activity_profile;
import quatatra.com.easycoopay.Menu.Profile.Activity_statement;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_detail;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

public class TopupTest extends StubTestBase {

    /** The phone's contacts, as the system's contacts provider answers the app's queries. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The contacts list query gets one person, id 7, marked as having a phone number.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                people.addRow(new Object[]{"7", "Hari Prasad", "1"});
                return people;
            }
            // Any other query, such as the phone lookup, gets one row with the number and name;
            // when the projection starts with display_name the values are swapped to match, and a
            // null projection falls back to data1 then display_name.
            MatrixCursor phones = new MatrixCursor(projection != null ? projection : new String[]{"data1", "display_name"});
            phones.addRow(projection != null && projection[0].equals("display_name") ? new Object[]{"Hari Prasad", "9812345678"}
                    : new Object[]{"9812345678", "Hari Prasad"});
            return phones;
        }

        /**
         * Returning true reports the provider as loaded; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Null when no error is set, so a missing error fails the assertEquals instead of
        // throwing.
        return error == null ? null : error.toString();
    }

    /** The member's top-up screen, opened on its own after a login. */
    static Activity topup() {
        // Only the login's effects are needed; the dashboard it returns is not used.
        memberDashboard("1001", "ram@123");
        return Robolectric.buildActivity(Activity_topup.class).setup().get();
    }

    /** Types the number and amount and proceeds to the payment detail. */
    static Activity proceed(Activity topup, String number, String amount) {
        type(topup, R.id.autoCompleteTextView1, number);
        // A null amount leaves the amount field alone, for numbers whose amount comes from the
        // spinner.
        if (amount != null) {
            type(topup, R.id.et_amount, amount);
        }
        click(topup, R.id.proced);
        return follow(Activity_topup_payment_detail.class);
    }

    /** Enters the PIN in the payment detail's PIN dialog. */
    static Dialog pin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.et_pin)).setText(pin);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    @Test
    public void numberShowsItsOperatorAndAmountInput() {
        Activity topup = topup();
        assertEquals("Rs 5000.00", text(topup, R.id.tv_balance));
        // Each case gives a number, the operator label expected for it, and either typed for a
        // free amount field or the spinner's expected first entry.
        String[][] cases = {{"9801234567", "Ncell", "typed"}, {"9841234567", "NTC Prepaid", "20"}, {"9851234567", "NTC Postpaid", "typed"},
                {"9741234567", "CDMA Pre-paid", "typed"}, {"9751234567", "CDMA PostPaid", "100"}, {"9611234567", "Smart Cell", "10"}};
        for (String[] c : cases) {
            type(topup, R.id.autoCompleteTextView1, c[0]);
            assertEquals(c[1], text(topup, R.id.yourcardid));
            Spinner amounts = topup.findViewById(R.id.spner_amt);
            if (c[2].equals("typed")) {
                assertTrue(topup.findViewById(R.id.et_amount).isShown());
            } else {
                assertTrue(amounts.isShown());
                assertEquals(c[2], amounts.getItemAtPosition(0));
            }
        }
    }

    @Test
    public void wrongNumberOrAmountShowsItsError() {
        Activity topup = topup();
        // Errors are checked in order: empty number, a 5-digit number, amount 5 below the 10.00
        // minimum, 5001 above the 5000.00 maximum, and an 11-digit amount, which must also report
        // the maximum.
        click(topup, R.id.proced);
        assertEquals("Required", error(topup, R.id.text_input_layout));
        type(topup, R.id.autoCompleteTextView1, "98012");
        click(topup, R.id.proced);
        assertEquals("Number should be of 10 Digit.", error(topup, R.id.text_input_layout));
        type(topup, R.id.autoCompleteTextView1, "9801234567");
        type(topup, R.id.et_amount, "5");
        click(topup, R.id.proced);
        assertEquals("Amount must be greater or equal to 10.00", error(topup, R.id.til_amount));
        type(topup, R.id.et_amount, "5001");
        click(topup, R.id.proced);
        assertEquals("Amount must be less or equal to 5000.00", error(topup, R.id.til_amount));
        type(topup, R.id.et_amount, "98012345678");
        click(topup, R.id.proced);
        assertEquals("Amount must be less or equal to 5000.00", error(topup, R.id.til_amount));
        // An unknown prefix is flagged as soon as it is typed, without pressing proceed.
        type(topup, R.id.autoCompleteTextView1, "9111234567");
        assertEquals("Invalid Number", error(topup, R.id.text_input_layout));
    }

    @Test
    public void decimalAmountAndSmartCellAmountGoToThePaymentDetail() {
        Activity topup = topup();
        // The decimal 10.5 passes the 10.00 minimum and reaches the detail as typed.
        assertTrue(screen(proceed(topup, "9801234567", "10.5")).contains("Rs 10.5"));
        // Smart Cell takes the spinner's first entry, 10, which also goes to the detail as the
        // ActionKey extra.
        Activity smart = proceed(topup, "9611234567", null);
        assertEquals("Rs 10", text(smart, R.id.et_amt));
        assertEquals("10", smart.getIntent().getStringExtra("ActionKey"));
    }

    @Test
    public void rightPinPaysFromTheWalletShowsTheReceiptAndSavesThePayment() {
        Activity detail = proceed(topup(), "9801234567", "100");
        assertTrue(screen(detail).contains("9801234567"));
        // Ticking ck and naming the payment stores it under that name once it is paid.
        click(detail, R.id.ck);
        type(detail, R.id.et_acno, "Mum's Ncell");
        click(detail, R.id.btn_proceed);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // A wrong PIN shows a toast and leaves the wallet at 5000.0; the same dialog then takes
        // the right PIN.
        pin(dialog, "9999");
        waitFor(() -> "Invalid PinCode.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000.0, service.data.member("ES0001", "1001").wallet, 0);

        pin(dialog, "1234");
        Activity receipt = follow(Activity_topup_payment_receipt.class);
        assertEquals("Payment Success!", ShadowToast.getTextOfLatestToast());
        assertEquals("TXN1004", text(receipt, R.id.transacid));
        assertEquals("9801234567", text(receipt, R.id.textViewShortDesc));
        assertEquals("100", text(receipt, R.id.textViewShortDesc1));
        assertEquals("Success", text(receipt, R.id.sts));
        // The receipt date must equal today's date from Func.getnepalidate().
        assertEquals(quatatra.com.easycoopay.Class.Func.getnepalidate(), text(receipt, R.id.datee));
        assertEquals("Mum's Ncell", new SavedPaymentDbhelper(app()).getsavedpayments().get(0).getName());

        Activity profile = Robolectric.buildActivity(Activity_profile.class).setup().get();
        // A fresh profile must show 5000.00 minus the 100 paid, and a fresh statement must list
        // the new top-up.
        waitFor(() -> text(profile, R.id.balance).equals("Balance : Rs 4900.00"));
        Activity statement = Robolectric.buildActivity(Activity_statement.class).setup().get();
        waitFor(() -> rows(statement.findViewById(R.id.recycler)).contains("Ncell-9801234567"));
    }

    @Test
    public void threeWrongPinsLockTheDialogForFiveSeconds() {
        click(proceed(topup(), "9801234567", "100"), R.id.btn_proceed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            // Resetting the toasts makes each wait see this attempt's own Invalid PinCode. rather
            // than the previous one.
            ShadowToast.reset();
            pin(dialog, "9999");
            waitFor(() -> "Invalid PinCode.".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After three wrong PINs even the right one is refused: confirm is disabled, the PIN stays
        // typed and the timer shows its wait text.
        pin(dialog, "1234");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View confirm = dialog.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        assertTrue(((EditText) dialog.findViewById(R.id.et_pin)).getText().length() > 0);
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.timer)).getText().toString().startsWith("Please wait for"));
        // Advancing the main looper five seconds ends the lock; the wallet stays at 5000.0 because
        // nothing was paid.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(confirm.isEnabled());
        assertEquals(5000.0, service.data.member("ES0001", "1001").wallet, 0);
    }

    @Test
    public void pickedContactFillsNumberAndName() {
        // Registers PhoneContacts under the contacts authority and grants READ_CONTACTS, so the
        // pick starts without a permission request.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity topup = topup();
        EditText number = topup.findViewById(R.id.autoCompleteTextView1);
        long now = SystemClock.uptimeMillis();
        // A tap 5 pixels from the number field's right edge, at half its height, is what starts
        // the contact pick checked below.
        float x = number.getWidth() - 5, y = number.getHeight() / 2f;
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        number.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent pick = shadowOf(topup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the data URI for contact 7 makes the app read it from PhoneContacts: the
        // number fills the field, the name becomes the helper text, and 9812345678 is detected as
        // Ncell.
        shadowOf(topup).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
        assertEquals("9812345678", number.getText().toString());
        assertEquals("Hari Prasad", ((TextInputLayout) topup.findViewById(R.id.text_input_layout)).getHelperText().toString());
        assertEquals("Ncell", text(topup, R.id.yourcardid));
    }
}
