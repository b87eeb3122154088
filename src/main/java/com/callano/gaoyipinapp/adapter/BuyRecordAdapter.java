/*
 * Lists point orders for BuyRecordActivity. Each row shows the goods name, the points total, the
 * cash amount struck through, the order state and the goods image. getView inflates a row or
 * reuses one, and ViewHolder.updateView then reads the model at that position. The points label
 * comes from the activity's jinBi field, so the adapter needs that concrete activity type rather
 * than any Context.
 */
package com.callano.gaoyipinapp.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.BuyRecordModel;
import com.callano.gaoyipinapp.ui.member.BuyRecordActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

public class BuyRecordAdapter extends BaseAdapter {
	private BuyRecordActivity context;
	private ArrayList<BuyRecordModel> list;

	public BuyRecordAdapter(BuyRecordActivity context,
			ArrayList<BuyRecordModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size is called directly.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_buyrecord, null);
			viewHolder = new ViewHolder();
			viewHolder.webImageView = (WebImageView) convertView
					.findViewById(R.id.webImageView);
			viewHolder.productInfoTextView = (TextView) convertView
					.findViewById(R.id.productInfoTextView);
			viewHolder.scoreTextView = (TextView) convertView
					.findViewById(R.id.scoreTextView);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.priceTextView);
			viewHolder.statusTextView = (TextView) convertView
					.findViewById(R.id.statusTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.updateView(position);
		return convertView;
	}

	/**
	 * The holder is an inner class, so updateView can read the adapter's list and context
	 * directly.
	 */
	class ViewHolder {
		WebImageView webImageView;
		TextView productInfoTextView;
		TextView scoreTextView;
		TextView priceTextView;
		TextView statusTextView;

		public void updateView(int position) {
			productInfoTextView.setText(list.get(position).getPoint_goodsname());
			// Html.fromHtml renders the points value in red (#CE1817) after the label and a
			// full-width colon. For example, with label L and 200 points the row shows "L：200",
			// with 200 in red.
			scoreTextView.setText(Html.fromHtml(context.jinBi + "：<font color='#CE1817'>"
					+ list.get(position).getPoint_allpoint() + "</font>"));
			priceTextView.setText("￥"+list.get(position).getPoint_orderamount());
			// The cash amount is always drawn struck through, keeping the paint's other flags.
			priceTextView.getPaint().setFlags(priceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			statusTextView.setText(list.get(position).getPoint_orderstate());
			// The "" prefix turns a null image URL into the text "null" instead of a null
			// argument.
			webImageView.setImageWithURL(context, "" + list.get(position).getPoint_goodsimage(), R.drawable.default_100);
			}
	}
}
