// Stand-in for Firebase Messaging's message (see FirebaseMessagingService): the notification
// part is read from the extras under the keys the messaging wire format uses.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    /** Null when the message carries no notification. */
    public Notification getNotification() {
        String body = extras.getString("gcm.notification.body");
        // Decided by the body key alone; other notification fields are not read.
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
