/*
 * Checks every stored reminder against today's date each time the broadcast arrives. A reminder
 * dated before today is deleted, and one dated today posts a notification with a sound that lists
 * its amount, service number and due date. Those values reach getNotification through the notify
 * fields, which are set for each reminder before the comparison.
 */
package com.renrodor.consumerapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The bill-reminder alarm that Signin schedules, registered as a receiver in the manifest. Here
 * reminderbefore is treated as a dd/MM/yyyy date, which is compared with today.
 */
public class ScheduleManager extends BroadcastReceiver {
	Context contex;
	SqllietDatabaseConnection database;
	Date d1;
	Date d2;

	String notify_scno = null, notify_billamount = null, notify_duedate = null;
	/**
	 * Notification ids count up from 2 within one onReceive call, so several reminders due today
	 * show as separate notifications.
	 */
	int id = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		contex = context;
	
			SqllietDatabaseConnection db = new SqllietDatabaseConnection(context);
			database = new SqllietDatabaseConnection(context);
			ArrayList<Reminder_vo> arraylist = db.getAll_Reminder();
			for (Reminder_vo obj : arraylist) {

				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				String s = obj.getDudate();
			
				

				
				String scno = obj.getScno();
				String remindber_date = obj.getReminderbefore();

				notify_scno = scno;
				notify_duedate = s;
				notify_billamount = obj.getBillamount();

				try {

					Date now = new Date();
					// Both dates start as the current instant, so if the reminder date fails to
					// parse, d2 stays later than today's midnight, the difference is positive and
					// nothing is deleted.
					d1 = new Date();
					d2 = new Date();
					
					
					String actual_date_string = sdf.format(now);
				
					Log.e("", "remnder_date_string date----" + remindber_date);
					Log.e("", "actual_date_string date----"+   actual_date_string);

					try {

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"dd/MM/yyyy");
						// Round-tripping today through the pattern drops the time of day, leaving
						// midnight.
						d1 = simpleDateFormat.parse(actual_date_string);
						d2 = simpleDateFormat.parse(remindber_date);

					} catch (ParseException ex) {
						ex.printStackTrace();

					}

					// reminders whose date has passed are removed
					long diff = compareTo(d2,d1);
					// diff is reminder minus today in milliseconds: a reminder one day earlier
					// gives about -86,400,000 and is deleted, today gives 0, and a later day is
					// positive and kept.
					if (diff < 0) 
					{
						// Deleted by service number and reminder date, the same key the reminder
						// list uses.
						boolean b = database.DeleteReminder(obj.getScno(), obj.getReminderbefore());
						Log.e("", "deleted in db----" + b);
						
					} else 
					{
						// Only an exact dd/MM/yyyy string match notifies, so a reminder stored in
						// another format is never shown.
						if (actual_date_string.equals(remindber_date)) 
						{
							Notification notification = getNotification("Elecricity Bill Reminder");
							NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							id = id + 1;
							notificationManager.notify(id, notification);
						}

					}


				} catch (android.net.ParseException e) {
					e.printStackTrace();
				}

			}

		

	}

	/**
	 * Returns d1 minus d2 in milliseconds; a negative result means d1 is earlier.
	 */
	public static long compareTo(Date d1, Date d2) {
		long diff = d1.getTime() - d2.getTime();
		return diff;
	}

	private Notification getNotification(String content) {
		// From Android 8 a notification is shown only on a channel.
		String channelId = "bill_reminder";
		((NotificationManager) contex.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel(channelId, "Bill Reminders", NotificationManager.IMPORTANCE_DEFAULT));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(contex, channelId);
		builder.setSmallIcon(R.drawable.mainlogo);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(alarmSound);

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// Four lines for the expanded inbox style, built from the notify fields of the reminder
		// being processed.
		String[] events = new String[4];

		events[0] = "Elecricity Bill Reminder";
		events[1] = "For Payment of " + notify_billamount;
		events[2] = "Towards Scno :" + notify_scno;
		events[3] = "Due Date:" + notify_duedate;

		// Sets a title for the Inbox style big view
		inboxStyle.setBigContentTitle("Electricity Bill Reminder");
		// Moves events into the big view
		for (int i = 0; i < events.length; i++) {

			inboxStyle.addLine(events[i]);
		}
		// Moves the big view style object into the notification object.
		builder.setStyle(inboxStyle);
		return builder.build();
	}

}
