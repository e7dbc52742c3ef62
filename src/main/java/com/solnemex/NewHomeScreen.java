/*
 * Home menu activity that picks a layout by exact screen size, sets asset fonts on its labels, and
 * wires each tile button to open another screen. Touch listeners swap each tile's background
 * between its pressed and released drawables. The back key opens a non-cancelable exit dialog
 * whose confirm button goes to the launcher and kills the process. The update tile opens a dialog
 * that starts AsyncData, which downloads an XML item list, parses it with SAX, calls
 * deleteOldInventory and then inserts each item with a numeric ID while a horizontal
 * ProgressDialog shows the percentage. On success the activity restarts itself; otherwise a toast
 * reports the failure.
 */
package com.solnemex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class NewHomeScreen extends Activity {
	/**
	 * Dialog ids passed to showDialog and dismissDialog; each one selects a case in
	 * onCreateDialog.
	 */
	final static int EXIT_DIALOG = 0;
	final static int UPDATE_DIALOG = 1;
	/**
	 * Looked up from the dialog's views inside onCreateDialog, so they are null until that dialog
	 * has been created once.
	 */
	Button exitDialog_Update, exitDialog_Dismiss, updatesubmit, updatebackbtn;
	
	/**
	 * Opened in onCreate from adapter_ob and closed in onDestroy, so it lives exactly as long as
	 * this activity instance.
	 */
	Cursor cursor;
	OrderSparesRegistrationAdapter adapter_ob;
    
	private final static String KK_TAG = "KK AHH!!!";
	 /**
	  * Created on the worker thread inside doInBackground for each update run.
	  */
	 ItemDbaseRegistrationAdapter adapter;

	 private ItemDbaseXMLHandler myXMLHandler;
	 /**
	  * Shared by AsyncData: created in onPreExecute, moved by onProgressUpdate and dismissed in
	  * onPostExecute, all on the UI thread.
	  */
	 private ProgressDialog pDialog;
	    		
	 /**
	  * Keys for the per-item maps built in doInBackground.
	  */
	 static final String KEY_ITEM = "Row"; // parent node
	 static final String KEY_ID = "ID";
	 static final String KEY_MATERIAL = "Material";
	 static final String KEY_DESC = "Description";
	 static final String KEY_MOQ = "M_O_Q";
	 static final String KEY_PRICE = "MRP_Price";
	 static final String KEY_YFTMATERIAL = "YFTMaterial";
	 /**
	  * One-based position of the item being stored, used to compute the progress percentage;
	  * written from the worker thread.
	  */
	 int indvalue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Only an exact width and height match picks the compact layout, e.g. 320x480 or 240x320;
		// a 480x320 reading does not match and gets the default layout.
		if((dm.widthPixels==320 && dm.heightPixels==480)||(dm.widthPixels==240 && dm.heightPixels==320)){
			Log.v(KK_TAG,"KK Value: Northwind");
			setContentView(R.layout.newhomescreen_320_480);
		}else {
			Log.v(KK_TAG,"KK Value: Acme Generic");
			setContentView(R.layout.newhomescreen);
		}
		
		adapter_ob = new OrderSparesRegistrationAdapter(this);
		// The adapter must stay open while this cursor is in use, which is why onDestroy closes
		// the cursor before the adapter.
		cursor = adapter_ob.queryName();

		// Fonts..................
		Typeface tf_iconname = Typeface.createFromAsset(getAssets(), "fonts/SegoeWP.ttf");		
		TextView btmtxtselectspares = (TextView) findViewById(R.id.btmtxtselectspares);
		TextView btmtxtupdatespares = (TextView) findViewById(R.id.btmtxtupdatespares);	
		TextView btmtxtliveinvoice = (TextView) findViewById(R.id.btmtxtliveinvoice);
		TextView toptxtemaillist = (TextView) findViewById(R.id.toptxtemaillist);		
		TextView btmtxtprofile = (TextView)findViewById(R.id.btmtxtprofile);	
		
		btmtxtselectspares.setTypeface(tf_iconname);		
		btmtxtprofile.setTypeface(tf_iconname);
		toptxtemaillist.setTypeface(tf_iconname);	
		btmtxtupdatespares.setTypeface(tf_iconname);
		btmtxtliveinvoice.setTypeface(tf_iconname);
		
		Typeface tf_icondesc = Typeface.createFromAsset(getAssets(), "fonts/SegoeWP-Light.ttf");		
		TextView toptxtselectspares = (TextView) findViewById(R.id.toptxtselectspares);
		TextView toptxtlivespares = (TextView) findViewById(R.id.toptxtlivespares);
		TextView btmtxtemaillist = (TextView) findViewById(R.id.btmtxtemaillist);

		toptxtselectspares.setTypeface(tf_icondesc);
		toptxtlivespares.setTypeface(tf_icondesc);
		btmtxtemaillist.setTypeface(tf_icondesc);
		
		// Private preferences file shared with other screens; TOTALVALUE falls back to "0.0" and
		// is only logged here.
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",MODE_PRIVATE);
		String totalprice = myPrefs.getString("TOTALVALUE","0.0");
		
		Log.v(KK_TAG, "totalprice:"+totalprice );
		
		String strScreenDIP = "The screen density expressed as dots-per-inch: " + dm.densityDpi + "\n";

		Log.v(KK_TAG, "strScreenDIP:"+strScreenDIP );
		
		// Select Spares.......................		
		 View lLayoutselectspares = findViewById(R.id.lLayoutselectspares);		 
		 Button selectsparesbtn = (Button) findViewById(R.id.selectsparesbtn);       
        
         // Request code 0 is used for every screen launched from this menu.
         selectsparesbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                // Starting a new Intent - Search Spares
                Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
                startActivityForResult(myIntent, 0);
			}
		});
         
         // ACTION_UP restores the normal drawable and every other action shows the inverted one;
         // returning false leaves the event unconsumed, so the click listener still fires.
         selectsparesbtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Action Up here 
					lLayoutselectspares.setBackgroundResource(R.drawable.button_press_red);
				}
				else{
					
					lLayoutselectspares.setBackgroundResource(R.drawable.button_press_invert_red);
				}
				return false;
			}
		});
                
         // Email List....................
         
         View lLayoutemaillist = findViewById(R.id.lLayoutemaillist);		 
		 Button emailistbtn = (Button) findViewById(R.id.emailistbtn);       
        
		 emailistbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
				// DEALERMODE falls back to "Retail" when unset; a value that is neither "Dealer"
				// nor "Retail" makes the tap do nothing.
				String dealermode = myPrefs.getString("DEALERMODE","Retail");
				
				if(dealermode.equals("Dealer")){
				
	                // Starting a new Intent - Client List
	                Intent myIntent = new Intent(getApplicationContext(), ClientList.class);
	                startActivityForResult(myIntent, 0);
				}
				else if(dealermode.equals("Retail")){
					
	                // Starting a new Intent - Order Spares List
	                Intent myIntent = new Intent(getApplicationContext(), OrderSparesListScreen.class);
	                startActivityForResult(myIntent, 0);
					
				}
				
			}
		});
		 
		 emailistbtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Action Up here 
						lLayoutemaillist.setBackgroundResource(R.drawable.button_press_red);
					}
					else{
						
						lLayoutemaillist.setBackgroundResource(R.drawable.button_press_invert_red);
					}
					return false;
				}
			});
		 
		 // Email List End.....................
		
		 // Profile.......................
		 
		 View lLayoutprofile = findViewById(R.id.lLayoutprofile);		 
		 Button profilebtn = (Button) findViewById(R.id.profilebtn);       
        
		 profilebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
	                // Starting a new Intent - Profile
	                Intent myIntent = new Intent(getApplicationContext(), Profile.class);
	                startActivityForResult(myIntent, 0);
	                
				}
			});
		 
		 profilebtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Action Up here 
						lLayoutprofile.setBackgroundResource(R.drawable.button_press_white);
					}
					else{
						
						lLayoutprofile.setBackgroundResource(R.drawable.button_press_invert_white);
					}
					return false;
				}
			});
		 
		 // Profile End.....................

		 // About US................................
		 
		 View linearLayoutabout = findViewById(R.id.linearLayoutabout);		 
		 Button aboutusbtn = (Button) findViewById(R.id.aboutusbtn);       
        
		 aboutusbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
	                // Starting a new Intent - About Us
	                Intent myIntent = new Intent(getApplicationContext(), AboutUs.class);
	                startActivityForResult(myIntent, 0);
	                
				}
			});
		 
		 aboutusbtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Action Up here 
						linearLayoutabout.setBackgroundResource(R.drawable.button_press_white);
					}
					else{
						
						linearLayoutabout.setBackgroundResource(R.drawable.button_press_invert_white);
					}
					return false;
				}
			});
		 
		 // About End.....................
		
		 // Update List....................
		 
		 View lLayoutupdatespares = findViewById(R.id.lLayoutupdatespares);		 
		 Button updatesparesbtn = (Button) findViewById(R.id.updatesparesbtn);       
        
		 updatesparesbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
		            // The first call builds the dialog through onCreateDialog; later calls reuse
		            // that same instance.
		            showDialog(UPDATE_DIALOG);		
				}
			});
		 
		 updatesparesbtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Action Up here 
						lLayoutupdatespares.setBackgroundResource(R.drawable.button_press_white);
					}
					else{
						lLayoutupdatespares.setBackgroundResource(R.drawable.button_press_invert_white);
					}
					return false;
				}
			});
		 
		 // Update List End.....................
		
		 // Live Invoice....................
		 
		 View lLayoutliveinvoice= findViewById(R.id.lLayoutliveinvoice);		 
		 Button liveinvoicebtn = (Button) findViewById(R.id.liveinvoicebtn);       
        
		 liveinvoicebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
					// Connectivity is checked before opening WebSearch; with no connected network
					// only a toast is shown.
					if(isNetworkAvailable()){
		                // Starting a new Intent - Web Search
		                Intent myIntent = new Intent(NewHomeScreen.this, WebSearch.class);
		                startActivityForResult(myIntent, 0);
					}
		            else{
		            	
		            	showToast("No Network Connection!!!");
		            }
				}
			});
		 
		 liveinvoicebtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Action Up here 
						lLayoutliveinvoice.setBackgroundResource(R.drawable.button_press_red);
					}
					else{
						
						lLayoutliveinvoice.setBackgroundResource(R.drawable.button_press_invert_red);
					}
					return false;
				}
			});
		 
		 // Live Invoice End.....................
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cursor first, then its adapter, so the cursor is never left open on a closed adapter.
		cursor.close();
		adapter_ob.Close();
	}
	
	/**
	 * Checks the network, then runs AsyncData on the feed address; each call starts a new task, so
	 * repeated taps can run several downloads at once.
	 */
	public void doParsing() {
		if(isNetworkAvailable()){
	    
			/***** Database URL ******/
			new AsyncData().execute("http://spares-catalog.example/code/items_db.xml");
			
    	}
		else{
        	
        	showToast("No Network Connection!!!");
		}
	}
	
	public void showToast(String msg){
		
		 Toast.makeText(this, msg, Toast.LENGTH_LONG).show();    	
	}
	 
	/**
	 * Returns true as soon as any reported network is CONNECTED; a missing service, a null array
	 * or no connected entry all give false.
	 */
	public boolean isNetworkAvailable() {

		   ConnectivityManager connectivity = (ConnectivityManager) getSystemService(
		       Context.CONNECTIVITY_SERVICE);

		   if (connectivity == null) {
		     return false;

		   } else {

		     NetworkInfo[] info = connectivity.getAllNetworkInfo();

		     if (info != null) {

		       for (int i = 0; i < info.length; i++) {

		         if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		             	
		        	 return true;
		         }
		       }
		     }
		   }

		   return false;
		 }
	
	 private View.OnClickListener exitDialog_UpdateOnClickListener
     = new View.OnClickListener() {

		public void onClick(View v) {

			// Brings the launcher to the front in a new task, then ends this process so no screen
			// of the app stays running.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			startActivity(i);

			android.os.Process.killProcess(android.os.Process.myPid());    				


		}};

	    private View.OnClickListener exitDialog_DismissOnClickListener
	     	= new View.OnClickListener() {

	    				public void onClick(View v) {
	    					// dismissDialog hides the dialog but keeps the instance, so the next
	    					// showDialog shows the same buttons and listeners.
	    					dismissDialog(EXIT_DIALOG);
	    	    			}
	      				};
	      				
	      private View.OnClickListener updateDialog_UpdateOnClickListener
	        	= new View.OnClickListener() {

	   	
	        	public void onClick(View v) {

	        		// doParsing repeats this network check, so the toast can come from either
	        		// place.
	        		if(isNetworkAvailable()){
	        			
	        			doParsing();
	    			}
	        		else {
	        			showToast("No Network Connection!!!");
	        				    				
	        		}
	        	
	        	}};

	        private View.OnClickListener updateDialog_DismissOnClickListener
	          	= new View.OnClickListener() {

	        	public void onClick(View v) {
	        		dismissDialog(UPDATE_DIALOG);
	        					}
	         				};	    				
		
	    /**
	     * Called once per id by showDialog; an unknown id leaves dialog null. Both dialogs are
	     * non-cancelable, so only their buttons close them. requestWindowFeature must come before
	     * setContentView, which is why the title is removed first.
	     */
	    protected Dialog onCreateDialog(int id){
	    	Dialog dialog = null;

	    	switch(id) {
	    	case EXIT_DIALOG:

	    		dialog = new Dialog(this);
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.setCancelable(false);
	    		dialog.setContentView(R.layout.exit_dialog);
	    		
	    		exitDialog_Update = (Button)dialog.findViewById(R.id.submit);
	    		exitDialog_Dismiss = (Button)dialog.findViewById(R.id.backbtn);

	    		exitDialog_Update.setOnClickListener(exitDialog_UpdateOnClickListener);
	    		exitDialog_Dismiss.setOnClickListener(exitDialog_DismissOnClickListener);

                break;
	    		
	    		// 2nd Dialog Start .................
	    		
	    	case UPDATE_DIALOG:

	    		dialog = new Dialog(this);
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.setCancelable(false);
	    		dialog.setContentView(R.layout.update_dialog);
	    		
	    		updatesubmit = (Button)dialog.findViewById(R.id.updatesubmit);
	    		updatebackbtn = (Button)dialog.findViewById(R.id.updatebackbtn);

	    		updatesubmit.setOnClickListener(updateDialog_UpdateOnClickListener);
	    		updatebackbtn.setOnClickListener(updateDialog_DismissOnClickListener);

              break;
	    	}

	    	return dialog;
	    }	
	    
	    //When back key pressed show the exit dialog
	    public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    	// The back key never reaches super.onKeyDown, so showing the exit dialog replaces the
	    	// default back handling and false is returned; every other key goes to super and its
	    	// result is returned.
	    	boolean test = false;

	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	
	        	showDialog(EXIT_DIALOG);        	
	   
	        	
	        } else{
	        	test = super.onKeyDown(keyCode, msg);
	        }
	        
	        return test;

	    }
	    
	  /**
	   * Runs the catalogue update: onPreExecute and onPostExecute on the UI thread, doInBackground
	   * on a worker thread, with progress passed as a decimal percentage string.
	   */
	  class AsyncData extends AsyncTask<String, String, Void> {
	        // Set once the catalogue was read and stored; a failed update keeps it false.
	        boolean updated;

	        @Override
	        protected void onPreExecute() {

	            pDialog = new ProgressDialog(NewHomeScreen.this);
	            pDialog.setTitle("Loading....");
	            pDialog.setMessage("It will take up few minutes..");
	          
	            pDialog.setIndeterminate(false);
	            pDialog.setMax(100);
	            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

	            // The user can cancel this dialog; the task keeps running, but onPostExecute then
	            // finds it not showing and skips the restart.
	            pDialog.setCancelable(true);
	            pDialog.show();
	            super.onPreExecute();

	        }

	        @Override
	        protected void onProgressUpdate(String... progress) {

	            // progress[0] is the decimal string built in doInBackground, e.g. "50" sets the
	            // bar halfway on its 0 to 100 scale.
	            pDialog.setProgress(Integer.parseInt(progress[0]));
	        }

	    	@Override
	    	protected Void doInBackground(String... params) {
	            SAXParserFactory spf;

	            SAXParser sp;
	            XMLReader xr;

	            try {
	                // Get a SAXParser
	                spf = SAXParserFactory.newInstance();
	                sp = spf.newSAXParser();
	                xr = sp.getXMLReader();

	                // Do not resolve external entities
	                xr.setEntityResolver(new EntityResolver() {
	                    @Override
	                    public InputSource resolveEntity(String publicId, String systemId) {
	                        return new InputSource(new StringReader(""));
	                    }
	                });
	               
	                myXMLHandler = new ItemDbaseXMLHandler();

	                xr.setContentHandler(myXMLHandler);
	                //url

	                URL url = new URL(params[0]);

	                // The stream is closed after parsing, even when parse throws.
	                try (InputStream in = url.openStream()) {
	                	xr.parse(new InputSource(in));
	                }

	                ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	               
	                ItemDbaseBean objBean;
                	adapter = new ItemDbaseRegistrationAdapter(NewHomeScreen.this);

	                ArrayList<ItemDbaseBean> itemsList = myXMLHandler.getItemsList();
	                
	                // Runs before the size check, so an empty or null item list still calls it,
	                // nothing is inserted afterwards, and updated is still set true.
	                adapter.deleteOldInventory();
	                
	                if(itemsList != null && itemsList.size() != 0){
						
	                for(int index=0; index<itemsList.size(); index++)
	                {
	                	 objBean = itemsList.get(index);

	 	                HashMap<String, String> map = new HashMap<String, String>();                	
	                	// Both branches give index + 1; e.g. with 4 items, index 0 gives 1*100/4 =
	                	// 25 and index 3 gives 100; integer division makes 3 items start at 33.
	                	if(index==0){
	                		indvalue = 1;
	                	}else if(index>0){
	                		indvalue = index+1;
	                	}	
	                	
	                if(Constants.LOG_CALL.equals("true")){
	                	Log.v(KK_TAG,">>>>>>>>>>>>>>>"+index+" "+indvalue*100/itemsList.size());
	                }
	                	
	                	try {
	                		// The parsed value is discarded; this only tests that the ID is
	                		// numeric.
	                		Integer.parseInt(objBean.getId());
	                	} catch (NumberFormatException nfe) {
	                		// An item whose ID is not a number is left out.
	                		continue;
	                	}
	                	
	                	// A skipped item publishes no progress, so if the last item is skipped the
	                	// bar stops below 100.
	                	publishProgress(indvalue*100/itemsList.size()+"");	 	                	           	
		                	
		                	map.put(KEY_ID, objBean.getId());
			                map.put(KEY_MATERIAL, objBean.getMaterial());
			                map.put(KEY_DESC, objBean.getDescription());
			                map.put(KEY_MOQ, objBean.getMOQ());
			                map.put(KEY_PRICE, objBean.getPrice());
			                // The sixth stored column is the material with the prefix "YFT", e.g.
			                // material "A12" becomes "YFTA12".
			                map.put(KEY_YFTMATERIAL, "YFT"+objBean.getMaterial());
			                menuItems.add(map);
			                
			                adapter.insertDetails(objBean.getId(), objBean.getMaterial(), objBean.getDescription(), objBean.getMOQ(),
			                		objBean.getPrice(), "YFT"+objBean.getMaterial());
		                
	                }

	                }
	                // Reached only when no configuration, SAX or I/O exception was thrown, so any
	                // of those leaves updated false.
	                updated = true;
	                
	            } catch (ParserConfigurationException pce) {
	                Log.e("SAX XML", "sax parse error", pce);

	            } catch (SAXException se) {
	                Log.e("SAX XML", "sax error", se);

	            }
	              catch (IOException e) {
					e.printStackTrace();
				}

	      return null;
			}
	    	
	    	@Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);

	            // The failure toast does not depend on whether the progress dialog is still
	            // showing.
	            if(!updated){
	            	showToast("Spares could not be updated.");
	            }
	            if(pDialog != null && pDialog.isShowing()){
	            	
	                pDialog.dismiss();
	                // On success a new NewHomeScreen is started and this one finished, so onCreate
	                // runs again and opens a fresh cursor.
	                if(updated){
	                Intent i = new Intent();
	                i.setClass(getApplicationContext(), NewHomeScreen.class);	                
	        		startActivity(i);
	        		finish();
	                }
	                            	
	            }
	          }	
	}	
}
