/*
 * Adds a spare part entered on the manual-order layout as a new order line; this screen has no
 * edit mode. onCreate prefills material, MOQ, price and description from the intent extras. Submit
 * validates quantity and price, adds the line's total to TOTALVALUE in shared preferences, inserts
 * the row through OrderSparesRegistrationAdapter and opens SearchListScreen. Reset clears only
 * quantity, total and comments.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class OrderSparesScreenManual extends Activity{

	private  static final String KK_TAG="KK AHH!!!";
	EditText description,material,moq,price,quantity,totalprice,comments;
	Button   submitBtn,resetBtn;
	OrderSparesRegistrationOpenHelper helper;
	OrderSparesRegistrationAdapter adapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersparesregister_manual);
		
		Intent myIntent = getIntent();
		String materialKeyname = myIntent.getStringExtra("nameKeyName");
		String priceKeyName = myIntent.getStringExtra("priceKeyName");
		String descKeyName = myIntent.getStringExtra("descKeyName");
		String moqKeyName  = myIntent.getStringExtra("moqKeyName");
		
		description = (EditText) findViewById(R.id.et_description);
		
		
		//-----Adjusting Text-------------------		
		
		Log.v(KK_TAG, "length:"+descKeyName.length());
		// Uses the same sizing rule as the order screen: 16 up to 30 characters, 14 up to 40, 12
		// up to 50, and the layout's size beyond that. The descKeyName extra must be present, or
		// length() throws.
		if(descKeyName.length()<=30)
		{
		   description.setTextSize(16);
		}
		else if(descKeyName.length()<=40)
		{
			description.setTextSize(14);
		}
		else if(descKeyName.length()<=50)
		{
			description.setTextSize(12);
		}    
		material = (EditText) findViewById(R.id.et_material);
		moq = (EditText) findViewById(R.id.et_moq);
		price = (EditText) findViewById(R.id.et_price);
		quantity = (EditText) findViewById(R.id.et_quantity);
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);	
		mgr.showSoftInput(quantity, InputMethodManager.SHOW_FORCED);
		totalprice = (EditText) findViewById(R.id.et_totalprice);
		comments   = (EditText) findViewById(R.id.et_comments);
		submitBtn  = (Button) findViewById(R.id.btn_submit);
		resetBtn   = (Button) findViewById(R.id.btn_reset);
		
		
		adapter = new OrderSparesRegistrationAdapter(this);
		material.setText(materialKeyname);
		moq.setText(moqKeyName);
		price.setText(priceKeyName);
		description.setText(descKeyName);
		
		submitBtn.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{   
				String descriptionValue = description.getText().toString();
				String  materialValue = material.getText().toString();
				String  moqValue = moq.getText().toString();
				String  priceValue = price.getText().toString();
				// Removes the "Rs." prefix before parsing, so "Rs.85.5" is read as 85.5.
				priceValue = priceValue.replace("Rs.", "");
				String  quantityValue = quantity.getText().toString();
				// An empty or exactly "0" quantity stops here with a toast and writes nothing.
				if(quantityValue.length()>0 && !quantityValue.equals("0"))
				{
					
				
					//Calculating Total Price-------------
								   		        
			        float priceint;
			        // A price that does not parse shows a toast and returns before the preferences
			        // or the table are changed, so a failed submit leaves no partial state.
			        try {
			        	priceint = Float.parseFloat(priceValue);
			        } catch (NumberFormatException e) {
			        	Toast.makeText(OrderSparesScreenManual.this, "Enter price.", Toast.LENGTH_LONG).show();
			        	return;
			        }
			        float quantityint = Float.parseFloat(quantityValue);
			        // Quantity is rounded to a whole number before multiplying: price 85.5 and
			        // quantity "2" give 171.0, stored as "171.0".
			        int quantint      = (int) Math.round(quantityint);
			        float totalpriceint = (priceint * quantint);
			        String totalpriceValue = Float.toString(totalpriceint);
			        
					//--------SHARED PREF  TOTAL VALUE--------------------------
						
					SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
					// TOTALVALUE defaults to "0.0" and grows by this line's total; it is committed
					// before the insert.
					String TOTALVALUE = myPrefs.getString("TOTALVALUE", "0.0");	
					float totalvalueint    = Float.parseFloat(TOTALVALUE);
					float FinalTotalvalue  = totalvalueint + totalpriceint;
					
					String FinalTotalvaluestr = String.valueOf(FinalTotalvalue);
					SharedPreferences pref = getSharedPreferences("myPrefs",MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = pref.edit();
					prefsEditor.putString("TOTALVALUE", FinalTotalvaluestr);
					prefsEditor.commit();
					
					String commentsValue = comments.getText().toString();
					// The first value passed is always "0", and the price is saved without its
					// "Rs." prefix.
					adapter.insertDetails("0",descriptionValue, materialValue, moqValue,priceValue, quantityValue,totalpriceValue,commentsValue);
					
					Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
	        		startActivity(myIntent);
	                
				}
				else
				{
					if(quantityValue.equals("0") || quantityValue.length()==0)
					{
				        Toast msg = Toast.makeText(OrderSparesScreenManual.this, "Enter quantity.",Toast.LENGTH_LONG);
				        msg.show();
			        }
				     
			        else
			        {
		                Toast msg = Toast.makeText(OrderSparesScreenManual.this, "Enter quantity.",Toast.LENGTH_LONG);
				        msg.show();
			        }
				}
				
	        }			
		}	);
		
		
		
		
		resetBtn.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{	
				// Material, MOQ, price and description are left as prefilled.
				quantity.setText("");
				totalprice.setText("");
				comments.setText("");
	        }			
		}	);
	}
		
}
