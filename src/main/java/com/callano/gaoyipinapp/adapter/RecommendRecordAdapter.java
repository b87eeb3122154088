/*
 * Lists recommendation records, showing for each the member's mobile number and the time the
 * record was added. getView reuses rows through a holder kept in the view tag, and the holder
 * reads its entry from the adapter's list on each bind.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.RecommendRecordActivity;
import com.callano.gaoyipinapp.model.RecommendRecordModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

public class RecommendRecordAdapter extends BaseAdapter {

	private RecommendRecordActivity context;
	private ArrayList<RecommendRecordModel> arrayList;

	public RecommendRecordAdapter(RecommendRecordActivity ctx, ArrayList<RecommendRecordModel> arrayList) {
		this.context = ctx;
		this.arrayList = arrayList ;
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 获得相应位置上的view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call. For a recycled row it is replaced by the one stored
		// in the tag, so only fresh rows use it.
		ViewHorlder horlder = new ViewHorlder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_record_item, null);
			horlder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			horlder.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
			convertView.setTag(horlder);
		}else {
			horlder = (ViewHorlder) convertView.getTag();
		}
		horlder.upView(position);
		
		return convertView;
	}

	private class ViewHorlder{
		private TextView tv_data;
		private TextView tv_phone_number;
		private void upView(int position) {
			// When the mobile is empty, the member's name is shown in its place in the same view.
			if(NormalUtil.isEmpty(arrayList.get(position).getMember_mobile())){
				tv_phone_number.setText(arrayList.get(position).getMember_name());
			}else{				
				tv_phone_number.setText(arrayList.get(position).getMember_mobile());
			}
			tv_data.setText(arrayList.get(position).getDistribute_addtime());
		}
	}
}
