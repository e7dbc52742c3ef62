/*
 * Shows every spare-part row in a list and routes the user from it. A tap sends the row's visible
 * texts to OrderSparesScreenManual, a long press sends the row's _id to the edit screen, and the
 * register button opens the add screen. One cursor from queryName backs the list for the
 * activity's whole life. Its database stays open, the cursor is requeried in onResume so rows
 * added, edited or deleted elsewhere appear on return, and both are closed in onDestroy.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class AddSparesListScreen extends Activity {
	AddSparesRegistrationAdapter adapter_ob;
	AddSparesRegistrationOpenHelper helper_ob;
	SQLiteDatabase db_ob;
	private static final String KK_TAG = "KK AHH!!!";
	ListView nameList;
	Button registerBtn;
	Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addspareslistscreen);

		nameList = (ListView) findViewById(R.id.lv_name);
		registerBtn = (Button) findViewById(R.id.btn_register);

		adapter_ob = new AddSparesRegistrationAdapter(this);
		// from and to pair by position, so the Description column fills ad_material and the
		// Material column fills ad_description. Since the add and edit screens store the
		// description field's text under Material, each view shows the field whose name it
		// carries.
		String[] from = new String[] { "Description", "MRP_Price" , "M_O_Q", "Material"};
		cursor = adapter_ob.queryName();
		int[] to = new int[] { R.id.ad_material, R.id.ad_price,
				R.id.ad_moq, R.id.ad_description};

		// SimpleCursorAdapter needs an _id column in its cursor, which queryName's projection
		// includes.
		SimpleCursorAdapter cursorAda = new SimpleCursorAdapter(this,
				R.layout.addspareslistrow, cursor, from, to);
		nameList.setAdapter(cursorAda);

		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

			}
		});

		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Values are read from the row's views, not the cursor, so they are the strings as
				// displayed; by the pairing above, ad_material holds the Description column.
				TextView materialView = (TextView) view.findViewById(R.id.ad_material);
				String material = materialView.getText().toString();

				TextView priceView = (TextView) view.findViewById(R.id.ad_price);
				String price = priceView.getText().toString();

				TextView descriptionView = (TextView) view.findViewById(R.id.ad_description);
				String description = descriptionView.getText().toString();
				
				TextView moqView = (TextView) view.findViewById(R.id.ad_moq);
				String moq = moqView.getText().toString();

				Intent myIntent = new Intent(getApplicationContext(),
						OrderSparesScreenManual.class);
				myIntent.putExtra("nameKeyName", material);
				myIntent.putExtra("priceKeyName", price);
				myIntent.putExtra("descKeyName", description);
				myIntent.putExtra("moqKeyName", moq);
				startActivity(myIntent);

			}
		});

		nameList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int pos, long id) {

				Bundle passdata = new Bundle();
				// For a cursor-backed list, the item at pos is the shared cursor moved to that
				// row, so the _id is read from it at once.
				Cursor listCursor = (Cursor) arg0.getItemAtPosition(pos);
				int nameId = listCursor.getInt(listCursor
						.getColumnIndex(AddSparesRegistrationOpenHelper.KEY_ID));

				passdata.putInt("keyid", nameId);

				Intent passIntent = new Intent(AddSparesListScreen.this,
						AddSparesEditScreen.class);
				passIntent.putExtras(passdata);
				startActivity(passIntent);

				// Returning true consumes the long press so the tap listener does not also fire.
				return true;
			}
		});

		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent registerIntent = new Intent(AddSparesListScreen.this,
						AddSparesScreen.class);
				startActivity(registerIntent);

			}
		});

	}

	/**
	 * Back opens SearchListScreen and returns false. Other keys go to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(getApplicationContext(),
					SearchListScreen.class);
			startActivityForResult(myIntent, 0);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-runs queryName's query on the same cursor; this relies on that query's database being
		// left open until onDestroy.
		cursor.requery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before its database, which queryName left open for it.
		cursor.close();
		adapter_ob.Close();
	}
}
