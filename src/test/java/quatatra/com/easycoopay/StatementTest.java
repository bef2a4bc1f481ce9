/*
 * Tests the deposit, loan and share statement screens opened from a member's dashboard, reading
 * what they show once the service has answered. filter drives a statement's filter dialog: it sets
 * the dates, selects an account by its spinner label and presses create. listed reads the rows
 * whether the statement lists them in a RecyclerView or not. Several tests add StatementRow
 * entries to service.data before the screen fetches, and waitFor runs the main looper until the
 * screen shows the answer. Rows whose amounts are NaN are the cases the tests call empty amounts.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import coopstub.CoopData;
import quatatra.com.easycoopay.Class.Func;
import quatatra.com.easycoopay.Personal_Statement.Activity_deposit;
import quatatra.com.easycoopay.Personal_Statement.Activity_loan;
import quatatra.com.easycoopay.Personal_Statement.Activity_share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quatatra.com.easycoopay.MemberLoginTest.text;

/** Deposit, loan and share statements, opened from the member's dashboard. */
public class StatementTest extends StubTestBase {

    /** Applies the filter dialog with the dates and the account. */
    static void filter(Activity statement, String from, String to, String account) {
        click(statement, R.id.btn_fiter);
        // Pressing btn_fiter shows the dialog, so the latest dialog is the filter.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_from)).setText(from);
        ((EditText) dialog.findViewById(R.id.et_to)).setText(to);
        Spinner accounts = dialog.findViewById(R.id.spn_accnum);
        // Selects the entry equal to the account label, the last one if several match; if none
        // matches, the selection stays as it was.
        for (int i = 0; i < accounts.getCount(); i++) {
            if (accounts.getItemAtPosition(i).equals(account)) {
                accounts.setSelection(i);
            }
        }
        dialog.findViewById(R.id.btn_create).performClick();
    }

    static String listed(Activity statement) {
        android.view.View list = statement.findViewById(R.id.personallistview);
        // A RecyclerView's rows are bound one by one through rows(), including those off screen;
        // any other list is read from the screen's texts, which holds only rows already laid out.
        return list instanceof RecyclerView ? rows((RecyclerView) list) : screen(statement);
    }

    @Test
    public void depositFetchesTheDefaultAccountFromFiscalYearStartOnFirstOpen() {
        // The first fetch covers fiscal year start, Func.getnpyear() with /04/01, up to today,
        // compared as strings; if today's string sorts before that start, the row dated today
        // falls outside the range and only the no-data toast is expected.
        String from = Func.getnpyear() + "/04/01", today = Func.getnepalidate();
        CoopData.StatementRow row = new CoopData.StatementRow();
        row.account = "001-SAV-1001"; row.date = today; row.particular = "Deposit of today"; row.credit = 700.25;
        service.data.statements.add(row);
        Activity dashboard = memberDashboard("1001", "ram@123");
        click(dashboard, R.id.ly_deposit);
        Activity deposit = follow(Activity_deposit.class);
        // Before any filter, the screen preselects account 001-SAV-1001.
        assertEquals("001-SAV-1001", text(deposit, R.id.tv_account_sectionclass));
        if (from.compareTo(today) <= 0) {
            waitFor(() -> screen(deposit).contains("Deposit of today"));
            assertTrue(screen(deposit).contains("700.25"));
        } else {
            waitFor(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void depositFilterShowsRowsAndTotalsOrNoData() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_deposit);
        Activity deposit = follow(Activity_deposit.class);
        // Waits until the dialog shown while the screen opens has closed, so the dialog found next
        // is the filter.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(deposit, R.id.btn_fiter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_from)).setText("");
        dialog.findViewById(R.id.btn_create).performClick();
        assertEquals("Please enter from date.", ((NoChangingBackgroundTextInputLayout) dialog.findViewById(R.id.til_from)).getError().toString());
        // Dismissed by hand so the next filter call opens a fresh dialog.
        dialog.dismiss();

        filter(deposit, "2083/04/01", "2083/12/30", "001-FD-1001");
        // Waiting on both the account label and its credit total makes sure the screen shows the
        // answer for 001-FD-1001, not the earlier one.
        waitFor(() -> text(deposit, R.id.tv_account_sectionclass).equals("001-FD-1001") && text(deposit, R.id.tv_credit).equals("Cr : Rs 100000.00"));

        filter(deposit, "2083/04/01", "2083/12/30", "001-SAV-1001");
        waitFor(() -> text(deposit, R.id.tv_credit).equals("Cr : Rs 30500.50"));
        // For 001-SAV-1001, credit 30500.50 minus debit 5000.00 gives the balance 25500.50.
        assertEquals("Dr : Rs 5000.00", text(deposit, R.id.tv_debit));
        assertEquals("Bal : Rs 25500.50", text(deposit, R.id.tv_balance));
        ListView list = deposit.findViewById(R.id.personallistview);
        assertEquals(4, list.getAdapter().getCount());
        String shown = screen(deposit);
        assertTrue(shown, shown.contains("2083/06/15") && shown.contains("Cash withdrawal") && shown.contains("5000.00") && shown.contains("375.50"));

        // A range with no rows must show the toast and make the no-data layout visible.
        filter(deposit, "2070/01/01", "2070/12/30", "001-SAV-1001");
        waitFor(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deposit.findViewById(R.id.ly_nodatafound).isShown());
    }

    @Test
    public void loanShowsInterestAndFineColumnsAndTotalsWithPaisa() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_loan);
        Activity loan = follow(Activity_loan.class);
        assertEquals("001-LN-1001", text(loan, R.id.tv_account_sectionclass));
        filter(loan, "2083/04/01", "2083/12/30", "001-LN-1001");
        // The total 140260.75 is principal 140000.00 plus interest 210.50 plus fine 50.25.
        waitFor(() -> text(loan, R.id.tv_total).equals("Rs 140260.75"));
        assertEquals("Rs 140000.00", text(loan, R.id.tv_principle));
        assertEquals("Rs 210.50", text(loan, R.id.tv_interest));
        assertEquals("Rs 50.25", text(loan, R.id.tv_fine));
        String rows = listed(loan);
        assertTrue(rows, rows.contains("Installment, late") && rows.contains("1210.50") && rows.contains("1000.00") && rows.contains("50.25"));
    }

    @Test
    public void loanWithoutLoanAccountShowsNoData() {
        service.data.member("ES0001", "1002").pin = "2468";
        click(memberDashboard("1002", "sita@123"), R.id.ly_loan);
        Activity loan = follow(Activity_loan.class);
        // Member 1002 has no loan account, so the label stays empty and the screen reports no
        // data.
        assertEquals("", text(loan, R.id.tv_account_sectionclass));
        waitFor(() -> "No data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loan.findViewById(R.id.ly_nodatafound).isShown());
    }

    @Test
    public void shareFilterShowsItsRows() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_share);
        Activity share = follow(Activity_share.class);
        assertEquals("001-SH-1001", text(share, R.id.tv_account_sectionclass));
        filter(share, "2083/04/01", "2083/12/30", "001-SH-1001");
        waitFor(() -> text(share, R.id.tv_credit).equals("Cr : Rs 10000.00"));
        assertTrue(screen(share).contains("Share purchase"));
    }

    /** A statement row of the account in the filtered range whose empty amounts come back as empty elements. */
    void addRowWithEmptyAmounts(String account, String particular, double debit, double credit) {
        CoopData.StatementRow row = new CoopData.StatementRow();
        row.account = account; row.date = "2083/08/01"; row.particular = particular; row.debit = debit; row.credit = credit;
        // Every principal, interest and fine split is NaN, so only the debit or credit passed in
        // may carry an amount.
        row.principalDebit = row.principalCredit = row.interestDebit = row.interestCredit = row.fineDebit = row.fineCredit = Double.NaN;
        service.data.statements.add(row);
    }

    @Test
    public void depositAndShareWithEmptyAmountsShowTotalsAndOpenAgain() {
        addRowWithEmptyAmounts("001-SAV-1001", "Cheque deposit", Double.NaN, 500.00);
        addRowWithEmptyAmounts("001-SH-1001", "Share returned", 1000.00, Double.NaN);
        Activity dashboard = memberDashboard("1001", "ram@123");
        click(dashboard, R.id.ly_deposit);
        Activity deposit = follow(Activity_deposit.class);
        filter(deposit, "2083/04/01", "2083/12/30", "001-SAV-1001");
        // The extra 500.00 credit lifts the credit from 30500.50 to 31000.50 and the balance from
        // 25500.50 to 26000.50; the NaN debit adds nothing.
        waitFor(() -> text(deposit, R.id.tv_credit).equals("Cr : Rs 31000.50"));
        assertEquals("Bal : Rs 26000.50", text(deposit, R.id.tv_balance));
        click(dashboard, R.id.ly_share);
        Activity share = follow(Activity_share.class);
        filter(share, "2083/04/01", "2083/12/30", "001-SH-1001");
        // The 1000.00 debit against the 10000.00 share credit leaves a balance of 9000.00, and the
        // NaN credit adds nothing.
        waitFor(() -> text(share, R.id.tv_debit).equals("Dr : Rs 1000.00"));
        assertEquals("Bal : Rs 9000.00", text(share, R.id.tv_balance));

        // New screens built from empty intents must show the last totals right after setup, with
        // no waitFor, for both deposit and share.
        Activity again = Robolectric.buildActivity(Activity_deposit.class, new Intent()).setup().get();
        assertEquals("Cr : Rs 31000.50", text(again, R.id.tv_credit));
        Activity shareAgain = Robolectric.buildActivity(Activity_share.class, new Intent()).setup().get();
        assertEquals("Dr : Rs 1000.00", text(shareAgain, R.id.tv_debit));
    }

    @Test
    public void loanTotalsTakeOffTheDiscountsAndEmptyAmountsOpenAgain() {
        addRowWithEmptyAmounts("001-LN-1001", "Discount granted", 0, Double.NaN);
        // The row just added is the last in the list, so its discounts are set here.
        CoopData.StatementRow row = service.data.statements.get(service.data.statements.size() - 1);
        row.interestDiscount = 10.50; row.fineDiscount = 5.25;
        click(memberDashboard("1001", "ram@123"), R.id.ly_loan);
        Activity loan = follow(Activity_loan.class);
        filter(loan, "2083/04/01", "2083/12/30", "001-LN-1001");
        waitFor(() -> listed(loan).contains("Discount granted"));
        // Interest 210.50 minus the 10.50 discount gives 200.00, fine 50.25 minus 5.25 gives
        // 45.00, so the total is 140000.00 + 200.00 + 45.00 = 140245.00.
        assertEquals("Rs 200.00", text(loan, R.id.tv_interest));
        assertEquals("Rs 45.00", text(loan, R.id.tv_fine));
        assertEquals("Rs 140245.00", text(loan, R.id.tv_total));

        // A new loan screen built from an empty intent must show that reduced total right away.
        Activity again = Robolectric.buildActivity(Activity_loan.class, new Intent()).setup().get();
        assertEquals("Rs 140245.00", text(again, R.id.tv_total));
    }

    @Test
    public void shareErrorFromTheServiceClosesTheProgressDialog() {
        click(memberDashboard("1001", "ram@123"), R.id.ly_share);
        Activity share = follow(Activity_share.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Removing member 1001 after the first fetch makes the filtered request fail with Invalid
        // member.; the dialog shown for the request must then not be left showing.
        service.data.members.remove(service.data.member("ES0001", "1001"));
        filter(share, "2083/04/01", "2083/12/30", "001-SH-1001");
        waitFor(() -> "Invalid member.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
