/*
 * Shows one item's name, price and description taken from the extras "nameKeyName", "priceKeyName"
 * and "descKeyName", shrinking the description text as it gets longer. The cancel button and the
 * back key both start SearchListScreen; this activity is not finished by either.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Single menu item view
 * Gets the values from the Intent and sets them to the layout
 * **/
public class OrderSingleItemScreen extends Activity{
	
	private final static String KK_TAG = "KK AHH!!!";
	
	static final String KEY_MATERIAL = "name"; // parent node
    static final String KEY_PRICE = "price";
    static final String KEY_DESC = "description";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieving the values
        setContentView(R.layout.ordersingleitemscreen);
        
        Intent myIntent = getIntent();
        
        String nameKeyName = myIntent.getStringExtra("nameKeyName");
        String priceKeyName = myIntent.getStringExtra("priceKeyName");
        String descKeyName = myIntent.getStringExtra("descKeyName");
                
        // Displaying passed values in labels
        TextView lblName = (TextView) findViewById(R.id.name_label);
        TextView lblCost = (TextView) findViewById(R.id.cost_label);
        TextView lblDesc = (TextView) findViewById(R.id.description_label);
        
        // Smaller text for longer descriptions
        if (descKeyName.length() <= 30) {
            lblDesc.setTextSize(16);

        }
        else if(descKeyName.length() <= 40){
        	lblDesc.setTextSize(14);
        }
        else if(descKeyName.length() <= 50){
        	lblDesc.setTextSize(12);
        }
        		
        lblName.setText(nameKeyName);
        // The price is shown as passed, with only "Rs." put in front, e.g. "250" shows "Rs.250".
        lblCost.setText("Rs."+priceKeyName);
        lblDesc.setText(descKeyName);

        Button cancelorderbtn = (Button) findViewById(R.id.cancelorderbtn);
        
          
        cancelorderbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				 // Starting a new Intent
                Intent myIntent = new Intent(getApplicationContext(), SearchListScreen.class);
                // Starts a new SearchListScreen on top of this one, with request code 0.
                startActivityForResult(myIntent, 0);
				
			}
		});
        
        Button placeorderbtn = (Button) findViewById(R.id.placeorderbtn);
        
        placeorderbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
        
        }
    

    public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean test = false;
    	    // Back does not call super, so SearchListScreen is started instead, this screen stays
    	    // in the back stack and false is returned; other keys use super's result.
    	    if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    	
    	        // starting new activity
    	    	Intent intent = new Intent(getApplicationContext(), SearchListScreen.class);
    	        startActivity(intent); 
    	        test = false;
    	    }
    	    else{
       	    	test = super.onKeyDown(keyCode, msg);
       	   
   	    }
    	    
            return test;
    	}
			
}
