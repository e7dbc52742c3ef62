/*
 * Shows a client list kept in a local database, lets the user narrow it by first letter and pick
 * one client, then passes that client's details to the order screen through shared preferences.
 * The CLIENTLISTINST preference decides the start path: if it is not yet INSTALLED,
 * ClientAsyncData downloads XML rows on a background thread through callData, replaces the stored
 * contacts and then calls callList on the UI thread; otherwise callList reads the stored contacts
 * directly. The row click listener set in callList fills the txt fields, and the mail button later
 * writes them into preferences before starting OrderSparesListScreen.
 */
package com.solnemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClientList extends Activity {

	/**
	 * Scratch list that the letter filter fills before its contents are copied into allClientData.
	 */
	ArrayList<ClientData> listData = new ArrayList<ClientData>();
	/**
	 * List behind the visible adapter; the letter filter replaces its contents, so after filtering
	 * it holds only the matching clients.
	 */
	ArrayList<ClientData> allClientData = new ArrayList<ClientData>();
	/**
	 * Full copy of the last load, used as the source for every letter filter so that picking a new
	 * letter after an earlier one still sees all clients.
	 */
	ArrayList<ClientData> temp = new ArrayList<ClientData>();
	/**
	 * Values of the selected client; they stay null until a row is clicked.
	 */
	String txtName, txtMobile, txtPhone, txtAddress, txtAddress1, txtAddress2,
			txtCityNew, txtCity, txtDistrict, txtState, item;
	int iconName;

	SharedPreferences myPrefs;
	ClientDataAdapter adapter;

	private ListView clientListView;
	TextView nametextView, addresstextView, citytextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		myPrefs = getSharedPreferences("myPrefs",ClientList.MODE_PRIVATE);
		// A missing key yields NOTINSTALLED, so the first run always downloads the list.
		String clientlistinst = myPrefs.getString("CLIENTLISTINST", "NOTINSTALLED");
		
		if(clientlistinst.equals("NOTINSTALLED")){
			new ClientAsyncData().execute();
		}
		else if(clientlistinst.equals("INSTALLED")){
			callList();
		}
		
		Button updateclientlist = (Button) findViewById(R.id.updateclientlist);
		updateclientlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClientAsyncData().execute();
			}
		});

		Button mailbtn = (Button) findViewById(R.id.mailbtn);
		mailbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.v("KK AHH!!!", "txtName:"+txtName);
				Log.v("KK AHH!!!", "txtMobile:"+txtMobile);
				Log.v("KK AHH!!!", "txtAddress1:"+txtAddress1);
				Log.v("KK AHH!!!", "txtAddress2:"+txtAddress2);
				Log.v("KK AHH!!!", "txtCity:"+txtCity);
				
				// The name view is only filled by setTextValues after a row click, so empty text
				// here means no client has been selected yet.
				String nametv = ((TextView) findViewById(R.id.nametextView)).getText().toString();
				((TextView) findViewById(R.id.addresstextView)).getText().toString();
				((TextView) findViewById(R.id.citytextView)).getText().toString();

				if (nametv.length() > 0) {

					SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();

					prefsEditor.putString("CLIENTDEALERNAME", txtName);

					prefsEditor.putString("CLIENTUSERNAME", txtName);

					// When phone is "NA" only the mobile is stored; otherwise both are joined, for
					// example mobile 98 and phone 22 give "98,22".
					if(txtPhone.equals("NA")){
						prefsEditor.putString("CLIENTPHONE", txtMobile);						
					}
					else{
						prefsEditor.putString("CLIENTPHONE", txtMobile+","+txtPhone);
					}
					
					if(txtAddress1.equals("NA")){
						prefsEditor.putString("CLIENTADDRESS1", txtAddress1);						
					}
					else{
						prefsEditor.putString("CLIENTADDRESS1", txtAddress1);
					}
					
					if(txtAddress2.equals("NA")){
						prefsEditor.putString("CLIENTADDRESS2", txtAddress2);
					}
					else{
						prefsEditor.putString("CLIENTADDRESS2", txtAddress2);
					}
					
					if(txtCity.equals("NA")){
						prefsEditor.putString("CLIENTCITY", txtCity);						
					}
					else{
						prefsEditor.putString("CLIENTCITY", txtCity);						
					}
			
					if(txtDistrict.equals("NA")){
						prefsEditor.putString("CLIENTDISTRICT", txtDistrict);						
					}
					else{
						prefsEditor.putString("CLIENTDISTRICT", txtDistrict);
					}
					
					if(txtState.equals("NA")){
						prefsEditor.putString("CLIENTSTATE", txtState);						
					}
					else{
						prefsEditor.putString("CLIENTSTATE", txtState);						
					}

					// commit writes synchronously, so the values are stored before
					// OrderSparesListScreen starts and reads them.
					prefsEditor.commit();

					Intent myIntent = new Intent(
							getApplicationContext(),
							OrderSparesListScreen.class);
					startActivityForResult(myIntent, 0);
				} else
					Toast.makeText(ClientList.this, "Select a Dealer", Toast.LENGTH_LONG).show();
			}
		});

		// Returns to NewHomeScreen without saving any selection.
		Button cancelbtn = (Button) findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						NewHomeScreen.class);
				startActivityForResult(myIntent, 0);				
			}
		});
	}

	public void callList(){
		// Alphabatical List
		String[] sortListname = { "All", "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z" };

		ListView side = (ListView) findViewById(R.id.sideIndex);
		final ArrayAdapter<String> sideRootAdapter = new ArrayAdapter<String>(
				ClientList.this, R.layout.clientsimplelistrow, sortListname);

		side.setAdapter(sideRootAdapter);

		// Each call builds a new list from every contact currently stored in the database.
		ClientListHandler db = new ClientListHandler(ClientList.this);
		
		List<ClientListBean> contacts = db.getAllContacts();

		// reloading must not append to entries from an earlier load
		allClientData.clear();
		temp.clear();

		for (ClientListBean cn : contacts) {
			allClientData.add(new ClientData(cn.getName(), cn.getMobile(), cn.getPhoneNumber(), cn.getAddress_line_1(),cn.getAddress_line_2(), cn.getCity(), cn.getDistrict(), cn.getState()));
		}

		adapter = new ClientDataAdapter(ClientList.this, R.layout.home_list,
				allClientData);

		clientListView = (ListView) findViewById(R.id.list);
		clientListView.setAdapter(adapter);

		// Filled only after allClientData is complete, so temp mirrors the full load that the
		// letter filter starts from.
		temp.addAll(allClientData);

		clientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Values come from the clicked row's views rather than the data list, so they
				// match what the adapter displayed for that row.
				txtName = ((TextView) v.findViewById(R.id.nametxt)).getText()
						.toString();
				txtMobile = ((TextView) v.findViewById(R.id.mobiletxt))
						.getText().toString();
				txtPhone = ((TextView) v.findViewById(R.id.phonetxt))
						.getText().toString();
				txtAddress1 = ((TextView) v.findViewById(R.id.address1txt)).getText()
						.toString();
				txtAddress2 = ((TextView) v.findViewById(R.id.address2txt)).getText()
						.toString();
				txtCity = ((TextView) v.findViewById(R.id.citytxt)).getText().toString();
				txtDistrict = ((TextView) v.findViewById(R.id.districttxt))
						.getText().toString();
				txtState = ((TextView) v.findViewById(R.id.statetxt)).getText()
						.toString();
				
				txtAddress = txtAddress1+txtAddress2;
				// For example city "Pune" and mobile "123" give "Pune,Mobile:123".
				txtCityNew = txtCity + ",Mobile:" + txtMobile;
				
				setTextValues(txtName, txtAddress1, txtCity);
				
				Log.v("KK AHH!!!", "selectedFromList:"+txtAddress1);
				
			}
		});

		side.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Holds either a single letter or "All", which is at position 0.
				item = (String) side.getAdapter().getItem(position);
				listData.clear();

				// filter into listData - temp holds the original data

				for (int i = 0; i < temp.size(); i++) {

					String name = temp.get(i).name;
					String mobile = temp.get(i).mobile;
					String phone = temp.get(i).phone;
					String address1 = temp.get(i).address1;
					String address2 = temp.get(i).address2;
					String city = temp.get(i).city;
					String district = temp.get(i).district;
					String state = temp.get(i).state;

					// check which name begins with the selected letter
					String subName = name.substring(0, 1);

					// The match is case sensitive: "Anil" matches "A", while a name starting with
					// "a" matches no letter. "All" never matches a one-character prefix, so the
					// position 0 check below adds every client instead.
					if (subName.startsWith(item)) {
						listData.add(new ClientData(name, mobile, phone, address1,
								              address2,city, district, state));
					}

					// if "All" was picked - simply add item to listData
					if (position == 0) {
						listData.add(new ClientData(name, mobile, phone, address1, address2,
								              city, district, state));
					}
				}

				// A new adapter is attached so the list view redraws with only the filtered
				// clients.
				allClientData.clear();
				allClientData.addAll(listData);

				ClientDataAdapter adapter = new ClientDataAdapter(ClientList.this,
						R.layout.home_list, allClientData);
				clientListView.setAdapter(adapter);
				
			}
		});
	}
	
	public void callData() {
		// Runs from doInBackground, so the network fetch stays off the UI thread.
		String xml = XMLfunctions.getXML("http://dealer-portal.example/code/customer_list.xml");
		Document doc = XMLfunctions.XMLfromString(xml);
		if (doc == null) {
			// Nothing could be read: the stored list stays and the next open downloads again.
			myPrefs.edit().putString("CLIENTLISTINST", "NOTINSTALLED").commit();
			return;
		}
		
		// The stored contacts are deleted only after a document was parsed, so a failed download
		// keeps the previous list.
		ClientListHandler db = new ClientListHandler(ClientList.this);
		db.deleteAll();

		// Each Row element becomes one stored contact, with its fields taken from the named child
		// tags.
		NodeList nodes = doc.getElementsByTagName("Row");

		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			db.addContact(new ClientListBean(XMLfunctions.getValue(e, "Name"),
					                         XMLfunctions.getValue(e, "Mobile"),
					                         XMLfunctions.getValue(e, "Phone"),
					                         XMLfunctions.getValue(e, "Address_Line_1"), 
					                         XMLfunctions.getValue(e, "Address_Line_2"), 
					                         XMLfunctions.getValue(e, "City"),
					                         XMLfunctions.getValue(e, "District"), 
					                         XMLfunctions.getValue(e, "State")));
		}
	}

	/**
	 * Fills the summary views that the mail button checks; an empty owner name leaves the
	 * selection counted as missing.
	 */
	public void setTextValues(String ownerName, String address,
			String cityMobileNos) {

		nametextView = (TextView) findViewById(R.id.nametextView);
		addresstextView = (TextView) findViewById(R.id.addresstextView);
		citytextView = (TextView) findViewById(R.id.citytextView);

		nametextView.setText(ownerName);
		addresstextView.setText(address);
		citytextView.setText(cityMobileNos);
	}
	
	/**
	 * Shows a progress dialog, downloads and stores the list in the background, then rebuilds the
	 * views from the database once it is done.
	 */
	class ClientAsyncData extends AsyncTask<Void, Void, Void>{

		private ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(ClientList.this);
			pDialog.setTitle("Loading....");
			pDialog.setMessage("Client List...");
	        pDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			// The flag is set before the download, and callData sets it back to NOTINSTALLED when
			// no document can be read, so the next open tries again.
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
			// Runs on the UI thread after callData has finished, so callList sees the newly stored
			// contacts.
			callList();
		}
	}
}
