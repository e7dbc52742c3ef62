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

	/**
	 * Rows are recycled. A row is inflated and its views cached in a Holder tag only when
	 * convertView is null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;
		if (row == null) {
			// context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflation = ((Activity) context).getLayoutInflater();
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
		// Every field is set on each call, so a recycled row keeps no text from the item it showed
		// before.
		ClientData place = data.get(position);
		holder.nametxt.setText(place.name);
		holder.mobiletxt.setText(place.mobile);
		holder.phonetxt.setText(place.phone);
		holder.address1txt.setText(place.address1);
		holder.address2txt.setText(place.address2);
		holder.citytxt.setText(place.city);
		holder.districttxt.setText(place.district);
		holder.statetxt.setText(place.state);
		return row;
	}

	/**
	 * Static, so a Holder carries no reference to the adapter.
	 */
	static class Holder{
		TextView nametxt, mobiletxt, phonetxt, address1txt, address2txt, citytxt, districttxt, statetxt;
	}

}
