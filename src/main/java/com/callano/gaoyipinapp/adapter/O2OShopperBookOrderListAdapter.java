/*
 * Binds O2OShopperBookModel appointments to rows for a shopper: status, product image and name,
 * buyer contact, phone, address and appointment time, plus refuse and confirm controls. getView
 * inflates and caches views in a ViewHolder tag, then updateView fills the row and attaches a
 * click listener holding that row's position. Clicks are passed back to the owning
 * O2OShopperBookOrderListActivity through adapterItemClick with an action string and the position,
 * so the activity decides what refusing or confirming does. The appoint_status_int code of each
 * item chooses whether the handling block and the refuse control are visible.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OShopperBookModel;
import com.callano.gaoyipinapp.ui.oto.O2OShopperBookOrderListActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

public class O2OShopperBookOrderListAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity rather than Context because the click listener calls its
	 * adapterItemClick.
	 */
	private O2OShopperBookOrderListActivity context;

	/**
	 * Holds the caller's list reference; positions reported on click index into this same list.
	 */
	private ArrayList<O2OShopperBookModel> list;

	public O2OShopperBookOrderListAdapter(O2OShopperBookOrderListActivity context,
			ArrayList<O2OShopperBookModel> o2oShopperBookModelList) {
		this.context = context;
		this.list = o2oShopperBookModelList;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.o2o_shopper_book_order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lv_o2o_shoper_order_status = (TextView) convertView
					.findViewById(R.id.lv_o2o_shoper_order_status);
			viewHolder.img_o2o_book_order = (WebImageView) convertView.findViewById(R.id.img_o2o_book_order);
			viewHolder.tv_o2o_book_pro_name = (TextView) convertView.findViewById(R.id.tv_o2o_book_pro_name);
			viewHolder.tv_o2o_shoper_order_buyer_name = (TextView) convertView
					.findViewById(R.id.tv_o2o_shoper_order_buyer_name);
			viewHolder.tv_customer_tel = (TextView) convertView.findViewById(R.id.tv_customer_tel);
			viewHolder.tv_o2o_buyer_address = (TextView) convertView.findViewById(R.id.tv_o2o_buyer_address);
			viewHolder.tv_o2o_order_appiont_time = (TextView) convertView.findViewById(R.id.tv_o2o_order_appiont_time);
			viewHolder.refuseTextView = (TextView) convertView.findViewById(R.id.refuseTextView);
			viewHolder.btn_020_shopper_make_sure_book_order = (TextView) convertView
					.findViewById(R.id.btn_020_shopper_make_sure_book_order);
			viewHolder.bookDealView = (RelativeLayout) convertView.findViewById(R.id.bookDealView); // 是否处理预约这一个模块
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebinding every time replaces stale texts, listeners and visibility left from the row
		// this view showed before.
		viewHolder.updateView(position);

		return convertView;
	}

	class ViewHolder {
		private TextView lv_o2o_shoper_order_status; // 商家预约订单状态
		private WebImageView img_o2o_book_order; // 商品图片
		private TextView tv_o2o_book_pro_name; // 商品名称
		private TextView tv_o2o_shoper_order_buyer_name; // 买家名称
		private TextView tv_customer_tel; // 买家电话
		private TextView tv_o2o_buyer_address; // 买家详细地址
		private TextView tv_o2o_order_appiont_time; // 预约时间
		private TextView refuseTextView; // 拒绝预约
		private TextView btn_020_shopper_make_sure_book_order; // 确定预约(或者完成预约)
		private RelativeLayout bookDealView; // 是否处理预约这个模块

		public void updateView(int position) {
			lv_o2o_shoper_order_status.setText(list.get(position).getAppoint_status());
			img_o2o_book_order.setImageWithURL(context, list.get(position).getGoods_pic(), R.drawable.default_100);
			tv_o2o_book_pro_name.setText(list.get(position).getGoods_name());
			tv_o2o_shoper_order_buyer_name.setText(list.get(position).getContact());
			tv_customer_tel.setText(list.get(position).getMobile());
			tv_o2o_buyer_address.setText(list.get(position).getAddress());
			// Example: an appointment time "10:30" shows as "约定:10:30".
			tv_o2o_order_appiont_time.setText("约定:" + list.get(position).getAppoint_time());

			// 监听事件
			refuseTextView.setOnClickListener(new MyOnClickLitioner(position));
			btn_020_shopper_make_sure_book_order.setOnClickListener(new MyOnClickLitioner(position));

			// 处理预约的界面
			// [String]是否处理预约这个模块 1:显示 2:和3隐藏
			if ("1".equals(list.get(position).getAppoint_status_int())) {
				bookDealView.setVisibility(View.VISIBLE);
				refuseTextView.setVisibility(View.VISIBLE);
			} else if ("2".equals(list.get(position).getAppoint_status_int())) {
				bookDealView.setVisibility(View.GONE);
				refuseTextView.setVisibility(View.GONE);
			} else if ("3".equals(list.get(position).getAppoint_status_int())) {
				bookDealView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Stores the position captured at bind time rather than asking the list view for it on click.
	 */
	class MyOnClickLitioner implements View.OnClickListener {

		private int position;

		public MyOnClickLitioner(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatch is by view id: tapping the confirm control on row 2 calls
			// adapterItemClick("confirmOrder", 2), the refuse control sends "refuseOrder", and any
			// other id does nothing.
			switch (v.getId()) {
			case R.id.refuseTextView:
				context.adapterItemClick("refuseOrder", position);
				break;
			case R.id.btn_020_shopper_make_sure_book_order:
				context.adapterItemClick("confirmOrder", position);
				break;

			default:
				break;
			}
		}

	}

}
