/*
 * Edits the user's profile, which is kept as strings in the shared preferences file "myPrefs", and
 * also holds a hidden switch between retail and dealer mode. onCreate picks a layout by screen
 * size and prefills the five fields from saved values. OK saves them only when every check passes,
 * going to NewHomeScreen on success and showing a dialog otherwise. Cancel and the back key return
 * to NewHomeScreen without saving, and seven taps on changedealer flip DEALERMODE.
 */
package com.solnemex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Profile extends Activity
{
    EditText dealername,username,phone,emailid,password;
    Button btn_ok,btn_cancel;
    Button  changedealer;
	/**
	 * Counts taps on changedealer for this activity instance; it starts at 0 each time the
	 * activity is created.
	 */
	int dealervalue = 0;
    String phonestr,passwordstr,emailidstr;

   public static final String KK_TAG="KK AHH!!!";
   
   
   /**
    * Accepts an optional leading plus followed by one or more digits, dots or dashes, so
    * "+123-456" and "98.76" both match.
    */
   public static final Pattern GLOBAL_PHONE_NUMBER_PATTERN = Pattern.compile("[\\+]?[0-9.-]+");

    
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9+._%-+]{1,256}" + "@" + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(" + "." +
    		"[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+" );

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	 super.onCreate(savedInstanceState);
 			
    	 DisplayMetrics dm = new DisplayMetrics();
 	        getWindowManager().getDefaultDisplay().getMetrics(dm);
 	         
 	        // 320x480 screens get their own layout
 	        if((dm.widthPixels == 320)&&(dm.heightPixels == 480))
 	        {
 	        	Log.v(KK_TAG, "KK Value: Hero Profile");
 	        	setContentView(R.layout.profile_320_480);	
 	        } 
 	        else
 	        {
 	        	Log.v(KK_TAG, "KK Value: Acmeparts Profile");
 	        	setContentView(R.layout.profile);	
 	        }
         
         dealername     = (EditText) findViewById(R.id.et_dealername);
         username       = (EditText) findViewById(R.id.et_username);
         phone          =(EditText) findViewById(R.id.et_phone);
         emailid        = (EditText) findViewById(R.id.et_emailid);
         password       = (EditText) findViewById(R.id.et_passwword);
         btn_ok         =(Button) findViewById(R.id.btn_ok);
         btn_cancel     =(Button) findViewById(R.id.btn_cancel);
         
         changedealer     = (Button) findViewById(R.id.changedealer);
         
         SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
         // Each field falls back to an empty string when nothing has been saved yet.
         String dealernamestr = myPrefs.getString("DEALERNAME", "");
         
         String usernamestr    = myPrefs.getString("USERNAME", "");
         
         
         phonestr    = myPrefs.getString("PHONE", "");
         emailidstr    = myPrefs.getString("EMAILID", "");
         passwordstr    = myPrefs.getString("PASSWORD", "");

         dealername.setText(dealernamestr);
         username.setText(usernamestr);
         phone.setText(phonestr);
         emailid.setText(emailidstr);
         password.setText(passwordstr);
	    	 
         
         btn_ok.setOnClickListener( new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{	
					
					boolean phonenumbercheck = checkPhone(phone.getText().toString());
					boolean emailidcheck   = isValidEmail(emailid.getText().toString());
					// Every check must hold: dealer name and user name non-empty, phone matching
					// the pattern and exactly 10 characters long, e-mail accepted by
					// Patterns.EMAIL_ADDRESS, and password at least 6 characters. For example
					// "+123456789" passes both phone checks, since the pattern allows the plus and
					// the string is ten characters long.
					if((dealername.getText().toString().length()>0)&&(username.getText().toString().length()>0)&&(phonenumbercheck==true)&&(phone.getText().toString().length()==10)&&(emailidcheck==true)&&(password.getText().toString().length()>=6))
					{
					
					SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
			       	SharedPreferences.Editor prefsEditor = myPrefs.edit();
			       	
			       	
			       	
			       	prefsEditor.putString("DEALERNAME", dealername.getText().toString());
			       	prefsEditor.putString("USERNAME", username.getText().toString());
			       	prefsEditor.putString("PHONE", phone.getText().toString());
			       	prefsEditor.putString("EMAILID", emailid.getText().toString());
			       	prefsEditor.putString("PASSWORD", password.getText().toString());
			       	
			       	
			       	// All five values are written in one synchronous commit before the home screen
			       	// opens.
			       	prefsEditor.commit();
			       	
			       Intent myIntent = new Intent(getApplicationContext(), NewHomeScreen.class);
	        	   startActivityForResult(myIntent, 0);
					}
					else
					{
						// Any failed check shows the same dialog, with no indication of which
						// field failed, and nothing is saved.
						final Dialog dialog = new Dialog(Profile.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						
						dialog.setContentView(R.layout.profile_custom_dialog);
						dialog.setTitle("Title...");
						Button dialogButton = (Button) dialog.findViewById(R.id.customdialogokbtn);
						// if button is clicked, close the custom dialog
						dialogButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
		 
						dialog.show();
					}
	            }			
		});
         
         btn_cancel.setOnClickListener( new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{	
					Intent myIntent = new Intent(getApplicationContext(), NewHomeScreen.class);
	        	    startActivityForResult(myIntent, 0);
	            }			
		});
         
         changedealer.setOnClickListener( new View.OnClickListener() 
 			{
 				public void onClick(View arg0) 
 				{	
 					
 					// the seventh tap toggles between retail and dealer mode
 					dealervalue = dealervalue + 1;
 					Log.v(KK_TAG, "dealervalue:"+dealervalue);
 					// Only the tap that brings the count to exactly 7 acts. The counter is never
 					// reset here, so later taps do nothing until the activity is created again.
 					if(dealervalue==7)
 					{
 						SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
 						SharedPreferences.Editor prefsEditor = myPrefs.edit();
 						
 						// An unset DEALERMODE counts as "Retail". A stored value other than
 						// "Retail" or "Dealer" matches neither branch, so the commit writes
 						// nothing, but the screen still moves to NewHomeScreen.
 						String  dealermode = myPrefs.getString("DEALERMODE", "Retail");
 						
 						Log.v(KK_TAG, "dealermode"+dealermode);
 						if(dealermode.equals("Retail"))
 						{
 							prefsEditor.putString("DEALERMODE",  "Dealer");
 							Toast msg = Toast.makeText(Profile.this, "Welcome to Dealer Mode",Toast.LENGTH_LONG);
 	 				        msg.show();
 							
 						}
 						else if(dealermode.equals("Dealer"))
 						{
 							prefsEditor.putString("DEALERMODE", "Retail");
 							Toast msg = Toast.makeText(Profile.this, "Welcome to Retail Mode",Toast.LENGTH_LONG);
 	 				        msg.show();
 						}
 						
 						prefsEditor.commit();
 						Intent myIntent = new Intent(getApplicationContext(), NewHomeScreen.class);
 	        	        startActivityForResult(myIntent, 0);
 					}
 					
 	            }			
 		});
 }
    
    public static boolean isGlobalPhoneNumber(String phoneNumber) 
    {	   	    
       // Null or empty input returns false before the pattern is tried.
       return TextUtils.isEmpty(phoneNumber) ? false : GLOBAL_PHONE_NUMBER_PATTERN.matcher(phoneNumber).matches();
    }
    

    private boolean checkPhone(String phoneNumber){
            // Unlike isGlobalPhoneNumber, this does no empty check; an empty string still fails
            // because the pattern needs at least one character.
            return GLOBAL_PHONE_NUMBER_PATTERN.matcher(phoneNumber).matches() ? true:
                    false;

    }
    public static final boolean isValidEmail(CharSequence target) 
    {
        // Null returns false; otherwise the platform's Patterns.EMAIL_ADDRESS decides.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		boolean val = true;
		// Back opens NewHomeScreen and returns false without calling super, so the default back
		// handling is skipped; every other key goes to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			val = false;
			Intent myIntent = new Intent(getApplicationContext(), NewHomeScreen.class);
      		startActivityForResult(myIntent, 0);
			
		}
		if (val) {
			val = super.onKeyDown(keyCode, msg);
		}
		return val;
	}
}
