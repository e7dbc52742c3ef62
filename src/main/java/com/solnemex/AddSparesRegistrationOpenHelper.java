/*
 * Defines the spare-parts database: its file name, schema version, table and the column names the
 * adapter and screens use. SQLiteOpenHelper calls onCreate to run SCRIPT when the database is
 * first created, and calls onUpgrade when VERSION is higher than the stored version.
 */
package com.solnemex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddSparesRegistrationOpenHelper extends SQLiteOpenHelper {

	public static final String SCRIPT = "create table SOLNEMEX_ADDSPARES_TABLE (_id integer primary key autoincrement, ID text not null, Material text not null, Description text not null, M_O_Q text not null, MRP_Price text not null );";

	public static final String DATABASE_NAME = "SOLNEMEX_ADDSPARES_DB";
	public static final String TABLE_NAME = "SOLNEMEX_ADDSPARES_TABLE";
	public static final int VERSION = 1;

	/**
	 * _id is the autoincrement key that the list and edit screens pass around; the other names
	 * must match the columns in SCRIPT.
	 */
	public static final String KEY_ID = "_id";
	public static final String ID = "ID";
	public static final String MATERIAL = "Material";
	public static final String DESCRIPTION = "Description";
	public static final String MOQ = "M_O_Q";
	public static final String PRICE = "MRP_Price";

	public AddSparesRegistrationOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and every row in it, then recreates it empty.
		db.execSQL("drop table " + TABLE_NAME);
		this.onCreate(db);

	}

}
