/*
 * Feeds the left category column, where each row shows a category image and name. The row at
 * currentPosition gets the highlighted background and every other row gets the normal one.
 * setCurrentPosition only stores the index, so the highlight moves when the list redraws, for
 * example after notifyDataSetChanged.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CateLocalModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class CateLeftAdapter extends BaseAdapter {

	private Context context;//上下文
	private List<CateLocalModel> list;//栏目列表数据
	private int currentPosition = 0;//当前的选中位置
	
	public CateLeftAdapter(Context context, List<CateLocalModel> list) {
		this.context = context;
		this.list = list;
	}
	
	/**
	 * 设置当前选中条目
	 * @param currentPosition
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateLeftViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cate_left, null);
			
			viewHolder = new CateLeftViewHolder();
			viewHolder.wiv = (WebImageView) convertView.findViewById(R.id.wiv_cate1);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_cate1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CateLeftViewHolder) convertView.getTag();
		}
		
		// Both branches set a background, so a recycled view never keeps the highlight of the row
		// it showed before.
		if (position == currentPosition) {
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cate_leftitemclick_bg));
		} else {
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cate_leftitem_bg));
		}
		
		// Loads the category image from its URL, with the default image as placeholder.
		viewHolder.wiv.setImageWithURL(context, list.get(position).getImg(), R.drawable.default_100);
		viewHolder.tv.setText(list.get(position).getGc_name());
		return convertView;
	}
	
	class CateLeftViewHolder {
		WebImageView wiv;
		TextView tv;
	}

}
