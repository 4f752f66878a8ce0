/*
 * Handles incoming push broadcasts by turning each one into a system notification. Broadcasts with
 * the C2DM receive action are also stored in the local notification database. onReceive reads the
 * title, body and registered email into fields, then createNotification checks whether the app's
 * process is in the foreground and picks the activity that opens on tap. That choice reaches
 * sendNotification through the shared intent field, so the field must be set before the call. When
 * the app is in the foreground and an email is registered, the stored list is reloaded to update
 * MainActivity's notification badge.
 */
package com.renrodor.consumerapp;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.renrodor.consumerapp.model.NotificationItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class FirebaseDataReceiver extends BroadcastReceiver {
    /**
     * Waits 500 ms, then vibrates for 1000 ms.
     */
    long[] vibratePattern = { 500, 1000 };
    String CHANNEL_ID = "my_channel_01"; // The id of the channel.
    int importance = NotificationManager.IMPORTANCE_HIGH;
    CharSequence name = "My Channel"; // The user-visible name of the channel.
    Uri uri;
    private String  messageBody, title;
    String packageName, reg_email;
    public SharedPreferences prefs;
    private Intent intent;
    /**
     * Notification id taken from the current millisecond (0 to 999), for example 437 at .437
     * seconds. Two messages that arrive at the same millisecond value replace each other.
     */
    int Unique_Integer_Number;

    List<NotificationItem> notificationList = new ArrayList<>();
    private DatabaseHelper db;

    @Override
    public void onReceive(Context context, Intent intent) {
        db = new DatabaseHelper( context);

        Log.d("BroadcastReceiver::", "BroadcastReceiver");
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        reg_email = prefs.getString("REG_EMAILID", "");
        packageName = context.getPackageName();
        Unique_Integer_Number = Calendar.getInstance().get(Calendar.MILLISECOND);
        // Expects the broadcast to carry extras; title and body are null when those keys are
        // absent.
        title = intent.getExtras().getString("title");
        messageBody = intent.getExtras().getString("body");


        // Only this action is stored, but a notification is built for every broadcast that reaches
        // this point.
        if(intent.getAction().equals(("com.google.android.c2dm.intent.RECEIVE"))){
            db.insertNotification(title,messageBody);
        }

        createNotification(context, packageName);
    }

    /**
     * Returns "AppForeground" when the process named after the package has foreground importance.
     * Returns "AppMinimized/AppClosed" when that process has lower importance or is missing from a
     * non-empty list. Returns "" when the list is null or empty, and createNotification posts
     * nothing in that case.
     */
    private String isAppOnForeground(Context mContext, String packageName) {

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            // no process information available
            return "";
        }
        // the process whose name matches the package is inspected
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (!appProcess.processName.equals(packageName)) {
                continue;
            }
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // our app is on foreground
                return "AppForeground";

            } else {
                // our app is not on foreground
                return "AppMinimized/AppClosed";

            }

        }
        // Reached only when no process in the list matches the package name.
        return runningAppProcesses.isEmpty() ? "" : "AppMinimized/AppClosed";
    }
    private void createNotification(Context context, String packageName) {

        switch (isAppOnForeground(context, packageName)) {

            case "AppForeground":// app is on foreground: send a notification and refresh the notification badge
                // With a registered email, a tap opens MainActivity with the title as the "data"
                // extra. Without one, a tap opens Splashscreen.
                if (reg_email!=null && !reg_email.equals("")) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("data",title);
                    sendNotification(context, title, messageBody);
                    refreshNotificationList(context);

                } else {

                    intent = new Intent(context, Splashscreen.class);
                    sendNotification(context, title, messageBody);
                }
                break;
            case "AppMinimized/AppClosed": // app is on background: send a notification

                // In the background both paths open Splashscreen; only a registered user also gets
                // the title extra.
                if (reg_email!=null && !reg_email.equals("")) {
                    intent = new Intent(context, Splashscreen.class);
                    intent.putExtra("data",title);
                    sendNotification(context, title, messageBody);

                } else {

                    intent = new Intent(context, Splashscreen.class);
                    sendNotification(context, title, messageBody);
                }
                break;
            default:
                break;

        }

    }

    private void sendNotification(Context context, String title, String messageBody) {
        try {

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.renrodor_logo);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per target
            // activity. Older notifications that open the same activity therefore carry the newest
            // extras.
            PendingIntent pintent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(getLogo())
                    .setContentText(messageBody)
                    .setContentTitle(title)
                    .setVibrate(vibratePattern)
                    .setAutoCancel(true)
                    .setContentIntent(pintent);

            try {
                // The sound resource is set on both the builder and the channel; the uri field
                // keeps its value between calls.
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.demonstrative);
                mBuilder.setSound(uri);
            }catch(Exception e){
                e.printStackTrace();
            }

            // Creating a channel with an id that already exists keeps that channel's earlier sound
            // and importance. The sound set here therefore takes effect only when the channel is
            // first created.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            if(uri != null){
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                mChannel.setSound(uri, audioAttributes);
            }

            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(Unique_Integer_Number, mBuilder.build());
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    private int getLogo() {
        return R.drawable.ic_launcherapspdcl;
    }

    /**
     * Replaces the list with every stored notification. When there is at least one, it shows
     * MainActivity's static menu item with a badge of that count; otherwise it hides the item.
     */
    public void refreshNotificationList(Context context) {
        notificationList.clear();
        notificationList = db.getAllNotifications();
        if (notificationList.size() > 0) {
            MainActivity.noti_item.setVisible(true);
            utils.setNotificationBadgeCount(context, MainActivity.notiicon, notificationList.size());

        } else {
            MainActivity.noti_item.setVisible(false);
        }
    }
}
