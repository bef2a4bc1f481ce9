/*
 * Feeds Firebase message intents to the messaging service and checks what it posts. Each message
 * with notification fields gets its own notification on the "Calendar Event" channel, carrying
 * title, text, the app's small icon, and a tap intent that opens the splash. A message with only a
 * data field is handled, the service stops itself, and nothing is posted.
 */
package quatatra.com.easycoopay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import quatatra.com.easycoopay.Firebase.MyFirebaseMessagingService;
import quatatra.com.easycoopay.Login_Session.Activity_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends StubTestBase {

    /** Delivers a message the way the platform does: to the service registered for MESSAGING_EVENT. */
    @SuppressWarnings("unchecked")
    static void deliver(ServiceController<? extends Service>[] running, String title, String body, String icon, int startId) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName())
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body).putExtra("gcm.notification.icon", icon);
        if (running[0] == null) {
            // Resolving through the package manager tests the manifest registration: exactly one
            // service must claim MESSAGING_EVENT.
            List<ResolveInfo> registered = app().getPackageManager().queryIntentServices(message, 0);
            assertEquals(1, registered.size());
            running[0] = Robolectric.buildService((Class<? extends Service>) Class.forName(registered.get(0).serviceInfo.name), message).create();
        }
        // Each delivery passes its own startId, so two messages count as two separate starts.
        running[0].withIntent(message).startCommand(0, startId);
    }

    @Test
    public void eachMessagePostsItsOwnNotificationThatOpensTheSplash() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Generic arrays cannot be created directly, hence the raw array and the unchecked warning
        // suppressed on deliver.
        ServiceController<? extends Service>[] running = new ServiceController[1];
        String icon = service.baseUrl() + "logo.png";
        deliver(running, "Office closed", "Closed on Saturday.", icon, 1);
        waitFor(() -> notifications.size() == 1);
        deliver(running, "AGM", "Annual meeting on Sunday.", icon, 2);
        waitFor(() -> notifications.size() == 2);

        assertNotNull(manager.getNotificationChannel("Calendar Event"));
        Notification first = notifications.getAllNotifications().get(0);
        assertEquals("Calendar Event", first.getChannelId());
        assertEquals("Office closed", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Closed on Saturday.", first.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the app's ic_logo drawable even though the message carries an
        // icon URL.
        assertEquals(R.drawable.ic_logo, first.getSmallIcon().getResId());
        assertEquals("AGM", notifications.getAllNotifications().get(1).extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(Activity_splash.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aMessageWithOnlyDataIsHandledAndPostsNothing() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()).putExtra("title", "Office closed");
        // The service class is built directly here rather than resolved, since only its handling
        // is under test.
        Service running = Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1).get();
        // The service stopping itself marks that the message was handled. Only after that is the
        // empty notification count meaningful.
        waitFor(() -> shadowOf(running).isStoppedBySelf());
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
