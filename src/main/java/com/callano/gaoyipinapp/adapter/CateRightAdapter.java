/*
 * Feeds the right category column with one text row per subcategory, showing its name with line
 * breaks stripped.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.two_child_model;

import java.util.List;

public class CateRightAdapter extends BaseAdapter {

	private Context context;//上下文
	private List<two_child_model> list;//栏目列表数据
	
	public CateRightAdapter(Context context, List<two_child_model> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateRightViewHolder viewHolder = null;
		
		// New rows inflate the layout once; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cate_right, null);
			
			viewHolder = new CateRightViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_cate2);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CateRightViewHolder) convertView.getTag();
		}
		
		// Carriage returns and newlines are removed so each name stays on one line; e.g.
		// "Tea\r\nSets" shows as "TeaSets".
		String str = list.get(position).getGc_name().replace("\r", "").replace("\n", "");
		
		viewHolder.tv.setText(str);
		
		return convertView;
	}
	
	class CateRightViewHolder {
		TextView tv;
	}

}
