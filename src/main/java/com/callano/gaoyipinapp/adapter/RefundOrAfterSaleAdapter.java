/*
 * Lists refund and after-sale requests, one row per request, with store, goods image, name, refund
 * amount and quantity. getView reuses rows through a RefundHolder kept in the view tag. It maps
 * the numeric state to a label on a button, and that button opens RefundDetailsActivity with the
 * request's id and type.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.RefundDetailsModel;
import com.callano.gaoyipinapp.ui.member.RefundDetailsActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class RefundOrAfterSaleAdapter extends BaseAdapter {

	private Context context;
	private List<RefundDetailsModel> list;

	public RefundOrAfterSaleAdapter(Context context,
			List<RefundDetailsModel> list) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		RefundHolder holder = null;
		if (convertView == null) {
			holder = new RefundHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.refund_after_sale_listview_item, null);
			holder.orderItemLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_refund_order_item);
			holder.refund_shop_name = (TextView) convertView
					.findViewById(R.id.refund_shop_name);
			holder.return_goods_image = (WebImageView) convertView
					.findViewById(R.id.return_goods_image);
			holder.return_goods_content = (TextView) convertView
					.findViewById(R.id.return_goods_content);
			holder.refund_goods_price = (TextView) convertView
					.findViewById(R.id.refund_goods_price);
			holder.rerurn_goods_number = (TextView) convertView
					.findViewById(R.id.rerurn_goods_number);
			holder.refundStatusBtn = (Button) convertView.findViewById(R.id.btn_refund_deal_status);
			convertView.setTag(holder);
		} else {
			holder = (RefundHolder) convertView.getTag();
		}
		// Set on every bind so a recycled row always has the order block hidden and the quantity
		// shown, whatever it held before.
		holder.orderItemLayout.setVisibility(View.GONE);
		holder.rerurn_goods_number.setVisibility(View.VISIBLE);
		
		holder.refund_shop_name.setText(list.get(position).getStore_name());
		// Loads the image by URL, with default_100 shown as the placeholder.
		holder.return_goods_image.setImageWithURL(context, list.get(position).getGoods_image(), R.drawable.default_100);
		holder.return_goods_content.setText(list.get(position).getGoods_name());
		holder.refund_goods_price.setText("￥"+list.get(position).getRefund_amount());
		holder.rerurn_goods_number.setText("x"+list.get(position).getGoods_num());

		
		String hintText = "暂无状态";
		// The state must be an integer string or parseInt throws. States 1, 2 and 3 get their own
		// labels, and any other number keeps the default "no status" text.
		int status = Integer.parseInt(list.get(position).getState());
		switch (status) {
		case 1:
			hintText = "退款进行中";
			break;
		case 2:
			hintText = "退款完成";
			break;
		case 3:
			hintText = "拒绝";
			break;
		default:
			break;
		}

		holder.refundStatusBtn.setText(hintText);
		// Re-set on each bind. The listener captures the final position, so a click reads the
		// entry shown now, not one from a previous use of the row.
		holder.refundStatusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("Application","refundType---->"+ list.get(position).getRefund_type());
				// Passes refundID and refundType as extras. These are the keys the details screen
				// must read.
				context.startActivity(new Intent(context,
						RefundDetailsActivity.class).putExtra("refundID",
						list.get(position).getRefund_id()).putExtra("refundType", list.get(position).getRefund_type()));
			}
		});
		return convertView;
	}

	/**
	 * Plain field holder stored as the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class RefundHolder {

		LinearLayout orderItemLayout;
		TextView refund_shop_name;
		/** 商品图片 */
		WebImageView return_goods_image;
		/** 商品名称 */
		TextView return_goods_content;
		/** 退款金额 */
		TextView refund_goods_price;
		/** 商品数量 */
		TextView rerurn_goods_number;

		/** 售后状态 */
		Button refundStatusBtn;
	}

}
