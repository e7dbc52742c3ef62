/*
 * Loads one spare-part row, chosen by its _id from the launching intent's "keyid" extra, into four
 * text fields, and lets the user update or delete that row. The cursor and database are closed
 * right after loading. Each button's handler then reopens the database through the adapter's
 * update or delete call, which closes it again, and opens the list screen. Text moves between
 * fields and columns by position, so the description field reads from and writes to the Material
 * column, and the material field does the same with the Description column.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AddSparesEditScreen extends Activity {
	EditText description, moq, material, price;
	Button editSubmit, btnDelete;
	int rowId;
	AddSparesRegistrationAdapter regadapter;
	AddSparesRegistrationOpenHelper openHelper;
	String ID;
	Cursor c;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addspareseditscreen);

		// grab some text fields
		description = (EditText) findViewById(R.id.et_description);
		material = (EditText) findViewById(R.id.et_material);
		moq = (EditText) findViewById(R.id.et_moq);
		price = (EditText) findViewById(R.id.et_price);

		editSubmit = (Button) findViewById(R.id.btn_update);
		btnDelete = (Button) findViewById(R.id.btn_delete);

		// Precondition: the intent must carry extras holding "keyid" (the list screen's long press
		// puts it there), or getExtras() returns null here.
		rowId = getIntent().getExtras().getInt("keyid");
		regadapter = new AddSparesRegistrationAdapter(this);
		c = regadapter.queryAll(rowId);

		// get the data!
		if (c.moveToFirst()) {
			// _id is the primary key, so this loops over at most one row, and with none the fields
			// keep their layout text. Indexes follow queryAll's projection: 2 is Material, 3
			// Description, 4 M_O_Q and 5 MRP_Price.
			do {
				// Process the data:

				description.setText(c.getString(2));
				material.setText(c.getString(3));
				moq.setText(c.getString(4));
				price.setText(c.getString(5));

			} while (c.moveToNext());

		}
		// queryAll left the database open for this cursor, so both are closed once the fields are
		// filled.
		c.close();
		regadapter.Close();

		// UPDATE BUTTON
		editSubmit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The ID column is rewritten as "0", the same value the add screen inserts.
				regadapter
						.updateldetail(rowId, "0", description.getText()
								.toString(), material.getText().toString(),
								moq.getText().toString(), price.getText()
										.toString());
				Intent myIntent = new Intent(getApplicationContext(),
						AddSparesListScreen.class);
				startActivityForResult(myIntent, 0);
			}

		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regadapter.deletOneRecord(rowId);
				Intent myIntent = new Intent(getApplicationContext(),
						AddSparesListScreen.class);
				startActivityForResult(myIntent, 0);
			}
		});
	}

	/**
	 * Back opens the list screen and returns false. Any other key goes to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(getApplicationContext(),
					AddSparesListScreen.class);
			startActivityForResult(myIntent, 0);

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
