/*
 * Shows withdrawal records from PinBiWithDrawActivity as rows of date, payment state, amount and
 * bank name. getView reuses convertView when one is given, keeps the four TextViews in a tagged
 * Holder, and binds through Holder.updateView. updateView copies each model string into its view
 * with only a fixed prefix added.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.PinBiWithDrawActivity;
import com.callano.gaoyipinapp.model.PinBiWithDrawModel;

import java.util.ArrayList;

public class PinBiWithDrawAdapter extends BaseAdapter{

	private PinBiWithDrawActivity context;
	/**
	 * Must be non-null: getCount, getItem and updateView index it directly.
	 */
	private ArrayList<PinBiWithDrawModel> arraylist;
	
	public PinBiWithDrawAdapter(PinBiWithDrawActivity context,ArrayList<PinBiWithDrawModel> arraylist){
		this.context = context;
		this.arraylist = arraylist;
	}
	
	@Override
	public int getCount() {
		return this.arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A Holder is built on every call, but it is kept only when a new row is inflated. A
		// recycled row swaps it for the Holder stored in its tag.
		Holder h = new Holder();
		if(convertView == null){		
			convertView = LayoutInflater.from(context).inflate(R.layout.withdraw_item,null);
			h.withdraw_data = (TextView)convertView.findViewById(R.id.withdraw_data);
			h.withdraw_state = (TextView)convertView.findViewById(R.id.withdraw_state);
			h.withdraw_price = (TextView)convertView.findViewById(R.id.withdraw_price);
			h.withdraw_style = (TextView)convertView.findViewById(R.id.withdraw_style);
			convertView.setTag(h);
		}else{
			h=(Holder)convertView.getTag();
		}
		h.updateView(position);
		return convertView;
	}
	
	class Holder{
		private TextView withdraw_data;
		private TextView withdraw_state;
		private TextView withdraw_price;
		private TextView withdraw_style;
		public void updateView(int position){
			withdraw_data.setText(arraylist.get(position).getPb_add_time());
			withdraw_state.setText(arraylist.get(position).getPb_payment_state());
			// The amount and bank name get fixed text prefixes by plain string concatenation, with
			// no number formatting.
			withdraw_price.setText("￥"+arraylist.get(position).getPb_money());
			withdraw_style.setText("提现至"+arraylist.get(position).getPb_bank_name());
		}
	}
}
