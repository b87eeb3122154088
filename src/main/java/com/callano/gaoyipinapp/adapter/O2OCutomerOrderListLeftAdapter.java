/*
 * Shows a customer's orders as rows with a store name, an amount, a nested goods list, and a set
 * of action areas chosen by order status. getView inflates or recycles a row and calls
 * ViewHolder.upView, which binds the data and attaches a fresh click listener to each button.
 * ButtonOnClickListioner turns a click into a Bundle keyed by the clicked view id and passes it to
 * the owning activity's btnClick. The constructor takes that concrete activity type because the
 * listeners call its btnClick and getKey. The order list is public and is read again at click
 * time, so a click reports the list's current contents at the bound position.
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
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.ui.oto.O2OCutomerOrderListLeftActivity;
import com.callano.gaoyipinapp.weidget.MyListView;

import java.util.List;

public class O2OCutomerOrderListLeftAdapter extends BaseAdapter{
	private O2OCutomerOrderListLeftActivity context;
	/**
	 * Public and shared with the listeners: they index into this list when clicked, not when
	 * bound, so it must still hold the bound position at click time.
	 */
	public List<OrderModel>  list;
	public O2OCutomerOrderListLeftAdapter(O2OCutomerOrderListLeftActivity context,
			List<OrderModel> list){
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_o2ocustomerorderleft, null);
			holder.tv_orderName = (TextView) convertView
					.findViewById(R.id.tv_orderName);
			holder.tv_orderPrice = (TextView) convertView
					.findViewById(R.id.tv_orderPrice);
			holder.tv_orderState = (TextView) convertView
					.findViewById(R.id.tv_orderState);
			holder.lv_orderProList = (MyListView) convertView
					.findViewById(R.id.lv_orderProList);
			// Disables the nested goods list so its rows are not enabled for their own clicks
			// inside this row.
			holder.lv_orderProList.setEnabled(false);
			
			holder.btn_payment = (Button) convertView
					.findViewById(R.id.btn_payment);
			holder.btn_cancelOrder = (Button) convertView
					.findViewById(R.id.btn_cancelOrder);
			holder.btn_receivedGoods = (Button) convertView
					.findViewById(R.id.btn_receivedGoods);
			// The store-name text is made bold once at inflation. Recycled rows keep that
			// typeface, so upView does not set it again.
			holder.tv_orderName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			// These four areas are kept as plain Views. Each contains its own tv_orderPrice child,
			// and upView looks that child up within the area it shows.
			holder.payLayout=convertView.findViewById(R.id.payLayout);
			holder.receivedLayout=convertView.findViewById(R.id.receivedLayout);
			holder.commitLayout=convertView.findViewById(R.id.commitLayout);
			holder.alsoreceiveLayout=convertView.findViewById(R.id.alsoreceiveLayout);
			holder.btn_goodsflow = (Button) convertView
					.findViewById(R.id.btn_goodsflow);
			// The goods-flow button is hidden and made non-clickable when the row is created. Its
			// id has no case in onClick, so a click on it would fall to the default branch.
			holder.btn_goodsflow.setVisibility(View.INVISIBLE);
			holder.btn_goodsflow.setClickable(false);
			
			holder.myTestImage = (ImageView) convertView
					.findViewById(R.id.myTestImage);
            
            holder.btn_commit=(Button) convertView
					.findViewById(R.id.btn_commit);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding happens on every call, for new and recycled rows alike, so upView must reset
		// everything a previous order could have changed.
		holder.upView(position);

		return convertView;
	}

	class ViewHolder {
		TextView tv_orderName;
		TextView tv_orderPrice;
		TextView tv_orderState;
		Button btn_goodsflow;
		MyListView lv_orderProList;

		View payLayout;
		View receivedLayout;
		Button btn_payment;
		Button btn_cancelOrder;
		Button btn_receivedGoods;
		View commitLayout;
		ImageView myTestImage;
		//去评价
		Button btn_commit;
		View alsoreceiveLayout;
		TextView distributeTextView;
		/**
		 * Listeners are rebuilt on every bind because a recycled row must report the position it
		 * shows now. Status 10 means pay, 20/21 awaiting shipment, 22 refused, 30 awaiting
		 * receipt, and 40 evaluate or done. Any other status clears the state text and hides
		 * all four action layouts.
		 */
		public void upView(final int position) {
			tv_orderName.setText(""+list.get(position).getStore_name());
			// The amount is prefixed with the yuan sign, for example an amount of 25.00 shows as
			// ￥25.00.
			tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());
			btn_goodsflow.setOnClickListener(new ButtonOnClickListioner(position));
			btn_payment.setOnClickListener(new ButtonOnClickListioner(position));
			btn_cancelOrder.setOnClickListener(new ButtonOnClickListioner(position));
			btn_receivedGoods.setOnClickListener(new ButtonOnClickListioner(position));
			// The image uses its own listener instance; it is bound to the same position as the
			// other buttons and reports through the myTestImage case.
			ButtonOnClickListioner commitButtonOnClickListioner=new ButtonOnClickListioner(position);
			myTestImage.setOnClickListener(commitButtonOnClickListioner);
			btn_commit.setOnClickListener(new ButtonOnClickListioner(position));
			
			// A new nested adapter is created on each bind from this order's goods and its
			// getState value, which is a separate field from the order_status tested below.
			O2OOrderGoodsList_Adapter opapt = new O2OOrderGoodsList_Adapter(context,
					list.get(position).getGoodsList(),list.get(position).getState());

			lv_orderProList.setAdapter(opapt);

			//待付款
			 if ("10".equals(list.get(position).getOrder_status())) {
				tv_orderState.setText("待付款");
				payLayout.setVisibility(View.VISIBLE);
				((TextView) payLayout.findViewById(R.id.tv_orderPrice))
						.setText("￥"
								+ list.get(position).getOrder_amount());
				receivedLayout.setVisibility(View.GONE);
				alsoreceiveLayout.setVisibility(View.GONE);
				commitLayout.setVisibility(View.GONE);
			}

			// 待收货
			else if ("30".equals(list.get(position).getOrder_status())) {
				tv_orderState.setText("待收货");
				((TextView) receivedLayout
						.findViewById(R.id.tv_orderPrice)).setText("￥"
						+ list.get(position).getOrder_amount());
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.VISIBLE);
				alsoreceiveLayout.setVisibility(View.GONE);
				commitLayout.setVisibility(View.GONE);
			}

			// 待发货
			else if ("20".equals(list.get(position).getOrder_status())) {
				tv_orderState.setText("待发货");
				((TextView) alsoreceiveLayout
						.findViewById(R.id.tv_orderPrice)).setText("￥"
						+ list.get(position).getOrder_amount());
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.GONE);
				alsoreceiveLayout.setVisibility(View.VISIBLE);
				commitLayout.setVisibility(View.GONE);
			}else if ("21".equals(list.get(position).getOrder_status())) {
				tv_orderState.setText("待发货");
				((TextView) alsoreceiveLayout
						.findViewById(R.id.tv_orderPrice)).setText("￥"
						+ list.get(position).getOrder_amount());
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.GONE);
				alsoreceiveLayout.setVisibility(View.VISIBLE);
				commitLayout.setVisibility(View.GONE);
			}else if ("22".equals(list.get(position).getOrder_status())) {
				// A refused order still uses the area for orders awaiting shipment, only with
				// different state text.
				tv_orderState.setText("被拒绝");
				((TextView) alsoreceiveLayout
						.findViewById(R.id.tv_orderPrice)).setText("￥"
						+ list.get(position).getOrder_amount());
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.GONE);
				alsoreceiveLayout.setVisibility(View.VISIBLE);
				commitLayout.setVisibility(View.GONE);
			}

			// 评价
			else if ("40".equals(list.get(position).getOrder_status())) {
				alsoreceiveLayout.setVisibility(View.GONE);
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.GONE);
				commitLayout.setVisibility(View.VISIBLE);
				// Only the exact string 0 counts as not yet evaluated. Any other value, null
				// included, shows the order as completed and hides the evaluate button.
				if ("0".equals(list.get(position).getEvaluation_state())) {
					tv_orderState.setText("待评价");
					btn_commit.setVisibility(View.VISIBLE);
				} else {
					tv_orderState.setText("已完成");
					btn_commit.setVisibility(View.GONE);
				}
				((TextView) payLayout.findViewById(R.id.tv_orderPrice))
						.setText("￥"
								+ list.get(position).getOrder_amount());
			} else {
				tv_orderState.setText("");
				payLayout.setVisibility(View.GONE);
				receivedLayout.setVisibility(View.GONE);
				alsoreceiveLayout.setVisibility(View.GONE);
				commitLayout.setVisibility(View.GONE);
			}

		}
		
	}
	/**
	 * One listener class serves every button. It keeps the position it was bound to, and onClick
	 * chooses its action from the clicked view's id.
	 */
	public class ButtonOnClickListioner implements View.OnClickListener{
		private int position;
		public CheckBox cb;
		public ButtonOnClickListioner(int position) {
			this.position = position;
		}
		/**
		 * The checkbox is stored but is not read by onClick.
		 */
		public void setCheckBox(CheckBox cb){
			this.cb = cb;
		}
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_payment:
				// Payment sends the order id, the amount to pay, the store name, the pay serial
				// and the row position, so the activity can pay and then find the row again.
				Bundle b = new Bundle();
				b.putString("order_id", list.get(position).getOrder_id());
				b.putString("pay_amount", list.get(position).getPay_amount());
				b.putString("store_name", list.get(position).getStore_name());
				b.putString("pay_sn", list.get(position).getPay_sn());

				b.putInt("position", position);
				context.btnClick(v.getId(), b);
				break;
			case R.id.btn_cancelOrder:
				Bundle b1 = new Bundle();
				// Cancel and confirm-receipt both send the activity's key together with the order
				// id. The activity tells them apart by the view id passed alongside.
				b1.putString("key", context.getKey());
				b1.putString("order_id", list.get(position).getOrder_id());
				context.btnClick(v.getId(), b1);
				break;
			case R.id.btn_receivedGoods:
				Bundle b2 = new Bundle();
				b2.putString("key", context.getKey());
				b2.putString("order_id", list.get(position).getOrder_id());
				context.btnClick(v.getId(), b2);
				break;
			case R.id.btn_commit:
				Bundle b3 = new Bundle();
				b3.putString("key", context.getKey());
				// The whole order record is sent as a Serializable, so OrderModel must implement
				// Serializable for this call to compile.
				b3.putSerializable("order", list.get(position));
				b3.putInt("position", position);
				context.btnClick(v.getId(), b3);
				break;
			case R.id.myTestImage:
				// The image click sends only the row position.
				Bundle b4=new Bundle();
				b4.putInt("position", position);
				context.btnClick(v.getId(), b4);
				break;
			// Any other id, including the goods-flow button, is ignored.
			default:
				break;
			}

		}
		

	}


}
