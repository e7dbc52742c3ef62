/*
 * Defines the SQLite table that holds order lines, one row per spare part ordered.
 * SQLiteOpenHelper uses it to create the table on first open and to rebuild it when the schema
 * version rises. The order screens reach the table through OrderSparesRegistrationAdapter.
 */
package com.solnemex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderSparesRegistrationOpenHelper extends SQLiteOpenHelper
{

	public static final String KEY_ID="_id";
	public static final String ID = "ID";
	public static final String MATERIAL = "Material";
	public static final String DESCRIPTION = "Description";
	public static final String MOQ = "M_O_Q";
	public static final String PRICE = "MRP_Price";
	public static final String QUANTITY = "Quantity";
	public static final String TOTAL_PRICE = "Total_Price";
	public static final String COMMENTS = "Comments";
	public static final String DATABASE_NAME = "SOLNEMEX_ORDER_DB";
	public static final String TABLE_NAME = "SOLNEMEX_ORDER_TABLE";
	public static final int VERSION = 1;
	/**
	 * Every column except the autoincrement _id is text not null, so prices, quantities and totals
	 * are stored as strings and an insert must supply all eight values.
	 */
	public static final String SCRIPT = "create table "+TABLE_NAME+" ("+KEY_ID+" integer primary key autoincrement, "+  ID+" text not null, "+
	MATERIAL+" text not null, "+    DESCRIPTION+" text not null, "+    MOQ+" text not null, "+ PRICE+" text not null, "+
	QUANTITY+" text not null, "+    TOTAL_PRICE+" text not null, "+  COMMENTS+" text not null );";
	
	
	
	public OrderSparesRegistrationOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its saved rows and recreates it empty from SCRIPT.
		db.execSQL("drop table "+TABLE_NAME);
	
		onCreate(db);
	}

}
