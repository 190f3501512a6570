/*
 * Keeps the blacklist and the records of blocked calls and SMS in three SQLite tables that share
 * an integer id column. Each public method opens the database, does one insert, query, update or
 * delete, and closes it again before returning, so no call relies on a connection left open by an
 * earlier one. Most of that work goes through the private query, insert and delete helpers, where
 * a null id means every row of the table. Reads return whole rows as NewContact, CallNewRecord or
 * SMSNewRecord objects in ascending id order, and a single-record read is the full read narrowed
 * to one id.
 */
package com.lanmenix.callandsmsblocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's store: the blacklist and the records of blocked calls and SMS. Rows are read back in
 * the order stored, and their ids are the ones the screens keep in their list rows' tags.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * onUpgrade does nothing, so raising this number would not change any table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "callAndSmsBlocker";

	private static final String TABLE_BLACKLIST = "blacklist";
	private static final String TABLE_CALLS = "blocked_calls";
	private static final String TABLE_SMS = "blocked_sms";

	/**
	 * The id column is shared by all three tables and is the value that the screens and the delete
	 * methods pass around as text.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_NUMBER = "number";
	/**
	 * The call and sms columns hold whatever text the caller stores; the tests in this document
	 * store the app's yes or no string there.
	 */
	private static final String KEY_CALL = "call";
	private static final String KEY_SMS = "sms";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_DATE = "date";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id the SQLite rowid, so an insert that leaves id out gets the
		// next one; the first row of a fresh table gets 1, which the edit screen tests rely on.
		db.execSQL("CREATE TABLE " + TABLE_BLACKLIST + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_NUMBER + " TEXT, " + KEY_CALL + " TEXT, " + KEY_SMS + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_CALLS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_NUMBER + " TEXT, " + KEY_DATE + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_SMS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_NUMBER + " TEXT, " + KEY_MESSAGE + " TEXT, " + KEY_DATE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	// Blacklist

	public void addContact(NewContact contact) {
		// contactValues puts no id, so the contact's own id is ignored here and SQLite assigns
		// one.
		insert(TABLE_BLACKLIST, contactValues(contact));
	}

	public List<NewContact> getAllContacts() {
		List<NewContact> contacts = new ArrayList<NewContact>();
		SQLiteDatabase db = getReadableDatabase();
		// A null id asks for every row.
		Cursor cursor = query(db, TABLE_BLACKLIST, new String[] { KEY_ID, KEY_NAME, KEY_NUMBER, KEY_CALL, KEY_SMS }, null);
		while (cursor.moveToNext()) {
			// The cursor indexes follow the order of the column array passed to query.
			contacts.add(new NewContact(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		// The database is closed after every read, so the next call opens it again.
		db.close();
		return contacts;
	}

	public void updateContact(NewContact contact) {
		SQLiteDatabase db = getWritableDatabase();
		// The row is matched by the contact's id; the id itself is not among the values written,
		// and if no row has that id nothing changes.
		db.update(TABLE_BLACKLIST, contactValues(contact), KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getId()) });
		db.close();
	}

	public void deleteContact(String id) {
		delete(TABLE_BLACKLIST, id);
	}

	public void deleteBlackListAll() {
		delete(TABLE_BLACKLIST, null);
	}

	// Blocked calls

	public void addContactCallRec(CallNewRecord record) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, record.getName());
		values.put(KEY_NUMBER, record.getNumber());
		values.put(KEY_DATE, record.getDate());
		insert(TABLE_CALLS, values);
	}

	public List<CallNewRecord> getAllContactsCallRec() {
		return callRecords(null);
	}

	public CallNewRecord getContactCallRec(int id) {
		// get(0) throws IndexOutOfBoundsException when no row has the id, because callRecords then
		// returns an empty list.
		return callRecords(String.valueOf(id)).get(0);
	}

	public void deleteContactCallRec(String id) {
		delete(TABLE_CALLS, id);
	}

	public void deleteCallsListAll() {
		delete(TABLE_CALLS, null);
	}

	// Blocked SMS

	public void addContactSMSRec(SMSNewRecord record) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, record.getName());
		values.put(KEY_NUMBER, record.getNumber());
		// The getter's spelling is the record class's own.
		values.put(KEY_MESSAGE, record.getMessge());
		values.put(KEY_DATE, record.getDate());
		insert(TABLE_SMS, values);
	}

	public List<SMSNewRecord> getAllContactSmsRec() {
		return smsRecords(null);
	}

	public SMSNewRecord getContactSMSRec(int id) {
		// As with calls, an unknown id makes get(0) throw on the empty list.
		return smsRecords(String.valueOf(id)).get(0);
	}

	public void deleteContactSMSRec(String id) {
		delete(TABLE_SMS, id);
	}

	public void deleteSMSListAll() {
		delete(TABLE_SMS, null);
	}

	private ContentValues contactValues(NewContact contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_NUMBER, contact.getNumber());
		values.put(KEY_CALL, contact.getCall());
		values.put(KEY_SMS, contact.getSMS());
		return values;
	}

	/**
	 * Blocked calls in the order stored: all of them, or the one with the given id.
	 */
	private List<CallNewRecord> callRecords(String id) {
		List<CallNewRecord> records = new ArrayList<CallNewRecord>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = query(db, TABLE_CALLS, new String[] { KEY_ID, KEY_NAME, KEY_NUMBER, KEY_DATE }, id);
		while (cursor.moveToNext()) {
			records.add(new CallNewRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3)));
		}
		cursor.close();
		db.close();
		return records;
	}

	/**
	 * Blocked SMS in the order stored: all of them, or the one with the given id.
	 */
	private List<SMSNewRecord> smsRecords(String id) {
		List<SMSNewRecord> records = new ArrayList<SMSNewRecord>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = query(db, TABLE_SMS, new String[] { KEY_ID, KEY_NAME, KEY_NUMBER, KEY_MESSAGE, KEY_DATE }, id);
		while (cursor.moveToNext()) {
			records.add(new SMSNewRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		db.close();
		return records;
	}

	/**
	 * Rows of a table by id order: all of them when id is null, else the one with that id.
	 */
	private Cursor query(SQLiteDatabase db, String table, String[] columns, String id) {
		// The id is bound as a ? argument rather than joined into the SQL text, and ordering by id
		// gives the order in which rows were inserted, since new rowids grow.
		return db.query(table, columns, id == null ? null : KEY_ID + " = ?",
				id == null ? null : new String[] { id }, null, null, KEY_ID);
	}

	private void insert(String table, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}

	/**
	 * Deletes the row with the given id, or every row of the table when id is null.
	 */
	private void delete(String table, String id) {
		SQLiteDatabase db = getWritableDatabase();
		// With a null id both the where clause and its arguments are null, which deletes every row
		// of the table.
		db.delete(table, id == null ? null : KEY_ID + " = ?", id == null ? null : new String[] { id });
		db.close();
	}
}
