/*
 * Checks the two blocking paths end to end: a phone-state broadcast followed by a ringing state
 * for calls, and an ordered SMS_RECEIVED broadcast carrying hand-built PDUs for messages. Before
 * each test the default time zone is set so the local clock reads half past three, the telephony
 * service is replaced by a stub that counts ended calls, and a lower-priority SMS receiver counts
 * the messages that went on past the app; after each test the service and the zone are put back.
 * Each test stores blacklist entries through the shared DatabaseHandler, drives a ring or an SMS,
 * then reads the call or SMS records, the counters and the notifications with ids 101 for calls
 * and 100 for SMS.
 */
package com.lanmenix.callandsmsblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class BlockingTest extends AppTest {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Two digits, two digits, a four-digit year, then the time; only the hour is fixed, because
	 * the set-up puts local time at 15:30, which leaves the minutes free while the hour stays 15
	 * for the next half hour.
	 */
	private static final String DATE = "\\d\\d-\\d\\d-\\d{4} 15:\\d\\d";
	/**
	 * The real default zone, kept so resetTheDevice can restore it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	private final TelephonyManager phone = context.getSystemService(TelephonyManager.class);
	private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
	private int endedCalls;
	private int smsPassedOn;

	@Before
	public void standInForTheDevice() {
		// The device's clock stands at half past three in the afternoon.
		int minutesToAfternoon = Math.floorMod(15 * 60 + 30 - (int) (new Date().getTime() / 60000 % 1440), 1440);
		TimeZone.setDefault(new SimpleTimeZone(minutesToAfternoon * 60000, "afternoon"));
		// The device's telephony service, which the app reaches through TelephonyManager.
		TelephonyManager.setupITelephonyForTest(() -> {
			endedCalls++;
			return true;
		});
		IntentFilter lowerPriority = new IntentFilter(SMS_RECEIVED);
		// With priority 0 this receiver gets the ordered broadcast after higher-priority
		// receivers, so smsPassedOn counts only the messages that no earlier receiver aborted.
		lowerPriority.setPriority(0);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				smsPassedOn++;
			}
		}, lowerPriority);
	}

	@After
	public void resetTheDevice() {
		TelephonyManager.setupITelephonyForTest(null);
		TimeZone.setDefault(zone);
	}

	/** The phone rings from a number, announced as the system does, then goes back to idle. */
	private void ring(String number) {
		// The broadcast is run to idle before the state changes, so the app's handling of it is
		// done before ringing is reported.
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		idle();
		// Returning to idle ends the call, so the next ring starts from a fresh idle state.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
	}

	private void receiveSms(String sender, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = deliverPdu(sender, parts[i]);
		}
		// The broadcast is ordered so a receiver can abort it; the pdus extra holds one PDU per
		// part, in the order given.
		context.sendOrderedBroadcast(new Intent(SMS_RECEIVED).putExtra("pdus", pdus), null);
		idle();
	}

	/** A GSM 03.40 SMS-DELIVER PDU without SMSC, in the default alphabet. */
	private static byte[] deliverPdu(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		if (sender.matches("\\+?\\d+")) {
			String digits = sender.replace("+", "");
			// The address length counts digits, not bytes, and the type byte depends only on
			// whether the sender began with a plus sign.
			pdu.write(digits.length());
			pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
			String padded = digits.length() % 2 == 0 ? digits : digits + "F";
			for (int i = 0; i < padded.length(); i += 2) {
				// Digits go two to a byte with each pair swapped, and an odd count is padded with
				// F: 123 becomes 123F, giving the bytes 0x21 and 0xF3.
				pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
			}
		} else {
			// For a sender made of letters the length counts the 4-bit halves of the packed text,
			// rounded up: BANK is 4 × 7 = 28 bits, and (28 + 3) / 4 = 7.
			pdu.write((sender.length() * 7 + 3) / 4);
			pdu.write(0xD0);
			pdu.writeBytes(septets(sender));
		}
		pdu.writeBytes(new byte[] { 0, 0, 0x62, 0x21, 0x71, 0x21, 0, 0, 0 });
		// The user data length is the number of characters, that is of septets, not of packed
		// bytes.
		pdu.write(text.length());
		pdu.writeBytes(septets(text));
		return pdu.toByteArray();
	}

	/** Letters, digits and spaces have the same codes in the GSM alphabet as in ASCII. */
	private static byte[] septets(String text) {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		int bits = 0, buffer = 0;
		for (char c : text.toCharArray()) {
			// Each character's 7 bits go in above the bits still waiting, and whole bytes leave
			// from the bottom: A (0x41) then B (0x42) make 0x2141 after 14 bits, so 0x41 is
			// written and 0x21 waits.
			buffer |= c << bits;
			bits += 7;
			for (; bits >= 8; bits -= 8, buffer >>= 8) {
				packed.write(buffer & 0xFF);
			}
		}
		// Leftover bits form a last, partly filled byte; for A then B that byte is 0x21.
		if (bits > 0) {
			packed.write(buffer);
		}
		return packed.toByteArray();
	}

	@Test
	public void callFromBlacklistedNumberIsEndedRecordedAndNotified() {
		store("Ann", "0300-123 4567", R.string.yes, R.string.no);
		// The stored number has a dash and a space, while the ring uses the +92 form without the
		// leading 0; the test expects the two to match.
		ring("+923001234567");

		assertEquals(1, endedCalls);
		List<CallNewRecord> records = db.getAllContactsCallRec();
		assertEquals(1, records.size());
		assertEquals("Ann 0300-123 4567", records.get(0).getName() + " " + records.get(0).getNumber());
		assertTrue(records.get(0).getDate().matches(DATE));
		// The notification's intent opens the main screen first, with the blocked call list on top
		// of it.
		Intent[] opens = shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntents();
		assertEquals(CallBlockerMainActivity.class.getName(), opens[0].getComponent().getClassName());
		assertEquals(BlockedCallList.class.getName(), opens[1].getComponent().getClassName());
	}

	@Test
	public void callIsLeftAloneWithoutAMatchingEntryWhoseCallFlagIsYes() {
		store("Bob", "0444555666", R.string.no, R.string.yes);
		store("Cid", "0777888999", R.string.yes, R.string.yes);
		// Bob's number rings but his call flag is no, and the second number is on no list.
		ring("0444555666");
		ring("0123123123");
		assertEquals(0, endedCalls);
		assertTrue(db.getAllContactsCallRec().isEmpty());
		assertNull(shadowOf(notifications).getNotification(101));
	}

	@Test
	public void secondRingWithinTwoSecondsIsEndedButNotRecordedAgain() {
		store("Dan", "0555666777", R.string.yes, R.string.yes);
		// The system hands each broadcast to a new receiver, as it did before these rings.
		new CallBlockerForBlacklist().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ring("0555666777");
		ring("0555666777");
		// Both rings end the call, but the record is written only once.
		assertEquals(2, endedCalls);
		assertEquals(1, db.getAllContactsCallRec().size());
	}

	@Test
	public void callIsNeitherEndedNorRecordedWithoutTheTelephonyService() {
		TelephonyManager.setupITelephonyForTest(null);
		store("Eli", "0555666777", R.string.yes, R.string.yes);
		ring("0555666777");
		assertTrue(db.getAllContactsCallRec().isEmpty());
		assertNull(shadowOf(notifications).getNotification(101));
	}

	@Test
	public void smsFromBlacklistedSenderIsRecordedNotifiedAndAborted() {
		store("Eve", "0300 765 4321", R.string.no, R.string.yes);
		// One message in two parts; the record keeps the text joined in order.
		receiveSms("+923007654321", "Meet me at ", "noon today");

		List<SMSNewRecord> records = db.getAllContactSmsRec();
		assertEquals(1, records.size());
		assertEquals("Eve 0300 765 4321 Meet me at noon today",
				records.get(0).getName() + " " + records.get(0).getNumber() + " " + records.get(0).getMessge());
		assertTrue(records.get(0).getDate().matches(DATE));
		Intent[] opens = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntents();
		// Only the last intent is checked: the blocked SMS list is the screen that opens on top.
		assertEquals(SMSBlockerList.class.getName(), opens[opens.length - 1].getComponent().getClassName());
		// The app aborted the broadcast, so the lower-priority receiver never saw it.
		assertEquals(0, smsPassedOn);
	}

	@Test
	public void smsPassesWithoutAMatchingEntryWhoseSmsFlagIsYesOrWithoutSenderDigits() {
		store("Fay", "0311222333", R.string.yes, R.string.no);
		store("Gus", "0322333444", R.string.yes, R.string.yes);
		// This sender contains Fay's number, but her SMS flag is no; the next sender is on no
		// list, and BANK has no digits at all.
		receiveSms("03112223330", "flag no");
		receiveSms("0399888777", "not listed");
		receiveSms("BANK", "no digits");
		// All three messages reached the lower-priority receiver, so none was aborted.
		assertEquals(3, smsPassedOn);
		assertTrue(db.getAllContactSmsRec().isEmpty());
		assertNull(shadowOf(notifications).getNotification(100));
	}
}
