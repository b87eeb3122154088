/*
 * Shows points records one per row, copying the description, the points change and the time
 * straight from ScoreRecordModel strings into three text views. Rows are inflated once and then
 * recycled, and every bind resets all three texts.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.ScoreRecordModel;

import java.util.ArrayList;

/**
 * 积分记录：每行是说明、积分变动和时间。
 */
public class ScoreRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ScoreRecordModel> list;

	public ScoreRecordAdapter(Context context, ArrayList<ScoreRecordModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_scorerecord, null);
		}
		// Values are shown exactly as stored. No number or date formatting happens here, so the
		// points text appears as the model holds it, including any sign it carries.
		ScoreRecordModel record = list.get(position);
		((TextView) convertView.findViewById(R.id.productInfoTextView)).setText(record.getPl_desc());
		((TextView) convertView.findViewById(R.id.scoreTextView)).setText(record.getPl_points());
		((TextView) convertView.findViewById(R.id.timeTextView)).setText(record.getPl_addtime());
		return convertView;
	}
}
