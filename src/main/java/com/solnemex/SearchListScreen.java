/*
 * Shows the item catalogue in a list and lets the user narrow it by part number or description,
 * then opens an order screen for the tapped item. The three mode buttons set btnfilterselected,
 * and the FilterQueryProvider reads it to choose which adapter_ob query to run. The search box
 * drives that filter on every edit, and partialValue keeps the last filter text so a mode switch
 * can re-run it. A tapped row goes through loadStoredOrder first, which fills number and the
 * stored-order fields that choose the extras passed on.
 */
package com.solnemex;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class SearchListScreen extends ListActivity {

	Cursor cur, cursor;
	EditText searchfilter;
	/**
	 * Holds one of "startPartNumber", "containPartNumber" or "containDescripion"; the default
	 * makes the first buttonstates call highlight the starts-with button.
	 */
	String btnfilterselected = "startPartNumber";
	Button statpartnobtn,containspartnobtn, containdescriptionbtn;
	/**
	 * Written in runQuery with each filter constraint, so a mode button can feed the same text
	 * back into the search box.
	 */
	String partialValue = "";
	/**
	 * Filled by loadStoredOrder from the first stored order row for the tapped material; they are
	 * read only when number is nonzero.
	 */
	String IDKey, MaterialKey, DescriptionKey, MOQKey, PriceKey,QuantityKey, TotalPriceKey, CommentsKey;
	/**
	 * Row count for the tapped material from the last loadStoredOrder call; 0 means no stored
	 * order.
	 */
	int number;

	OrderSparesRegistrationOpenHelper helper;
	ItemDbaseRegistrationOpenHelper helper_ob;
	ItemDbaseRegistrationAdapter adapter_ob ;
	private static final String KK_TAG = "KK AHH!!!";
	ListView lv;

	static final String KEY_ITEM = "Row"; 
	static final String KEY_ID = "ID"; 
	static final String KEY_MATERIAL = "Material"; 
	static final String KEY_DESC = "Description";
	static final String KEY_MOQ = "M_O_Q";
	static final String KEY_PRICE = "MRP_Price";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlistscreen);

		searchfilter = (EditText) findViewById(R.id.searchfilter);
		searchfilter.setText("");

		lv = getListView();

		/* CREATING AN CURSOR ADAPTER */
		adapter_ob = new ItemDbaseRegistrationAdapter(SearchListScreen.this);
		// Each column name maps by position to the view id at the same index in the int array
		// below, so both arrays must keep the same order and length.
		final String[] from = 
			{ 
				"ID",
				"Material",
				"Description","M_O_Q",
				"MRP_Price","YFTMaterial"
			};
		// The unfiltered cursor that fills the list before any filter text is typed.
		cursor = adapter_ob.queryName();
		
		final SimpleCursorAdapter adapter = new SimpleCursorAdapter
		(
			SearchListScreen.this,
			R.layout.searchlistscreenrow
			,cursor
			,from
			,new int[] 
			        {
						R.id.id
						,R.id.material
						,R.id.description
						,R.id.moq
						,R.id.price
						,R.id.yftmaterial
					}
			);

		lv = getListView();
		lv.setAdapter(adapter);

		Button add_record = (Button) findViewById(R.id.add_record);
		add_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent myIntent = new Intent(getApplicationContext(), AddSparesListScreen.class);
				startActivityForResult(myIntent, 0);
			}
		});
		
		Button maillist = (Button) findViewById(R.id.maillist);
		maillist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				SharedPreferences sp = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
				// A missing preference counts as "Retail"; any value other than "Dealer" or
				// "Retail" makes this button do nothing.
				String dealermode = sp.getString("DEALERMODE","Retail");
				if(dealermode.equals("Dealer"))
				{
					Intent myIntent = new Intent(getApplicationContext(), ClientList.class);
					startActivityForResult(myIntent, 0);
				}
				else if(dealermode.equals("Retail"))
				{
					Intent myIntent = new Intent(getApplicationContext(), OrderSparesListScreen.class);
					startActivityForResult(myIntent, 0);
				}				
			}
		});

		containspartnobtn = (Button) findViewById(R.id.containspartnobtn);
		containspartnobtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				btnfilterselected = "containPartNumber";
				buttonstates();
				// Setting the text, even to the same value, fires afterTextChanged, which re-runs
				// the filter under the newly chosen mode.
				searchfilter.setText(partialValue);
			}	
		});

		statpartnobtn = (Button) findViewById(R.id.statpartnobtn);
		statpartnobtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				btnfilterselected = "startPartNumber";
				buttonstates();
				searchfilter.setText(partialValue);
			}	
		});

		containdescriptionbtn = (Button) findViewById(R.id.containdescriptionbtn);
		containdescriptionbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				btnfilterselected = "containDescripion";
				buttonstates();
				searchfilter.setText(partialValue);
			}	
		});


		buttonstates();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				//Get the current item from the ListView
				
				String material = ((TextView) view.findViewById(R.id.material)).getText().toString();
				String price = ((TextView) view.findViewById(R.id.price)).getText().toString();
				String description = ((TextView) view.findViewById(R.id.description)).getText().toString();
				String moq = ((TextView) view.findViewById(R.id.moq)).getText().toString();
				
				// Must run before number and the stored-order fields are read below, since it sets
				// them.
				loadStoredOrder(material);

				Log.v(KK_TAG, "number:"+ number);
				String numberkey=  Integer.toString(number);
				
				// With no stored order the row's own values go to OrderSparesScreen; otherwise the
				// saved order's fields go instead, and numberKey tells that screen which set it
				// got.
				if(numberkey.equals("0"))
				{
					//Opening New Screen with the selected items
					Intent myIntent = new Intent(getApplicationContext(), OrderSparesScreen.class);
					myIntent.putExtra("numberKey", numberkey);
					myIntent.putExtra("nameKeyName", material);
					myIntent.putExtra("priceKeyName", price);
					myIntent.putExtra("descKeyName", description);
					myIntent.putExtra("moqKeyName", moq);
					
					startActivity(myIntent);
				}
				else
				{
					//Opening New Screen with the stored order of the selected item
					Intent myIntent = new Intent(getApplicationContext(), OrderSparesScreen.class);
					myIntent.putExtra("numberKey", numberkey);
					myIntent.putExtra("IDKey", IDKey);
					myIntent.putExtra("MaterialKey", MaterialKey);
					myIntent.putExtra("DescriptionKey", DescriptionKey);
					myIntent.putExtra("MOQKey", MOQKey);
					myIntent.putExtra("PriceKey", PriceKey);
					myIntent.putExtra("QuantityKey", QuantityKey);
					myIntent.putExtra("TotalPriceKey", TotalPriceKey);
					myIntent.putExtra("CommentsKey", CommentsKey);	

					startActivity(myIntent);

				}
			}            
		});	

		adapter.setFilterQueryProvider(new FilterQueryProvider() 
		{
			public Cursor runQuery(CharSequence constraint) 
			{
				// The constraint is the search box text passed in by afterTextChanged.
				partialValue = constraint.toString();

				if(btnfilterselected.equals("containPartNumber"))

					cur = adapter_ob.queryContainPart(partialValue);
				else if(btnfilterselected.equals("startPartNumber"))
					cur = adapter_ob.queryStartPart(partialValue);
				else if(btnfilterselected.equals("containDescripion"))
					cur = adapter_ob.queryContainDescription(partialValue);

				// If btnfilterselected matched none of the three modes, cur keeps the cursor from
				// the previous query.
				return cur;
			}
		});

		searchfilter.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void afterTextChanged(Editable s) 
			{
				adapter.getFilter().filter(s.toString());
			}
		});
	}

	//************************************KEY DOWN***********************************************

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		// Back starts the home screen instead of finishing this one. Every other key goes to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent myIntent = new Intent(this.getApplicationContext(),  NewHomeScreen.class);
			startActivityForResult(myIntent, 0);
			return false;
		} 
		return super.onKeyDown(keyCode, msg);			
	}

	/**
	 * Gives the button for the current mode its inverted drawable and the other two their normal
	 * ones; an unknown mode leaves all backgrounds as they were.
	 */
	public void buttonstates()
	{
		Log.v(KK_TAG, "btnfilterselected:"+ btnfilterselected);

		if(btnfilterselected.equals("containPartNumber"))
		{
			statpartnobtn.setBackgroundResource(R.drawable.starts_with_btn);
			containspartnobtn.setBackgroundResource(R.drawable.contains_with_btn_inv);
			containdescriptionbtn.setBackgroundResource(R.drawable.description_btn);

		}
		else if(btnfilterselected.equals("startPartNumber"))
		{

			statpartnobtn.setBackgroundResource(R.drawable.starts_with_btn_inv);
			containspartnobtn.setBackgroundResource(R.drawable.contains_with_btn);
			containdescriptionbtn.setBackgroundResource(R.drawable.description_btn);
		}
		else if(btnfilterselected.equals("containDescripion"))
		{
			statpartnobtn.setBackgroundResource(R.drawable.starts_with_btn);
			containspartnobtn.setBackgroundResource(R.drawable.contains_with_btn);
			containdescriptionbtn.setBackgroundResource(R.drawable.description_btn_inv);
		}
	}

	/**
	 * Looks up stored orders for one material through a new OrderSparesRegistrationAdapter, sets
	 * number to the match count and copies the first match into the *Key fields. Columns 0 and 2
	 * through 8 are read and column 1 is skipped. Exceptions are printed and swallowed, and the
	 * order adapter is closed in the outer finally.
	 */
	public void loadStoredOrder(String material)
	{
		OrderSparesRegistrationAdapter adapter_ob1 = new OrderSparesRegistrationAdapter(SearchListScreen.this);
		Cursor		     c			     =	adapter_ob1.queryName(); 
		Log.v(KK_TAG, "number:");
		try 
		{

			c.close();
			// The cursor from queryName is closed just above, before it is replaced by the
			// per-material query.
			c		   			 =	adapter_ob1.queryAvailable(material);
			number= c.getCount();
			Log.v(KK_TAG, "number:"+ number);		
			if(c == null)
			{
				return;
			}
			else
			{
				try
				{
					// moveToFirst fails on an empty result, so with no match the *Key fields keep
					// the values from an earlier tap; number is then 0, so they are not sent.
					if(c.moveToFirst())
					{
						Log.v(KK_TAG, "ID:"+ c.getString(0));
						Log.v(KK_TAG, "MaterialKey:"+ c.getString(2));
						Log.v(KK_TAG, "DescriptionKey:"+ c.getString(3));
						Log.v(KK_TAG, "MOQKey:"+ c.getString(4));
						Log.v(KK_TAG, "PriceKey:"+ c.getString(5));
						Log.v(KK_TAG, "QuantityKey:"+ c.getString(6));
						Log.v(KK_TAG, "TotalPriceKey:"+ c.getString(7));
						Log.v(KK_TAG, "CommentsKey:"+ c.getString(8));

						IDKey = c.getString(0);
						MaterialKey = c.getString(2);
						DescriptionKey = c.getString(3);
						MOQKey = c.getString(4);
						PriceKey = c.getString(5);
						QuantityKey = c.getString(6);
						TotalPriceKey = c.getString(7);
						CommentsKey = c.getString(8);
					}			
				}
				finally
				{
					c.close();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null)
			{
				c.close();
			}
			adapter_ob1.Close();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the item adapter opened in onCreate that backs the list and the filter queries.
		if(adapter_ob!=null)
		{
			adapter_ob.Close();
		}
	}
	
}
