/*
 * Decides at launch whether to load the bundled item catalogue into the database or just show a
 * timed splash, then opens NewHomeScreen. A missing or "RAW" DOWNLOAD preference means first
 * launch. The flag is set to "URL" and AsyncData runs. It parses the bundled XML with
 * ItemDbaseXMLHandler, replaces the stored inventory and reports percent progress to a horizontal
 * dialog. Because the flag is committed before parsing starts, every later launch takes the timed
 * path whatever the parse outcome.
 */
package com.solnemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SplashScreen extends Activity {

	static final String KEY_ITEM = "Row";
	static final String KEY_ID = "ID";
	static final String KEY_MATERIAL = "Material";
	static final String KEY_DESC = "Description";
	static final String KEY_MOQ = "M_O_Q";
	static final String KEY_PRICE = "MRP_Price";
	static final String KEY_YFTMATERIAL = "YFTMaterial";

private static final String KK_TAG = "KK AHH!!!";
	
	private Thread splashThread;
	/**
	 * Splash wait in milliseconds for launches that skip parsing.
	 */
	protected int _splashTime = 2500;

	ItemDbaseRegistrationAdapter adapter;
	
	/**
	 * One-based position of the item being inserted, used for the percent sent to the dialog.
	 */
	int indvalue;
	
	String database = "NO";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);	
	
		SharedPreferences sp = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String url = sp.getString("DOWNLOAD","RAW");
		
		if(url.equals("RAW"))
		{
			
			// First Time Application Launched it will get data from RAW folder.

			if (Constants.LOG_CALL.equals("true"))
			{	
				Log.v(KK_TAG,"Parse");
			}


			/*Shared Preferences Saving Locally*/
			SharedPreferences.Editor edit = getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit(); 		

			edit.putString("DOWNLOAD","URL");
			edit.commit();
			
			doParsing();
		}
		else
		{
			Log.v(KK_TAG,"Not Parse");
			
			final SplashScreen screen = this;
			splashThread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// wait needs the monitor of the object it is called on, here the thread
						// itself; it returns after _splashTime or on interrupt, and the finally
						// opens the home screen in either case.
						synchronized(this)
						{
							wait(_splashTime);
						}
					}
					catch(InterruptedException e) {}
					finally
					{
						finish();
						Intent i = new Intent();
						i.setClass(screen, NewHomeScreen.class);
						startActivity(i);
					}
				}
			};
			splashThread.start();
		}
				

	}


	/**
	 * Starts the parse task and returns at once, so onCreate completes while the catalogue loads
	 * in the background.
	 */
	public void doParsing()
	{
		/* HANDLES XML DATABASE PARSING */
		new AsyncData().execute("http://parts-catalog.example/code/catalog_db.xml");
	}

	/**
	 * Created in doInBackground and collects the parsed beans that are then inserted.
	 */
	private ItemDbaseXMLHandler myXMLHandler;

	class AsyncData extends AsyncTask<String, String, Void>
	{
		protected void onPreExecute()
		{
      //Create a new progress dialog
			pDialog = new ProgressDialog(SplashScreen.this);
			pDialog.setTitle("Loading....");
			pDialog.setMessage("It will take up few minutes..");
			pDialog.setIndeterminate(false);
			// A maximum of 100 matches the percent values published from doInBackground.
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			// Cancelling only closes the dialog; nothing here cancels the task, so inserts
			// continue.
			pDialog.setCancelable(true);
			
			pDialog.show();
      
      //The dialog is displayed
			super.onPreExecute();
		}

		protected void onProgressUpdate(String... progress) 
		{
		    // Set the current progress of the progress dialog
		    pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected Void doInBackground(String... urls)
		{
			try
			{
          /* Get a SAXParser from the SAXPArserFactory. */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;

				sp = spf.newSAXParser();

          /* Get the XMLReader of the SAXParser we created. */
				XMLReader xr = sp.getXMLReader();
          /* Create a new ContentHandler and apply it to the XML-Reader*/
				myXMLHandler = new ItemDbaseXMLHandler();
				xr.setContentHandler(myXMLHandler);

          /* Parse the bundled xml-data. */
				try (InputStream in = this.getClass().getResourceAsStream("/res/raw/solnemex_db.xml")) {
					xr.parse(new InputSource(in));
				}
	
				ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

				adapter = new ItemDbaseRegistrationAdapter(SplashScreen.this);

				ArrayList<ItemDbaseBean> itemsList = myXMLHandler.getItemsList();
	        	
				// Old rows are deleted before the empty check, so an empty parse result leaves the
				// item table empty.
				adapter.deleteOldInventory();
				
				if(itemsList==null||itemsList.size()==0)
				{
					return null;
				}
	        	// Iterate the itemsList
	        	for (int i = 0; i < itemsList.size(); i++)
	        	{
					
	        		// Creating new HashMap
					ItemDbaseBean objBean = itemsList.get(i);
					HashMap<String, String> map = new HashMap<String, String>();
					
					// Item i counts as i + 1, so the first update is not 0 and the last is 100.
					if (i == 0)
					{
	        			indvalue = 1;
	        		}
	        		else if( i > 0)
					{
						indvalue =  i + 1;	        			
					}
					
					int indexid = Integer.parseInt(objBean.getId());
	        		
					// Update the progress bar after every step
					int progress = (indvalue * 100) / itemsList.size();
					publishProgress(""+progress);
	        		
					// Adding each child node to HashMap key => value
					
					map.put("ID", objBean.getId());
					map.put("Material",objBean.getMaterial());
					map.put("Description",objBean.getDescription());
					map.put("M_O_Q", objBean.getMOQ());
					map.put("MRP_Price", objBean.getPrice());
					// The extra column is the material prefixed with "YFT", so material "A12" is
					// stored as "YFTA12".
					map.put("YFTMaterial", "YFT"+ objBean.getMaterial());
					
					// Adding HashList to ArrayList
					
					menuItems.add(map);
					adapter.insertDetails(objBean.getId(),objBean.getMaterial(),objBean.getDescription(),objBean.getMOQ(),objBean.getPrice(), "YFT"+ objBean.getMaterial());	
					
					
	        	}   
			
			} 
			catch (ParserConfigurationException pce) 
			{
				// Parse errors are logged and the task returns null, so onPostExecute still opens
				// the home screen.
				Log.e("SAX XML", "sax parse error", pce);
			} 
			catch (SAXException se)
			{
				Log.e("SAX XML", "sax error", se);
			} 
			catch (IOException ioe) 
			{
				ioe.printStackTrace();
			}
			return null;
		}
		
		
	    /**
	     * Runs on the UI thread after doInBackground returns, whether it finished or stopped on a
	     * caught error.
	     */
	    protected void onPostExecute(Void result) 
	    {
	        super.onPostExecute(result);
	        // The home screen opens whether or not the dialog was cancelled.
	        if ((pDialog != null) && pDialog.isShowing()) { 
	        	pDialog.dismiss();
	        }

				Intent i = new Intent();
                i.setClass(SplashScreen.this.getApplicationContext(), NewHomeScreen.class);
				SplashScreen.this.startActivity(i);
	    }

		
	}

	private ProgressDialog pDialog;
	
    /**
     * Shows msg as a long toast on this activity.
     */
    public void showToast(String msg)
	{      
		
		Toast toastText = Toast.makeText(this, msg,Toast.LENGTH_LONG);
		toastText.show();
	}
    
	/**
	 * True as soon as any network reported by the connectivity service is CONNECTED; a null
	 * service or null network array gives false.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (cm==null)
		{
	      return false;
	    } 
		else 
		{
	      NetworkInfo[] info = cm.getAllNetworkInfo();

	      if (info!=null) 
		  {
	        for (int i=0;i<info.length;i++) 
			{
	          if (info[i].getState()==NetworkInfo.State.CONNECTED) 
			  {
	            return true;
	          }
	        }
	      }
	    }  
	    return false;    
	}
	
	//************************************KEY DOWN***********************************************

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg) 
		{
			// Back is not passed to super, so the default back handling does not run from here.
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				return false;
			} 
			return super.onKeyDown(keyCode, msg);			
		}
}
