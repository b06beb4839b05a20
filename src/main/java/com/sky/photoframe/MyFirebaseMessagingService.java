/*
 * Turns each received Firebase Cloud Messaging notification into a local notification that opens
 * Splash when tapped. onMessageReceived passes the notification body to showNotification.
 * showNotification builds the tap intent, creates the channel on Android 8 (O) and later, and
 * posts under a fixed id. onNewToken only logs and defers to the superclass.
 */
package com.sky.photoframe;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private void showNotification(String messageBody) {
        int flag;
        Intent intent = new Intent(this, Splash.class);
        // CLEAR_TOP brings an existing Splash forward and closes the activities above it instead
        // of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from Android 6 (M); ONE_SHOT lets the intent fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | flag);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new
                NotificationCompat.Builder(this, "123456")
                .setSmallIcon(DimenIds.notificationIcon)
                .setContentTitle(getString(StringIds.appName))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 (O) and later, channel "1234" replaces the builder's "123456"; creating
            // an existing channel again leaves its importance unchanged.
            NotificationChannel channel = new NotificationChannel("1234", "Background Eraser", NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId("1234");
            notificationManager.createNotificationChannel(channel);
        }
        // Because the id is fixed, each new notification replaces the previous one rather than
        // adding another.
        notificationManager.notify(123/* ID of notification */,
                notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // FCM calls this for notification messages only while the app is in the foreground; in the
        // background the system shows them itself.
        showNotification(remoteMessage.getNotification().getBody());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d("Message token", "new token received");
        super.onNewToken(token);
    }

}
