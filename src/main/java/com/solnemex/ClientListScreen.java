/*
 * Shows a list of clients in a spinner with the selected client's details in text views, and
 * passes the selected client on to the spare-parts order screen. Client rows come from
 * ClientListHandler. On first open, or when the update button is pressed, ClientAsyncData
 * downloads an XML list and replaces the stored rows on a background thread, then reloads the
 * screen on the UI thread. Two preference keys carry state between runs: CLIENTLISTINST decides
 * whether onCreate downloads or reads the stored rows, and SPINNERPOSITION restores the last
 * selection. Eight parallel arrays hold the fields, and indexValue picks the row used by the
 * details view and the mail button.
 */
package com.solnemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClientListScreen extends Activity {
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; each run creates a new dialog.
	 */
	private ProgressDialog pDialog;
	
	Spinner spinner;
	TextView nametextView,phonetextView,mobiletextView,address1textView,address2textView,citytextView,districttextView,statetextView;
	/**
	 * Parallel arrays built together in callClientList from the same loop, so they have equal
	 * length and index i is the same client in each; they stay null until the first load finishes.
	 */
	String[] nameStringArray;
	String[] mobileStringArray;
	String[] phoneStringArray;
	String[] address1StringArray;
	String[] address2StringArray;
	String[] cityStringArray;
	String[] districtStringArray;
	String[] stateStringArray;
	
	/**
	 * Used only as build buffers in callClientList, which recreates them on every call.
	 */
	ArrayList<String> namelist;
	ArrayList<String> mobilelist;
	ArrayList<String> phonelist;
	ArrayList<String> address1list;
	ArrayList<String> address2list;
	ArrayList<String> statelist;
	ArrayList<String> citylist;
	ArrayList<String> districtlist;
	
	/**
	 * Position of the selected spinner item, copied from the spinner in getCustomView; it starts
	 * at 0 and is the index used by setTextValue and the mail button.
	 */
	Integer indexValue=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientlistscreen);
		
		
		nametextView=(TextView)findViewById(R.id.nametextView);
		phonetextView=(TextView)findViewById(R.id.phonetextView);
		mobiletextView=(TextView)findViewById(R.id.mobiletextView);
		address1textView=(TextView)findViewById(R.id.address1textView);
		address2textView=(TextView)findViewById(R.id.address2textView);
		citytextView=(TextView)findViewById(R.id.citytextView);
		districttextView=(TextView)findViewById(R.id.districttextView);
		statetextView=(TextView)findViewById(R.id.statetextView);
		spinner=(Spinner)findViewById(R.id.spinner1);

		
		SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
		String clientlistinst=myPrefs.getString("CLIENTLISTINST", "NOTINSTALLED");
		
		// The stored position is the decimal text of indexValue, so "3" selects the fourth client;
		// the default "1" selects the second.
		String spinnerposition=myPrefs.getString("SPINNERPOSITION", "1");
		int spinnerpositionint=Integer.parseInt(spinnerposition);
		
		// If the flag holds neither value, no list is loaded and the spinner stays empty.
		if (clientlistinst.equals("NOTINSTALLED")){
			// The saved selection is not restored on this path, because the list arrives later in
			// onPostExecute.
			new	ClientAsyncData().execute();
		} else if (clientlistinst.equals("INSTALLED")) {
			callClientList();
			// Must follow callClientList, which installs the adapter this position refers to.
			spinner.setSelection(spinnerpositionint);
		}		
		
		Button mailbtn=(Button)findViewById(R.id.mailbtn);
		mailbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The arrays are null until a load finishes, for example while the first download
				// is still running.
				if (nameStringArray == null || nameStringArray.length == 0) {
					Toast.makeText(ClientListScreen.this, "Select a Dealer", Toast.LENGTH_LONG).show();
					return;
				}
				SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor=myPrefs.edit();
				prefsEditor.putString("CLIENTDEALERNAME",nameStringArray[indexValue]);
				
				prefsEditor.putString("CLIENTUSERNAME",nameStringArray[indexValue]);
				// The phone is stored as the mobile number alone when the phone field is "NA", and
				// otherwise joined with a comma: mobile "111" and phone "222" give "111,222".
				if (phoneStringArray[indexValue].equals("NA")){
					prefsEditor.putString("CLIENTPHONE",mobileStringArray[indexValue]);
				} else {
					prefsEditor.putString("CLIENTPHONE",mobileStringArray[indexValue]+","+phoneStringArray[indexValue]);
				}
				
				// Both branches store the raw value, so for the address, city, district and state
				// keys an "NA" field is passed on unchanged, unlike in setTextValue, where it is
				// blanked.
				if (address1StringArray[indexValue].equals("NA")){
					prefsEditor.putString("CLIENTADDRESS1",address1StringArray[indexValue]);
				} else {
					prefsEditor.putString("CLIENTADDRESS1",address1StringArray[indexValue]);
				}	
				
				if (address2StringArray[indexValue].equals("NA")){
					prefsEditor.putString("CLIENTADDRESS2",address2StringArray[indexValue]);
				} else {
					prefsEditor.putString("CLIENTADDRESS2",address2StringArray[indexValue]);
				}
				if (cityStringArray[indexValue].equals("NA")){
					prefsEditor.putString("CLIENTCITY",cityStringArray[indexValue]);
				} else {
					prefsEditor.putString("CLIENTCITY",cityStringArray[indexValue]);
				}
				if (districtStringArray[indexValue].equals("NA")){
					prefsEditor.putString("CLIENTDISTRICT",districtStringArray[indexValue]);
				} else {
					prefsEditor.putString("CLIENTDISTRICT",districtStringArray[indexValue]);
				}
				
				if (stateStringArray[indexValue].equals("NA")){
					prefsEditor.putString("CLIENTSTATE",stateStringArray[indexValue]);
				} else {
					prefsEditor.putString("CLIENTSTATE",stateStringArray[indexValue]);
				}
				// commit writes synchronously, so the values are stored before the next screen is
				// started.
				prefsEditor.commit();
				
				Intent myIntent = new Intent(getApplicationContext(), OrderSparesListScreen.class);
				startActivityForResult(myIntent, 0);
			}
		});
		
		Button updateclientlist=(Button)findViewById(R.id.updateclientlist);
		updateclientlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Downloads again and replaces every stored client; onPostExecute does not call
				// setSelection, so the saved position is not reapplied.
				new	ClientAsyncData().execute();
			}
		});
		
		Button cancelbtn=(Button)findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(), NewHomeScreen.class);
				startActivityForResult(myIntent, 0);
			}
		});
		
	}
	
	/**
	 * Copies the row at indexValue into the detail views, showing "NA" fields as blank and
	 * appending " Dt." to a district. It requires loaded arrays and an indexValue below their
	 * length.
	 */
	public void setTextValue()
	{
		nametextView.setText(nameStringArray[indexValue]);
		mobiletextView.setText(mobileStringArray[indexValue]);
		
		if (phoneStringArray[indexValue].equals("NA")){
			phonetextView.setText("");
		} else {
			phonetextView.setText(phoneStringArray[indexValue]);
		}	
		
		if (address1StringArray[indexValue].equals("NA")){
			address1textView.setText("");
		} else {
			address1textView.setText(address1StringArray[indexValue]);
		}
		
		if (address2StringArray[indexValue].equals("NA")){
			address2textView.setText("");
		} else {
			address2textView.setText(address2StringArray[indexValue]);
		}
		
		if (cityStringArray[indexValue].equals("NA")){
			citytextView.setText("");
		} else {
			citytextView.setText(cityStringArray[indexValue]);
		}
		
		if (districtStringArray[indexValue].equals("NA")){
			districttextView.setText("");
		} else {
			districttextView.setText(districtStringArray[indexValue]+" Dt.");
		}
		
		if (stateStringArray[indexValue].equals("NA")){
			statetextView.setText("");
		} else {
			statetextView.setText(stateStringArray[indexValue]);
		}
		
		

	}
	
	/**
	 * Rebuilds all arrays from the rows returned by getAllContacts and installs a new adapter; an
	 * empty result gives empty arrays and an empty spinner.
	 */
	public void callClientList(){
		namelist=new ArrayList<String>();
		mobilelist=new ArrayList<String>();
		phonelist=new ArrayList<String>();
		address1list=new ArrayList<String>();
		address2list=new ArrayList<String>();
		statelist=new ArrayList<String>();
		citylist=new ArrayList<String>();
		districtlist=new ArrayList<String>();
		
        ClientListHandler db = new ClientListHandler(this);
        List<ClientListBean> contacts = db.getAllContacts();       
        
        for (ClientListBean cn : contacts) {
            namelist.add(cn.getName());
            mobilelist.add(cn.getMobile());
            phonelist.add(cn.getPhoneNumber());
            address1list.add(cn.getAddress_line_1());
            address2list.add(cn.getAddress_line_2());
            statelist.add(cn.getState());
            citylist.add(cn.getCity());
            districtlist.add(cn.getDistrict());
        }
        
        // toArray fills the presized array and returns it, so the array that is kept holds the
        // list's contents.
        nameStringArray=new String[namelist.size()];
		nameStringArray=namelist.toArray(nameStringArray);
		
		mobileStringArray=new String[mobilelist.size()];
		mobileStringArray=mobilelist.toArray(mobileStringArray);
		
		phoneStringArray=new String[phonelist.size()];
		phoneStringArray=phonelist.toArray(phoneStringArray);
		
		address1StringArray=new String[address1list.size()];
		address1StringArray=address1list.toArray(address1StringArray);
		
		address2StringArray=new String[address2list.size()];
		address2StringArray=address2list.toArray(address2StringArray);
		
		stateStringArray=new String[statelist.size()];
		stateStringArray=statelist.toArray(stateStringArray);
		
		cityStringArray=new String[citylist.size()];
		cityStringArray=citylist.toArray(cityStringArray);
		
		districtStringArray=new String[districtlist.size()];
		districtStringArray=districtlist.toArray(districtStringArray);
		
        // Setting the adapter makes the spinner draw its rows, and drawing runs getCustomView,
        // which is what fills the detail views after a load.
        spinner.setAdapter(new ClientSpinnerAdapter(ClientListScreen.this,R.layout.clientlistscreenrow,nameStringArray));
        
        
	}
	

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so only the preference write, the download and the database writes happen off the UI thread.
	 */
	class ClientAsyncData extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected	 	void onPreExecute() {
			pDialog = new ProgressDialog(ClientListScreen.this);
			pDialog.setTitle("Loading....");
			pDialog.setMessage("Client List...");
			pDialog.show(); 
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor=myPrefs.edit();
			// The flag is set before the download; callData sets it back to NOTINSTALLED when no
			// document is parsed, so the next onCreate downloads again.
			prefsEditor.putString("CLIENTLISTINST", "INSTALLED");
			prefsEditor.commit();
			callData();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
		
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}  
			// Reloads from the stored rows, whether or not the download replaced them.
			callClientList();
		}

	}
	
	/**
	 * Runs on the worker thread from ClientAsyncData. It fetches the XML at
	 * Constants.clientlistlink and, for each Row element, reads the child values and stores one
	 * client.
	 */
	public void callData(){
		String xml = XMLfunctions.getXML(Constants.clientlistlink);   		
		Document doc = XMLfunctions.XMLfromString(xml);
		if (doc == null) {
			// Nothing could be read: the stored list stays and the next open downloads again.
			getSharedPreferences("myPrefs", MODE_PRIVATE).edit().putString("CLIENTLISTINST", "NOTINSTALLED").commit();
			return;
		}
        ClientListHandler db = new ClientListHandler(this);
        // Clearing happens only after a document was parsed and before inserting, so a refresh
        // replaces the rows instead of adding duplicates; a document with no Row elements leaves
        // the list empty.
        db.deleteAll();
        NodeList nodes = doc.getElementsByTagName("Row");
 
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			db.addContact(new ClientListBean(XMLfunctions.getValue(e, "Name"), XMLfunctions.getValue(e, "Mobile"),
			XMLfunctions.getValue(e, "Phone"), XMLfunctions.getValue(e, "Address_Line_1"),XMLfunctions.getValue(e, "Address_Line_2"),XMLfunctions.getValue(e, "City"),XMLfunctions.getValue(e, "District"),XMLfunctions.getValue(e, "State")));
		}
	}

	/**
	 * Draws both the closed spinner and each drop-down entry through getCustomView.
	 */
	public class ClientSpinnerAdapter extends ArrayAdapter<String>{

		public ClientSpinnerAdapter(Context context, int textViewResourceId,   String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getCustomView(position, convertView, parent);
		}
		/**
		 * Inflates a fresh row on every call rather than reusing convertView, and fills it from
		 * the arrays at position. Besides drawing, it reads the spinner's current selection into
		 * indexValue, saves it as SPINNERPOSITION and refreshes the detail views. This is how a
		 * selection change reaches the details when the spinner redraws.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater=getLayoutInflater();
			View row=inflater.inflate(R.layout.clientlistscreenrow, parent, false);
			TextView  name=(TextView) row.findViewById(R.id.name);
			name.setText(nameStringArray[position]);
			
			TextView  mobile=(TextView) row.findViewById(R.id.mobile);
			mobile.setText(mobileStringArray[position]);
			
			TextView  phone=(TextView) row.findViewById(R.id.phone);
			phone.setText(phoneStringArray[position]);
			
			TextView  address1=(TextView) row.findViewById(R.id.address1);
			address1.setText(address1StringArray[position]);
			
			TextView  address2=(TextView) row.findViewById(R.id.address2);
			address2.setText(address2StringArray[position]);
			
			TextView  city=(TextView) row.findViewById(R.id.city);
			city.setText(cityStringArray[position]);
			
			TextView  district=(TextView) row.findViewById(R.id.district);
			district.setText(districtStringArray[position]);
			
			TextView  state=(TextView) row.findViewById(R.id.state);
			state.setText(stateStringArray[position]);
			
			// Uses the spinner's selected position, not position, because drop-down rows are drawn
			// for every entry: drawing entry 5 while entry 2 is selected still sets indexValue to
			// 2.
			indexValue=spinner.getSelectedItemPosition();
			
			SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor=myPrefs.edit();
			prefsEditor.putString("SPINNERPOSITION", ""+indexValue);
			prefsEditor.commit();
			setTextValue();
			return row;
		}

	}
	
}
