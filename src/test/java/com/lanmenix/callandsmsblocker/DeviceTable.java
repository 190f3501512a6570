/*
 * Serves test rows to content-resolver queries. The constructor builds an in-memory SQLite table
 * named t from a column list and registers this provider with Robolectric's ShadowContentResolver.
 * add fills the table one row at a time. query runs the caller's projection, selection and sort
 * order on it, whatever the Uri.
 */
package com.lanmenix.callandsmsblocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The device's own data (contacts, call log), which the tests hand in: one in-memory table under
 * the provider's authority that answers each query as asked.
 */
public class DeviceTable extends ContentProvider {

	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	public DeviceTable(String authority, String columns) {
		db.execSQL("CREATE TABLE t (" + columns + ")");
		ShadowContentResolver.registerProviderInternal(authority, this);
	}

	public DeviceTable add(Object... values) {
		// Builds one placeholder per value, so three values give (?, ?, ?). The count must match
		// the table's columns, and a call with no values makes repeat throw.
		db.execSQL("INSERT INTO t VALUES (?" + ", ?".repeat(values.length - 1) + ")", values);
		return this;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("t", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
