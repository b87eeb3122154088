/*
 * Shows a list of distribution orders, one row per OrderModel in `list`. getView inflates
 * adapter_distribute_orderlist only when no row is recycled and keeps the view lookups in a
 * ViewHolder stored as the row's tag. ViewHolder.upView then fills in the store name and amount
 * and attaches a nested OrderDistributionGoodsList_Adapter for the goods. It also picks which
 * bottom-right layout is visible from order_type and order_state. Taps go through
 * ButtonOnClickListioner, which reads the order from `list` at tap time and passes the activity's
 * btnClick the clicked view id and a Bundle built for that action.
 */
package com.callano.gaoyipinapp.adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.DistributOrderListActivity;
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.weidget.MyListView;

import java.util.List;

public class DistributeOrderList_Adapter extends BaseAdapter {
	private DistributOrderListActivity context;
	/**
	 * Public and read by index both when binding and when a listener fires. If it is replaced or
	 * reordered without a refresh, a listener built earlier acts on whatever order now sits at its
	 * stored position.
	 */
	public List<OrderModel> list;

	public DistributeOrderList_Adapter(DistributOrderListActivity context,
			List<OrderModel> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		// With a null list this returns null for any position, and no bounds check runs.
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell orders apart.
		return 0;
	}

	/**
	 * An inner class, so upView reads the adapter's `list` and `context` directly. One holder
	 * lives with each inflated row and is reused when that row is recycled for another position.
	 */
	class ViewHolder {

		ImageView myTestImage;
		// 物流跟踪
		Button btn_goodsflow;
		TextView tv_orderName;
		TextView tv_orderPrice;
		TextView tv_orderState;
		MyListView lv_orderProList;
		Button btn_payment;
		Button btn_cancelOrder;
		TextView distributeTextView;
		Button btn_receivedGoods;

		View payLayout;
		View receivedLayout;
		View alsoreceiveLayout;
		View adapter_distribute_item;

		/**
		 * Runs on every bind, including for a recycled row that showed another order. That is why
		 * each branch below sets text and visibility on all the views it touches, so nothing from
		 * the previous order carries over.
		 */
		public void upView(int position) {
			tv_orderName.setText("" + list.get(position).getStore_name());
			tv_orderPrice.setText("￥" + list.get(position).getOrder_amount());
			// Each bind attaches fresh listeners that hold the current position, replacing those
			// left by the row's previous order.
			btn_goodsflow.setOnClickListener(new ButtonOnClickListioner(
					position));
			btn_payment
					.setOnClickListener(new ButtonOnClickListioner(position));
			btn_cancelOrder.setOnClickListener(new ButtonOnClickListioner(
					position));
			btn_receivedGoods.setOnClickListener(new ButtonOnClickListioner(
					position));

			// myTestImage shares this one listener; onClick sends it to the myTestImage case by
			// the view's id.
			ButtonOnClickListioner commitButtonOnClickListioner = new ButtonOnClickListioner(
					position);
			myTestImage.setOnClickListener(commitButtonOnClickListioner);

			// A new goods adapter is built on every bind. It receives the order's goods list,
			// order state, evaluation state and state description, the literal "0", and the
			// activity's jinBi.
			OrderDistributionGoodsList_Adapter opapt = new OrderDistributionGoodsList_Adapter(
					context, list.get(position).getGoodsList(), list.get(
							position).getOrder_state(), list.get(position)
							.getEvaluation_state(), list.get(position)
							.getState_desc(), "0", context.jinBi);
			lv_orderProList.setAdapter(opapt);

			// 右下角的布局的改变
			if (!"13".equals(list.get(position).getOrder_type())) // 普通订单
			{

				// Each state branch shows exactly one bottom-right layout and hides the other
				// three. A state other than 10/20/30/40 hides all four layouts and clears
				// tv_orderState.
				if ("10".equals(list.get(position).getOrder_state())) // 未付款
				{
					tv_orderState.setText("待付款");

					// This tv_orderPrice is looked up inside payLayout, so it is that layout's own
					// price text, separate from holder.tv_orderPrice.
					payLayout.setVisibility(View.VISIBLE);
					((TextView) payLayout.findViewById(R.id.tv_orderPrice))
							.setText("￥"
									+ list.get(position).getOrder_amount());
					receivedLayout.setVisibility(View.GONE);
					alsoreceiveLayout.setVisibility(View.GONE);
					adapter_distribute_item.setVisibility(View.GONE);

				} else if ("30".equals(list.get(position).getOrder_state())) // 已发货
				{
					((TextView) receivedLayout.findViewById(R.id.tv_orderPrice))
							.setText("￥"
									+ list.get(position).getOrder_amount());
					tv_orderState.setText("卖家已发货");

					payLayout.setVisibility(View.GONE);
					receivedLayout.setVisibility(View.VISIBLE);
					alsoreceiveLayout.setVisibility(View.GONE);
					adapter_distribute_item.setVisibility(View.GONE);

				} else if ("20".equals(list.get(position).getOrder_state())) // 待发货
				{
					((TextView) alsoreceiveLayout
							.findViewById(R.id.tv_orderPrice)).setText("￥"
							+ list.get(position).getOrder_amount());
					tv_orderState.setText("待发货");

					payLayout.setVisibility(View.GONE);
					receivedLayout.setVisibility(View.GONE);
					alsoreceiveLayout.setVisibility(View.VISIBLE);
					adapter_distribute_item.setVisibility(View.GONE);
				} else if ("40".equals(list.get(position).getOrder_state())) // 交易完成
				{
					tv_orderState.setText("交易完成");

					alsoreceiveLayout.setVisibility(View.GONE);
					payLayout.setVisibility(View.GONE);
					receivedLayout.setVisibility(View.GONE);

					// For a completed normal order, e.g. shipping_fee "5.00" and order_amount
					// "99.00", this shows "运费:￥5.00" and "￥99.00".
					adapter_distribute_item.setVisibility(View.VISIBLE);
					((TextView) adapter_distribute_item
							.findViewById(R.id.tv_orderPrice)).setText("运费:￥"
							+ list.get(position).getShipping_fee());
					((TextView) adapter_distribute_item
							.findViewById(R.id.distributeTextView))
							.setText("￥" + list.get(position).getOrder_amount());
				} else {
					tv_orderState.setText("");

					alsoreceiveLayout.setVisibility(View.GONE);
					payLayout.setVisibility(View.GONE);
					receivedLayout.setVisibility(View.GONE);
					adapter_distribute_item.setVisibility(View.GONE);
				}
			} else {

				// Type "13" orders always show adapter_distribute_item whatever their state, and
				// only the status text changes with order_state.
				alsoreceiveLayout.setVisibility(View.GONE);
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.GONE);

				adapter_distribute_item.setVisibility(View.VISIBLE);

				if ("10".equals(list.get(position).getOrder_state())) // 未付款
				{
					tv_orderState.setText("待付款");

				} else if ("30".equals(list.get(position).getOrder_state())) // 已发货
				{
					tv_orderState.setText("卖家已发货");
				} else if ("20".equals(list.get(position).getOrder_state())) // 待发货
				{
					tv_orderState.setText("待发货");
				} else if ("40".equals(list.get(position).getOrder_state())) // 交易完成
				{
					tv_orderState.setText("交易完成");
				} else {
					tv_orderState.setText("");
				}

				((TextView) adapter_distribute_item
						.findViewById(R.id.tv_orderPrice)).setText("运费:￥"
						+ list.get(position).getShipping_fee());
				((TextView) adapter_distribute_item
						.findViewById(R.id.distributeTextView)).setText("￥"
						+ list.get(position).getOrder_amount());
			}
		}
	}

	public class ButtonOnClickListioner implements View.OnClickListener {
		private int position;

		public CheckBox cb;

		public ButtonOnClickListioner(int position) {
			this.position = position;
		}

		public void setCheckBox(CheckBox cb) {
			this.cb = cb;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves every tappable view, and the case is chosen by the id of
			// the clicked view. An id with no case does nothing.
			switch (v.getId()) {
			case R.id.btn_goodsflow:
				// Goods tracking sends the activity key, the whole order as a Serializable, and
				// the position.
				Bundle goodsflowBundle = new Bundle();
				goodsflowBundle.putString("key", context.getKey());
				goodsflowBundle.putSerializable("order", list.get(position));
				goodsflowBundle.putInt("position", position);
				context.btnClick(R.id.btn_goodsflow, goodsflowBundle);
				break;
			case R.id.btn_payment: // 付款
				// Payment sends the order id, pay amount, store name and pay_sn as strings, plus
				// the position.
				Bundle payBundle = new Bundle();
				payBundle.putString("order_id", list.get(position)
						.getOrder_id());
				payBundle.putString("pay_amount", list.get(position)
						.getPay_amount());
				payBundle
						.putString("store_name", list.get(position)
								.getStore_name());
				payBundle.putString("pay_sn", list.get(position).getPay_sn());
				payBundle.putInt("position", position);
				context.btnClick(R.id.btn_payment, payBundle);
				break;
			case R.id.btn_cancelOrder: // 取消订单
				// Cancel, like confirm-receipt below, sends only the key and the order id.
				Bundle cancelBundle = new Bundle();
				cancelBundle.putString("key", context.getKey());
				cancelBundle.putString("order_id", list.get(position)
						.getOrder_id());
				context.btnClick(R.id.btn_cancelOrder, cancelBundle);
				break;
			case R.id.btn_receivedGoods: // 确认收货
				Bundle receiveBundle = new Bundle();
				receiveBundle.putString("key", context.getKey());
				receiveBundle.putString("order_id", list.get(position)
						.getOrder_id());
				context.btnClick(R.id.btn_receivedGoods, receiveBundle);
				break;

			case R.id.btn_commit:
				// The commit action sends the same three entries as goods tracking, under its own
				// id.
				Bundle commitBundle = new Bundle();
				commitBundle.putString("key", context.getKey());
				commitBundle.putSerializable("order", list.get(position));
				commitBundle.putInt("position", position);
				context.btnClick(R.id.btn_commit, commitBundle);
				break;
			case R.id.myTestImage:
				// The image tap sends only the position; the activity must look the order up
				// itself.
				Bundle myTestImageBundle = new Bundle();
				myTestImageBundle.putInt("position", position);
				context.btnClick(R.id.myTestImage, myTestImageBundle);
				break;
			}

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run once per inflated row and are cached through setTag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's layout_* attributes from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_distribute_orderlist, null);
			holder.tv_orderName = (TextView) convertView
					.findViewById(R.id.tv_orderName);
			holder.tv_orderPrice = (TextView) convertView
					.findViewById(R.id.tv_orderPrice);
			holder.tv_orderState = (TextView) convertView
					.findViewById(R.id.tv_orderState);
			holder.lv_orderProList = (MyListView) convertView
					.findViewById(R.id.lv_orderProList);
			holder.lv_orderProList.setEnabled(false);
			holder.btn_payment = (Button) convertView
					.findViewById(R.id.btn_payment);
			holder.btn_cancelOrder = (Button) convertView
					.findViewById(R.id.btn_cancelOrder);
			holder.btn_receivedGoods = (Button) convertView
					.findViewById(R.id.btn_receivedGoods);
			holder.tv_orderName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			// 右下角的布局
			holder.payLayout = convertView.findViewById(R.id.payLayout);
			holder.receivedLayout = convertView
					.findViewById(R.id.receivedLayout);
			holder.adapter_distribute_item = convertView
					.findViewById(R.id.adapter_distribute_item);

			holder.alsoreceiveLayout = convertView
					.findViewById(R.id.alsoreceiveLayout);
			holder.adapter_distribute_item = convertView
					.findViewById(R.id.adapter_distribute_item);

			holder.btn_goodsflow = (Button) convertView
					.findViewById(R.id.btn_goodsflow);
			holder.myTestImage = (ImageView) convertView
					.findViewById(R.id.myTestImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on both the fresh and the recycled path, so every row shows its current
		// order.
		holder.upView(position);
		return convertView;
	}

}
