/*
 * Ends incoming calls from numbers on the user's blacklist and logs them. On each broadcast, this
 * instance's PhoneStateListener replaces the previous one on the TelephonyManager. When the state
 * turns to ringing, the listener reaches the hidden ITelephony through reflection, loads the
 * blacklist from DatabaseHandler and compares the caller with each entry whose call flag equals
 * the localized "yes" string. On a match it ends the call and, no more than once every two
 * seconds, saves a CallNewRecord and posts a notification that opens BlockedCallList. The time of
 * the last record is kept under "date" in the default shared preferences, so this limit holds
 * across receiver instances.
 */
package com.lanmenix.callandsmsblocker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallBlockerForBlacklist extends BroadcastReceiver {
    /**
     * Set in onReceive before the listener is registered. The listener uses it for the reflective
     * lookup.
     */
    TelephonyManager tm;
    /**
     * Stored in onReceive and used by the listener for the database, preferences, resources and
     * notifications.
     */
    private Context mContext;
    public SharedPreferences preferences;
    public static String dateBeforeString = "";
    /**
     * Static, so the next receiver instance can unregister the listener left behind by this one.
     */
    private static PhoneStateListener lastListener;

    SharedPreferences sharedPreferences;

    /**
     * commit writes synchronously, so a LoadPreferences right after it sees the new value.
     */
    private void SavePreferences(String key, String value) {
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Returns an empty string when the key is not present.
     */
    private String LoadPreferences(String name) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return sharedPreferences.getString(name, "");

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);


        // The listener belongs to this receiver instance; callCheck is reset on every broadcast.
        // The system makes a new instance for each broadcast, so the listener of the one before
        // is removed first, or every earlier listener would block the call again.
        if (lastListener != null) {
            tm.listen(lastListener, PhoneStateListener.LISTEN_NONE);
        }
        lastListener = phoneStateListener;
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        callCheck = 0;
        System.out.println("laskjdaskljdaskdoasidjioas>>>>" + count);

    }

    private ITelephony telephony = null;
    public int callCheck = 0;
    /**
     * Counts the calls ended through this instance; the count is only printed.
     */
    public int count = 0;

    /**
     * Only the ringing state does any work here; idle and off-hook fall through to the superclass
     * call.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    break;
                case TelephonyManager.CALL_STATE_RINGING:


                    // obtain the hidden ITelephony interface to be able to end the call
                    try {
                        // getITelephony is not public, so it is looked up by reflection. If the
                        // lookup fails, the call cannot be ended, so it is neither ended nor
                        // recorded.
                        Class c = Class.forName(tm.getClass().getName());
                        // getDeclaredMethod finds only methods declared on that exact class, which
                        // is why the lookup uses the runtime class of tm.
                        Method m = c.getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        telephony = (ITelephony) m.invoke(tm);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }


                    DatabaseHandler dbhandler = new DatabaseHandler(mContext);

                    System.out.println("jeeeeeee>>>>" + count);


                    List<NewContact> contacts = dbhandler.getAllContacts();

                    Log.d("Test0", "" + contacts.size());

                    if (contacts != null && contacts.size() > 0) {

                        // Keeps digits only and drops one leading zero, so local and international
                        // forms can match. For example, "+1 (555) 010-0000" becomes "15550100000".
                        String callerNumber = incomingNumber.replaceAll("[^0-9]", "");
                        if (callerNumber.length() > 0) {

                            if (String.valueOf(callerNumber.charAt(0)).equals("0")) {
                                callerNumber = callerNumber.substring(1);
                            }
                        }
                        for (int i = 0; i < contacts.size(); i++) {


                            // Applies the same clean-up to the stored number: "0555-0100000"
                            // becomes "05550100000" and then, after the zero is stripped,
                            // "5550100000".
                            String databaseNumber = contacts.get(i).getNumber().replaceAll("[^0-9]", "");
                            Log.d("Test", "" + databaseNumber + " " + contacts.get(i).getCall() + " " + mContext.getResources().getString(R.string.yes));
                            // Only entries whose call flag equals the current localized "yes"
                            // string are blocked.
                            if (contacts.get(i).getCall().equals(mContext.getResources().getString(R.string.yes))) {

                                if (databaseNumber.length() > 0) {


                                    String charCheckString = String.valueOf(databaseNumber.charAt(0));

                                    Log.d("Test1", "" + databaseNumber);


                                    if (charCheckString.equals("0")) {

                                        Log.d("Test2", "" + databaseNumber + charCheckString);
                                        databaseNumber = databaseNumber.substring(1);
                                    }


                                    if (incomingNumber.length() > 0) {

                                        // Matches by substring in either direction. With the
                                        // examples above, "15550100000" contains "5550100000", so
                                        // the call is ended.
                                        if (callerNumber.contains(databaseNumber) || databaseNumber.contains(callerNumber)) {
                                            try {
                                                // The call is ended on every match; only the record
                                                // and the notification are limited by time.
                                                telephony.endCall();

                                                count++;

                                                Date newDate = new Date();


                                                SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

                                                String currentDateandTime = dfDate.format(new Date());

                                                CallNewRecord callNewRecord = new CallNewRecord(contacts.get(i).getName(), contacts.get(i).getNumber(), currentDateandTime);


                                                // A missing, empty or non-numeric stored time is
                                                // replaced with a fixed numeric value, so
                                                // Long.parseLong below does not throw.
                                                if (LoadPreferences("date") == null || (LoadPreferences("date").length() <= 0)) {

                                                    SavePreferences("date", "21312312");

                                                }
                                                if (isNumeric(LoadPreferences("date")) == false) {

                                                    SavePreferences("date", "21312312");

                                                }

                                                long oldTime = Long.parseLong(LoadPreferences("date"));


                                                // record and notify at most once every two seconds
                                                if ((oldTime + 2000) < (newDate.getTime())) {

                                                    System.out.println("before>>>" + LoadPreferences("date"));
                                                    // Stores the new time before recording. If the
                                                    // stored time is 1000 and now is 2500, then 3000 <
                                                    // 2500 is false and nothing is added; at 3500 the
                                                    // test passes and 3500 is stored.
                                                    SavePreferences("date", "" + newDate.getTime());
                                                    System.out.println("after>>>" + LoadPreferences("date"));


                                                    // The record keeps the stored number as written, not
                                                    // its digits-only form, plus the current time
                                                    // formatted as dd-MM-yyyy HH:mm.
                                                    dbhandler.addContactCallRec(callNewRecord);
                                                    Notificationss(contacts.get(i).getName(), contacts.get(i).getNumber());


                                                }
                                                abortBroadcast();
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Checks whether the string parses as a double; it returns false only on
     * NumberFormatException.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Builds an auto-cancelling notification that names the blocked contact. Tapping it opens
     * BlockedCallList on top of its parent stack.
     */
    public void Notificationss(String Name, String Number) {


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.icon).setContentTitle(mContext.getResources().getString(R.string.blocked_call_)).setAutoCancel(true)
                .setContentText(mContext.getResources().getString(R.string.call_from_) + Name + "(" + Number + ")" + mContext.getResources().getString(R.string._is_blocked_));

        Intent resultIntent = new Intent(mContext, BlockedCallList.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(BlockedCallList.class);
        stackBuilder.addNextIntent(resultIntent);
        // With FLAG_UPDATE_CURRENT and request code 0, the same pending intent is reused each time
        // and its extras are replaced.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 101 makes each new blocked-call notification replace the previous one
        // instead of stacking up.
        mNotificationManager.notify(101, mBuilder.build());

    }

}
