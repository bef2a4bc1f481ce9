/*
 * Stand-in for Firebase's FirebaseMessagingService: the platform delivers a message as an intent
 * with the action com.google.firebase.MESSAGING_EVENT whose extras carry the notification's fields
 * (gcm.notification.title, .body, .icon, .click_action); each one reaches onMessageReceived on a
 * background thread, as on a phone.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (intent != null && intent.getExtras() != null) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
