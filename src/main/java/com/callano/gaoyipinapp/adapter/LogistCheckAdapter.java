/*
 * Binds delivery-order records to the rows of a list in LogistCheckActivity. Each row shows the
 * store, the destination area, the appointment time, the goods count and the shipping fee. getView
 * inflates adapter_logistcheck only for new views, caches their widgets in a ViewHorlder tag, and
 * refills them from recordList on every call. Each row's button reports that row's order id back
 * to the activity through cancelBtnClick.
 */
package com.callano.gaoyipinapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.LogistCheckModel;
import com.callano.gaoyipinapp.ui.oto.LogistCheckActivity;

import java.util.ArrayList;

public class LogistCheckAdapter extends BaseAdapter{
	/**
	 * Kept as the concrete activity type rather than a plain Context because the click listener
	 * calls its cancelBtnClick.
	 */
	public LogistCheckActivity context = null;
	/**
	 * Stored by reference and read at bind time, so changes to this list show once the adapter is
	 * notified.
	 */
	private ArrayList<LogistCheckModel> recordList = null;

	public LogistCheckAdapter( LogistCheckActivity activity,ArrayList<LogistCheckModel> list ){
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
		// Only a fresh view is inflated and searched; a recycled view reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.adapter_logistcheck, null );
			viewHorlder = new ViewHorlder();
			viewHorlder.nameTextView = (TextView)convertView.findViewById(R.id.nameTextView);
			viewHorlder.addressTextView = (TextView)convertView.findViewById(R.id.addressTextView);
			viewHorlder.proNumTextView = (TextView)convertView.findViewById(R.id.proNumTextView);
			viewHorlder.tempTextView = (TextView)convertView.findViewById(R.id.tempTextView);
			viewHorlder.feeTextView = (TextView)convertView.findViewById(R.id.feeTextView);
			viewHorlder.checkOrderImage = (Button)convertView.findViewById(R.id.checkOrderImage);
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
		private Button checkOrderImage;
		
		public void updateView( int position ){
			nameTextView.setText(recordList.get(position).getStore_name());
			// Produces two lines: the area after "配送至", then the appointment time.
			addressTextView.setText("配送至  "+recordList.get(position).getMember_areainfo()+"\n"+"客户约定时间  "+recordList.get(position).getAppoint_time()+"  之前");
			proNumTextView.setText( ""+recordList.get(position).getGoods_num() );
			tempTextView.setText("份");
			// Html.fromHtml colours only the ￥ amount red; a fee of 5 shows as 可得配送费用：￥5 with "￥5"
			// in red.
			feeTextView.setText(Html.fromHtml("可得配送费用："+"<font color='#CE1817'>￥"+recordList.get(position).getShipping_fee()+"</font>"));
			// A new listener is set on every bind, so a recycled button reports the order of its
			// current row rather than the row it was first created for.
			checkOrderImage.setOnClickListener(new MyOnClickListioner(position));
		}
		
	}
	
	
	
	class MyOnClickListioner implements View.OnClickListener {
		private int position;
		public MyOnClickListioner(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The record is looked up at click time, so the order id comes from whatever record
			// sits at this position then.
			context.cancelBtnClick(recordList.get(position).getOrder_id());
		}
	}
	
	
	
}
