/*
 * Static string settings shared across classes; clientlistlink is where ClientListScreen.callData
 * fetches the client XML from.
 */
package com.solnemex;

public class Constants {
	
	public static final String clientlistlink="http://autoparts.example/code/customer_list.xml";
	public static final String database_url1 = "http://autoparts.example/code/parts_db.xml";
	public static final String rawdb="solnemex_db.xml";
	
	public static final String LOG_CALL="true";
	
	public static final String ramsunsearchlink="http://www.autoparts.example/search";
	
	public static final String sentemail="sales@autoparts.example";
}
