package com.renrodor.consumerapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * An empty intent action carries a pushed "message" extra, which is shown as an outage
 * notification. Any other action scans every stored reminder for one that falls due today.
 */
public class Reminderme extends BroadcastReceiver {
	public static String NOTIFICATION = "notification";
	public static String NOTIFICATION_ID = "notification-id";
	Context contex;

	String notify_scno = null, notify_billamount = null, notify_duedate = null;
	/**
	 * Raised before each notify so that notifications posted by this instance get distinct ids and
	 * do not replace one another.
	 */
	int id = 1;

	/**
	 * From Android 8 a notification is shown only on a channel: the bill reminders' channel, as in
	 * ScheduleManager.
	 */
	private String ensureChannel() {
		String channelId = "bill_reminder";
		((NotificationManager) contex.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel(channelId, "Bill Reminders", NotificationManager.IMPORTANCE_DEFAULT));
		return channelId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		contex = context;
		String intent_action = intent.getAction();
		if (intent_action.equals("")) {
			String msg = intent.getStringExtra("message");
			Toast.makeText(context, "Push notification: " + msg, Toast.LENGTH_LONG).show();
			Notification notification = getNotified(msg);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			id = id + 1;
			notificationManager.notify(id, notification);
		} else {
			SqllietDatabaseConnection db = new SqllietDatabaseConnection(context);

			ArrayList<Reminder_vo> arraylist = db.getAll_Reminder();

			for (Reminder_vo obj : arraylist) {

				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

				String s = obj.getDudate();
				System.out.println("duedateduedateduedate:" + s);
				String scno = obj.getScno();
				// The stored value is the reminder's own dd/MM/yyyy date, as DatepickerFragment saves it.
				String reminderbefore = obj.getReminderbefore();

				// Kept in fields because getNotification builds its lines from these fields, not
				// from its argument.
				notify_scno = scno;
				notify_duedate = s;
				notify_billamount = obj.getBillamount();

				try {
					

					// Both sides are formatted as dd-MM-yyyy strings, so only the calendar day is
					// compared and the time of day is ignored.
					String actual_date_string = sdf.format(new Date());
					Date remnder_date = new SimpleDateFormat("dd/MM/yyyy").parse(reminderbefore);
					
					Calendar c = Calendar.getInstance();
					c.setTime(remnder_date);
					String actualDate = sdf.format(c.getTime());
					
					if (actual_date_string.equals(actualDate)) {
						Notification notification = getNotification("Tomorrow is last Date for Payment");
						NotificationManager notificationManager = (NotificationManager) context	.getSystemService(Context.NOTIFICATION_SERVICE);
						id = id + 1;
						notificationManager.notify(id, notification);

					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Builds a four-line inbox notification from the notify_ fields of the reminder currently
	 * being processed.
	 */
	private Notification getNotification(String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(contex, ensureChannel());
		builder.setSmallIcon(R.drawable.mainlogo);
		
		NotificationCompat.InboxStyle inboxStyle=new NotificationCompat.InboxStyle();
		String[] events=new String[4];

		events[0]="Tomorrow is Last Date";
		events[1]="For Payment of "+ notify_billamount;
	    events[2]="Towards Scno :"+ notify_scno;
		events[3]="Due Date:"+notify_duedate;

		
	    

	 // Sets a title for the Inbox style big view
	    inboxStyle.setBigContentTitle("Electricity Bill Reminder");
	    // Moves events into the big view
	    for (int i=0; i < events.length; i++) {

	    	inboxStyle.addLine(events[i]);
	    }
	    // Moves the big view style object into the notification object.
		builder.setStyle(    inboxStyle   );
		return builder.build();
	}
	
	/**
	 * Builds a single-line inbox notification showing the pushed text.
	 */
	private Notification getNotified(String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(contex, ensureChannel());
		builder.setSmallIcon(R.drawable.mainlogo);
		
		NotificationCompat.InboxStyle inboxStyle=new NotificationCompat.InboxStyle();
	

	 // Sets a title for the Inbox style big view
	    inboxStyle.setBigContentTitle("Electricity Outage Reminder");
	  

	   
			inboxStyle.addLine(content);
	   
	    // Moves the big view style object into the notification object.
		builder.setStyle(    inboxStyle   );
		return builder.build();
	}

}
