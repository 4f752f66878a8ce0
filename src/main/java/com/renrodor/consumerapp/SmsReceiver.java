/*
 * Receives incoming SMS broadcasts and forwards the text of each message to the single listener
 * registered through bindReceiver.
 */
package com.renrodor.consumerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

	final SmsManager sms = SmsManager.getDefault();
	/**
	 * Static, so the listener set by bindReceiver is shared by every receiver instance; it must be
	 * bound before a message arrives.
	 */
	private static ISmsReceiver iSmsReceiver;

	public void onReceive(Context context, Intent intent) {
		// Get the SMS message.

		String strMessage = "";

		// Retrieves a map of extended data from the intent.
		final Bundle bundle = intent.getExtras();

		if (intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) {
			if (intent.getExtras() == null)
				return;

			try {

				if (bundle != null) {
					final Object[] pdusObj = (Object[]) bundle.get("pdus");

					if (pdusObj != null) {
						// A long SMS can arrive as several PDUs; each one is decoded with the
						// intent's format and its body sent to the listener separately.
						for (Object aPdusObj : pdusObj) {
							String format = intent.getExtras().getString(
									"format");
							SmsMessage currentMessage = SmsMessage
									.createFromPdu((byte[]) aPdusObj, format);
							strMessage = currentMessage.getDisplayMessageBody();
							iSmsReceiver.onMessageReceived(strMessage);
						}
					}

				}
			} catch (Exception e) {
				Log.e("SmsReceiver", "Exception smsReceiver" + e);

			}
		}
	}

	public static void bindReceiver(ISmsReceiver receiver)
	{
		iSmsReceiver = receiver;

	}

}
