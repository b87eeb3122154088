/*
 * A list adapter for store categories. Each row layout is inflated once and then reused; on every
 * bind the item's class image is requested through WebImageView with a default drawable as
 * fallback, and the class name is set. The list is kept by reference, so changes the caller makes
 * to it appear after notifyDataSetChanged.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.StoreModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

/**
 * 更多商家分类：每行是分类图片和分类名。
 */
public class O2OMoreShopListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<StoreModel> list;

	public O2OMoreShopListAdapter(Context context, ArrayList<StoreModel> list) {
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
		// Recycled rows skip inflation. The image request and the name are set again on every
		// call, so a reused row is bound to its new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_o2omoreshoplist, null);
		}
		StoreModel store = list.get(position);
		((WebImageView) convertView.findViewById(R.id.webImageView)).setImageWithURL(context,
				store.getClass_image(), R.drawable.default_100);
		((TextView) convertView.findViewById(R.id.nameTextView)).setText(store.getClass_name());
		return convertView;
	}
}
