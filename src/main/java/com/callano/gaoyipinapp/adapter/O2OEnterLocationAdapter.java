/*
 * Fills list rows with three location texts from each record: a target location name, a current
 * location and a distance-like value. getView reuses recycled rows through a Holder tag, and
 * updateUI writes all three fields from the record at that position.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OEnterLocationModel;

import java.util.List;

public class O2OEnterLocationAdapter extends BaseAdapter {

	private Context context;
	private List<O2OEnterLocationModel> datalist;

	public O2OEnterLocationAdapter(Context context,
			List<O2OEnterLocationModel> datalist) {

		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.o2o_enter_loaction_list_item, null);
			holder.aimLocation = (TextView) convertView
					.findViewById(R.id.tv_search_location_name);
			// The field names and the view ids are crossed. curLocation holds tv_location_dege and
			// locationDage holds tv_cur_location, so each value is shown in the view whose id
			// differs from its field name.
			holder.curLocation = (TextView) convertView
					.findViewById(R.id.tv_location_dege);
			holder.locationDage = (TextView) convertView
					.findViewById(R.id.tv_cur_location);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		updateUI(holder, position, convertView);

		return convertView;
	}

	private void updateUI(Holder holder, int position, View convertView) {

		// Joining with an empty string turns whatever each getter returns into text, so a null
		// value is shown as the word null.
		holder.aimLocation.setText("" + datalist.get(position).getAimLocation());
		holder.curLocation.setText("" + datalist.get(position).getCurLocation());
		holder.locationDage
				.setText("" + datalist.get(position).getLocationDege());

	}

	/**
	 * Holds the three text views of one row, so recycled rows skip the view lookups.
	 */
	private class Holder {
		private TextView aimLocation;
		private TextView curLocation;
		private TextView locationDage;
	}

}
