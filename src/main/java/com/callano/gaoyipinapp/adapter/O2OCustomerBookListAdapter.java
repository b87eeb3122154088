/*
 * Binds a list of customer appointment records to list rows, each showing a store name, a goods
 * name, an appointment status, an appointment time and a goods picture fetched over the network.
 * The constructor prepares a shared image cache and builds one ImageLoader over a request queue.
 * That loader is reused for every row. getView reuses recycled rows through a Holder kept in the
 * view's tag, and updateUI rewrites every field from the record at that position. The list is kept
 * by reference, so the adapter reads whatever the caller's list holds at the time each row is
 * drawn.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OCustomerOrederModel;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

import java.util.List;

public class O2OCustomerBookListAdapter extends BaseAdapter {

	private Context context;
	private List<O2OCustomerOrederModel> datalist;
	private ImageLoader imageLoader;

	public O2OCustomerBookListAdapter(Context context,
			List<O2OCustomerOrederModel> data) {
		super();
		this.context = context;
		this.datalist = data;
		// 初始化图片请求队列，用来加载网络图片
		BFImageCache.getInstance().initilize(this.context);
		// The loader is built only after the cache singleton has been initialized with this
		// context, and it pairs that same cache instance with the app-wide request queue.
		imageLoader = new ImageLoader(SingleRequestQueue
				.getRequestQueue(this.context), BFImageCache.getInstance());
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id names a slot in the list, not a particular record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.o2o_customer_book_list_item, null);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.tv_o2o_book_shopName);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.tv_o2o_book_list_shopper_name);
			holder.appoint_status = (TextView) convertView
					.findViewById(R.id.tv_o2o_bookorderState);
			holder.appoint_time = (TextView) convertView
					.findViewById(R.id.tv_o2o_receivedGoods);
			holder.goods_img = (NetworkImageView) convertView
					.findViewById(R.id.img_o2o_book_order_product);
			// The holder is stored in the tag so a recycled row can skip the findViewById lookups
			// on later binds.
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		updateUI(holder, convertView, position);
		return convertView;
	}

	private void updateUI(Holder holder, View convertView, int position) {

		// Placeholder and error images are set on every bind, before the URL. A recycled row then
		// shows the default picture, not the previous row's picture, while loading or when the
		// load fails.
		holder.goods_img.setDefaultImageResId(R.drawable.default_100);
		holder.goods_img.setErrorImageResId(R.drawable.default_100);
		holder.goods_img.setImageUrl(datalist.get(position).getGoods_img(),
				imageLoader);
		// Every field is overwritten on each bind, so nothing from a previously shown record stays
		// on a reused row.
		holder.goods_name.setText(datalist.get(position).getGoods_name());
		holder.appoint_status.setText(datalist.get(position)
				.getAppoint_status());
		holder.store_name.setText(datalist.get(position).getStore_name());
		holder.appoint_time.setText(datalist.get(position).getAppoint_time());

	}

	/**
	 * Holds the five child views of one inflated row. An instance lives for as long as its row
	 * view is recycled.
	 */
	private class Holder {
		private TextView store_name;
		private TextView goods_name;
		private TextView appoint_status;
		private TextView appoint_time;
		private NetworkImageView goods_img;
	}
}
