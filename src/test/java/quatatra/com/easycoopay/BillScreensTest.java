/*
 * Tests the internet, TV and water bill screens for member 1001, whose balance these screens show
 * as 5000.00. checkGrid clicks each tile of a provider grid and runs checkBillScreen on the screen
 * it opens. That check covers the empty-field errors, an amount over the balance, and the final
 * "Service not available" toast. pay opens a payment screen with the extras its lookup would pass
 * and confirms with PIN 1234. The payment test then reads the stub's last three top-ups and the
 * member's wallet.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import quatatra.com.easycoopay.Utility_Payment.Internet.Activity_adslinternet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Activity_broadlink;
import quatatra.com.easycoopay.Utility_Payment.Internet.Activity_internet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Subisu.Activity_subisuinternet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Vianet.Activity_vianet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink.Activity_wlink_menu;
import quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink.Activity_wlinkinternet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink.WlinkMenu;
import quatatra.com.easycoopay.Utility_Payment.Khanepani.Activity_khanepani;
import quatatra.com.easycoopay.Utility_Payment.TV.Activity_tv;
import quatatra.com.easycoopay.Utility_Payment.TV.Dishome.Activity_dishometv;
import quatatra.com.easycoopay.Utility_Payment.TV.Dishome.Activty_D_payment_detail;
import quatatra.com.easycoopay.Utility_Payment.TV.NetTv.Activity_nettv;
import quatatra.com.easycoopay.Utility_Payment.TV.SimTv.Activity_S_payment_detail;
import quatatra.com.easycoopay.Utility_Payment.TV.SimTv.Activity_simtv;
import quatatra.com.easycoopay.Utility_Payment.TV.SubisuTv.Activity_subisutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quatatra.com.easycoopay.MemberLoginTest.text;

/**
 * The internet, TV and water bill screens: each checks its fields, then says the service is not available. The
 * payment screens a bill lookup opens pay the shown customer's bill with the member's PIN.
 */
public class BillScreensTest extends StubTestBase {

    /**
     * These are every input id that any bill screen may have. A screen fills only the ones it
     * contains.
     */
    private static final int[] FIELDS = {R.id.et_username, R.id.et_customerid, R.id.et_branch, R.id.et_customer, R.id.et_number, R.id.et_amount};

    /** Empty fields are refused with "Required"; filled ones reach the screen's answer. */
    static void checkBillScreen(Activity screen) {
        assertTrue(text(screen, R.id.tv_balance), text(screen, R.id.tv_balance).contains("5000.00"));
        click(screen, R.id.proced);
        String errors = "";
        // Only the layouts that exist on the screen and carry an error are joined, so errors must
        // start with the first one, "Required".
        for (int til : new int[]{R.id.til_username, R.id.til_customerid, R.id.til_branch, R.id.til_number, R.id.til_amount}) {
            View layout = screen.findViewById(til);
            if (layout != null && ((TextInputLayout) layout).getError() != null) {
                errors += ((TextInputLayout) layout).getError();
            }
        }
        assertTrue(screen.getClass().getSimpleName() + " " + errors, errors.startsWith("Required"));
        for (int field : FIELDS) {
            if (screen.findViewById(field) != null) {
                // The amount gets 500, the number gets a landline for ADSL and a mobile number for
                // the other screens, and every other field gets "KTM-1234".
                type(screen, field, field == R.id.et_amount ? "500"
                        : field != R.id.et_number ? "KTM-1234" : screen instanceof Activity_adslinternet ? "01447889" : "9801234567");
            }
        }
        if (screen.findViewById(R.id.et_amount) != null) {
            // An amount far above the balance must be refused with the balance as the limit. Then
            // 500 is put back so the final proceed gets past validation.
            type(screen, R.id.et_amount, "99999999999");
            click(screen, R.id.proced);
            assertEquals("Amount must be less or equal to 5000.00", TopupTest.error(screen, R.id.til_amount));
            type(screen, R.id.et_amount, "500");
        }
        click(screen, R.id.proced);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Service not available"));
    }

    /** Opens each tile of the grid screen and checks the screen it starts. */
    static void checkGrid(Class<? extends Activity> gridScreen, int grid, Class<?>... opens) {
        Activity screen = Robolectric.buildActivity(gridScreen).setup().get();
        for (int i = 0; i < opens.length; i++) {
            // Tile i must start opens[i], so the classes have to be passed in grid order.
            shadowOf((GridView) screen.findViewById(grid)).performItemClick(i);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            checkBillScreen(Robolectric.buildActivity(opens[i].asSubclass(Activity.class), next).setup().get());
        }
    }

    @Test
    public void internetProviders() {
        memberDashboard("1001", "ram@123");
        checkGrid(Activity_internet.class, R.id.gridview_internet, Activity_adslinternet.class, Activity_wlinkinternet.class,
                Activity_subisuinternet.class, Activity_broadlink.class, Activity_vianet.class);
    }

    @Test
    public void tvProviders() {
        memberDashboard("1001", "ram@123");
        checkGrid(Activity_tv.class, R.id.gridview_tv, Activity_dishometv.class, Activity_simtv.class, Activity_subisutv.class,
                Activity_nettv.class);
    }

    /** Proceeds on the payment screen, opened with the extras its lookup puts, and enters the PIN. */
    static void pay(Class<? extends Activity> screen, Intent lookup) {
        Activity detail = Robolectric.buildActivity(screen, lookup.setClass(app(), screen)).setup().get();
        // The toast count is taken before proceeding, so the wait only ends on a toast shown by
        // this payment.
        int toasts = ShadowToast.shownToastCount();
        click(detail, R.id.btn_proceed);
        TopupTest.pin(ShadowDialog.getLatestDialog(), "1234");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Payment Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billsArePaidForTheShownCustomerFromTheMembersWallet() {
        memberDashboard("1001", "ram@123");
        pay(Activty_D_payment_detail.class, new Intent().putExtra("customerId", "9801234567").putExtra("Amount", "500"));
        pay(Activity_S_payment_detail.class, new Intent().putExtra("CustomerNo", "9812345678").putExtra("Amount", "300"));
        // The package's rate is 1200 and its discount value is 1000. The stub records 1000 as the
        // amount paid.
        WlinkMenu fiber = new WlinkMenu();
        fiber.setPid("F100");
        fiber.setPname("Fiber 100 Mbps");
        fiber.setPrate("1200");
        fiber.setMdiscount("1000");
        ArrayList<WlinkMenu> packages = new ArrayList<>();
        packages.add(fiber);
        pay(Activity_wlink_menu.class, new Intent().putExtra("CustomerNo", "01447889").putExtra("Packagelist", packages));
        String paid = "";
        // These are the last three top-ups, in the order the payments were made.
        for (int i = service.data.topups.size() - 3; i < service.data.topups.size(); i++) {
            paid += service.data.topups.get(i).memId + " " + service.data.topups.get(i).mobile + " " + service.data.topups.get(i).amount + ";";
        }
        assertEquals("1001 9801234567 500;1001 9812345678 300;1001 01447889 1000;", paid);
        // The wallet is 5000 − 500 − 300 − 1000 = 3200.
        assertEquals(3200.0, service.data.member("ES0001", "1001").wallet, 0);
    }

    @Test
    public void khanepani() {
        memberDashboard("1001", "ram@123");
        checkBillScreen(Robolectric.buildActivity(Activity_khanepani.class).setup().get());
    }
}
