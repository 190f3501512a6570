/*
 * Tests the blocked-call and blocked-SMS screens against records saved through db. Each test
 * stores records, starts the screen, reads the list rows back as text, then works through the
 * per-row menu and the delete-all button. choose taps a row, picks a menu item and returns the
 * activity that choice started, so the call and SMS intents can be checked. deleteAll confirms the
 * dialog, then expects an empty adapter and the empty-state text to be visible.
 */
package com.lanmenix.callandsmsblocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordListsTest extends AppTest {

	/**
	 * Joins each row's name, number and date with spaces in adapter order, for example "Bob 0222
	 * 02-02-2026 10:00", so a whole list compares in one assertEquals.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.add(((TextView) row.findViewById(R.id.textViewName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textViewNumber)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textViewDate)).getText());
		}
		return rows;
	}

	/** Taps a row and one of its choices; returns what the choice opened, if anything. */
	private static Intent choose(Activity screen, ListView list, int position, int item) {
		tapRow(list, position);
		chooseItem(item);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void assertCallAndSms(Intent call, Intent sms, String number, String greeting) {
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + number, sms.getDataString());
		// The SMS intent must carry the greeting as prefilled text in its sms_body extra.
		assertEquals(greeting, sms.getStringExtra("sms_body"));
	}

	private static void deleteAll(Activity screen, int button, ListView list) {
		click(screen, button);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_empty).getVisibility());
	}

	@Test
	public void blockedCallsListNewestFirstWithItsChoices() {
		// Bob is added second and has the later date, and the expected rows list him first.
		db.addContactCallRec(new CallNewRecord("Ann", "0111", "01-02-2026 09:00"));
		db.addContactCallRec(new CallNewRecord("Bob", "0222", "02-02-2026 10:00"));
		Activity screen = start(BlockedCallList.class);
		ListView list = (ListView) screen.findViewById(R.id.listViewBlockCallList);
		assertEquals(Arrays.asList("Bob 0222 02-02-2026 10:00", "Ann 0111 01-02-2026 09:00"), rows(list));

		// Row 1 is Ann, and menu items 1 and 2 open a call and an SMS to her number. Java
		// evaluates the arguments left to right, so the call is chosen before the SMS.
		assertCallAndSms(choose(screen, list, 1, 1), choose(screen, list, 1, 2), "0111", string(R.string.hi_));
		tapRow(list, 0);
		// Item 0 of the row menu removes the record, as the database count dropping from 2 to 1
		// below confirms.
		shadowOf(dialog()).clickOnItem(0);
		// The adapter count already reads 1 before idle runs, so the adapter is updated by the
		// click itself.
		assertEquals("the list is told of the change at once", 1, list.getCount());
		idle();
		assertEquals(Arrays.asList("Ann 0111 01-02-2026 09:00"), rows(list));
		// Checks the stored records too, not just what the list shows.
		assertEquals(1, db.getAllContactsCallRec().size());

		deleteAll(screen, R.id.btnDeleteAllCallList, list);
		assertEquals(0, db.getAllContactsCallRec().size());
	}

	@Test
	public void blockedSmsListNewestFirstWithItsChoices() {
		db.addContactSMSRec(new SMSNewRecord("Cid", "0333", "first text", "03-02-2026 11:00"));
		db.addContactSMSRec(new SMSNewRecord("Dan", "0444", "second text", "04-02-2026 12:00"));
		Activity screen = start(SMSBlockerList.class);
		ListView list = (ListView) screen.findViewById(R.id.listViewSMSBlocked);
		assertEquals(Arrays.asList("Dan 0444 04-02-2026 12:00", "Cid 0333 03-02-2026 11:00"), rows(list));

		// In the SMS menu, item 0 shows the message in a dialog titled with the sender. That moves
		// call and SMS to items 2 and 3, and item 1 deletes, which is why row 0 (Dan) disappears
		// below.
		choose(screen, list, 1, 0);
		assertEquals("first text", shadowOf(dialog()).getMessage().toString());
		assertEquals("Cid", shadowOf(dialog()).getTitle().toString());
		assertCallAndSms(choose(screen, list, 1, 2), choose(screen, list, 1, 3), "0333", string(R.string.hi_));
		choose(screen, list, 0, 1);
		assertEquals(Arrays.asList("Cid 0333 03-02-2026 11:00"), rows(list));

		deleteAll(screen, R.id.btnDeleteAllSMSList, list);
		assertEquals(0, db.getAllContactSmsRec().size());
	}

	@Test
	public void deleteAllWithNothingStoredSaysNoItem() {
		// Each pair is a screen class and the id of its delete-all button. With nothing stored,
		// every button should only raise the no_item toast.
		Object[][] screens = { { AddNumber.class, R.id.btnDeleteAllBlackList },
				{ BlockedCallList.class, R.id.btnDeleteAllCallList }, { SMSBlockerList.class, R.id.btnDeleteAllSMSList } };
		for (Object[] screen : screens) {
			// Clears the toasts shown by the previous screen, so the check below reads this
			// screen's toast.
			ShadowToast.reset();
			click(start(((Class<?>) screen[0]).asSubclass(Activity.class)), (Integer) screen[1]);
			// The class name is the failure message, so a failure names the screen.
			assertEquals(screen[0].toString(), string(R.string.no_item), toast());
		}
	}
}
