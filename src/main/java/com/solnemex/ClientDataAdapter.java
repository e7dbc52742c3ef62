/*
 * Binds a list of ClientData to rows inflated from a given layout, with one TextView per field.
 * Each newly inflated row gets a Holder that keeps its eight TextViews in the row's tag. Recycled
 * rows then skip the findViewById lookups and are simply refilled from the item at their position.
 */
package com.solnemex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ClientDataAdapter extends ArrayAdapter<ClientData> {

	Context context;
	int layoutResourceId;
	ArrayList<ClientData> data = new ArrayList<ClientData>();

	public ClientDataAdapter(Context context, int layoutResourceId, ArrayList<ClientData> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;
		if (row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflation = ((Activity) context).getLayoutInflater();
			// Passing false leaves the row unattached so the ListView can add it itself, while
			// parent still supplies the layout params.
			row = inflation.inflate(layoutResourceId, parent, false);
			holder = new Holder();
			holder.nametxt = (TextView) row.findViewById(R.id.nametxt);
			holder.mobiletxt = (TextView) row.findViewById(R.id.mobiletxt);
			holder.phonetxt = (TextView) row.findViewById(R.id.phonetxt);
			holder.address1txt = (TextView) row.findViewById(R.id.address1txt);
			holder.address2txt = (TextView) row.findViewById(R.id.address2txt);
			holder.citytxt = (TextView) row.findViewById(R.id.citytxt);
			holder.districttxt = (TextView) row.findViewById(R.id.districttxt);
			holder.statetxt = (TextView) row.findViewById(R.id.statetxt);
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}
		// Reads from the list passed to the constructor.
		ClientData client = data.get(position);
		holder.nametxt.setText(client.name);
		holder.mobiletxt.setText(client.mobile);
		holder.phonetxt.setText(client.phone);
		holder.address1txt.setText(client.address1);
		holder.address2txt.setText(client.address2);
		holder.citytxt.setText(client.city);
		holder.districttxt.setText(client.district);
		holder.statetxt.setText(client.state);
		return row;
	}

	/**
	 * Static, so a Holder keeps no reference to the adapter.
	 */
	static class Holder{
		TextView nametxt, mobiletxt, phonetxt, address1txt, address2txt, citytxt, districttxt, statetxt;
	}

}
