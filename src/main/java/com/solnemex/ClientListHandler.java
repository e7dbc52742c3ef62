/*
 * Stores client records in one SQLite table and reads them back as ClientListBean objects.
 * addContact inserts one bean, getAllContacts returns every row in id order, and deleteAll empties
 * the table. Each method opens its own database handle and closes it before returning, so callers
 * hold no connection between calls. The table is created from SCRIPT the first time the database
 * is opened.
 */
package com.solnemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the client list downloaded from the server in SOLNEMEX_CLIENT_TABLE.
 */
public class ClientListHandler extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "SOLNEMEX_CLIENT_DB";
	public static final String TABLE_NAME = "SOLNEMEX_CLIENT_TABLE";
	public static final int VERSION = 1;
	public static final String KEY_ID = "_id";
	public static final String NAME = "Name";
	public static final String MOBILE = "Mobile";
	public static final String PHONE = "Phone";
	public static final String ADDRESS1 = "Address_Line_1";
	public static final String ADDRESS2 = "Address_Line_2";
	public static final String CITY = "City";
	public static final String DISTRICT = "District";
	public static final String STATE = "State";

	/**
	 * Columns appear here in the same order that getAllContacts projects them and reads them by
	 * index, so adding a column means changing both places.
	 */
	public static final String SCRIPT = "create table " + TABLE_NAME + " (" + KEY_ID
			+ " integer primary key autoincrement, " + NAME + " text, " + MOBILE + " text, " + PHONE
			+ " text, " + ADDRESS1 + " text, " + ADDRESS2 + " text, " + CITY + " text, " + DISTRICT
			+ " text, " + STATE + " text );";

	public ClientListHandler(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION runs this on existing installs, which discards every stored client
		// before the empty table is rebuilt.
		db.execSQL("drop table " + TABLE_NAME);
		onCreate(db);
	}

	public long addContact(ClientListBean contact) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(NAME, contact.getName());
		contentValues.put(MOBILE, contact.getMobile());
		contentValues.put(PHONE, contact.getPhoneNumber());
		contentValues.put(ADDRESS1, contact.getAddress_line_1());
		contentValues.put(ADDRESS2, contact.getAddress_line_2());
		contentValues.put(CITY, contact.getCity());
		contentValues.put(DISTRICT, contact.getDistrict());
		contentValues.put(STATE, contact.getState());
		SQLiteDatabase db = getWritableDatabase();
		// insert returns the new row's _id, or -1 when the row could not be written.
		long val = db.insert(TABLE_NAME, null, contentValues);
		db.close();
		return val;
	}

	public List<ClientListBean> getAllContacts() {
		List<ClientListBean> contacts = new ArrayList<ClientListBean>();
		SQLiteDatabase db = getReadableDatabase();
		// Ordering by the autoincrement _id returns clients in the order they were inserted.
		Cursor c = db.query(TABLE_NAME, new String[] { KEY_ID, NAME, MOBILE, PHONE, ADDRESS1,
				ADDRESS2, CITY, DISTRICT, STATE }, null, null, null, null, KEY_ID);
		while (c.moveToNext()) {
			// Indexes 1 to 8 follow the projection above: name, mobile, phone, both address lines,
			// city, district and state. Index 0 is _id.
			ClientListBean contact = new ClientListBean(c.getString(1), c.getString(2),
					c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7),
					c.getString(8));
			contact.id = c.getInt(0);
			contacts.add(contact);
		}
		c.close();
		db.close();
		return contacts;
	}

	public int deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		int count = db.delete(TABLE_NAME, null, null);
		db.close();
		return count;
	}
}
