/*
 * Collects a new spare part from four text fields, stores it through the adapter and then opens
 * the list screen. Submit accepts the input only when both description and material are longer
 * than three characters, and otherwise shows a toast. Reset clears the fields without touching the
 * database.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddSparesScreen extends Activity {
	EditText description, moq, material, price;
	Button submitBtn, resetBtn;
	AddSparesRegistrationAdapter adapter;
	AddSparesRegistrationOpenHelper helper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addsparesregister);

		// grab some text fields
		description = (EditText) findViewById(R.id.et_description);
		material = (EditText) findViewById(R.id.et_material);
		moq = (EditText) findViewById(R.id.et_moq);
		price = (EditText) findViewById(R.id.et_price);

		submitBtn = (Button) findViewById(R.id.btn_submit);
		resetBtn = (Button) findViewById(R.id.btn_reset);
		adapter = new AddSparesRegistrationAdapter(this);

		submitBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				String desc = description.getText().toString();
				String mat = material.getText().toString();
				String moqty = moq.getText().toString();
				String prix = price.getText().toString();

				// For example "Pump" (4 characters) passes and "Nut" (3) fails. moq and price are
				// stored as typed, with no check.
				if (desc.length() > 3 && mat.length() > 3){
					// Arguments map by position to ID, Material, Description, M_O_Q and MRP_Price.
					adapter.insertDetails("0", desc, mat, moqty, prix);
	
					// insertDetails has already closed its database before the list screen opens
					// and queries it.
					Intent myIntent = new Intent(getApplicationContext(),AddSparesListScreen.class);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(AddSparesScreen.this.getApplicationContext(), "Enter a valid Material or Model value.", 300).show();
				}

			}

		});

		// Reset only clears the form; nothing is written or deleted.
		resetBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				description.setText("");
				material.setText("");
				moq.setText("");
				price.setText("");
			}
		});
	}

	/**
	 * Back returns to the list screen and yields false. Other keys go to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(getApplicationContext(),AddSparesListScreen.class);
			startActivityForResult(myIntent, 0);

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
