/*
 * Lets the user add a spare part to the order, or change the quantity of a line already ordered,
 * and keeps a running order total in shared preferences. The launching intent decides the mode:
 * numberKey "0" carries a catalogue item and submit inserts a new row, while any other value
 * carries a saved row and submit adds the entered quantity to it. Both paths write through
 * OrderSparesRegistrationAdapter, update TOTALVALUE and then open SearchListScreen. In edit mode
 * the back key writes the saved row's original values back before leaving, and onDestroy closes
 * the adapter.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class OrderSparesScreen extends Activity{

	private  static final String KK_TAG="KK AHH!!!";
	EditText description,material,moq,price,quantity,totalprice,comments;
	Button   submitBtn,resetBtn;
	OrderSparesRegistrationOpenHelper helper;
	OrderSparesRegistrationAdapter adapter;
	String priceValue;
    String quantityValue;
    /**
     * numberKey selects the mode for onCreate, submit and onKeyDown. The Key fields hold the
     * intent extras that prefill the form and, in edit mode, the saved row's id, quantity, total
     * and comments.
     */
    String numberKey;
    String IDKey,materialKeyname,descKeyName,moqKeyName,priceKeyName,QuantityKey,TotalPriceKey,CommentsKey;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersparesregister);
		
		
		Intent myIntent = getIntent();
		numberKey = myIntent.getStringExtra("numberKey");
		
		Log.v(KK_TAG, "numberKey:"+numberKey);
		// The intent must carry numberKey, because equals is called on it directly. "0" reads the
		// catalogue extras; anything else reads the saved row's extras under different keys.
		if(numberKey.equals("0"))
		{
		  materialKeyname = myIntent.getStringExtra("nameKeyName");
		  priceKeyName = myIntent.getStringExtra("priceKeyName");
		  descKeyName = myIntent.getStringExtra("descKeyName");
		  moqKeyName  = myIntent.getStringExtra("moqKeyName");
		}
		else
		{
			IDKey  =  myIntent.getStringExtra("IDKey");
			materialKeyname = myIntent.getStringExtra("MaterialKey");
			  descKeyName = myIntent.getStringExtra("DescriptionKey");
			  moqKeyName  = myIntent.getStringExtra("MOQKey");
			  priceKeyName = myIntent.getStringExtra("PriceKey");
			   
			QuantityKey  =  myIntent.getStringExtra("QuantityKey");
			TotalPriceKey  =  myIntent.getStringExtra("TotalPriceKey");
			CommentsKey    =  myIntent.getStringExtra("CommentsKey");
		}
		description = (EditText) findViewById(R.id.et_description);
		
		
		//-----Adjusting Text-------------------		
		
		Log.v(KK_TAG, "length:"+descKeyName.length());
		// Longer descriptions get smaller text: up to 30 characters uses size 16, 31 to 40 uses
		// 14, 41 to 50 uses 12, and anything longer keeps the layout's size. descKeyName must be
		// present in both modes, or length() throws.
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
		// Forces the soft keyboard up for the quantity field when the screen opens.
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
				priceValue = price.getText().toString();
				// Strips the "Rs." prefix so the price parses as a float; for example "Rs.120"
				// becomes "120".
				priceValue = priceValue.replace("Rs.", "");
				quantityValue = quantity.getText().toString();
				
				// An empty quantity or exactly "0" saves nothing and falls through to the toast in
				// the else branch.
				if(quantityValue.length()>0 && !quantityValue.equals("0"))
				{
				    Log.v(KK_TAG, "numberKey:"+numberKey);
					if(numberKey.equals("0"))
					{
						
						// New line: the quantity is rounded to a whole number before pricing, so
						// price "120" and quantity "2.6" give 120 * 3 = 360.0, stored as "360.0".
						float priceint    = Float.parseFloat(priceValue);
				        float quantityint = Float.parseFloat(quantityValue);
				        int quantint      = (int) Math.round(quantityint);
				        float totalpriceint = (priceint * quantint);
				        String totalpriceValue = Float.toString(totalpriceint);
				        
				        String commentsValue = comments.getText().toString();
				        
						//--------SHARED PREF  TOTAL VALUE--------------------------
						
						SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
						// The running total is kept as a string and defaults to "0.0" when unset.
						// A saved total of "100.0" plus this 360.0 is written back as "460.0" with
						// a synchronous commit before the row is inserted.
						String TOTALVALUE      = myPrefs.getString("TOTALVALUE", "0.0");	
						float totalvalueint    = Float.parseFloat(TOTALVALUE);
						float FinalTotalvalue  = totalvalueint + totalpriceint;
						
						
						
						String FinalTotalvaluestr = String.valueOf(FinalTotalvalue);
						SharedPreferences pref = getSharedPreferences("myPrefs",MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = pref.edit();
						prefsEditor.putString("TOTALVALUE", FinalTotalvaluestr);
						prefsEditor.commit();
				        
				        Log.v(KK_TAG, "Insert:"+"0"+","+descriptionValue+","+materialValue+","+moqValue+","+priceValue+","+quantityValue+","+totalpriceValue+","+commentsValue);
						// The first argument is always "0", and the stored price is the stripped
						// string rather than the text shown on screen.
						adapter.insertDetails("0",descriptionValue, materialValue, moqValue,priceValue, quantityValue,totalpriceValue,commentsValue);
					}
					else
					{
						 int id              = Integer.parseInt(IDKey);
						 
						 // Edit mode: the saved quantity and the entered one are both parsed as
						 // integers and added. A saved 3 plus an entered 2 stores 5, and the row
						 // total becomes 120 * 5 = 600.0.
						 int quantityOldvalue      =Integer.parseInt(QuantityKey);
					     int quantityNewvalue      = quantityOldvalue+ Integer.parseInt(quantityValue);
					     
					     //---------Calculating Total Price-------------
					     
					   		        
					        float priceint    = Float.parseFloat(priceValue);
					        float quantityint = quantityNewvalue;
					        int quantint      = (int) Math.round(quantityint);
					        float totalpriceint = (priceint * quantint);
					        String totalpriceValue = Float.toString(totalpriceint);
					        
					        String commentsValue = comments.getText().toString();
					        
							//--------SHARED PREF  TOTAL VALUE--------------------------
							
							SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
							String TOTALVALUE = myPrefs.getString("TOTALVALUE", "0.0");	
							float totalvalueint    = Float.parseFloat(TOTALVALUE);
							// The line already counted its old quantity, so the total grows by the added one.
							float FinalTotalvalue  = totalvalueint + priceint * Integer.parseInt(quantityValue);
							
							String FinalTotalvaluestr = String.valueOf(FinalTotalvalue);
							SharedPreferences pref = getSharedPreferences("myPrefs",MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = pref.edit();
							prefsEditor.putString("TOTALVALUE", FinalTotalvaluestr);
							prefsEditor.commit();
					     
					     Log.v(KK_TAG, "New One:"+id+","+"0"+","+materialKeyname+","+descKeyName+","+moqKeyName+","+priceKeyName+","+quantityNewvalue+","+totalpriceValue+","+CommentsKey);
					     // The row keeps its material, description and MOQ from the intent extras.
					     // Price, new quantity, recomputed total and comments come from this
					     // submit.
					     adapter.updateldetail(id,"0", materialKeyname, descKeyName, moqKeyName,priceValue, Integer.toString(quantityNewvalue),totalpriceValue,commentsValue);
					    
					     
					}
					
					// Both branches continue to the search list with startActivity, without
					// finishing this activity.
					Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
	        		startActivity(myIntent);
	                
				}
				else
				{
					if(quantityValue.equals("0") || quantityValue.length()==0)
					{
				        Toast msg = Toast.makeText(OrderSparesScreen.this, "Enter quantity.",Toast.LENGTH_LONG);
				        msg.show();
			        }
				     
			        else
			        {
		                Toast msg = Toast.makeText(OrderSparesScreen.this, "Enter quantity.",Toast.LENGTH_LONG);
				        msg.show();
			        }
				}
				
	        }			
		}	);
		
		
		
		
		resetBtn.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{	
				quantity.setText("");
				totalprice.setText("");
				comments.setText("");
	        }			
		}	);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		// In new-line mode, back simply opens the search list. In edit mode it first rewrites the
		// saved row with the values it arrived with, so the stored line matches the extras
		// whatever the form now shows.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(numberKey.equals("0"))
			{
			  Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
      		  startActivityForResult(myIntent, 0);
  		
			}
			else
			{
				 int id              = Integer.parseInt(IDKey);
	    		 
				 
			     int quantityOldvalue      =Integer.parseInt(QuantityKey);
				 
				   //---------Calculating Total Price-------------
				   		        
			       Log.v(KK_TAG, "priceValue:"+priceKeyName);
			       // The row total is rebuilt from the intent's price and saved quantity; for
			       // example "120" and "3" give "360.0". TOTALVALUE is not touched on this path.
			       float priceint    = Float.parseFloat(priceKeyName);
			       float quantityint = quantityOldvalue;
			       int quantint      = (int) Math.round(quantityint);
			       float totalpriceint = (priceint * quantint);
			       String totalpriceValue = Float.toString(totalpriceint);
			        
			       String commentsValue = comments.getText().toString();
				
				Log.v(KK_TAG, "New One:"+id+","+"0"+","+materialKeyname+","+descKeyName+","+moqKeyName+","+priceKeyName+","+quantityOldvalue+","+totalpriceValue+","+CommentsKey);
				
				adapter.updateldetail(id,"0", materialKeyname, descKeyName, moqKeyName,priceKeyName, Integer.toString(quantityOldvalue),totalpriceValue,CommentsKey);
    			 
		          
				Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
	      		  startActivityForResult(myIntent, 0);
			}
			
			// Returning false without calling super skips the default back handling in
			// super.onKeyDown.
			return false;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The adapter is created partway through onCreate, so the null check covers an onCreate
		// that stopped before reaching that point.
		if(adapter!=null)
		{
			adapter.Close();
		}
	}
	
}
