/*
 * Turns each incoming push message that has a notification part into a local notification, with a
 * sound chosen by the message's data. onMessageReceived first stores the "sound" data value in a
 * field, then passes the notification title and body to showNotification. showNotification builds
 * a raw-resource URI from that field, registers a high-importance channel with that sound, and
 * posts the notification. The notification id is fixed, so a new message replaces the one already
 * on screen instead of adding a second one.
 */
package com.renrodor.consumerapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String title, body, customername, scno, duedate, disconnectiondate, billamount, billdate, arrears, totalamount, remarks, sound;

    /**
     * Android fixes a channel's sound once the channel exists, so creating it again under this id
     * on later messages keeps the sound that was registered first.
     */
    private static final String CHANNEL_ID = "custom_sound_channel";
    private static final int NOTIFICATION_ID = 101;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // This is read before showNotification runs, because showNotification builds its sound URI
        // from this field rather than from a parameter.
        sound = (String) remoteMessage.getData().get("sound");

        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            showNotification(title, body);
        }

        // Check if message contains data payload
        if (remoteMessage.getData().size() > 0) {
        }
    }

    private void showNotification(String title, String message) {

        // Names a file under res/raw by its resource name without extension, so a data value of
        // alert points to the raw resource named alert in this package.
        Uri sound_uri2 = Uri.parse("android.resource://" + getPackageName() + "/raw/" + sound);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

         // Create a custom notification channel with the sound
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
         NotificationChannel channel = new NotificationChannel(
                 CHANNEL_ID,
                 "Custom Sound Channel",
                 NotificationManager.IMPORTANCE_HIGH
         );
         channel.setSound(sound_uri2, audioAttributes);
        notificationManager.createNotificationChannel(channel);

        // Build the notification
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.spdcllogo48);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setLargeIcon(icon)
                .setSmallIcon(getLogo())
                .setContentTitle(title)
                .setSound(sound_uri2)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The message appears only through the expanded big-text style, since no separate content
        // text is set on the builder.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(message);
        builder.setStyle(bigTextStyle);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private String getContentString(){
        // Joins label/value pairs with <br> separators, in this order: service number, the two
        // dates, bill amount, bill date, arrears, total, then customer name last.
        String content = "SCNO: "+scno+"<br>Due Date: "+duedate+"<br>Disconnection Date: "+disconnectiondate+"<br>Bill Amount: "+billamount+
                "<br>Bill Date: "+billdate+"<br>Arrears: "+arrears+"<br>Total Amount: "+totalamount+"<br>Customer Name: "+customername;
        return content;
    }

    private int getLogo(){
        int logo = -1;
        logo = R.drawable.ic_launcherapspdcl;
        return logo;
    }

}
