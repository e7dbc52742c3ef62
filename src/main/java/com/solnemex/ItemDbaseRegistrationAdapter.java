/*
 * Reads and writes the parts table defined by ItemDbaseRegistrationOpenHelper through a single
 * SQLiteDatabase field. The insert, update and delete methods open a writable connection, run one
 * statement and close it again. queryName and queryAll open the connection themselves and return a
 * live Cursor, so the connection stays open until Close is called. The three search methods use
 * database_ob as it is, so opnToRead or opnToWrite must have been called first.
 */
package com.solnemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ItemDbaseRegistrationAdapter {

	Context context;
	/**
	 * Replaced on every open and closed by Close; it is null until the first open.
	 */
	SQLiteDatabase database_ob;
	ItemDbaseRegistrationOpenHelper openHelper_ob;

	public ItemDbaseRegistrationAdapter(Context c) {
		this.context = c;
	}

	/**
	 * Builds a new helper on each call and returns this, so calls can be chained, e.g.
	 * opnToRead().queryContainPart("12").
	 */
	public ItemDbaseRegistrationAdapter opnToRead() {
		openHelper_ob = new ItemDbaseRegistrationOpenHelper(context,
				ItemDbaseRegistrationOpenHelper.DATABASE_NAME, null,
				ItemDbaseRegistrationOpenHelper.VERSION);
		database_ob = openHelper_ob.getReadableDatabase();
		return this;
	}

	public ItemDbaseRegistrationAdapter opnToWrite() {
		openHelper_ob = new ItemDbaseRegistrationOpenHelper(context,
				ItemDbaseRegistrationOpenHelper.DATABASE_NAME, null,
				ItemDbaseRegistrationOpenHelper.VERSION);
		database_ob = openHelper_ob.getWritableDatabase();
		return this;
	}

	public void Close() {
		database_ob.close();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails, for example when a value is null and its
	 * column is not null.
	 */
	public long insertDetails(String id, String material, String description,String moq,String price, String yftmaterial) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(ItemDbaseRegistrationOpenHelper.ID, id);
		contentValues.put(ItemDbaseRegistrationOpenHelper.MATERIAL, material);
		contentValues.put(ItemDbaseRegistrationOpenHelper.DESCRIPTION,
				description);
		contentValues.put(ItemDbaseRegistrationOpenHelper.MOQ, moq);
		contentValues.put(ItemDbaseRegistrationOpenHelper.PRICE,price);
		contentValues.put(ItemDbaseRegistrationOpenHelper.YFTMATERIAL,yftmaterial);
		this.opnToWrite();
		long val = database_ob.insert(ItemDbaseRegistrationOpenHelper.TABLE_NAME, null,
				contentValues);
		this.Close();

		return val;
	}
	
	/**
	 * Returns every row with all columns, in no set order; the connection must stay open while the
	 * cursor is read.
	 */
	public Cursor queryName() {
		Cursor c = null;
		String[] columns = { ItemDbaseRegistrationOpenHelper.KEY_ID,
				ItemDbaseRegistrationOpenHelper.ID,
				ItemDbaseRegistrationOpenHelper.MATERIAL,
				ItemDbaseRegistrationOpenHelper.DESCRIPTION,
				ItemDbaseRegistrationOpenHelper.MOQ,
				ItemDbaseRegistrationOpenHelper.PRICE,
				ItemDbaseRegistrationOpenHelper.YFTMATERIAL,};

		this.opnToWrite();
		c = database_ob.query(ItemDbaseRegistrationOpenHelper.TABLE_NAME, columns, null, null, null, null,
				null);
		return c;
	}

	/**
	 * Selects the row whose _id equals nameId, so 7 gives the clause "_id=7"; the int parameter
	 * keeps the clause numeric.
	 */
	public Cursor queryAll(int nameId) {
		Cursor c = null;
		String[] columns = { ItemDbaseRegistrationOpenHelper.KEY_ID,
				ItemDbaseRegistrationOpenHelper.ID,
				ItemDbaseRegistrationOpenHelper.MATERIAL,
				ItemDbaseRegistrationOpenHelper.DESCRIPTION,
				ItemDbaseRegistrationOpenHelper.MOQ,
				ItemDbaseRegistrationOpenHelper.PRICE,
				ItemDbaseRegistrationOpenHelper.YFTMATERIAL,};

		this.opnToWrite();
		c = database_ob.query(ItemDbaseRegistrationOpenHelper.TABLE_NAME, columns,
				ItemDbaseRegistrationOpenHelper.KEY_ID + "=" + nameId, null,
				null, null, null);
		return c;
	}
	
	/**
	 * Matches rows whose YFTMaterial contains the text anywhere, so "12" becomes "%12%". The text
	 * is bound as an argument, though any % and _ in it still act as wildcards.
	 */
	public Cursor queryContainPart(String searchString) {  
		 
		String value="%"+searchString+"%"; 
		
		String[] columns = { ItemDbaseRegistrationOpenHelper.KEY_ID,
				ItemDbaseRegistrationOpenHelper.ID,
				ItemDbaseRegistrationOpenHelper.MATERIAL,
				ItemDbaseRegistrationOpenHelper.DESCRIPTION,
				ItemDbaseRegistrationOpenHelper.MOQ,
				ItemDbaseRegistrationOpenHelper.PRICE,
				ItemDbaseRegistrationOpenHelper.YFTMATERIAL,};
		Cursor c = database_ob.query(ItemDbaseRegistrationOpenHelper.TABLE_NAME,
			columns, ItemDbaseRegistrationOpenHelper.YFTMATERIAL+" like ? ", new String[]{value},
			null, null, null);

        return c;
    }
	
	public Cursor queryStartPart(String searchString) {  
		 
		// Matches YFTMaterial values that contain "YFT" directly followed by the text at any place
		// in the value, so "12" becomes "%YFT12%".
		String combomaterial="%YFT"+searchString+"%";
		
		String[] columns = { ItemDbaseRegistrationOpenHelper.KEY_ID,
				ItemDbaseRegistrationOpenHelper.ID,
				ItemDbaseRegistrationOpenHelper.MATERIAL,
				ItemDbaseRegistrationOpenHelper.DESCRIPTION,
				ItemDbaseRegistrationOpenHelper.MOQ,
				ItemDbaseRegistrationOpenHelper.PRICE,
				ItemDbaseRegistrationOpenHelper.YFTMATERIAL,};
		
		Cursor c = database_ob.query(ItemDbaseRegistrationOpenHelper.TABLE_NAME,
			columns, ItemDbaseRegistrationOpenHelper.YFTMATERIAL+" like ? ", new String[]{combomaterial},
			null, null, null);

        return c;
    }
	
	/**
	 * Same pattern as queryContainPart, but on Description.
	 */
	public Cursor queryContainDescription(String searchString) {  
		 
		String value="%"+searchString+"%"; 
		
		String[] columns = { ItemDbaseRegistrationOpenHelper.KEY_ID,
				ItemDbaseRegistrationOpenHelper.ID,
				ItemDbaseRegistrationOpenHelper.MATERIAL,
				ItemDbaseRegistrationOpenHelper.DESCRIPTION,
				ItemDbaseRegistrationOpenHelper.MOQ,
				ItemDbaseRegistrationOpenHelper.PRICE,
				ItemDbaseRegistrationOpenHelper.YFTMATERIAL,};
		Cursor c = database_ob.query(ItemDbaseRegistrationOpenHelper.TABLE_NAME,
			columns, ItemDbaseRegistrationOpenHelper.DESCRIPTION+" like ? ", new String[]{value},
			null, null, null);

        return c;
    }

	/**
	 * Returns how many rows changed, which is 0 when no row has that _id.
	 */
	public long updateldetail(int rowId, String id, String material,
			String description, String moq, String price, String yftmaterial) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(ItemDbaseRegistrationOpenHelper.ID, id);
		contentValues.put(ItemDbaseRegistrationOpenHelper.MATERIAL, material);
		contentValues.put(ItemDbaseRegistrationOpenHelper.DESCRIPTION, description);
		contentValues.put(ItemDbaseRegistrationOpenHelper.MOQ, moq);
		contentValues.put(ItemDbaseRegistrationOpenHelper.PRICE, price);
		contentValues.put(ItemDbaseRegistrationOpenHelper.YFTMATERIAL,yftmaterial);
		this.opnToWrite();
		long val = database_ob.update(ItemDbaseRegistrationOpenHelper.TABLE_NAME,
				contentValues, ItemDbaseRegistrationOpenHelper.KEY_ID + "="
						+ rowId, null);
		this.Close();

		return val;
	}

	/**
	 * Returns the number of deleted rows, 0 or 1 since _id is the primary key.
	 */
	public int deletOneRecord(int rowId) {

		this.opnToWrite();
		int val = database_ob.delete(ItemDbaseRegistrationOpenHelper.TABLE_NAME,
				ItemDbaseRegistrationOpenHelper.KEY_ID + "=" + rowId, null);
		this.Close();
		return val;

	}
	
	/**
	 * Empties the table but keeps it. An SQLException is caught and ignored, so the method returns
	 * normally either way.
	 */
	public void deleteOldInventory(){
		
		try {
			this.opnToWrite();
			StringBuilder sb = new StringBuilder();
		      sb.append("DELETE FROM ")
		           .append(ItemDbaseRegistrationOpenHelper.TABLE_NAME);
		       
		      String sql = sb.toString();
		      database_ob.execSQL(sql);
		     this.Close();
		     
		} catch (SQLException e) {
		}
		
		
	}
	

}
