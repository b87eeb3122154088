/*
 * Binds delivery income records to the rows of a list in LogistIncomeRecordActivity. Each row
 * shows the store, the receiver address, the appointment time, the goods total, the earned fee and
 * the record's time. getView inflates adapter_logistincomerecord only for new views, keeps their
 * widgets in a ViewHorlder tag, and refreshes them from recordList on each call. Rows carry no
 * click handling.
 */
package com.callano.gaoyipinapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.LogistIncomeRecordModel;
import com.callano.gaoyipinapp.ui.oto.LogistIncomeRecordActivity;

import java.util.ArrayList;

public class LogistIncomeRecordAdapter extends BaseAdapter{

	public LogistIncomeRecordActivity context = null;
	/**
	 * Indexed directly by list positions, so getCount and updateView must both see this same list.
	 */
	private ArrayList<LogistIncomeRecordModel> recordList = null;

	public LogistIncomeRecordAdapter( LogistIncomeRecordActivity activity,ArrayList<LogistIncomeRecordModel> list ){
		context = activity;
		recordList = list;
	}
	
	
	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHorlder viewHorlder = null;
		if (convertView == null) {
			// Inflated without a parent, so the inflater does not apply layout params from the
			// item's root.
			convertView = LayoutInflater.from(context).inflate( R.layout.adapter_logistincomerecord, null );
			viewHorlder = new ViewHorlder();
			viewHorlder.nameTextView = (TextView)convertView.findViewById(R.id.nameTextView);
			viewHorlder.addressTextView = (TextView)convertView.findViewById(R.id.addressTextView);
			viewHorlder.proNumTextView = (TextView)convertView.findViewById(R.id.proNumTextView);
			viewHorlder.tempTextView = (TextView)convertView.findViewById(R.id.tempTextView);
			viewHorlder.feeTextView = (TextView)convertView.findViewById(R.id.feeTextView);
			viewHorlder.checkOrderTimeTextView = (TextView)convertView.findViewById(R.id.checkOrderTimeTextView);
			// setTag
			convertView.setTag(viewHorlder);
		} else {
			viewHorlder = (ViewHorlder) convertView.getTag();
		}
		viewHorlder.updateView(position);
		return convertView;
	}



	class ViewHorlder{
		private TextView nameTextView;
		private TextView addressTextView;
		private TextView proNumTextView;
		private TextView tempTextView;
		private TextView feeTextView;
		private TextView checkOrderTimeTextView;
		
		/**
		 * Text is set from the record at this position on each call, so a recycled row picks up
		 * the new record's values.
		 */
		public void updateView(int position ){
			nameTextView.setText(recordList.get(position).getStore_name());
			addressTextView.setText("配送至  "+recordList.get(position).getReciver_address()+"\n"+"客户约定时间   "+recordList.get(position).getAppont_time()+" 之前");
			// Concatenating with "" makes the value a string, so setText never treats it as a
			// resource id.
			proNumTextView.setText(""+recordList.get(position).getGoods_sum());
			// Only the ￥ amount after the label is shown in red.
			feeTextView.setText(Html.fromHtml("收入配送费用："+"<font color='#CE1817'>￥"+recordList.get(position).getMoney()+"</font>"));
			checkOrderTimeTextView.setText(recordList.get(position).getAdd_time());
		}
		
	}
	
}
