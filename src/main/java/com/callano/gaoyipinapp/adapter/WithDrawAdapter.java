/*
 * Lists withdrawal records; each row shows the add time, the payment state, the amount with a yuan
 * sign, and the destination bank after a "withdraw to" label. getView inflates a row and stores a
 * Holder of its four text views as the tag only when no view is recycled. It then fills the holder
 * from the record at that position.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.WithDrawActivity;
import com.callano.gaoyipinapp.model.WithDrawModel;

import java.util.ArrayList;

public class WithDrawAdapter extends BaseAdapter {

	private WithDrawActivity context;
	private ArrayList<WithDrawModel> arraylist;
	/**
	 * Reads the adapter's list directly, so values appear as the model returns them, with no
	 * formatting beyond the prefixes.
	 */
	class Holder {
		private TextView withdraw_data, withdraw_state, withdraw_price,withdraw_style;

		public void updateView(int position) {
			withdraw_data.setText(arraylist.get(position).getPdc_add_time());
			withdraw_state.setText(arraylist.get(position).getPdc_payment_state());
			withdraw_price.setText("￥"+arraylist.get(position).getPdc_amount());
			withdraw_style.setText("提现至"+arraylist.get(position).getPdc_bank_name());
		}

	}

	public WithDrawAdapter(WithDrawActivity context,
			ArrayList<WithDrawModel> arraylist) {
		this.context = context;
		this.arraylist = arraylist;
	}

	@Override
	public int getCount() {
		return arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Holder made here is used only for a fresh row; a recycled row takes the one stored
		// in its tag instead.
		Holder h = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.withdraw_item, null);
			h.withdraw_data = (TextView) convertView
					.findViewById(R.id.withdraw_data);
			h.withdraw_state = (TextView) convertView
					.findViewById(R.id.withdraw_state);
			h.withdraw_price = (TextView) convertView
					.findViewById(R.id.withdraw_price);
			h.withdraw_style = (TextView) convertView
					.findViewById(R.id.withdraw_style);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.updateView(position);
		return convertView;
	}

}
