/*
 * Fills the rows of a list of online payment records from the CheckOnlineRecordModel list handed
 * to the constructor. getView inflates a row only when no recycled view is given, caches its four
 * TextViews in a ViewHorlder stored as the view's tag, and then calls updateView for the requested
 * position. The adapter keeps the caller's list reference itself, so changes the owner makes to
 * that list show once rows are requested again.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CheckOnlineRecordModel;
import com.callano.gaoyipinapp.ui.oto.CheckOnlineRecordActivity;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

/**
 * 在线消费记录
 */
public class CheckOnlineRecordAdapter extends BaseAdapter {

	/**
	 * Used as the inflater context and as the context passed to NormalUtil when the phone number
	 * is tapped.
	 */
	public CheckOnlineRecordActivity context = null;
	private ArrayList<CheckOnlineRecordModel> recordList = null;
	
	public CheckOnlineRecordAdapter(CheckOnlineRecordActivity context,ArrayList<CheckOnlineRecordModel> recordList){
		this.context = context;
		this.recordList = recordList;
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
		// The id is just the position, so it does not stay with a record if the list is reordered
		// or shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHorlder viewHorlder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_checkonlinerecord,
					null);
			viewHorlder = new ViewHorlder();
			viewHorlder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			viewHorlder.mobileTextView = (TextView) convertView.findViewById(R.id.mobileTextView);
			viewHorlder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
			viewHorlder.addOrTimeTextView = (TextView) convertView.findViewById(R.id.addOrTimeTextView);
			
			convertView.setTag(viewHorlder);
		} else {
			// A recycled row reuses the holder saved in its tag and skips the findViewById
			// lookups.
			viewHorlder = (ViewHorlder) convertView.getTag();
		}

		viewHorlder.updateView(position);

		return convertView;
	}

	class ViewHorlder {
		 private TextView nameTextView;
		 private TextView mobileTextView;
		 private TextView priceTextView;
		 private TextView addOrTimeTextView;
		 
		public void updateView(final int position) {
			
			nameTextView.setText(recordList.get(position).getStore_name());
			
			// Both branches set visibility because a recycled row may still carry the state of a
			// record whose telephone was different.
			if (!NormalUtil.isEmpty(recordList.get(position).getTelephone())) {
				mobileTextView.setVisibility(View.VISIBLE);
				mobileTextView.setText(recordList.get(position).getTelephone());
			}else {
				mobileTextView.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind so that it dials the record now at this
			// position; while the field is GONE it cannot be tapped.
			mobileTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NormalUtil.startTelPhoneWithDialog(context, recordList.get(position).getTelephone());
				}
			});
			// The amount is shown as ￥ followed by the raw value, e.g. 12.50 becomes ￥12.50.
			priceTextView.setText("￥" + recordList.get(position).getOrder_amount());
			String addressStr = "";
			if (!NormalUtil.isEmpty(recordList.get(position).getAddress())) {
				addressStr = "地址：" + recordList.get(position).getAddress();
			}
			// With address A the text has two lines, 地址：A and then 支付时间： plus the converted time;
			// with an empty address the first line is blank, because the newline is always added.
			addOrTimeTextView.setText(addressStr + "\n" + "支付时间：" + NormalUtil.strToTime(recordList.get(position).getPayment_time()));
			
		}
	}

}
