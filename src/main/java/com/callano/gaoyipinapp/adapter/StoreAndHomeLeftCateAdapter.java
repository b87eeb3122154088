/*
 * Drives a left-hand category list in which the row at currentPosition is highlighted. The
 * highlight is a white background, a visible marker view and red text; every other row gets a
 * transparent background, a hidden marker and the normal text color. Rows are reused through a
 * LeftCateHolder in the tag, and the label comes from each item's class_name.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.MerchantCateItemModel;

import java.util.ArrayList;

public class StoreAndHomeLeftCateAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<MerchantCateItemModel> NameToIdList;
	/**
	 * Starts at 0, so the first row is highlighted. The setter does not call notifyDataSetChanged,
	 * so a new selection shows only when the rows are next rebound.
	 */
	private int currentPosition = 0;

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public StoreAndHomeLeftCateAdapter(Context context,
			ArrayList<MerchantCateItemModel> NameToIdList) {
		this.context = context;
		this.NameToIdList = NameToIdList;
	}

	@Override
	public int getCount() {
		return NameToIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return NameToIdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		LeftCateHolder h = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_storeandhomeleftcate, null);
			h = new LeftCateHolder();
			h.cateTextView = (TextView) v.findViewById(R.id.cateTextView);
			h.selectFlaygView = v.findViewById(R.id.selectFlaygView);
			v.setTag(h);
		} else {
			v = convertView;
			h = (LeftCateHolder) v.getTag();
		}
		// Each branch sets the background, the marker and the text color, because a recycled row
		// carries the styling of whatever row it showed before.
		if (position == currentPosition) {
			v.setBackgroundColor(context.getResources().getColor(R.color.white));
			h.selectFlaygView.setVisibility(View.VISIBLE);
			h.cateTextView.setTextColor(context.getResources().getColor(
					R.color.title_bg_red));
		} else {
			v.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			h.selectFlaygView.setVisibility(View.GONE);
			h.cateTextView.setTextColor(context.getResources().getColor(
					R.color.normaltextcolor));
		}
		h.updateView(position);
		return v;
	}

	class LeftCateHolder {
		TextView cateTextView;
		View selectFlaygView;

		@SuppressWarnings("deprecation")
		public void updateView(int position) {
			// The label is refreshed on every bind, so a recycled row never keeps a previous
			// category's name.
			cateTextView.setText(NameToIdList.get(position).getClass_name());
		}
	}
}
