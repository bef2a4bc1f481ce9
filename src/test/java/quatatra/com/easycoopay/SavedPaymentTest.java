/*
 * Covers saved topup payments. Rows are inserted straight into savedpayment_tb and appear as chips
 * on the dashboard and as rows on the saved-payment list; tapping either opens the topup form
 * prefilled. A sideways swipe on a row asks before deleting it. The second test checks that, in a
 * scrolled list, the swipe deletes the row under the finger, not the row at the same offset from
 * the top of the data.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import quatatra.com.easycoopay.Class.SavedPaymentInfo;
import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_saved_payment;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quatatra.com.easycoopay.MemberLoginTest.text;

public class SavedPaymentTest extends StubTestBase {

    /**
     * Writes to the database directly, bypassing the UI. Image, opcode, actionkey and type are
     * fixed, and bound parameters let names like "Mum's Ncell" contain a quote.
     */
    static void save(String name, String amount, String number) {
        new SavedPaymentDbhelper(app()).getWritableDatabase().execSQL(
                "insert into savedpayment_tb(name,image,amount,opcode,actionkey,number,type) values(?,'image',?,'NCELL','NCELL',?,'Topup')",
                new Object[]{name, amount, number});
    }

    /** Drags the list's first row sideways across most of its width, as a finger does. */
    static void swipeFirstRow(ListView list) {
        // getChildAt(0) is the first visible row, which is not adapter position 0 once the list is
        // scrolled.
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves in 40 pixel steps from x=40 up to width-10, with event times rising in step. For a
        // list 480 wide that is moves at 40, 80, ... 440, then the release at 470.
        for (int x = 40; x <= list.getWidth() - 10; x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
        // Runs the callbacks the swipe posted on the main thread, so the delete dialog exists
        // before the test reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void savedPaymentOpensTopupFilledAndASwipeDeletesItOnYes() {
        // Rows show in insert order, so chip 0 and list row 0 are expected to be this one.
        save("Mum's Ncell", "100", "9801234567");
        save("Office NTC", "200", "9841234567");
        Activity dashboard = memberDashboard("1001", "ram@123");
        LinearLayout chips = dashboard.findViewById(R.id.ly_payment_add);
        assertEquals(2, chips.getChildCount());
        chips.getChildAt(0).findViewById(R.id.lyset).performClick();
        Activity fromChip = follow(Activity_topup.class);
        assertEquals("9801234567", text(fromChip, R.id.autoCompleteTextView1));
        assertEquals("100", text(fromChip, R.id.et_amount));

        click(dashboard, R.id.btn_saved);
        Activity saved = follow(Activity_saved_payment.class);
        String shown = screen(saved);
        assertTrue(shown, shown.contains("Mum's Ncell") && shown.contains("Office NTC") && shown.contains("200"));
        ListView list = saved.findViewById(R.id.mlist);
        list.getChildAt(1).performClick();
        assertEquals("9841234567", text(follow(Activity_topup.class), R.id.autoCompleteTextView1));

        swipeFirstRow(list);
        // The negative button declines, so both rows must remain.
        assertEquals("Are you sure want to delete ?", dialogMessage());
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, new SavedPaymentDbhelper(app()).getsavedpayments().size());

        swipeFirstRow(list);
        // Confirming deletes the first row, leaving Office NTC at index 0.
        confirm();
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Office NTC", new SavedPaymentDbhelper(app()).getsavedpayments().get(0).getName());
        assertEquals(1, new SavedPaymentDbhelper(app()).getsavedpayments().size());
    }

    @Test
    public void swipeDeletesOnlyTheSwipedRowAlsoInAScrolledList() {
        save("Mum's Ncell", "100", "9801234567");
        // Same name but a different number, so the number read afterwards shows which of the two
        // was deleted.
        save("Mum's Ncell", "200", "9811234567");
        for (int i = 0; i < 12; i++) {
            // Twelve rows named Friend 0 to Friend 11. Their numbers repeat after ten because of i
            // % 10.
            save("Friend " + i, "50", "984123456" + (i % 10));
        }
        click(memberDashboard("1001", "ram@123"), R.id.btn_saved);
        ListView list = follow(Activity_saved_payment.class).findViewById(R.id.mlist);
        swipeFirstRow(list);
        confirm();
        // 14 rows were inserted and one deleted, leaving 13; the first Mum's Ncell went, so
        // 9811234567 is now first.
        assertEquals(13, new SavedPaymentDbhelper(app()).getsavedpayments().size());
        assertEquals("9811234567", new SavedPaymentDbhelper(app()).getsavedpayments().get(0).getNumber());

        // Scrolls so that a later row is the first visible one. first > 1 confirms the view rows
        // no longer line up with the start of the data.
        list.setSelection(6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 1);
        swipeFirstRow(list);
        // The swiped row is hidden while the confirm dialog is open.
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        confirm();
        StringBuilder names = new StringBuilder();
        for (SavedPaymentInfo p : new SavedPaymentDbhelper(app()).getsavedpayments()) {
            names.append(p.getName()).append(',');
        }
        // One more row deleted from 13 leaves 12 names.
        assertEquals(13 - 1, names.toString().split(",").length);
        // After the first delete, position 0 holds the second Mum's Ncell and position p holds
        // Friend p-1. With first = 6, the swiped row is Friend 5. The trailing comma keeps "Friend
        // 1" from matching inside "Friend 10".
        assertFalse(names.toString(), names.toString().contains("Friend " + (first - 1) + ","));
    }
}
