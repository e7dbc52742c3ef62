/*
 * Wraps the SQLite order table behind open, query, insert, update and delete methods. Each open
 * call builds a new helper and keeps the database it returns in a field that later calls use.
 * Insert, update and single-row delete close the connection themselves. The query methods and
 * deleteAll leave it open, because callers still read their cursors or requery afterwards.
 */
package com.solnemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens SOLNEMEX_ORDER_TABLE on request. Callers close it with Close.
 */
public class OrderSparesRegistrationAdapter {
	
	/**
	 * Set by the most recent open call; queryMatching and queryAvailable use it without opening.
	 */
	SQLiteDatabase database_ob;	
	Context context;
	OrderSparesRegistrationOpenHelper openHelper_ob;
	
	public OrderSparesRegistrationAdapter(Context context){
		
		this.context = context;		
	}
	
	/**
	 * A new helper is built on each call, replacing the one held before.
	 */
	public OrderSparesRegistrationAdapter opnToRead() {
		
		openHelper_ob =  new OrderSparesRegistrationOpenHelper(context, OrderSparesRegistrationOpenHelper.DATABASE_NAME, null, OrderSparesRegistrationOpenHelper.VERSION);
		database_ob = openHelper_ob.getReadableDatabase();		
		return this;
	}
	
	public OrderSparesRegistrationAdapter opnToWrite() {
		
		openHelper_ob =  new OrderSparesRegistrationOpenHelper(context, OrderSparesRegistrationOpenHelper.DATABASE_NAME, null, OrderSparesRegistrationOpenHelper.VERSION);
		database_ob = openHelper_ob.getWritableDatabase();		
		return this;
	}


    public Cursor getAllTitles() {
    	
		// Same column order as the other queries; callers that read by index depend on it.
		String columns[] = new String[] {"_id","ID","Material","Description","M_O_Q","MRP_Price","Quantity","Total_Price","Comments"};
		
		opnToWrite();
		
		Cursor cursor =database_ob.query("SOLNEMEX_ORDER_TABLE",columns, null,
				                                       null, null, null, null);	
		return cursor;
	}
    	
    /**
     * Closes only the helper from the latest open call.
     */
    public void Close() {
		
		if(openHelper_ob != null) {			
			openHelper_ob.close();
		}
	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertDetails(String id,String Material,String description,String moq,String mrpprice,String quantity,String totalprice,String comments){
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("ID",id);
		contentValues.put("Material",Material);
		contentValues.put("Description",description);
		contentValues.put("M_O_Q",moq);
		contentValues.put("MRP_Price",mrpprice);
		contentValues.put("Quantity",quantity);
		contentValues.put("Total_Price",totalprice);
		contentValues.put("Comments",comments);
		
		opnToWrite();
		
		long rows = database_ob.insert("SOLNEMEX_ORDER_TABLE",null,contentValues);
		Close();
		return rows;
	}
	
	/**
	 * Left open because the returned cursor backs the list and is requeried later.
	 */
	public Cursor queryName() {
	
   	String columns[] = new String[] {"_id","ID","Material","Description","M_O_Q","MRP_Price","Quantity","Total_Price","Comments"};
	
	opnToWrite();
	
	Cursor cursor =database_ob.query("SOLNEMEX_ORDER_TABLE",columns, null,
			                                       null, null, null, null);	
					             	
	return cursor;
}
	
	
	 
		 public Cursor queryAll(int id) {
					 	
		    	String columns[] = new String[] {"_id","ID","Material","Description","M_O_Q","MRP_Price","Quantity","Total_Price","Comments"};
				
				opnToWrite();
				
			      // The id is an int, so it is put straight into the clause.
			      String selection ="_id"+"="+id;
			      Cursor cursor =database_ob.query("SOLNEMEX_ORDER_TABLE", columns, selection,
			                                       null, null, null, null);
			      
			      
				return cursor;
			
			}
		 
		 
		 public Cursor queryMatching(String value) {
				
				// Wraps the value for a contains match; for example "pump" becomes "%pump%", and
				// an empty value matches every non-null entry.
				String text = "%" + value + "%";
				
		    	String columns[] = new String[] {"_id","ID","Material","Description","M_O_Q","MRP_Price","Quantity","Total_Price","Comments"};
				
			      String selection = "Material"+" like ? OR "+
			    		  "Description"+" like ? OR "+
			    		  "MRP_Price"+" like ? ";
			      // The pattern is passed as bound arguments, once for each of the three like
			      // clauses.
			      Cursor cursor =database_ob.query("SOLNEMEX_ORDER_TABLE", columns, selection,
			    		  new String[] {text,text,text},
			                                       null, null, null);
							 
				return cursor;
			
			
			
			}
	  
		
		
		
		 public long updateldetail(int id,String ID,String Material,String description,
				           String moq,String mrp,String quantity,String totalprice,String comments) {
				       	
					   	 
					     ContentValues contentValues = new ContentValues();
			    	     contentValues.put("ID",ID);					     
				         contentValues.put("Material",Material);
				         contentValues.put("Description",description);
				         contentValues.put("M_O_Q",moq);
				         contentValues.put("MRP_Price",mrp);
				         contentValues.put("Quantity",quantity);
				         contentValues.put("Total_Price",totalprice);
				         contentValues.put("Comments",comments);
				         
				         opnToWrite();
				         
				         // Returns how many rows had that _id, which is 0 or 1 when _id is unique.
				         long rows = database_ob.update("SOLNEMEX_ORDER_TABLE", contentValues, 
								    "_id"+"="+id, null);
				 	    
				        Close();
				
				return rows;
				
				}
		 
		 public int deletOneRecord(int id) {
				
				 opnToWrite();
				 
				 int rows= database_ob.delete("SOLNEMEX_ORDER_TABLE","_id"+"="+id, null);
				 Close();
				 return rows;
				 
			 }

		 public int deleteAll() {
				 opnToWrite();
				 // A null where clause deletes every row and returns how many were removed.
				 int count= database_ob.delete("SOLNEMEX_ORDER_TABLE", null, null);
				
				 return count;
			 }
		 
	 
/**
 * Also relies on an earlier open call, and matches the same way as queryMatching.
 */
public Cursor queryAvailable(String value) {
				
				String columns[] = new String[] {"_id","ID","Material","Description","M_O_Q","MRP_Price","Quantity","Total_Price","Comments"};
				String text = "%" + value + "%";
				
				 Cursor cursor =database_ob.query("SOLNEMEX_ORDER_TABLE", columns, 
					 "Material"+" like ? OR "+"Description"+" like ? OR "+"MRP_Price"+" like ? ",
					 new String[] {text,text,text},
		             null,null,null);
				
				return cursor;
								
			
			
			}
		
	
}
