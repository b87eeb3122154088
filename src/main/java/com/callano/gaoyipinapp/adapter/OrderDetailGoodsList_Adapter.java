/*
 * Binds each GoodsModel of an order to a reused row of adapter_order_listviewitem_pro, switching
 * between a normal product-info layout and a refund layout. getView inflates or recycles the row
 * and hands its cached views to ViewHolder.upView. upView reads the order-wide strings given to
 * the constructor (is_all_status, distribute_type, lock_status, integrate_type, jinbi) to pick the
 * layout and the price text. In the refund layout, the item's process_status sets the button label
 * and background, and decides whether a click opens ReturnGoodsOrRefundActivity to start a refund
 * or RefundDetailsActivity to show one.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.ui.member.RefundDetailsActivity;
import com.callano.gaoyipinapp.ui.member.ReturnGoodsOrRefundActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

/**
 * 
* @ClassName: OrderDetailGoodsList_Adapter 
 */

public class OrderDetailGoodsList_Adapter extends BaseAdapter {

	/**
	 * The list is held by reference, not copied, and read by position on every bind, so the caller
	 * must call notifyDataSetChanged after changing it.
	 */
	private List<GoodsModel> list;
	private Context context;
	/**
	 * Order-wide flags, compared as strings in upView; lock_status goes through Integer.parseInt,
	 * so when it is non-null it must hold a decimal integer.
	 */
	private String order_state, is_all_status, jinbi, distribute_type,
			lock_status,integrate_type;
    
	/**
	 * Argument order differs from field order: is_all, lock and integrate come before jinbi and
	 * distribute_type, and callers must pass them in this sequence.
	 */
	public OrderDetailGoodsList_Adapter(Context context,
			List<GoodsModel> list, String order_state, String is_all, String lock, 
			String integrate, String jinbi, String distribute_type) {
		this.list = list;
		this.context = context;
		this.order_state = order_state;
		this.is_all_status = is_all;
		this.lock_status = lock;
		this.integrate_type = integrate;
		this.jinbi = jinbi;
		this.distribute_type = distribute_type;
		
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
		// Row ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle. The layout is then inflated once,
		// its child views are looked up and cached in a ViewHolder, and the holder is kept as the
		// view's tag so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_listviewitem_pro, null);

			holder.tv_proName = (TextView) convertView
					.findViewById(R.id.tv_proName);
			holder.tv_proPrice = (TextView) convertView
					.findViewById(R.id.tv_proPrice);
			holder.tv_proNum = (TextView) convertView
					.findViewById(R.id.tv_proNum);
			holder.iv_orderImg = (WebImageView) convertView
					.findViewById(R.id.iv_orderImg);
			holder.spaceTextView = (TextView) convertView
					.findViewById(R.id.spaceTextView);
			holder.goodsStateTextView = (TextView) convertView
					.findViewById(R.id.goodsStateTextView);
			holder.mycommentTextView = (TextView) convertView
					.findViewById(R.id.mycommentTextView);
			holder.refundLayout = (RelativeLayout) convertView
					.findViewById(R.id.btn_product_refund_layout);
			holder.productInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_product_info);
			holder.proRefundBtn = (TextView) convertView
					.findViewById(R.id.btn_product_refund);
			holder.refundProNum = (TextView) convertView
					.findViewById(R.id.tv_re_proNum);
			holder.refundProPrice = (TextView) convertView
					.findViewById(R.id.tv_re_proPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// upView must set every view it touches on each call, because a recycled row still shows
		// whatever the previous position left in it.
		holder.upView(position);

		return convertView;
	}

	class ViewHolder {

		TextView tv_proNum;
		TextView tv_proName;
		TextView tv_proPrice;
		WebImageView iv_orderImg;
		TextView spaceTextView;
		TextView goodsStateTextView;
		TextView mycommentTextView;
		RelativeLayout refundLayout;
		TextView proRefundBtn;
		TextView refundProNum;
		TextView refundProPrice;
		LinearLayout productInfoLayout;

		public void upView(final int position) {
			boolean isUpdate = "40".equals(order_state);

			// The refund layout applies only when is_all_status is "2" and distribute_type is "0";
			// every other combination goes to the plain product display in the else branch.
			if (is_all_status.equals("2")
					&& "0".equals(distribute_type)) {
				refundProNum.setText("X" + list.get(position).getGoods_num());
				refundProPrice.setText("￥"
						+ list.get(position).getGoods_price());

				refundLayout.setVisibility(View.VISIBLE);
				productInfoLayout.setVisibility(View.GONE);
				spaceTextView.setVisibility(View.GONE);
				// A missing process_status is treated as "0", which the switch below renders like
				// a normal product row.
				String rawProcessStatus = "0";
				if (list.get(position).getProcess_status() != null) {
					rawProcessStatus = list.get(position)
							.getProcess_status();
					Log.i("Application", "process_status->"
							+ rawProcessStatus);
				}
				final String process_status = rawProcessStatus;
				proRefundBtn.setVisibility(View.VISIBLE);
				refundLayout.setVisibility(View.VISIBLE);
				productInfoLayout.setVisibility(View.GONE);
				// With a positive lock_status, only statuses "1" (gray) and "2" (red, clickable)
				// get a background. When lock_status is null or not positive, the button is always
				// red and clickable.
				if (lock_status != null
						&& Integer.parseInt(lock_status) > 0) {
					if ("1".equals(process_status)) {
						proRefundBtn.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.bg_button_unclick_gray));
					} else if ("2".equals(process_status)) {
						proRefundBtn.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.bg_button_red));
						proRefundBtn.setClickable(true);
					}
				} else {
					proRefundBtn.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.bg_button_red));
					proRefundBtn.setClickable(true);
				}
				// The parsed status is final so the click listener below can capture it;
				// process_status must be numeric at this point.
				final int status;
				status = Integer.parseInt(process_status);
				switch (status) {
				// Status 0 hides the refund layout again and shows price, quantity and product
				// info, using the same price rules as the non-refund branch.
				case 0:
					if("11".equals(distribute_type)
							|| "12".equals(distribute_type)
							|| "13".equals(distribute_type)){
						tv_proPrice.setText("分销价：￥"+list.get(position).getDistribute_price_range());
					}else if ("0".equals(integrate_type)) {
						tv_proPrice.setText("特惠价：￥"
								+ list.get(position)
										.getGoods_price());
					} else {
						// Example: goods_integrate_price "0.00" parses to 0.0, and the text
						// becomes 特惠价： followed by integrate_amount and jinbi. A value of "12.5"
						// with amount 50 gives 特惠价：￥12.5+50 followed by jinbi.
						double integrate_price = Double.parseDouble(list.get(position).getGoods_integrate_price());
						if(0.0 == integrate_price){
							tv_proPrice.setText("特惠价："
									+ list.get(position)
											.getIntegrate_amount()
									+ jinbi);
						}else{
							tv_proPrice.setText("特惠价：￥" + list.get(position).getGoods_integrate_price()
									+ "+" + list.get(position).getIntegrate_amount() + jinbi);
						}
					}

					tv_proNum.setText("X"
							+ list.get(position).getGoods_num());
					refundLayout.setVisibility(View.GONE);
					productInfoLayout.setVisibility(View.VISIBLE);
					break;
				// Statuses 1 to 3 keep the refund layout and only relabel the button; any other
				// value leaves the label the recycled row already had.
				case 1:
					proRefundBtn.setText("退款/退货");
					break;
				case 2:
					proRefundBtn.setText("退款/退货进行中");
					break;
				case 3:
					proRefundBtn.setText("退款/退货完成");
					break;

				}

				// A new listener is set on every bind so that position and status refer to this
				// row, not to the item the recycled view showed before.
				proRefundBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						switch (status) {
						case 1:
							// a locked order cannot start a new refund
							if (lock_status == null
									|| Integer.parseInt(lock_status) <= 0) {
								context.startActivity(new Intent(context,
										ReturnGoodsOrRefundActivity.class)
										.putExtra("orderID",
												list.get(position).getOrder_id())
										.putExtra("goodsID",
												list.get(position).getRec_id()));
							}
							break;
						// Statuses 2 and 3 open the refund details by refund_id and refund_type
						// whatever lock_status is; a click with status 0 does nothing.
						case 2:
						case 3:
							context.startActivity(new Intent(context,
									RefundDetailsActivity.class).putExtra(
									"refundID",
									list.get(position).getRefund_id()).putExtra(
									"refundType",
									list.get(position).getRefund_type()));
							break;
						}

					}
				});

			} else {
				
				// Distribute types "11", "12" and "13" show the distribute price range. Otherwise
				// integrate_type "0" shows goods_price, and any other integrate_type shows the
				// integrate price and amount as in the refund branch.
				if("11".equals(distribute_type)
						|| "12".equals(distribute_type)
						|| "13".equals(distribute_type)){
					tv_proPrice.setText("分销价：￥"+list.get(position).getDistribute_price_range());
				}else if ("0".equals(integrate_type)) {
					tv_proPrice.setText("特惠价：￥"
							+ list.get(position)
									.getGoods_price());
				} else {
					
					// getGoods_integrate_price must hold a parseable number here, or
					// Double.parseDouble throws NumberFormatException while the row is being
					// bound.
					double integrate_price = Double.parseDouble(list.get(position).getGoods_integrate_price());
					if(0.0 == integrate_price){
						tv_proPrice.setText("特惠价："
								+ list.get(position)
										.getIntegrate_amount()
								+ jinbi);
					}else{
						tv_proPrice.setText("特惠价：￥" + list.get(position)
								.getGoods_integrate_price()
								+ "+" + list.get(position).getIntegrate_amount() + jinbi);
					}
				}
				tv_proNum.setText("X"
						+ list.get(position).getGoods_num());
				// An empty spec clears the text instead of hiding the view. The view is made
				// visible afterwards because the refund branch hides it, and a recycled row may
				// still be hidden.
				if (!NormalUtil.isEmpty(list.get(position).getSpec())) {
						spaceTextView.setText("规格 ："+list.get(position).getSpec());
				} else {
					spaceTextView.setText("");
				}
				spaceTextView.setVisibility(View.VISIBLE);
				refundLayout.setVisibility(View.GONE);
				productInfoLayout.setVisibility(View.VISIBLE);
			}
			// Name and image are set in both branches; the "" + prefix turns a null name into the
			// text null instead of passing null to setText.
			tv_proName.setText("" + list.get(position).getGoods_name());
			iv_orderImg.setImageWithURL(context, list.get(position)
					.getGoods_image(), R.drawable.default_100);
			
		}
	}

}
