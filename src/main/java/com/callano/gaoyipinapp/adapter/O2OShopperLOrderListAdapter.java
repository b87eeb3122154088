/*
 * Binds a list of O2OOrderListModel orders to rows of an order list for one of two roles, seller
 * ("SHOPPER") or courier ("EXPRESSER"), fixed by the state string given at construction. getView
 * inflates a row view once, caches its children in a Holder and sets the role-specific bars, then
 * calls updateUI on every bind. For the seller role, updateUI picks which action controls show
 * from the order's status code. It then fills the text fields and the nested product list, and
 * wires taps to the detail, confirm and reject screens with the order id. Click handlers read
 * datalist by position at tap time, not at bind time.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OOrderListModel;
import com.callano.gaoyipinapp.model.OrderGoodsModel;
import com.callano.gaoyipinapp.ui.oto.O2OOrderDetialActivity;
import com.callano.gaoyipinapp.ui.oto.O2ORejuctOrderReasonActivity;
import com.callano.gaoyipinapp.ui.oto.OTOConfirmOrderActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.MyListView;

import java.util.ArrayList;
import java.util.List;

public  class O2OShopperLOrderListAdapter extends BaseAdapter{
	
	/**
	 * Read on every bind and every click, so entries the owner changes show up once the list view
	 * rebinds.
	 */
	private   List<O2OOrderListModel> datalist;
	private   Context context;
	/**
	 * Role string; only "SHOPPER" and "EXPRESSER" are matched, and any other value leaves the
	 * layout's default visibility and skips the status logic.
	 */
	private   String state;
	
	
	public  O2OShopperLOrderListAdapter(Context c,List<O2OOrderListModel> data,String orderStatus){
		this.context=c;
		this.datalist=data;
		this.state=orderStatus;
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
		// Ids are plain positions, so they are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			
			convertView=LayoutInflater.from(context).inflate(R.layout.o2o_shopper_order_list_item, null);
			
			holder=new Holder();
			
			holder.acceptOrderBtn = (TextView)convertView.findViewById(R.id.btn_020_shopper_make_sure_order);
			holder.rejectOrderBtn = (TextView)convertView.findViewById(R.id.btn_020_shopper_reject_order);
		    
			holder.buyerBookTime = (TextView)convertView.findViewById(R.id.tv_o2o_order_appiont_time);
			holder.buyerInfo = (TextView)convertView.findViewById(R.id.tv_o2o_shoper_order_buyer_name);
			holder.allPay = (TextView)convertView.findViewById(R.id.tv_o2o_shopper_order_all_pay);
			holder.expressPay = (TextView)convertView.findViewById(R.id.tv_o2o_shoper_order_status_express_pay);
			holder.proList = (MyListView)convertView.findViewById(R.id.tv_o2o_shoper_order_pro_list);
			holder.orderStuatus = (TextView)convertView.findViewById(R.id.lv_o2o_shoper_order_status);
			holder.buyerTel = (TextView)convertView.findViewById(R.id.tv_customer_tel);
			holder.buyerAddress = (TextView)convertView.findViewById(R.id.tv_o2o_buyer_address);
			holder.allLayout =  (LinearLayout)convertView.findViewById(R.id.layout_order_list_item);
			holder.bottom_bar_shopper_order_list = (RelativeLayout)convertView.findViewById(R.id.bottom_bar_shopper_order_list);
			holder.bottom_bar_express_order_list = (RelativeLayout)convertView.findViewById(R.id.bottom_bar_express_order_list);
			holder.expresserPaid =(TextView)convertView.findViewById(R.id.tv_o2o_express_pay);
			holder.expressLayout = (LinearLayout)convertView.findViewById(R.id.layout_shopper_express_money);
			holder.otherStateBtn = (TextView)convertView.findViewById(R.id.btnunlick_020_shopper_other_status);
			// Run only when a row is inflated; since state never changes for this adapter, a
			// recycled row already has the right bars.
			this.dealOrderDetialUIByState(holder);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Runs for new and recycled rows alike, so data and listeners from whatever order the view
		// showed before are replaced.
		this.updateUI(holder,position,convertView);
		return convertView;
	}
	
	 
    
    /**
     * 基本卖家/配送来修改布局（两个角色的功能布局）
     * @param holder
     */
    private void dealOrderDetialUIByState(Holder holder){
	   // The seller gets the seller bar plus the delivery fee line; the courier gets the courier
	   // bar without the fee line.
	   if("SHOPPER".equals(state)){
	       holder.bottom_bar_shopper_order_list.setVisibility(View.VISIBLE);
	       holder.bottom_bar_express_order_list.setVisibility(View.GONE);
	       holder.expressLayout.setVisibility(View.VISIBLE);
       }else if("EXPRESSER".equals(state)){
 	     holder.bottom_bar_shopper_order_list.setVisibility(View.GONE);
 	     holder.bottom_bar_express_order_list.setVisibility(View.VISIBLE);
 	     holder.expressLayout.setVisibility(View.GONE);
      }
	}
    
    /**
     * 处理卖家角色布局
     * @param hold
     * @param postion
     * @param view
     */
    private void dealShopperOrderUIByData(Holder hold,int postion,View view){
		// Status codes map as follows: empty gives an invalid-state label, "10" awaiting payment,
		// "20" the accept and reject buttons, "40" completed, "22" rejected, and any other code
		// such as "30" confirmed. Each branch sets all three controls so a recycled row keeps no
		// stale buttons.
		String order_status =  datalist.get(postion).getState();
		if(NormalUtil.isEmpty(order_status)){
			hold.acceptOrderBtn.setVisibility(View.GONE);
			hold.rejectOrderBtn.setVisibility(View.GONE);
			hold.otherStateBtn.setVisibility(View.VISIBLE);
			hold.otherStateBtn.setText("无效状态");
		}else if("10".equals(order_status)){
			hold.acceptOrderBtn.setVisibility(View.GONE);
			hold.rejectOrderBtn.setVisibility(View.GONE);
			hold.otherStateBtn.setVisibility(View.VISIBLE);
			hold.otherStateBtn.setText("等待付款");
		}else if("20".equals(order_status)){
			hold.acceptOrderBtn.setVisibility(View.VISIBLE);
			hold.rejectOrderBtn.setVisibility(View.VISIBLE);
			hold.otherStateBtn.setVisibility(View.GONE);
		}else if("40".equals(order_status)){
			hold.acceptOrderBtn.setVisibility(View.GONE);
			hold.rejectOrderBtn.setVisibility(View.GONE);
			hold.otherStateBtn.setVisibility(View.VISIBLE);
			hold.otherStateBtn.setText("订单已完成");
		}else{
			hold.acceptOrderBtn.setVisibility(View.GONE);
			hold.rejectOrderBtn.setVisibility(View.GONE);
			hold.otherStateBtn.setVisibility(View.VISIBLE);
			if("22".equals(order_status)){
			   hold.otherStateBtn.setText("订单已拒绝");
			}else{
			   hold.otherStateBtn.setText("订单已确认");
			}
		}
    }

	private  void updateUI(Holder holder, final int position, View  convertView) {

		// Courier rows skip the status-driven button logic entirely.
		if("SHOPPER".equals(state)){
		   this.dealShopperOrderUIByData(holder, position, convertView);
		}
		
	
		// Listeners are recreated on each bind and capture this call's position, so a recycled row
		// opens the order it now shows.
		holder.allLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, O2OOrderDetialActivity.class).putExtra("order_id", datalist.get(position).getOrder_id()).putExtra("O2OOrderType", state));
			}
		});
		
		
		holder.acceptOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The confirm screen receives the id, consume type and amount of this row's order.
				context.startActivity(new Intent(context,OTOConfirmOrderActivity.class).
				putExtra("order_id", datalist.get(position).getOrder_id())
				.putExtra("consume_type", datalist.get(position).getConsume_type())
				.putExtra("order_amount", datalist.get(position).getOrder_amount()));
			}
		});
		
		// Reapplied on every bind; setting the underline flag again has no further effect.
		holder.rejectOrderBtn.getPaint().setUnderlineText(true); //添加下划线
		holder.rejectOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, O2ORejuctOrderReasonActivity.class)
				.putExtra("order_id", datalist.get(position).getOrder_id())
				.putExtra("type", "order_refuse"));
			}
		});
		
		holder.expresserPaid.setText("配送费:￥"+ this.datalist.get(position).getShipping_fee());
		holder.buyerBookTime.setText(datalist.get(position).getAppoint_time());
		holder.buyerInfo.setText(datalist.get(position).getReciver_name());
		holder.allPay.setText("总金额："+"￥"+datalist.get(position).getOrder_amount());
		   // A null or non-numeric user_shipping throws inside Float.valueOf and falls back to 0,
		   // which then reads as free shipping.
		   float user_shipping_price = 0.00f;
		   try{
			   user_shipping_price = Float.valueOf(datalist.get(position).getUser_shipping());
		   }catch(Exception e){
			   user_shipping_price =0.00f ;
		   }
	    // Values below 0.01 count as free, so "0.00" or "0.005" show the free label. "6.5" shows
	    // "运费：￥6.5" using the raw string, not the parsed float.
	    if(user_shipping_price <0.01f){
	    	holder.expressPay.setText("运费："+"免运费");
	    }else{
		  holder.expressPay.setText("运费："+"￥"+datalist.get(position).getUser_shipping());
	    }
	   
		List<OrderGoodsModel>  goodArrayList = datalist.get(position).getArrayGoodsList();
		// A new product adapter is set on each bind; a null or empty goods list still gets an
		// empty adapter so a recycled row drops the previous order's goods.
		if(goodArrayList !=null && goodArrayList.size()>0){
			O2OOrderProListAdatper  tempProAdatper = new O2OOrderProListAdatper(context,goodArrayList,state);
			holder.proList.setAdapter(tempProAdatper);
		}else{
			O2OOrderProListAdatper  tempProAdatper = new O2OOrderProListAdatper(context,new ArrayList<OrderGoodsModel>(),state);
			holder.proList.setAdapter(tempProAdatper);
		}
		holder.orderStuatus.setText(datalist.get(position).getOrder_state());
		holder.buyerTel.setText(datalist.get(position).getReciver_mobile());
		holder.buyerAddress.setText(datalist.get(position).getReciver_address());
		// The item position pos is ignored: tapping any product opens the whole order's detail,
		// the same as tapping the row.
		holder.proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				context.startActivity(new Intent(context, O2OOrderDetialActivity.class).putExtra("order_id", datalist.get(position).getOrder_id()).putExtra("O2OOrderType", state));
				
			}
		});
	 }
	
	/**
	 * Caches the views found once at inflation and is stored as the row view's tag for reuse.
	 */
	private  class Holder{
		 private TextView acceptOrderBtn;
		 private TextView rejectOrderBtn;
		
		 private TextView buyerBookTime;
		 private TextView buyerInfo;
		 private TextView allPay;
		 private TextView expressPay;
		 private MyListView proList;
		 private TextView orderStuatus;
		 private TextView buyerTel;
		 private TextView buyerAddress;
		 private LinearLayout allLayout;
		 private RelativeLayout bottom_bar_shopper_order_list;
		 private RelativeLayout bottom_bar_express_order_list;
		 private TextView otherStateBtn;
		  
		 private TextView expresserPaid;
		 
		 private LinearLayout  expressLayout;
	}

}
