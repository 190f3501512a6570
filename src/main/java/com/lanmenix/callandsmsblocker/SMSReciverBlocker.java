/*
 * Handles an incoming SMS broadcast. It joins all PDU parts into one body and compares the
 * sender's digits with every stored contact whose SMS flag is the localized yes. For each match it
 * stores a record with the current time, posts a notification that opens SMSBlockerList and aborts
 * the broadcast. Notificationss reads mContext, which is only set at the start of onReceive, so it
 * must run after that.
 */
package com.lanmenix.callandsmsblocker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SMSReciverBlocker extends BroadcastReceiver {

	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras(); // ---get the SMS message passed in---
		SmsMessage[] smsMessage = null;
		String mAddress = "", mBody = "";

		// ---retrieve the SMS message received ---
		Object[] messages = (Object[]) bundle.get("pdus");
		// Each part adds its text to the body, and the address is overwritten by every part, so
		// the last part's sender is the one used.
		smsMessage = new SmsMessage[messages.length];
		for (int n = 0; n < messages.length; n++) {
			smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
			mAddress = smsMessage[n].getDisplayOriginatingAddress()
					.toString();
			mBody += smsMessage[n].getDisplayMessageBody().toString();
		}

		DatabaseHandler dbhandler = new DatabaseHandler(context);
		List<NewContact> contacts = dbhandler.getAllContacts();
		if (contacts != null) {
			if (contacts.size() > 0) {
				// Keeps digits only and drops one leading zero; for example, "0555 010-999"
				// becomes "555010999".
				String messgeNo = mAddress.replaceAll("[^0-9]", "");
				if (messgeNo.length() > 0) {
					String firstChar = String.valueOf(messgeNo.charAt(0));
					if (firstChar.equals("0")) {
						messgeNo = messgeNo.substring(1);
					}
				}
				for (int i = 0; i < contacts.size(); i++) {
					String databaseNumber = contacts.get(i).getNumber()
							.replaceAll("[^0-9]", "");
					if (databaseNumber.length() > 0) {
						// The flag is compared with the localized yes string, so contacts must be
						// stored with that same resource text.
						if (contacts.get(i).getSMS()
								.equals(mContext.getResources().getString(R.string.yes))) {
							String firstChar = String.valueOf(databaseNumber
									.charAt(0));
							if (firstChar.equals("0")) {
								databaseNumber = databaseNumber
										.substring(1);
							}
							System.out.println("sadasdasd\n"
									+ messgeNo + "\n" + databaseNumber);
							// A match holds when either digit string contains the other; for
							// example, sender "15550109" matches stored "5550109". An empty sender
							// never matches, and empty stored numbers are skipped by the length
							// check above.
							if (!messgeNo.equals("")
									&& (messgeNo.contains(databaseNumber) || databaseNumber
											.contains(messgeNo))) {
								SimpleDateFormat dfDate = new SimpleDateFormat(
										"dd-MM-yyyy HH:mm", Locale
												.getDefault());
								String currentDateandTime = dfDate
										.format(new Date());
								SMSNewRecord smsNewRecord = new SMSNewRecord(
										contacts.get(i).getName(), contacts
												.get(i).getNumber(), mBody,
										currentDateandTime);
								dbhandler.addContactSMSRec(smsNewRecord);
								Notificationss(contacts.get(i).getName(),
										contacts.get(i).getNumber());

								// The loop does not stop here, so each matching contact adds its
								// own record and notification. Aborting only affects ordered
								// broadcasts.
								abortBroadcast();
							}
						}
					}
				}
			}
		}
	}

	public void Notificationss(String Name, String Number) {
		// A fixed id means each new notification replaces the one before it.
		int mNotificationId = 100;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.drawable.icon)
				.setContentTitle(mContext.getString(R.string.blocked_sms_))
				.setAutoCancel(true)
				.setContentText(mContext.getString(R.string.sms_from_) + Name + "(" + Number
						+ ")" + mContext.getString(R.string._is_blocked_));

		Intent resultIntent = new Intent(mContext, SMSBlockerList.class);

		// Adding the parent stack makes Back from the opened list go to its declared parent.
		// FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its extras.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		stackBuilder.addParentStack(SMSBlockerList.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(mNotificationId, mBuilder.build());
	}
}
