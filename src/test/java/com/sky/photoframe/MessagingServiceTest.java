/*
 * Feeds messaging intents to MyFirebaseMessagingService. The message body must become the app's
 * single notification, id 123, titled with the app name and opening Splash. A second message
 * replaces it rather than adding another, so the manager still holds one.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: a pushed message becomes the app's one notification, which opens Splash. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /**
     * Each call builds a new service instance and hands it the messaging-event intent through a
     * start command, with flags 0 and start id 1. The body travels under "gcm.notification.body".
     */
    private static void deliver(String body) {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        message.putExtra("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messageBodyBecomesNotificationThatOpensSplashAndIsReplacedByTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver("New frames are here");
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(123);
        assertEquals("New frames are here", shadowOf(notification).getContentText().toString());
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opened.getComponent().getClassName());

        deliver("Second message");
        // Still one notification, because the second message reuses id 123 and replaces the first.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Second message", shadowOf(shadowOf(manager).getNotification(123)).getContentText().toString());
    }
}
