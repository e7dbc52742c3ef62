/*
 * Wraps the spare-parts table with insert, query, update and delete calls, most of them going
 * through a freshly built open helper. The insert, update and delete calls each open a writable
 * database, run one statement and close it before returning. queryName and queryAll return a live
 * cursor and leave the database open, so the caller closes the cursor and then calls Close.
 * queryMatching opens nothing and needs an earlier open call. database_ob holds only the most
 * recently opened database, which is the one Close shuts.
 */
package com.solnemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AddSparesRegistrationAdapter {
	SQLiteDatabase database_ob;
	AddSparesRegistrationOpenHelper openHelper_ob;
	Context context;

	public AddSparesRegistrationAdapter(Context c) {
		context = c;
	}

	/**
	 * Both open methods build a new helper on each call and replace database_ob, so only the
	 * latest handle can be reached by Close.
	 */
	public AddSparesRegistrationAdapter opnToRead() {
		openHelper_ob = new AddSparesRegistrationOpenHelper(context,
				AddSparesRegistrationOpenHelper.DATABASE_NAME, null,
				AddSparesRegistrationOpenHelper.VERSION);
		database_ob = openHelper_ob.getReadableDatabase();
		return this;
	}

	public AddSparesRegistrationAdapter opnToWrite() {
		openHelper_ob = new AddSparesRegistrationOpenHelper(context,
				AddSparesRegistrationOpenHelper.DATABASE_NAME, null,
				AddSparesRegistrationOpenHelper.VERSION);
		database_ob = openHelper_ob.getWritableDatabase();
		return this;
	}

	/**
	 * Precondition: an open method has run, since database_ob is set only there.
	 */
	public void Close() {
		database_ob.close();
	}

	/**
	 * Parameter order is ID, Material, Description, M_O_Q, MRP_Price, and callers pass the
	 * description text second, so it lands in Material. Returns the new row's _id, or -1 if SQLite
	 * rejects the row, for example a null in a not null column.
	 */
	public long insertDetails(String iD, String material, String desc, String moq, String price) {
		ContentValues values = new ContentValues();
		values.put(AddSparesRegistrationOpenHelper.ID, iD);
		values.put(AddSparesRegistrationOpenHelper.MATERIAL, material);
		values.put(AddSparesRegistrationOpenHelper.DESCRIPTION, desc);
		values.put(AddSparesRegistrationOpenHelper.MOQ, moq);
		values.put(AddSparesRegistrationOpenHelper.PRICE, price);
		this.opnToWrite();
		long ret_val = database_ob.insert(
				AddSparesRegistrationOpenHelper.TABLE_NAME, null, values);
		this.Close();
		return ret_val;
	}

	public Cursor queryName() {
		String[] projection = { AddSparesRegistrationOpenHelper.KEY_ID,
				AddSparesRegistrationOpenHelper.ID,
				AddSparesRegistrationOpenHelper.MATERIAL,
				AddSparesRegistrationOpenHelper.DESCRIPTION,
				AddSparesRegistrationOpenHelper.MOQ,
				AddSparesRegistrationOpenHelper.PRICE };
		// Not closed here, because the returned cursor reads from this database.
		this.opnToWrite();
		Cursor ret_val = database_ob.query(
				AddSparesRegistrationOpenHelper.TABLE_NAME, projection, null,
				null, null, null, null);
		return ret_val;
	}

	public Cursor queryAll(int id) {
		String[] projection = { AddSparesRegistrationOpenHelper.KEY_ID,
				AddSparesRegistrationOpenHelper.ID,
				AddSparesRegistrationOpenHelper.MATERIAL,
				AddSparesRegistrationOpenHelper.DESCRIPTION,
				AddSparesRegistrationOpenHelper.MOQ,
				AddSparesRegistrationOpenHelper.PRICE };
		this.opnToWrite();
		// The id is concatenated into the selection, so id 7 gives "_id=7"; as an int it needs no
		// quoting.
		Cursor ret_val = database_ob.query(
				AddSparesRegistrationOpenHelper.TABLE_NAME, projection,
				AddSparesRegistrationOpenHelper.KEY_ID + "=" + id, null, null,
				null, null);
		return ret_val;

	}

	public Cursor queryMatching(String like) {
		// Wraps the term for a substring match, so "pump" becomes "%pump%"; any % or _ the user
		// types also acts as a wildcard.
		String finalval = "%" + like + "%";
		String[] columns = { AddSparesRegistrationOpenHelper.KEY_ID,
				AddSparesRegistrationOpenHelper.ID,
				AddSparesRegistrationOpenHelper.MATERIAL,
				AddSparesRegistrationOpenHelper.DESCRIPTION,
				AddSparesRegistrationOpenHelper.MOQ,
				AddSparesRegistrationOpenHelper.PRICE };
		// Uses whatever database the last open call left in database_ob, and binds the same
		// pattern to each of the three placeholders.
		Cursor ret_val = database_ob.query(
				AddSparesRegistrationOpenHelper.TABLE_NAME, columns,
				AddSparesRegistrationOpenHelper.MATERIAL
						+ " like ? OR "
						+ AddSparesRegistrationOpenHelper.DESCRIPTION
						+ " like ? OR "
						+ AddSparesRegistrationOpenHelper.PRICE + " like ? ",
				new String[] { finalval, finalval, finalval }, null, null, null);
		return ret_val;
	}

	/**
	 * Values map to columns by position (ID, Material, Description, M_O_Q, MRP_Price).
	 */
	public long updateldetail(int idx, String id, String material, String description,
			String moq, String price) {
		ContentValues UpdateValues = new ContentValues();
		UpdateValues.put(AddSparesRegistrationOpenHelper.ID, id);
		UpdateValues.put(AddSparesRegistrationOpenHelper.MATERIAL, material);
		UpdateValues.put(AddSparesRegistrationOpenHelper.DESCRIPTION, description);
		UpdateValues.put(AddSparesRegistrationOpenHelper.MOQ, moq);
		UpdateValues.put(AddSparesRegistrationOpenHelper.PRICE, price);
		this.opnToWrite();
		// Returns the number of rows changed, 0 or 1, since _id is the primary key.
		long ret_val = database_ob.update(
				AddSparesRegistrationOpenHelper.TABLE_NAME, UpdateValues,
				AddSparesRegistrationOpenHelper.KEY_ID + "=" + idx, null);
		this.Close();
		return ret_val;
	}

	public int deletOneRecord(int id) {
		this.opnToWrite();
		// Returns the number of deleted rows, which is 0 when no row has that _id.
		int ret_val = database_ob.delete(
				AddSparesRegistrationOpenHelper.TABLE_NAME,
				AddSparesRegistrationOpenHelper.KEY_ID + "=" + id, null);
		this.Close();
		return ret_val;
	}

}
