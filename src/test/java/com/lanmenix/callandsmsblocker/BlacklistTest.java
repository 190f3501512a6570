/*
 * Drives the blacklist screens as a user would, and checks both what DatabaseHandler stores and
 * what the lists show. An entry reaches the blacklist by typing it, by picking a contact or by
 * tapping a call log row, and each of these paths ends in the same blocking option dialog, whose
 * item positions are the BOTH, CALL_ONLY and SMS_ONLY constants. The helpers chain their dialogs
 * in order: the Add button's menu, then a prompt or another screen, then the option dialog. Each
 * is read as the latest dialog shown, so a helper works only when the step before it left that
 * dialog open. Contacts and call log rows are set up as device tables before the step that reads
 * them.
 */
package com.lanmenix.callandsmsblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class BlacklistTest extends AppTest {

	/**
	 * Positions of the items in the blocking option dialog, and of the same options in the edit
	 * screen's spinner, as the tests below use them.
	 */
	private static final int BOTH = 0, CALL_ONLY = 1, SMS_ONLY = 2;

	private ListView list(Activity addNumber) {
		return (ListView) addNumber.findViewById(R.id.listViewBlacklist);
	}

	private String rowText(ListView list, int position) {
		View row = row(list, position);
		// The name and number views are joined with a space; the number view also carries the
		// option suffix, so a call-only entry reads as its name, a space, its number and the
		// _call_ string with no further space.
		return ((TextView) row.findViewById(R.id.textViewName)).getText() + " "
				+ ((TextView) row.findViewById(R.id.textViewNumber)).getText();
	}

	/** Add, "input number", the typed fields and OK: what follows is the blocking option or a toast. */
	private void typeEntry(Activity addNumber, String name, String number) {
		click(addNumber, R.id.btnAddContact);
		// Item 1 of the Add menu is the typed entry; item 0 is the contact picker and item 2 the
		// call log screen, as pickContact and callLogEntryIsStoredAndListedOnReturn use them.
		chooseItem(1);
		AlertDialog prompt = dialog();
		((EditText) prompt.findViewById(R.id.editTextName)).setText(name);
		((EditText) prompt.findViewById(R.id.editTextNumber)).setText(number);
		prompt.findViewById(R.id.btnOk).performClick();
		idle();
	}

	private void chooseOption(int option) {
		chooseItem(option);
		// Selecting an item stores nothing on its own; only the positive button confirms it, and a
		// cancel after a selection stores nothing, as
		// eachAddStartsFromThePreselectedCallAndSmsOption shows.
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	private Activity pickContact(Activity addNumber, String id) {
		click(addNumber, R.id.btnAddContact);
		chooseItem(0);
		Intent picker = shadowOf(addNumber).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The screen asked for a pick, and the test answers it directly with a result whose data
		// is the phone row URI ending in the given id.
		Uri row = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id);
		shadowOf(addNumber).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(row));
		idle();
		return addNumber;
	}

	/** A finger held on a row past the long-press timeout, then lifted. */
	private static void longPress(ListView list, int position) {
		// The laid-out child is used rather than a row from the adapter, because touch events are
		// routed by their position on screen.
		View row = list.getChildAt(position);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling for twice the long-press timeout lets the long click fire while the finger is
		// still down; the up event that follows must then not count as a tap, which
		// longPressDeleteRemovesTheEntry checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private DeviceTable callLog() {
		// Call log rows are added with their values in this column order: number, type, name,
		// number type and date.
		return new DeviceTable(CallLog.AUTHORITY, "number TEXT, type INTEGER, name TEXT, numbertype INTEGER, date INTEGER");
	}

	@Test
	public void blacklistShowsEntriesWithWhatIsBlocked() {
		Activity empty = start(AddNumber.class);
		// With nothing stored the empty text shows; once entries exist it is gone.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textView_empty).getVisibility());

		store("Ann", "0111222333", R.string.yes, R.string.yes);
		store("Bob", "0444555666", R.string.yes, R.string.no);
		store("Cid", "0777888999", R.string.no, R.string.yes);
		Activity addNumber = start(AddNumber.class);
		ListView list = list(addNumber);
		assertEquals(View.GONE, addNumber.findViewById(R.id.textView_empty).getVisibility());
		// The three stored flag pairs map to three suffixes: yes and yes to _call_sms_, yes and no
		// to _call_, no and yes to _sms_.
		assertEquals(Arrays.asList("Ann 0111222333" + string(R.string._call_sms_),
				"Bob 0444555666" + string(R.string._call_), "Cid 0777888999" + string(R.string._sms_)),
				Arrays.asList(rowText(list, 0), rowText(list, 1), rowText(list, 2)));
	}

	@Test
	public void typedEntryIsStoredWithItsOption() {
		Activity addNumber = start(AddNumber.class);
		typeEntry(addNumber, "Dan", "0123456789");
		chooseOption(CALL_ONLY);
		List<NewContact> stored = db.getAllContacts();
		assertEquals(1, stored.size());
		assertEquals(Arrays.asList("Dan", "0123456789", string(R.string.yes), string(R.string.no)),
				Arrays.asList(stored.get(0).getName(), stored.get(0).getNumber(), stored.get(0).getCall(), stored.get(0).getSMS()));
		// The new entry is listed at once, without restarting the screen.
		assertEquals("Dan 0123456789" + string(R.string._call_), rowText(list(addNumber), 0));
	}

	@Test
	public void typedEntryNeedsANameAndSixToThirteenCharacters() {
		Activity addNumber = start(AddNumber.class);
		// Five and fourteen characters fall just outside the accepted six to thirteen, and an
		// empty name is refused whatever the number; each number is the assertion message, so a
		// failure names its entry.
		String[][] refused = { { "Eve", "12345" }, { "Eve", "12345678901234" }, { "", "0123456789" } };
		for (String[] entry : refused) {
			typeEntry(addNumber, entry[0], entry[1]);
			assertEquals(entry[1], string(R.string.please_fill_all_fields), toast());
		}
		// The two bounds themselves are accepted, and they are stored in the order added.
		for (String number : new String[] { "123456", "1234567890123" }) {
			typeEntry(addNumber, "Eve", number);
			chooseOption(BOTH);
		}
		assertEquals(Arrays.asList("123456", "1234567890123"),
				db.getAllContacts().stream().map(NewContact::getNumber).toList());
	}

	@Test
	public void eachAddStartsFromThePreselectedCallAndSmsOption() {
		new DeviceTable(ContactsContract.AUTHORITY, "_id INTEGER, data1 TEXT, display_name TEXT").add(2, "0121000222", "Ray");
		// Ray is contact 2; the call log lists Sam, dated 2000, above Tom, dated 1000, so row 0 is
		// Sam and row 1 is Tom.
		callLog().add("0121000333", 1, "Sam", 0, 2000L).add("0121000444", 1, "Tom", 0, 1000L);
		Activity addNumber = start(AddNumber.class);
		typeEntry(addNumber, "Quin", "0121000111");
		chooseOption(CALL_ONLY);
		typeEntry(addNumber, "Quin", "0121000112");
		// This entry is confirmed without choosing an option, so it is stored as both: the
		// call-only choice made for the first entry does not carry over.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		pickContact(addNumber, "2");
		clickButton(AlertDialog.BUTTON_POSITIVE);

		ListView logs = (ListView) start(CallLogsActivity.class).findViewById(R.id.listViewCallLogs);
		tapRow(logs, 0);
		chooseItem(SMS_ONLY);
		// Choosing SMS only and then cancelling stores nothing for Sam, and Tom's add at row 1
		// again starts from both.
		dialog().cancel();
		tapRow(logs, 1);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		String callOnly = string(R.string.yes) + " " + string(R.string.no), both = string(R.string.yes) + " " + string(R.string.yes);
		// Four entries in add order: Quin call only, then Quin, Ray and Tom all blocking both.
		assertEquals(Arrays.asList(callOnly, both, both, both),
				db.getAllContacts().stream().map(stored -> stored.getCall() + " " + stored.getSMS()).toList());
	}

	@Test
	public void pickedContactIsStoredWithItsOption() {
		// A number with spaces is stored and shown exactly as the contact has it.
		new DeviceTable(ContactsContract.AUTHORITY, "_id INTEGER, data1 TEXT, display_name TEXT").add(7, "0199 888 777", "Fay");
		Activity addNumber = pickContact(start(AddNumber.class), "7");
		chooseOption(SMS_ONLY);
		assertEquals(string(R.string.successfully_added), toast());
		NewContact stored = db.getAllContacts().get(0);
		assertEquals(Arrays.asList("Fay", "0199 888 777", string(R.string.no), string(R.string.yes)),
				Arrays.asList(stored.getName(), stored.getNumber(), stored.getCall(), stored.getSMS()));
		assertEquals("Fay 0199 888 777" + string(R.string._sms_), rowText(list(addNumber), 0));
	}

	@Test
	public void pickedContactWithoutNumberIsRefused() {
		// The contacts table is empty, so the picked id 8 matches no row and the screen has no
		// number to add.
		new DeviceTable(ContactsContract.AUTHORITY, "_id INTEGER, data1 TEXT, display_name TEXT");
		pickContact(start(AddNumber.class), "8");
		assertEquals(string(R.string.having_no_mobile_number_plz_select_correct_one), toast());
		assertTrue(db.getAllContacts().isEmpty());
	}

	@Test
	public void callLogEntryIsStoredAndListedOnReturn() {
		// Gus has the latest date and the unnamed caller the earliest, so the list reads Gus, Hal,
		// then the unknown string standing in for the null name.
		callLog().add("0300111222", 1, null, 0, 1000L).add("0300333444", 1, "Gus", 0, 3000L)
				.add("0300555666", 1, "Hal", 0, 2000L);
		ActivityController<AddNumber> controller = Robolectric.buildActivity(AddNumber.class).setup();
		click(controller.get(), R.id.btnAddContact);
		chooseItem(2);
		Activity logs = startNext(controller.get(), CallLogsActivity.class);
		ListView list = (ListView) logs.findViewById(R.id.listViewCallLogs);
		assertEquals(Arrays.asList("Gus 0300333444", "Hal 0300555666", string(R.string.unknown) + " 0300111222"),
				Arrays.asList(rowText(list, 0), rowText(list, 1), rowText(list, 2)));

		tapRow(list, 1);
		chooseOption(CALL_ONLY);
		assertEquals(string(R.string.successfully_added), toast());
		// Adding from the call log closes that screen.
		assertTrue(logs.isFinishing());
		// Pausing and resuming the add screen, as returning from the call log does, is what the
		// test relies on to see Hal listed.
		controller.pause().resume();
		assertEquals("Hal 0300555666" + string(R.string._call_), rowText(list(controller.get()), 0));
	}

	@Test
	public void numberAlreadyStoredIsRefusedOnEveryAddPath() {
		store("Ida", "0555000111", R.string.yes, R.string.yes);
		Activity addNumber = start(AddNumber.class);
		// The same number under another name is still refused.
		typeEntry(addNumber, "Other", "0555000111");
		chooseOption(BOTH);
		assertEquals(string(R.string.already_added), toast());

		new DeviceTable(ContactsContract.AUTHORITY, "_id INTEGER, data1 TEXT, display_name TEXT").add(3, "0555000111", "Ida");
		pickContact(addNumber, "3");
		// Reset because the earlier toast had the same text; without it the assertion could pass
		// on the old toast.
		ShadowToast.reset();
		chooseOption(BOTH);
		assertEquals(string(R.string.already_added), toast());

		callLog().add("0555000111", 1, "Ida", 0, 1000L);
		Activity logs = start(CallLogsActivity.class);
		tapRow((ListView) logs.findViewById(R.id.listViewCallLogs), 0);
		ShadowToast.reset();
		chooseOption(BOTH);
		assertEquals(string(R.string.already_added), toast());
		// All three refused attempts leave only Ida stored.
		assertEquals(1, db.getAllContacts().size());
	}

	@Test
	public void editScreenUpdatesTheEntry() {
		store("Jo", "0666000111", R.string.yes, R.string.no);
		Activity addNumber = start(AddNumber.class);
		tapRow(list(addNumber), 0);
		Activity edit = startNext(addNumber, EditNumberBlackList.class);
		EditText name = (EditText) edit.findViewById(R.id.editTextName);
		Spinner option = (Spinner) edit.findViewById(R.id.spinnerBlockingOption);
		assertEquals("Jo", name.getText().toString());
		assertEquals("0666000111", ((EditText) edit.findViewById(R.id.editTextPhoneNumber)).getText().toString());
		// Yes for calls and no for SMS preselects position 1, CALL_ONLY.
		assertEquals(CALL_ONLY, option.getSelectedItemPosition());

		name.setText("Joan");
		option.setSelection(SMS_ONLY);
		click(edit, R.id.btnSaveEdit);
		assertTrue(edit.isFinishing());
		NewContact stored = db.getAllContacts().get(0);
		assertEquals(Arrays.asList("Joan", string(R.string.no), string(R.string.yes)),
				Arrays.asList(stored.getName(), stored.getCall(), stored.getSMS()));

		// The first row of a fresh table gets id 1, passed here as text; that id is how the edit
		// screen finds the entry.
		Intent intent = new Intent(context, EditNumberBlackList.class).putExtra("id", "1");
		Activity cancelled = Robolectric.buildActivity(EditNumberBlackList.class, intent).setup().get();
		click(cancelled, R.id.btnCancel);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void editScreenPreselectsEachOptionItSaved() {
		store("Kim", "0777000111", R.string.yes, R.string.yes);
		Intent intent = new Intent(context, EditNumberBlackList.class).putExtra("id", "1");
		// Starting from both, each save changes the option, so every reopen proves that the new
		// value was stored and read back.
		for (int option : new int[] { CALL_ONLY, SMS_ONLY, BOTH }) {
			Activity edit = Robolectric.buildActivity(EditNumberBlackList.class, intent).setup().get();
			((Spinner) edit.findViewById(R.id.spinnerBlockingOption)).setSelection(option);
			click(edit, R.id.btnSaveEdit);
			Activity reopened = Robolectric.buildActivity(EditNumberBlackList.class, intent).setup().get();
			assertEquals(option, ((Spinner) reopened.findViewById(R.id.spinnerBlockingOption)).getSelectedItemPosition());
		}
	}

	@Test
	public void editScreenRefusesAnEmptyField() {
		store("Lea", "0888000111", R.string.yes, R.string.yes);
		Intent intent = new Intent(context, EditNumberBlackList.class).putExtra("id", "1");
		// Each field is emptied in a fresh screen, so the other field stays filled.
		for (int field : new int[] { R.id.editTextName, R.id.editTextPhoneNumber }) {
			Activity edit = Robolectric.buildActivity(EditNumberBlackList.class, intent).setup().get();
			((EditText) edit.findViewById(field)).setText("");
			click(edit, R.id.btnSaveEdit);
			assertEquals(string(R.string.make_sure_that_name_or_number_field_are_filled), toast());
			// After the refusal the screen stays open.
			assertFalse(edit.isFinishing());
		}
		assertEquals(Arrays.asList("Lea"), names(db.getAllContacts()));
	}

	@Test
	public void longPressDeleteRemovesTheEntry() {
		store("Max", "0999000111", R.string.yes, R.string.yes);
		store("Ned", "0999000222", R.string.yes, R.string.yes);
		Activity addNumber = start(AddNumber.class);
		ListView list = list(addNumber);
		longPress(list, 0);
		assertNull("the long press opens no edit screen", shadowOf(addNumber).getNextStartedActivity());
		// Item 1 of the long-press menu deletes the entry.
		chooseItem(1);
		assertEquals(string(R.string.contact_deleted), toast());
		assertEquals(Arrays.asList("Ned"), names(db.getAllContacts()));
		// The list loses the row without the screen being restarted.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ned 0999000222" + string(R.string._call_sms_), rowText(list, 0));
	}

	@Test
	public void deleteAllEmptiesTheBlacklist() {
		store("Oda", "0222000111", R.string.yes, R.string.yes);
		store("Pia", "0222000222", R.string.no, R.string.yes);
		Activity addNumber = start(AddNumber.class);
		click(addNumber, R.id.btnDeleteAllBlackList);
		// The positive button confirms the delete-all question.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(db.getAllContacts().isEmpty());
		assertEquals(0, list(addNumber).getAdapter().getCount());
		assertEquals(View.VISIBLE, addNumber.findViewById(R.id.textView_empty).getVisibility());
	}
}
