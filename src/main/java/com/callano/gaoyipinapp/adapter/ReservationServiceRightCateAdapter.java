/*
 * Binds reservation service items into rows that show a picture, a name and a per-visit price. A
 * tap on a row goes back to the owning ReservationServiceActivity through
 * onRightListViewItemClick, with the item's id and name. The constructor takes that activity type
 * rather than a plain Context because the adapter both inflates rows with it and calls back into
 * it.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.ui.oto.ReservationServiceActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

/**
 * 预约服务右侧的服务列表：图片、名称、价格；点一行打开该服务的详情（预约）。
 */
public class ReservationServiceRightCateAdapter extends BaseAdapter {

	private ReservationServiceActivity context;
	private List<MerchantCateItemListModel> list;

	public ReservationServiceRightCateAdapter(ReservationServiceActivity context,
			List<MerchantCateItemListModel> list) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_reservationserviceright, null);
		}
		// The item is declared final so the listener below can capture it. The price text is built
		// as currency sign, price, then the per-visit suffix: a price of 80 shows as ￥80/次, and a
		// null price shows the word null in its place.
		final MerchantCateItemListModel goods = list.get(position);
		((WebImageView) convertView.findViewById(R.id.webImageView)).setImageWithURL(context,
				goods.getGoods_pic(), R.drawable.default_100);
		((TextView) convertView.findViewById(R.id.proNameTextView)).setText(goods.getGoods_name());
		((TextView) convertView.findViewById(R.id.proPriceTextView)).setText("￥"
				+ goods.getGoods_price() + "/次");
		// A new listener is attached on every bind, so a recycled row reports the item it shows
		// now, not the one it showed before.
		convertView.findViewById(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity decides what a tap does; this adapter only passes on the goods id
				// and name.
				context.onRightListViewItemClick(goods.getGoods_id(), goods.getGoods_name());
			}
		});
		return convertView;
	}
}
