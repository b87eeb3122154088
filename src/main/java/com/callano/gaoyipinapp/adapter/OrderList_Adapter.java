/*
 * Feeds order rows to the list in OrderListActivity. getView inflates a row or reuses one, and
 * caches its views in a ViewHolder. upView then fills in the store name and amount, nests an
 * OrderGoodsList_Adapter for the goods, and shows one status panel chosen by the order_state code.
 * Every action button, and the test image, gets a ButtonOnClickListioner bound to the row
 * position. On a tap the listener reads the order at that index from the shared list, packs its
 * fields into a Bundle and calls context.btnClick with the clicked view id. Because the lookup
 * happens at tap time, the listener acts on whatever order sits at that index then.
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
import com.callano.gaoyipinapp.ui.member.OrderListActivity;
import com.callano.gaoyipinapp.weidget.MyListView;

import java.util.List;

public class OrderList_Adapter extends BaseAdapter {

		/**
		 * Typed as OrderListActivity rather than a plain Context because rows read its jinBi
		 * field, and clicks call its getKey() and btnClick().
		 */
		private OrderListActivity context;
		/**
		 * Public and shared: getCount, getItem, upView and every click listener index into it.
		 * Only getCount and getItem treat null as an empty list.
		 */
		public List<OrderModel> list;

		public OrderList_Adapter(OrderListActivity context,List<OrderModel> list) {
			this.context = context;
			this.list=list;
		}
		@Override
		public int getCount() {
				return list==null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
				return list==null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
				return 0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder h = null;
				// A new row inflates the layout once and stores its views in the tag, so recycled
				// rows skip every findViewById.
				if (convertView == null) {
						h = new ViewHolder();
						convertView = LayoutInflater.from(context).inflate(R.layout.adapter_orderlist, null);
						h.tv_orderName=(TextView) convertView.findViewById(R.id.tv_orderName);
						h.tv_orderPrice=(TextView) convertView.findViewById(R.id.tv_orderPrice);
						h.tv_orderState=(TextView) convertView.findViewById(R.id.tv_orderState);
												
						h.lv_orderProList=(MyListView) convertView.findViewById(R.id.lv_orderProList);	
						// The nested goods list is disabled so its own items do not respond to
						// clicks.
						h.lv_orderProList.setEnabled(false);
						
						h.btn_payment=(Button) convertView.findViewById(R.id.btn_payment);
						h.btn_commit_give_cancel=(Button) convertView.findViewById(R.id.btn_commit_give_cancel);
						h.btn_cancelOrder=(Button) convertView.findViewById(R.id.btn_cancelOrder);
						h.btn_receivedGoods=(Button) convertView.findViewById(R.id.btn_receivedGoods);						
						h.tv_orderName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						//订单状态布局
						h.payLayout=convertView.findViewById(R.id.payLayout);
						h.receivedLayout=convertView.findViewById(R.id.receivedLayout);
						h.commitLayout=convertView.findViewById(R.id.commitLayout);
							
						h.give_order_pay_layout=convertView.findViewById(R.id.give_order_pay_layout);	
						h.alsoreceiveLayout=convertView.findViewById(R.id.alsoreceiveLayout);
						//评论测试图片
						h.btn_commit=(Button) convertView.findViewById(R.id.btn_commit);	
						h.btn_goodsflow=(Button) convertView.findViewById(R.id.btn_goodsflow);							
						h.myTestImage=(ImageView) convertView.findViewById(R.id.myTestImage);
						convertView.setTag(h);
				} else {
						h = (ViewHolder) convertView.getTag();
				}
				// Binding runs on every call, new or recycled, so upView has to reset each view it
				// changes.
				h.upView(position);
				return convertView;
		}

		class ViewHolder {
			/*赠品订单*/
			View give_order_pay_layout;
			TextView tv_orderName;
				TextView tv_orderPrice;
				TextView tv_orderState;
				MyListView lv_orderProList;
				//底部操作
				Button btn_payment;
				Button btn_commit_give_cancel;   //"赠品订单--确认收货,取消订单"
				Button btn_cancelOrder;    //待发货
				Button btn_receivedGoods;  //卖家已发货
				//订单状态布局
				View payLayout;//待付款
				View receivedLayout;//卖家已发货-待收货
				View commitLayout;//已确认收货，待评价
				View alsoreceiveLayout;//已付款，待发货
				
				//评论测试图片
				ImageView myTestImage;
				Button btn_commit;//评论
				Button btn_goodsflow;//查看物流
				
				/**
				 * Listeners are created fresh on each bind, so a recycled row's buttons carry the
				 * new position, not the one the row showed before.
				 */
				public void upView(final int position){
					 tv_orderName.setText(""+list.get(position).getStore_name());
					 tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());
					 btn_goodsflow.setOnClickListener(new ButtonOnClickListioner(position));
					 btn_payment.setOnClickListener(new ButtonOnClickListioner(position));
					 btn_cancelOrder.setOnClickListener(new ButtonOnClickListioner(position));
					 btn_commit_give_cancel.setOnClickListener(new ButtonOnClickListioner(position));
					 btn_receivedGoods.setOnClickListener(new ButtonOnClickListioner(position));
					 // One listener is shared by the comment button and the test image, and
					 // onClick tells them apart by view id.
					 ButtonOnClickListioner mcb=new ButtonOnClickListioner(position);
					 btn_commit.setOnClickListener(mcb);
					 myTestImage.setOnClickListener(mcb);
					 
					
						// A new goods adapter is built on every bind. It gets the order's goods
						// list, its order_state, evaluation_state, state_desc, integrate_type and
						// order_type, and the activity's jinBi.
						OrderGoodsList_Adapter opapt = new OrderGoodsList_Adapter(context, list.get(position).getGoodsList(),
																		list.get(position).getOrder_state(),list.get(position).getEvaluation_state(),
																		list.get(position).getState_desc(),list.get(position).getIntegrate_type(),
																		context.jinBi,list.get(position).getOrder_type());
						lv_orderProList.setAdapter(opapt);
     				    
					 // Each status branch shows one status layout and hides the others. The
					 // status text and all status layouts are cleared first for recycled rows.
					 tv_orderState.setText("");
					 give_order_pay_layout.setVisibility(View.GONE);
					 payLayout.setVisibility(View.GONE);
					 receivedLayout.setVisibility(View.GONE);
					 commitLayout.setVisibility(View.GONE);
					 alsoreceiveLayout.setVisibility(View.GONE);
					 // State codes are compared as strings with the constant first, so a null
					 // state matches nothing. A code other than 5, 10, 20, 30 or 40 leaves all
					 // panels hidden and the status text empty after the reset above.
					 if("5".equals(list.get(position).getOrder_state())){   //待添加地址			
						  tv_orderState.setText("待添加地址");
						  give_order_pay_layout.setVisibility(View.VISIBLE);
						  tv_orderPrice= (TextView) give_order_pay_layout.findViewById(R.id.tv_orderPrice);
						  tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());
						  // Only this branch sets the label of the shared cancel button.
						  btn_commit_give_cancel.setText("取消订单");							
						  
						  payLayout.setVisibility(View.GONE);
							receivedLayout.setVisibility(View.GONE);							
							commitLayout.setVisibility(View.GONE);
							alsoreceiveLayout.setVisibility(View.GONE);							 
					 }else if("10".equals(list.get(position).getOrder_state())){	//待付款					
						 tv_orderState.setText("待付款");
						 payLayout.setVisibility(View.VISIBLE);								
						 // This local shadows the holder field, so the amount goes into the
						 // tv_orderPrice copy that lives inside payLayout. Each status panel has
						 // its own view with that id.
						 TextView tv_orderPrice=(TextView) payLayout.findViewById(R.id.tv_orderPrice);
						 tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());	 
						 
						 receivedLayout.setVisibility(View.GONE);							
							commitLayout.setVisibility(View.GONE);
							give_order_pay_layout.setVisibility(View.GONE);
							alsoreceiveLayout.setVisibility(View.GONE);							
					 }else if("30".equals(list.get(position).getOrder_state())){	//卖家已发货
						 // The same lookup, scoped to receivedLayout, writes the amount into that
						 // panel's own price view.
						 TextView tv_orderPrice=(TextView) receivedLayout.findViewById(R.id.tv_orderPrice);
						 tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());
						 					
								tv_orderState.setText("卖家已发货");
					 				
							payLayout.setVisibility(View.GONE);
							receivedLayout.setVisibility(View.VISIBLE);							
							commitLayout.setVisibility(View.GONE);		
							give_order_pay_layout.setVisibility(View.GONE);
							alsoreceiveLayout.setVisibility(View.GONE);
					 }else if("20".equals(list.get(position).getOrder_state())){  //已付款,待发货
						 TextView tv_orderPrice=(TextView) alsoreceiveLayout.findViewById(R.id.tv_orderPrice);
						 tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());
						
								tv_orderState.setText("待发货");
					 
							 payLayout.setVisibility(View.GONE);
							 receivedLayout.setVisibility(View.GONE);
							 give_order_pay_layout.setVisibility(View.GONE);
							 commitLayout.setVisibility(View.GONE);							 						
							 alsoreceiveLayout.setVisibility(View.VISIBLE);
					 }else if("40".equals(list.get(position).getOrder_state())){   //确认收货，待评论							
						 TextView tv_orderPrice=(TextView) commitLayout.findViewById(R.id.tv_orderPrice);
							tv_orderPrice.setText("￥"+list.get(position).getOrder_amount());
							// In state 40, evaluation_state 0 shows the comment button and 1 hides
							// it. Any other value leaves commitLayout hidden and the status text
							// empty.
							if("0".equals(list.get(position).getEvaluation_state())){
								tv_orderState.setText("已确认收货");
								commitLayout.setVisibility(View.VISIBLE);
								commitLayout.findViewById(R.id.btn_commit).setVisibility(View.VISIBLE);
							}else if("1".equals(list.get(position).getEvaluation_state())){
								tv_orderState.setText("交易完成");
								commitLayout.setVisibility(View.VISIBLE);
								commitLayout.findViewById(R.id.btn_commit).setVisibility(View.GONE);
							}
							
							 give_order_pay_layout.setVisibility(View.GONE);
							 alsoreceiveLayout.setVisibility(View.GONE);
							 payLayout.setVisibility(View.GONE);
							 receivedLayout.setVisibility(View.GONE);
					 }
			}
		}

		/**
		 * 点击事件
		 */

		public class ButtonOnClickListioner implements View.OnClickListener {

				/**
				 * Captured at bind time. onClick reads list at this index only when the view is
				 * tapped.
				 */
				private int position;
				public CheckBox cb;

				public ButtonOnClickListioner(int position) {
						this.position = position;
				}
				public void setCheckBox(CheckBox cb){
					this.cb = cb;
				}
				@Override
				public void onClick(View v) {
					// Each case builds a Bundle and calls context.btnClick with the same id as the
					// case. Any id not listed does nothing.
					switch (v.getId()) {
							case R.id.btn_cancelOrder:	
								//取消订单		
								Bundle cancelBundle = new Bundle();
								// A cancel carries only the activity key and the order id.
								cancelBundle.putString("key", context.getKey());
								cancelBundle.putString("order_id", list.get(position).getOrder_id());
								context.btnClick(R.id.btn_cancelOrder, cancelBundle);
									break;
							case R.id.btn_payment:		
								//付款
								Bundle payBundle =new Bundle();
								// A payment carries no key. It sends the order id, pay amount,
								// store name, pay_sn and the row position.
								payBundle.putString("order_id", list.get(position).getOrder_id());
								payBundle.putString("pay_amount",list.get(position).getPay_amount());	
								payBundle.putString("store_name", list.get(position).getStore_name());							
								payBundle.putString("pay_sn", list.get(position).getPay_sn());
								payBundle.putInt("position", position);
								context.btnClick(R.id.btn_payment, payBundle);
								
								break;
							case R.id.btn_receivedGoods:							
								//确认收货
								
								Bundle receiveBundle = new Bundle();
								// Confirming receipt sends the same key and order id pair as a
								// cancel, but under its own id.
								receiveBundle.putString("key", context.getKey());
								receiveBundle.putString("order_id", list.get(position).getOrder_id());
								context.btnClick(R.id.btn_receivedGoods, receiveBundle);
									break;
							case R.id.btn_commit_give_cancel:									
								//取消订单
								
								Bundle cancelBundles = new Bundle();
								cancelBundles.putString("key", context.getKey());
								cancelBundles.putString("order_id", list.get(position).getOrder_id());
								// The payload matches btn_cancelOrder, but the distinct id lets
								// btnClick tell the two cancel buttons apart.
								context.btnClick(R.id.btn_commit_give_cancel, cancelBundles);
									break;							
							case R.id.btn_commit:							
								//评论
								
								Bundle commitBundle = new Bundle();
								commitBundle.putString("key", context.getKey());
								// The whole OrderModel is sent as a Serializable, together with
								// its position.
								commitBundle.putSerializable("order", list.get(this.position));
								commitBundle.putInt("position", this.position);	
									context.btnClick(R.id.btn_commit, commitBundle);							
									break;
							case R.id.myTestImage:
								Bundle myTestImageBundle = new Bundle();
								// Only the position is sent for the test image.
								myTestImageBundle.putInt("position", this.position);
								context.btnClick(R.id.myTestImage,myTestImageBundle);
								break;
							case R.id.btn_goodsflow:							
								//查看物流
								Bundle goodsflowBundle = new Bundle();
								goodsflowBundle.putString("key", context.getKey());
								// Viewing logistics sends the same key, order and position payload
								// as the comment button.
								goodsflowBundle.putSerializable("order", list.get(this.position));
								goodsflowBundle.putInt("position", this.position);	
									context.btnClick(R.id.btn_goodsflow, goodsflowBundle);
									break;
					}

				}

		}
}
