/*
 * Turns incoming Firebase messages that carry a notification part into system notifications that
 * open Activity_splash when tapped. For each such message it gets the NotificationManager and
 * creates or refreshes the high-importance "Calendar Event" channel. It then builds a pending
 * intent, tries to download the message's icon, and posts a notification whose subtext is the
 * school name saved in shared preferences. Each notification takes the next value of an instance
 * counter as its id.
 */
package quatatra.com.easycoopay.Firebase;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import quatatra.com.easycoopay.Login_Session.Activity_splash;
import quatatra.com.easycoopay.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    Bitmap image;
    String ADMIN_CHANNEL_ID = "EASY";
    NotificationManager notificationManager;
    int notifier_counter = 0;

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with only a data payload has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        // The manager is stored in the field before createNotificationChannels runs, because that
        // method registers the channel only when the field is not null.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Registering a channel whose id already exists does not add a second one, so this can run
        // on every message. Below version O, the method's inner check makes it do nothing.
        createNotificationChannels();



        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, Activity_splash.class), 0);

        Log.e("Constraints", "onMessageReceived: " + remoteMessage.getNotification().getClickAction());

        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The lookup finds the channel because createNotificationChannels has just registered
            // "Calendar Event". On older versions channelId stays empty, and the builder ignores
            // it there.
            channelId = notificationManager.getNotificationChannel("Calendar Event").getId();

            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request
            // code 0 for this activity. The importance and channel id it carries are therefore
            // those of the latest message.
            contentIntent = PendingIntent
                    .getActivity(this,
                            0,
                            new Intent(this, Activity_splash.class)
                                    .putExtra("importance", notificationManager.getNotificationChannel(channelId).getImportance())
                                    .putExtra("channel_id", channelId)
                            ,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // If no school name has been saved, the subtext shows "0".
        String schoolName = sharedPreferences.getString("SchoolName", "0");

        // The icon is downloaded on this thread and its stream closed after decoding. On an
        // IOException, image keeps whatever an earlier message left in the field, or null.
        try (InputStream icon = new URL(remoteMessage.getNotification().getIcon()).openConnection().getInputStream()) {
            image = BitmapFactory.decodeStream(icon);
        } catch (IOException e) {
            System.out.println(e);
        }
        BitmapDrawable bdrawable = new BitmapDrawable(getResources(), image);
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_logo)
                .setSubText(schoolName)
                .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);

        // Incrementing before notify gives each message a new id starting at 1, so notifications
        // stack instead of replacing each other. The counter lives in this service instance and
        // restarts at 0 when a new instance is created.
        this.notifier_counter++;

        notificationManager.notify(notifier_counter, mBuilder.build());


    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "Easysoftware";
        String adminChannelDescription = "hello easy";

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        // Create android channel with importance and basic settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Calendar Event", "Calendar Event", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }


    }


}
