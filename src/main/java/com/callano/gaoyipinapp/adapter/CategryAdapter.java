/*
 * Lists categories, each row showing an image loaded from the category URL over a default
 * placeholder, together with the category name.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CategryModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class CategryAdapter extends BaseAdapter{

	private Context context;
	private List<CategryModel> list;
	
	public CategryAdapter(Context context, List<CategryModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, unlike in the left and right category adapters.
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
		CateHolder cateHolder = null;
		// Views are inflated only for new rows; the holder kept in the tag saves the lookups for
		// reuse.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_categry, null);
			cateHolder = new CateHolder();
			cateHolder.cateImg = (WebImageView) convertView.findViewById(R.id.cate_img);
			cateHolder.cateTextView = (TextView) convertView.findViewById(R.id.cateTextView);
			convertView.setTag(cateHolder);
		} else {
			cateHolder = (CateHolder) convertView.getTag();
		}
		// Appending "" turns a null URL or name into the text "null" instead of passing null on.
		cateHolder.cateImg.setImageWithURL(context, list.get(position).getUrl() + "", R.drawable.default_100);
		cateHolder.cateTextView.setText(list.get(position).getName() + "");
		return convertView;
	}
	
	class CateHolder {
		private WebImageView cateImg;
		private TextView cateTextView;
	}
	
}
