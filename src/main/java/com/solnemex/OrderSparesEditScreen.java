/*
 * Edits or deletes one stored spare-parts order line and keeps a running order total in the
 * "myPrefs" shared preferences, under TOTALVALUE, in step with it. onCreate reads the row key from
 * the intent, loads that row through the adapter into the fields and keeps the loaded line total.
 * The update button recomputes price times quantity, writes the row and shifts TOTALVALUE by the
 * difference. The delete button subtracts the loaded total and removes the row. Both buttons and
 * the Back key open the list screen.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class OrderSparesEditScreen extends Activity {
	EditText description;
	EditText material;
	EditText moq;
	EditText price;
	EditText quantity;
	EditText totalprice;
	EditText comments;
	Button editSubmit,btnDelete;
	String ID;
	float previousvalue;

	Cursor c;

	OrderSparesRegistrationOpenHelper openHelper;
	OrderSparesRegistrationAdapter regadapter;
	/**
	 * Row key from the launching intent, used by the load, the update and the delete.
	 */
	int rowId;

	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.orderspareseditscreen);

		description = (EditText) findViewById(R.id.et_description);
		material = (EditText) findViewById(R.id.et_material);
		moq = (EditText) findViewById(R.id.et_moq);
		price = (EditText) findViewById(R.id.et_price);
		quantity = (EditText) findViewById(R.id.et_quantity);
		totalprice = (EditText) findViewById(R.id.et_totalprice);
		comments = (EditText) findViewById(R.id.et_comments);
		
		editSubmit = (Button) findViewById(R.id.btn_update);

		btnDelete = (Button) findViewById(R.id.btn_delete);
		
		// The launching intent must carry extras with "keyid". Without any extras, getExtras()
		// returns null and this line throws.
		rowId= getIntent().getExtras().getInt("keyid");

		
		
		regadapter = new OrderSparesRegistrationAdapter(this);
		
		// Cursor columns 2 to 8 fill description, material, moq, price, quantity, total price and
		// comments. Columns 0 and 1 are not read here.
		c = regadapter.queryAll(rowId);
		
		if (c.moveToFirst()) {
			
			// If the query returns several rows, each overwrites the fields, so the last row's
			// values stay.
			do{
				
				description.setText((c.getString(2)));
				material.setText((c.getString(3)));
				moq.setText((c.getString(4)));
				price.setText((c.getString(5)));
				quantity.setText((c.getString(6)));
				totalprice.setText((c.getString(7)));

				comments.setText((c.getString(8)));

				// Longer descriptions get smaller text: up to 30 characters uses 16, 31 to 40 uses
				// 14 and 41 to 50 uses 12. Anything longer keeps the layout's size.
				int descriptionlength = c.getString(2).length();
				if (descriptionlength<=30)
				{
					description.setTextSize(16);
				}
				else if (descriptionlength>30 && descriptionlength<=40)
				{
					description.setTextSize(14);
				}
				else if (descriptionlength>40 && descriptionlength<=50)
				{
					description.setTextSize(12);
				}

				
			}while (c.moveToNext());
			
		}
		c.close();
		regadapter.Close();
		
		// The line's total as loaded, kept so that an update moves TOTALVALUE by the change in the
		// line's total and a delete subtracts it.
		previousvalue = Float.parseFloat(totalprice.getText()
				.toString());
		
editSubmit.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) { 
				
				
				float quantityint, priceint;
				// Both fields must parse as floats. An empty or non-numeric entry shows a toast
				// and returns before anything is written.
				try {
					quantityint = Float.parseFloat(quantity.getText()
						.toString());
				
					priceint = Float.parseFloat(price.getText()
						.toString());
				} catch (NumberFormatException e) {
					Toast.makeText(OrderSparesEditScreen.this, "Enter quantity and price.", Toast.LENGTH_LONG).show();
					return;
				}
				
				// For example, price 2.5 and quantity 4 give 10.0, which is stored as the text
				// "10.0".
				float total = priceint*quantityint;
				
				
				String totalstrin = Float.toString(total);
				
				
				

				Log.v("KK AHH!!!",
						"OLD:" +rowId + "," + 0 + ","
								+ description.getText()
								.toString() + ","
								+ material.getText()
								.toString() + ","
								+ moq.getText()
								.toString()
								+ ","
								+ price.getText()
								.toString() + ","
								+ quantity.getText()
								.toString()
								+ "," + totalstrin  + ","
								+ comments.getText()
								.toString());
				
				// Price, quantity and the other fields are stored as typed, and the total is
				// stored as the computed string. The second argument is always "0".
				regadapter.updateldetail(
						rowId, 
						0+"",
						description.getText().toString(),
						material.getText().toString(),
						moq.getText().toString(),
						price.getText().toString(),
						quantity.getText().toString(),
						totalstrin
								,comments.getText().toString());
				
	
				
				// TOTALVALUE moves by the change in the line's total, from a quantity or a price
				// change. For example, 5 to 3 at price 2 subtracts 4.
				if (previousvalue>total)
				{
					Log.v("KK AHH!!!",
							"first");
	
					
					// The difference is made positive here so that this branch can subtract it
					// from TOTALVALUE.
					total = previousvalue - total;
					
					Log.v("KK AHH!!!",
							"quantityint:" + quantityint);
					
					SharedPreferences prefs = getSharedPreferences(
							"myPrefs", MODE_PRIVATE);

					// A missing TOTALVALUE counts as 0.0.
					String totalvaluestr = prefs.getString("TOTALVALUE", "0.0");

					float totalprice =  Float.parseFloat(totalvaluestr);

					
					Log.v("KK AHH!!!",
							"totalprice:" + totalprice);
					
					Log.v("KK AHH!!!",
							"total:" + total);
					
					totalprice = totalprice - total;

					Log.v("KK AHH!!!",
							"totalprice:" + totalprice);
					
					totalvaluestr = String.valueOf(totalprice);
					
					SharedPreferences.Editor prefsEditor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
					prefsEditor.putString("TOTALVALUE",totalvaluestr);
					// commit() writes synchronously, so the new total is saved before the list
					// screen starts.
					prefsEditor.commit();
					
	
				}
				else if (previousvalue<total)
				{
					Log.v("KK AHH!!!",
					"second");
	
					
					// For example, a total that goes from 6 to 10 adds 4. Equal totals match
					// neither branch and leave TOTALVALUE unchanged.
					total = total - previousvalue;
					
					Log.v("KK AHH!!!",
							"quantityint:" + quantityint);
					
					SharedPreferences prefs = getSharedPreferences(
							"myPrefs", MODE_PRIVATE);

					String totalvaluestr = prefs.getString("TOTALVALUE", "0.0");

					float totalprice =  Float.parseFloat(totalvaluestr);

					
					Log.v("KK AHH!!!",
							"totalprice:" + totalprice);
					
					Log.v("KK AHH!!!",
							"total:" + total);
					
					totalprice = totalprice + total;

					
					totalvaluestr = String.valueOf(totalprice);
					
					SharedPreferences.Editor prefsEditor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
					prefsEditor.putString("TOTALVALUE",totalvaluestr);
					prefsEditor.commit();
	
				}
				
				
							
				Intent myIntent = new Intent(
						getApplicationContext(),
						OrderSparesListScreen.class);
				// No finish() follows, so this screen stays on the back stack under the list.
				startActivityForResult(myIntent, 0);
				 
		} });
			
			
			btnDelete.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) { 
					
// Subtracts the line's stored total, whatever the fields now hold.
float total = previousvalue;
					
					SharedPreferences prefs = getSharedPreferences(
							"myPrefs", MODE_PRIVATE);

					String totalvaluestr = prefs.getString("TOTALVALUE", "0.0");

					float totalprice =  Float.parseFloat(totalvaluestr);

					// For example, a TOTALVALUE of 50.0 and a loaded line total of 12.0 give 38.0.
					totalprice = totalprice - total;

					
					totalvaluestr = String.valueOf(totalprice);
					
					SharedPreferences.Editor prefsEditor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
					prefsEditor.putString("TOTALVALUE",totalvaluestr);
					prefsEditor.commit();
													
					// The row is removed only after TOTALVALUE has been adjusted with the loaded
					// total.
					regadapter.deletOneRecord(rowId);
									
					Intent myIntent = new Intent(
							getApplicationContext(),
							OrderSparesListScreen.class);
					startActivityForResult(myIntent, 0);

			}
			});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{

		// Only the Back key is handled here.
		switch (keyCode)

		{


		case KeyEvent.KEYCODE_BACK:
			
			Intent myIntent = new Intent(
					getApplicationContext(),
					OrderSparesListScreen.class);
			startActivityForResult(myIntent, 0);
			
			
			// Back opens the list screen and returns false. Every other key goes to super.
			return false;

		}

		return super.onKeyDown(keyCode, msg);
	}

	
}
