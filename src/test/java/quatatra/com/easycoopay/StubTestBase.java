package quatatra.com.easycoopay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import coopstub.CoopStubService;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Login_Session.Activity_splash;
import quatatra.com.easycoopay.Login_Session.Activity_userlogin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub cooperative service on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

    protected CoopStubService service;

    @Before
    public void startService() throws Exception {
        service = CoopStubService.start(0);
        App_Url.main_url = service.baseUrl() + "WebServices.asmx";
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds (service calls run on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until the app starts an activity, then creates and shows it as the system would. */
    public static Activity follow(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // Intents without a component (a permission request) go to the system, not to the app.
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** The message of the alert dialog shown last, while it shows. */
    public static String dialogMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog) {
                return dialogs.get(i).isShowing() ? ((TextView) dialogs.get(i).findViewById(android.R.id.message)).getText().toString() : null;
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Answers the alert dialog shown last with its positive button. */
    public static void confirm() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog) {
                ((AlertDialog) dialogs.get(i)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no alert dialog");
    }

    /** The texts shown on the activity's screen. */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of every row of a RecyclerView's adapter, bound as the list shows them when scrolled. */
    @SuppressWarnings("unchecked")
    public static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.append(texts(holder.itemView));
        }
        return out.toString();
    }

    /** The texts of every row of a list's adapter, shown or scrolled away. */
    public static String items(android.widget.AbsListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** A logged-in member's dashboard, reached from the launcher. */
    public static Activity memberDashboard(String user, String password) {
        return login(chooseCooperative("ES0001"), user, password, CustomerDashboard.class);
    }

    /** From the launcher to the member login, choosing the cooperative by its code. */
    public static Activity chooseCooperative(String code) {
        Robolectric.buildActivity(Activity_splash.class).setup();
        Activity copLogin = follow(Activity_cop_login.class);
        type(copLogin, R.id.et_copid, code);
        click(copLogin, R.id.btn_continue);
        return follow(Activity_userlogin.class);
    }

    /** Logs in on the member login screen and follows it to the screen it opens. */
    public static Activity login(Activity userLogin, String user, String password, Class<? extends Activity> expected) {
        type(userLogin, R.id.et_username, user);
        type(userLogin, R.id.et_password, password);
        click(userLogin, R.id.btn_login);
        return follow(expected);
    }

    /** The texts of the visible text views under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.append(((TextInputLayout) view).getHint()).append('\n');
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
