/*
 * Stand-in for Firebase's RemoteMessage: the notification part of a delivered message.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(Bundle data) {
        boolean part = false;
        for (String key : data.keySet()) {
            part |= key.startsWith("gcm.notification.");
        }
        notification = part ? new Notification(data) : null;
    }

    /** Null for a message that carries only a data payload, as in Firebase. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Bundle data;

        Notification(Bundle data) {
            this.data = data;
        }

        public String getTitle() {
            return data.getString("gcm.notification.title");
        }

        public String getBody() {
            return data.getString("gcm.notification.body");
        }

        public String getIcon() {
            return data.getString("gcm.notification.icon");
        }

        public String getClickAction() {
            return data.getString("gcm.notification.click_action");
        }
    }
}
