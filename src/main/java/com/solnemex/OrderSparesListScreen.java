/*
 * Shows the saved spare-part order rows in a list and sends them by email as a CSV attachment. The
 * list is bound to a cursor from OrderSparesRegistrationAdapter, and long-pressing a row opens the
 * edit screen for it. Sending runs dialog, then callList, which checks the profile, then
 * OrderedListAsync: disAll (run in the background) calls addData, which writes one CSV line per
 * table row through sdCardHandler and writeDataOnCSV, and then mails the file. The fields csvRow,
 * desFile, isNewFile, header and readytodelete carry state between these steps, so their order
 * matters.
 */
package com.solnemex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class OrderSparesListScreen  extends Activity{
	
	
	public static final String KK_TAG="KK AHH!!!";
	OrderSparesRegistrationAdapter adapter_ob;
	Button add2emaillist;
	ListView nameList;	
	Cursor cursor; 
	SimpleCursorAdapter cursorAdapter;
	SQLiteDatabase db_ob;
	OrderSparesRegistrationOpenHelper helper_ob;
	/**
	 * Holds the single row being written; addData fills it and writeDataOnCSV reads it, so it must
	 * be set before each write.
	 */
	public HashMap<String, Object> csvRow;
	/**
	 * Serves both as the header line and as the map keys, so the order here sets the column order
	 * of the file.
	 */
	public static final String[] CSV_HEADER = {"Part Number","Part Description","Quantity","SOQ"};
	String dealername,username,phone,address1,address2,city,district,state;
	boolean phonenumbercheck;
	/**
	 * An optional leading plus, then one or more digits, dots or hyphens; no spaces or letters.
	 */
	public static final Pattern GLOBAL_PHONE_NUMBER_PATTERN = Pattern.compile("[\\+]?[0-9.-]+");
	/**
	 * Set true by disAll only after a successful send, and read by onPostExecute to decide whether
	 * the local order is cleared.
	 */
	Boolean readytodelete=false;
	/**
	 * Set by sdCardHandler when the CSV file is absent; together with header it decides whether a
	 * header line is written.
	 */
	boolean isNewFile = false;
	public File desFile = null;
	/**
	 * Raised at the start of each send and lowered once the header is written, so at most one
	 * header goes out per send.
	 */
	boolean header =false;
	
	
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.orderspareslistscreen);
	        nameList = (ListView) findViewById(R.id.lv_name);
	        add2emaillist = (Button) findViewById(R.id.add2emaillist);
	        
	        adapter_ob = new OrderSparesRegistrationAdapter(this);
	       
	        
	        // Column names map by position to the view ids below, so both arrays must keep the
	        // same order and length.
	        String[]  from = new String[] {"Material","Description","M_O_Q","MRP_Price","Quantity","Total_Price","Comments"};
	        
	        // queryName leaves the database open for this cursor; the activity owns the cursor and
	        // closes it in onDestroy.
	        cursor = adapter_ob.queryName();
	        
	        cursorAdapter =
					new SimpleCursorAdapter(this, R.layout.orderspareslistrow, cursor, from, 
											new int[] {R.id.tv_material,R.id.tv_description,R.id.tv_moq,R.id.tv_price,R.id.tv_quantity,R.id.tv_totalprice,R.id.tv_comments});

			nameList.setAdapter(cursorAdapter);
			
			SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);	
			// The running total is stored as a string, defaulting to "0.0" when nothing was saved.
			String totalvaluestr = myPrefs.getString("TOTALVALUE", "0.0");
			
			TextView totalpurchasedamnt = (TextView) findViewById(R.id.totalpurchasedamnt);
			totalpurchasedamnt.setText("Rs."+totalvaluestr);		
			
			nameList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
					
				}				
			});	 
		
  Button searchlist = (Button) findViewById(R.id.searchlist);
  searchlist.setOnClickListener(new View.OnClickListener() {
	
	public void onClick(View view) {

		Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
        startActivityForResult(myIntent, 0);
	}
});
			
			// Passes the row's _id to the edit screen under "keyid"; returning true consumes the
			// long press, so no click follows.
			nameList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int pos, long id) {
					
					Bundle passdata = new Bundle(); 
					
					 Cursor listCursor = (Cursor) arg0.getItemAtPosition(pos);
				     int nameId = listCursor.getInt(listCursor.getColumnIndex("_id"));
				     
				     passdata.putInt("keyid", nameId);      
					 Log.v(KK_TAG,"nameId:"+nameId);							    		
					 
					 final Intent passIntent = new Intent(OrderSparesListScreen.this,OrderSparesEditScreen.class);
					 passIntent.putExtras(passdata);         
					 startActivity(passIntent);
					
							
					return true;
				}});
			
			
			add2emaillist.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					
					
					final Dialog dialog = new Dialog(OrderSparesListScreen.this);
	                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                dialog.setContentView(R.layout.cancelorder_input_dialog);
	                dialog.setTitle("Title...");
	              
	              
	                Button proceedemaildialogbtn = (Button) dialog.findViewById(R.id.proceedemaildialogbtn);
	                proceedemaildialogbtn.setOnClickListener(new View.OnClickListener() {
	                   
	                    
						@Override
						public void onClick(View v) {
					
						
							// Checks the network once here and again in callList; the dialog is
							// dismissed on both paths.
							if(isNetworkAvailable()){
								dialog.dismiss();
							callList();
							
							}
							else{
								dialog.dismiss();
								showToast("No Network Connection!!!");
							}
							
						}
	                    
	                });
	                
	                
	                 Button cancelemaildialogbtn = (Button) dialog.findViewById(R.id.cancelemaildialogbtn);
	                 cancelemaildialogbtn.setOnClickListener(new View.OnClickListener() {
	                	 
	                    
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}
	                    
	                });
	                
	                 dialog.show();
			
			}   	
		
		});  
			
			
		Button clearlistbtn = (Button) findViewById(R.id.clearemaillist);
	    clearlistbtn.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View view) {
				
				// The count comes from the list, which mirrors the table through the cursor.
				int count = nameList.getCount();
				
				if(count>0){
									
					SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();	
					// The stored total and its label are reset together so they agree with the
					// emptied list.
					prefsEditor.putString("TOTALVALUE", "0.0");
					prefsEditor.commit();
					
					TextView totalpurchasedamnt = (TextView) findViewById(R.id.totalpurchasedamnt);
					totalpurchasedamnt.setText("Rs.0.0");
									
					// deleteAll does not close its connection, so Close runs after the requery has
					// refreshed the list.
					adapter_ob.deleteAll();			        
					updateList();
					adapter_ob.Close();
							
				
				
						}
						else{
							Toast msg = Toast.makeText(OrderSparesListScreen.this, "No Orders found to be deleted.", Toast.LENGTH_LONG);
							msg.show();
						}
						}
			    });	
		
	    }
	    
	    
	    public void callList(){

	    SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);	
	    // Any mode other than "Dealer" or "Retail" leaves the profile fields as they were from the
	    // last call.
	    String dealermode = myPrefs.getString("DEALERMODE", "Retail");
	    	
	    // Dealer mode reads the client profile, address included, and skips the phone pattern
	    // check.
	    if(dealermode.equals("Dealer")){
			
			 dealername = myPrefs.getString("CLIENTDEALERNAME", "");
			 username = myPrefs.getString("CLIENTUSERNAME", "");
			 phone = myPrefs.getString("CLIENTPHONE", "");
			 address1 = myPrefs.getString("CLIENTADDRESS1", "");
			 address2 = myPrefs.getString("CLIENTADDRESS2", "");
			 city = myPrefs.getString("CLIENTCITY", "");
			 district = myPrefs.getString("CLIENTDISTRICT", "");
			 state = myPrefs.getString("CLIENTSTATE", "");
			 phonenumbercheck=true;
		}
	    else if(dealermode.equals("Retail")){
				 
				 dealername = myPrefs.getString("DEALERNAME", "");
		    	 username = myPrefs.getString("USERNAME", "");
		    	 phone = myPrefs.getString("PHONE", "");
		    	 // Retail mode must match GLOBAL_PHONE_NUMBER_PATTERN; for example "555-010-0199"
		    	 // passes, while "555 010 0199" fails on the spaces.
		    	 phonenumbercheck=checkPhone(phone);
			}
    	
		String emailid = myPrefs.getString("EMAILID", "");
    	String password = myPrefs.getString("PASSWORD", "");
    	
    	boolean emailidcheck=isValidEmail(emailid);
			
		Log.v(KK_TAG,"Condn:"+dealername.length()+","+username.length()+","+phonenumbercheck+","+phone.length()+","+emailidcheck+","+password.length());
		
		// Every condition must hold; for example a 12-character phone "555-010-0199" with a valid
		// email and a 6-character password passes, while a 9-character phone fails.
		if(dealername.length()>0 && username.length()>0 && phonenumbercheck && phone.length()>=10 && emailidcheck && password.length()>=6){
				    		
		if(isNetworkAvailable()){
			   
			int count = nameList.getCount();
			
			if(count>0){
			
				// The send runs off the main thread; its progress dialog blocks the screen until
				// it finishes.
				new OrderedListAsync().execute();
			}
				else{
					Toast msg = Toast.makeText(OrderSparesListScreen.this, "No Orders found.", Toast.LENGTH_LONG);
					msg.show();
				}	
		   }
		   else{
			showToast("No Network Connection!!!");
		   }
		}
		else{
			// When any profile check fails, the send is not started and the user is sent to the
			// Profile screen instead.
			final Dialog dialog = new Dialog(OrderSparesListScreen.this);
    	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	    dialog.setContentView(R.layout.profile_custom_dialog);
    	    dialog.setTitle("Title...");
    	  
    	    Button dialogButton = (Button) dialog.findViewById(R.id.customdialogokbtn);
    	    dialogButton.setOnClickListener(new View.OnClickListener() {
    	        
    	         @Override
    	            public void onClick(View v) {
    	                dialog.dismiss();
    	                Intent myIntent = new Intent(getApplicationContext(), Profile.class);
    		            startActivityForResult(myIntent, 0);
    		            }
    	        });
    	 
    	    dialog.show();
		}
}

		
	   
private boolean checkPhone(String phone) {
	
		// matches() needs the whole string to fit, not just a part of it.
		return GLOBAL_PHONE_NUMBER_PATTERN.matcher(phone).matches();
}
		    	
   
    	public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }else {
            // A null address is rejected before the platform email pattern is applied.
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    	}

      
        /**
         * True only for the read-only mounted state.
         */
        public static boolean isExternalStorageReadOnly() {
            String extStorageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
                return true;
            }
            return false;
        }
        
        /**
         * True only when storage is mounted for reading and writing.
         */
        public static boolean isExternalStorageAvailable() {
            String extStorageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
                return true;
            }
            return false;
        }
        
		public void disAll() {
    	
    	// Unavailable storage is only logged; the CSV writing and the send still go ahead.
    	if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
    	    Log.w("FileUtils", "Storage not available or read only");
    	}
    	
    	// The CSV must be written before the mail is built, because it is attached below by path.
    	addData();
    	
    	SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);	
    	String dealermode = myPrefs.getString("DEALERMODE", "Retail");
    	
		if(dealermode.equals("Dealer")){
			
			 dealername = myPrefs.getString("CLIENTDEALERNAME", "");
			 username = myPrefs.getString("CLIENTUSERNAME", "");
			 phone = myPrefs.getString("CLIENTPHONE", "");
		}
	    else if(dealermode.equals("Retail")){
				 
				 dealername = myPrefs.getString("DEALERNAME", "");
		    	 username = myPrefs.getString("USERNAME", "");
		    	 phone = myPrefs.getString("PHONE", "");
			}
    	
    	
		String emailid = myPrefs.getString("EMAILID", "");
    	String password = myPrefs.getString("PASSWORD", "");
    	
        // Sends with the address and password saved in the profile, so the sender account is the
        // user's own.
        Mail m = new Mail(emailid, password);
         
        String[] toArr = { "sales@orders.example" }; 
        m.setTo(toArr);
        
        m.setFrom(emailid);
        // The subject and body take the dealer name from whichever mode is active.
        m.setSubject(dealername+" order.");
        if(dealermode.equals("Dealer")){
        m.setBody("This is an email sent from " + dealername + "\n\nWith regards,\n"+ username+"\n"+phone+ "\n"+address1 +"\n"+address2 +"\n"+city+",\n"+district + "Dt.," + "\n"+state);
		}
        else if(dealermode.equals("Retail")){
        	 m.setBody("This is an email sent from " + dealername + "\n\nWith regards,\n"+ username+"\n"+phone);
		}
          
        
        try {
        	
           // The path matches the one sdCardHandler gives desFile, since both use dealerName().
           m.addAttachment(Environment.getExternalStorageDirectory()+"/"+dealerName()+".csv");
              
            // Only a true result counts as success; false opens the failure dialog and leaves
            // readytodelete unchanged.
            if(m.send()) {
              
                File file = new File(Environment.getExternalStorageDirectory().toString(), "/"+dealerName()+".csv");
                // The local CSV is removed once sent, so the next send starts a new file.
                file.delete();
                
                readytodelete=true;
                    
                    
                SharedPreferences.Editor prefsEditor = myPrefs.edit();	
    			prefsEditor.putString("TOTALVALUE", "0.0");
    			prefsEditor.commit();
    			
    			// A view is set on the main thread; disAll runs in doInBackground.
    			runOnUiThread(new Runnable() {
    			public void run() {
    			TextView totalpurchasedamnt = (TextView) findViewById(R.id.totalpurchasedamnt);
    			totalpurchasedamnt.setText("Rs.0.0");
    			}
    			});
              }
            
            else{
            	// A Dialog needs the main thread; disAll runs in doInBackground.
            	runOnUiThread(new Runnable() {
            	public void run() {
            	final Dialog dialog = new Dialog(OrderSparesListScreen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setTitle("Title...");
              
              
                Button dialogButton = (Button) dialog.findViewById(R.id.customdialogokbtn);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                   
                    
					@Override
					public void onClick(View v) {
						
						// On failure the CSV is kept until the user taps OK, and then deleted
						// before going to Profile.
						File file = new File(Environment.getExternalStorageDirectory().toString(), "/"+dealerName()+".csv");
		                file.delete();
						
						dialog.dismiss();
						
						Intent myIntent = new Intent(getApplicationContext(), Profile.class);
			            startActivityForResult(myIntent, 0);
						
					}
                    
                });
                

                dialog.show();
            	}
            	});
            }
             
        } catch(Exception e) {
            // On an exception readytodelete stays unchanged, so the list is kept.
            Log.e("MailApp", "Could not send email", e);
        }
    }
    	
    	/**
    	 * Returns an empty string when the mode is unknown or the name was never saved, which
    	 * gives the file name ".csv".
    	 */
    	public String dealerName(){
    		
    		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);	
    		String dealernamestr="";
    		
    		String dealermode = myPrefs.getString("DEALERMODE", "Retail");
    		
    		if(dealermode.equals("Dealer")){
    			
    			dealernamestr = myPrefs.getString("CLIENTDEALERNAME", "");
    			
    		}
    	    else if(dealermode.equals("Retail")){
    				 
    			 dealernamestr = myPrefs.getString("DEALERNAME", "");
    		    	 
    		    	
    			}
        	
    		
    		return dealernamestr;
    	}
        
        
        
    	
    	
/**
 * Back opens the home screen and returns false, so default back handling still runs. Every other
 * key goes to super.
 */
public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
	   // Stays false for back, so the default back handling also runs after the home screen is
	   // started.
	   boolean res = false;
	
	   switch(keyCode) {
	
	   case KeyEvent.KEYCODE_BACK: 
		
		   Intent myIntent = new Intent(this.getApplicationContext(),NewHomeScreen.class);
       	startActivityForResult(myIntent, 0);

       break;
	   default:{
		res = super.onKeyDown(keyCode, msg);
	}

	}

	return res;

	}
	
	public void onResume() {
		super.onResume();		
		// Requery picks up rows changed on the edit or search screens while this screen was
		// hidden.
		cursor.requery();
		
		
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor that was opened in onCreate by queryName.
		cursor.close();
	}
	
	
	
	
	 public void updateList()
       {
		 cursor.requery();
        
      }
	 
	 public void addData() {
		 
		   // getAllTitles opens a writable connection of its own, replacing the helper opened
		   // here; Close at the end closes that later helper.
		   adapter_ob.opnToRead();
		   Cursor titles = adapter_ob.getAllTitles();
try {
		
			 // An empty table writes nothing and creates no file.
			 if (titles.moveToFirst())
				  {
				    do {
				     
				    	// A new map for each row, so no value carries over from the row before.
				    	csvRow = new HashMap<String, Object>();
						
					    // Indices follow the column order of getAllTitles: 2 is Material, 3 is
					    // Description and 6 is Quantity, so the last two cells both take Quantity.
					    csvRow.put(CSV_HEADER[0], titles.getString(3));
					    csvRow.put(CSV_HEADER[1], titles.getString(2));
					    csvRow.put(CSV_HEADER[2], titles.getString(6));
				        csvRow.put(CSV_HEADER[3], titles.getString(6));
				        
				        // Each row resolves the file again and is then appended and closed, so a
				        // failure part way keeps the rows written so far.
				        sdCardHandler();
						writeDataOnCSV();
				    } while (titles.moveToNext());
				  }
			
		
	        }catch (Exception e) {
	   		System.out.println(e);
	   	 }
				int read_count =csvRow.size();

			titles.close();
			adapter_ob.Close();
			
	 }

	public void sdCardHandler() {
	
	final File mainDirect = new File("" + Environment.getExternalStorageDirectory());
	if (!mainDirect.exists()) {
		if (mainDirect.mkdir()) {
		}
	}

	// The file is named after the active dealer; for example a dealer named "North Depot" gives
	// "North Depot.csv" at the storage root.
	desFile = new File(mainDirect + "/"+dealerName()+".csv");

	// Set when the file does not exist yet. Nothing sets it back to false, so the
	// header flag decides whether a header is written.
	if (!desFile.exists()) {
		isNewFile = true;
	}

	}
	
	public CellProcessor[] getProcessors() {
		        				
		// One NotNull per header column; a null cell, such as an empty database column, makes the
		// write throw a runtime exception that ends the loop in addData.
		final CellProcessor[] processors = new CellProcessor[] { 
		    new NotNull(), new NotNull(), new NotNull(), new NotNull()
		  
		};
				
		return processors;
		}
	public void writeDataOnCSV(){
		ICsvMapWriter mapWriter = null;
		
		try {
		
		// Opened in append mode, so each call adds to what earlier rows wrote.
		mapWriter = new CsvMapWriter(new FileWriter(desFile,true), CsvPreference.STANDARD_PREFERENCE);
		 
		 final CellProcessor[] processors = getProcessors();
		
		// A header is written only for a file that was absent and only once per send, before the
		// first data line.
		if (isNewFile) {
			if(header){			
				 mapWriter.writeHeader(CSV_HEADER);
				 header=false;
			}			
		}			
		
		
		// CSV_HEADER picks the map values in column order.
		mapWriter.write(csvRow, CSV_HEADER, processors);
		 
		 } catch (final IOException ex) {
		  ex.printStackTrace();
		 } finally {
		  if (mapWriter != null) {
		   try {
		    // Closing flushes the line to the file; close errors are printed and otherwise
		    // ignored.
		    mapWriter.close();
		   } catch (final IOException ex) {
		    ex.printStackTrace();
		   }
		  }
		 }
	}
	
	/**
	 * Runs the CSV writing and the mail send away from the main thread and clears the list
	 * afterwards if the send worked.
	 */
	class OrderedListAsync extends AsyncTask<String, Void, Void>{
		
		 private ProgressDialog pDialog;
		@Override
	    protected void onPreExecute() {
			// Not cancelable by touch or back, so the user cannot leave while the mail is sending.
			pDialog = new ProgressDialog(OrderSparesListScreen.this);
			pDialog.setTitle("Sending Email....");
			pDialog.setMessage("Processing your Order..");
            pDialog.show();
	        pDialog.setCanceledOnTouchOutside(false);
	        pDialog.setCancelable(false);
	        super.onPreExecute();
	    }
		
		@Override
		protected Void doInBackground(String... params) {

			// Must be set before disAll so that the first written row adds a header line.
			header=true;
			// Runs on a background thread, which is why disAll posts its view changes with
			// runOnUiThread.
			disAll();

			return null;
		}
		
		@Override
	    protected void onPostExecute(Void result) {
		    super.onPostExecute(result);
		
		    pDialog.dismiss();
		    // Only after a successful send are the local rows deleted and the screen restarted,
		    // which gives a new instance with readytodelete false again.
		    if(readytodelete==true){
		    	deletelist();
                showToast("Your Order successfully placed.");	                 
		    	refreshActivity();
			}
		    
		   
        }
		
		
		
	}
	
	public void showToast(String msg){
		
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		
	}
	
public boolean isNetworkAvailable() {
        
		boolean status = false;
        
			final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (conMgr != null) {
				// True as soon as any network reports CONNECTED; if no manager or no list is
				// found, false is returned.
				NetworkInfo[] netInfoAry = conMgr.getAllNetworkInfo();

				if (netInfoAry != null) {
					for (int i = 0; i < netInfoAry.length; i++) {
						if (netInfoAry[i].getState() == NetworkInfo.State.CONNECTED) {
							status = true;
							break;
						}
					}
				}
			}
		return status;

      

    }
	
	public void deletelist(){
		
		// deleteAll leaves its connection open; the cursor is requeried and only then is the
		// connection closed.
		adapter_ob.deleteAll();			        
		cursorAdapter.notifyDataSetChanged();		
		cursorAdapter.getCursor().requery();  
		updateList();
		adapter_ob.Close();
		
	}
	
	public void refreshActivity(){
		// Restarts this screen with its own intent and no animation, so the list and the total are
		// reloaded.
		finish();
		overridePendingTransition(0, 0);
		startActivity(getIntent());
	}
	
}
