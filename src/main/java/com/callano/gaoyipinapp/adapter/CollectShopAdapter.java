/*
 * Binds a list of favourite shops to rows with a logo image and a shop name. A row is inflated
 * only when the list view offers no recycled one, and its two views are kept in a CateHolder tag.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CollectShopModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class CollectShopAdapter extends BaseAdapter {
	private Context context;
	private List<CollectShopModel> list;

	public CollectShopAdapter(Context context,
			List<CollectShopModel> list) {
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
		// The position serves as the id, so ids do not stay with a shop when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateHolder cateHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_collectshop, null);
			cateHolder = new CateHolder();
			cateHolder.webImageView = (WebImageView) convertView.findViewById(R.id.webImageView);
			cateHolder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
			convertView.setTag(cateHolder);
		}
		else {
			cateHolder = (CateHolder) convertView.getTag();
		}
		
		// The store_label value is used as the logo URL; the "" prefix turns a null label into the
		// string "null".
		cateHolder.webImageView.setImageWithURL(context, ""+list.get(position)
					.getStore_label(), R.drawable.default_100);
		
		// The same "" prefix applies here, so a missing store name is displayed as null.
		cateHolder.collect_title.setText(""+list.get(position).getStore_name());
		
		return convertView;
	}

	class CateHolder {
		private WebImageView webImageView;
		private TextView collect_title;
	}
}
