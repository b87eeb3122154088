/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list, filtered by the "orderstate"
 * extra and a few other filter extras from the launching Intent. onRefresh resets curpage to 1 and
 * asyLoad fetches that page through GetListAsy. asyCallBack then merges the result into the shared
 * list, removing duplicates by order id, and enables or disables load-more from the network
 * singleton's hasmore flag. Cancel and confirm-receipt requests run on a CommitThread.
 * commitThreadCallBack turns each result's "flag" into a Message for handler, which calls
 * orderDeal to drop the order and reload. Row taps and row buttons open detail, payment, logistics
 * and comment screens, and some of their results trigger a refresh.
 */
package com.callano.gaoyipinapp.ui.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.OrderList_Adapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.model.OrderDetailModel;
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.network.ALiPayKeysNetWork;
import com.callano.gaoyipinapp.network.OrderCancelNetWork;
import com.callano.gaoyipinapp.network.OrderListNetWork;
import com.callano.gaoyipinapp.network.OrderReceiveNetWork;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;
import com.callano.gaoyipinapp.weidget.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户订单信息
 */
public class OrderListActivity extends BaseActivity implements OnGetListAsyListioner,OnCommitThreadListioner,XListViewListener,OnClickListener, OnItemClickListener{
	private XListView listview; // 订单列表
	/**
	 * Orders shown by the adapter, in load order; asyCallBack clears it only for page 1, and
	 * orderDeal removes entries after a successful action.
	 */
	List<OrderModel> list = null;
	private OrderList_Adapter oapt;
	/**
	 * Message codes: 0x100 is 256, so ORDERDEAL is 257, ALIPAYFLAG 259, CANCELFLAG 260 and
	 * Receive_FLAG 262; commitThreadCallBack matches these against the result's "flag" value.
	 */
	private final int ORDERPAY = 0x100;
	private final int ORDERDEAL = ORDERPAY + 1;// 处理订单-删除、取消
	private final int ALIPAYFLAG = ORDERPAY + 3;// 支付宝state
	private final int CANCELFLAG = ORDERPAY + 4;// cancelState
	private final int SDK_PAY_FLAG = ORDERPAY + 5;
	private final int Receive_FLAG = ORDERPAY + 6;// 收货确认
	/**
	 * Request code for SelectPayStyleActivity; onActivityResult refreshes on it whatever the
	 * result code.
	 */
	private final int RETURN_CODE = 147;// 支付页面返回
 
	private TextView infoTextView;
	private Button loadButton;
	private View loadingView;
	private LinearLayout btn_pre;

	/**
	 * 1-based page index; onRefresh resets it to 1 and onLoadMore increments it, and asyLoad
	 * captures it to discard late responses.
	 */
	private int curpage = 1;
	
	private int payPosition = -1;
	/**
	 * Sent as order_state; the "00", "001" and "002" extras are turned into null in onCreate, so
	 * those views send no state value.
	 */
	private String orderState = null; //00全部、5赠送订单 10待付款、20待发货 30待收货 40待评价
	
	private ImageView rightImage;
	
	String pay_amount;
	public String pay_sn;
	String store_name;

	public OrderListActivity() {
	}
	
	private String ISSPCEIALORDER="";
	private String order_category="";
	private String is_show_others="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		 
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loadButton = (Button) findViewById(R.id.loadButton);
		loadingView = findViewById(R.id.loadingView);
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		
		btn_pre.setOnClickListener(this);
		
		rightImage.setBackgroundResource(R.drawable.refresh);

		listview = (XListView) findViewById(R.id.lv_orderList);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3.0f);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		 
		list = new ArrayList<OrderModel>();
		orderState = this.getIntent().getStringExtra("orderstate");
		is_show_others=this.getIntent().getStringExtra("is_show_others");
		order_category=this.getIntent().getStringExtra("order_category");
		ISSPCEIALORDER=this.getIntent().getStringExtra("ISSPCEIALORDER");
		//--00全部、5赠送订单 10待付款、20待发货 30待收货 40待评价
		if("5".equals(orderState)){
			this.setTitle("赠送的订单");
		}else if("10".equals(orderState)){
			this.setTitle("待付款订单");
		}else if("20".equals(orderState)){
			this.setTitle("待发货订单");
		}else if("30".equals(orderState)){
			this.setTitle("待收货订单");
		}else if("40".equals(orderState)){
			this.setTitle("待评价订单");
		}else if("00".equals(orderState)){
			// Cleared after the title choice, so the "all orders" view requests every state.
			orderState = null;
			this.setTitle("全部订单");
		}else if("001".equals(orderState)){
			orderState = null;
			this.setTitle(jinBi+"订单");
		}
		else if("002".equals(orderState)){
			orderState = null;
			this.setTitle("分销订单");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen returns to the foreground, including returns from
		// the detail, comment and payment screens.
		loadingActivity.showDialog(this);
		// 加载数据
		this.onRefresh();
	}

	/**
	 * Created during activity construction, so handleMessage runs on the main thread; it dismisses
	 * the loading dialog for every message, including codes no case handles such as ALIPAYFLAG or
	 * 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			
			case ORDERDEAL:// 订单处理(删除、取消)
				orderDeal(msg);
				break;
			case CANCELFLAG:// cancelState
				loadingActivity.cancelDialog();
				orderDeal(msg);
				break;
			// Opens ConfirmReceiveActivity only when datas is "1"; orderDeal has already shown
			// success or failure.
			case Receive_FLAG://收货
				loadingActivity.cancelDialog();
				orderDeal(msg);
				if("1".equals(((ContentValues)msg.obj).getAsString("datas"))){
					Intent intent = new Intent(OrderListActivity.this, ConfirmReceiveActivity.class);
					String orderid=((ContentValues)msg.obj).getAsString("orderid");
					intent.putExtra("orderItem", orderid);
					OrderListActivity.this.startActivity(intent);
				}
				break;
			}
		}
	};

	
	/*
	*异步加载页面数据
	*
	*/
	private void asyLoad(){
		// Snapshot of the requested page. For example, a load-more asks for page 3, but a refresh
		// resets curpage to 1 before that response arrives; since 3 != 1 the old result is
		// ignored.
		final int page = curpage;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The fixed value 5 goes in "page" while the 1-based page number goes in "curpage".
		params.add(new BasicNameValuePair("page", "5"));
		params.add(new BasicNameValuePair("curpage", curpage+""));
		params.add(new BasicNameValuePair("key", getKey()));
		params.add(new BasicNameValuePair("order_state", orderState));
		// is_share is "1" only for the gift-order view ("5") and null otherwise.
		params.add(new BasicNameValuePair("is_share","5".equals(orderState)?"1":null));
		params.add(new BasicNameValuePair("ISSPCEIALORDER", ISSPCEIALORDER));
		params.add(new BasicNameValuePair("order_category",order_category));
		params.add(new BasicNameValuePair("is_show_others",is_show_others));
		
		GetListAsy getListAsy = new GetListAsy(params,
				OrderListNetWork.getInstance());
		// A response for a page other than the current one is stale and is dropped.
		getListAsy.setOnGetListAsyListioner(new OnGetListAsyListioner() {
			@Override
			public void asyCallBack(Object paramObject) {
				if (page == curpage) {
					OrderListActivity.this.asyCallBack(paramObject);
				}
			}
		});
		loadDate(getListAsy);
	}

	/*
	*异步加载结果回调
	*
	*/
	@Override
	public void asyCallBack(Object paramObject) {
		// A null result means the request failed; a list result, even an empty one, is treated as
		// success.
		loadingActivity.cancelDialog();
		if (paramObject != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setRefreshTime();
			// Boolean.valueOf is true only for the text "true" in any letter case, so a missing or
			// null flag disables load-more.
			boolean hasmore = Boolean.valueOf(OrderListNetWork.getInstance().getHasmore());
			if(hasmore){
				listview.setPullLoadEnable(true);
			}else {
				listview.setPullLoadEnable(false);
			}
			// A first-page load replaces the list, while later pages are appended to it.
			if(curpage==1){
				list.clear();
			}
			// Appends only orders whose id is not already listed. For example, with list A,B and a
			// response of B,C the list becomes A,B,C, so overlapping pages never repeat a row.
			for(OrderModel tod:(List<OrderModel>)paramObject){
				boolean flag = false;
				for (OrderModel lod:list) {
					if(tod.getOrder_id().equals(lod.getOrder_id())){
						flag = true;
						break;
					}
				}
				if(!flag){
					list.add(tod);
				}
			}
			if (list.size() != 0) {
				// 设置加载完毕
				loadingView.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// The adapter is created once around the shared list, and later loads only notify
				// it of changes.
				if (oapt == null) {
					oapt = new OrderList_Adapter(this, list);
					listview.setAdapter(oapt);
				} else {
					oapt.notifyDataSetChanged();
				}
			} else {
				// An empty result shows the "no goods" panel, whose button sends the user
				// shopping.
				loadingView.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				infoTextView.setText(getResources().getString(R.string.nogoods));
				loadButton.setText(getResources().getString(R.string.goshoping));
				loadButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadingView.setVisibility(View.GONE);
						finish();
						
						// Broadcasts "ChangerView" with activityID HOME, then brings MainActivity
						// to the front with REORDER_TO_FRONT instead of adding a new instance.
						Intent intent = new Intent("ChangerView");
						intent.putExtra("activityID", "HOME");
						sendBroadcast(intent);//发送切换到首页的广播
						
						Intent in = new Intent(OrderListActivity.this,MainActivity.class);// 跳转到主页
						in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(in);
					}

				});
			}
		} else {
			// On a failed load the list is hidden and the button retries with a full refresh from
			// page 1.
			loadingView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			infoTextView.setText(getResources().getString(R.string.nonetline));
			loadButton.setText(getResources().getString(R.string.reload));
			loadButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingView.setVisibility(View.GONE);
					onRefresh();
				}

			});
		}
	}
	
	/*订单处理(删除、取消)*/
	public void orderDeal(Message msg){
		
		ContentValues cv= (ContentValues)msg.obj;
		String datas=cv.getAsString("datas");
		String orderid=cv.getAsString("orderid");
		
		if("1".equals(datas)){
			Toast.makeText(this, R.string.dealsucess, Toast.LENGTH_SHORT).show();
			// The order is removed from the list first because the reload below fetches only
			// curpage and merges into the list; an order shown from an earlier page would
			// otherwise stay on screen. The break right after remove ends the for-each before the
			// iterator could detect the change.
			for(OrderModel i : list){
				if(i.getOrder_id().equals(orderid)){
					list.remove(i);
					break;
				}
			}
			//刷新列表
			this.asyLoad();
		}else{
			Toast.makeText(this, R.string.dealfail, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	*页面控件点击事件
	*
	*/
	public void btnClick(int id,Bundle bundle){
		switch (id){
			case R.id.btn_commit://去评价
				commentBtnClick(bundle);
				break;
			case R.id.myTestImage:
				orderDetailFunction(bundle);
				break;
			case R.id.btn_commit_give_cancel://赠送取消订单
				cancelBtnClick(bundle);
				break;
			case R.id.btn_cancelOrder:// 取消订单
				cancelBtnClick(bundle);
				break;
			case R.id.btn_payment:// 付款
				payBtnClick(bundle);
				break;
			case R.id.btn_goodsflow://看物流
				goodsflowBtnClick(bundle);
				break;
			case R.id.btn_receivedGoods://确认收货
				showComfirmReceive(bundle);
				break;
		}
	}
	
	/*确认收货弹窗*/
	public void showComfirmReceive(final Bundle bundle){
		final MyDialogForCart dialog=new MyDialogForCart(this, R.style.dialogstyle);
		dialog.setContentView(R.layout.dialog_confirmreceive);
		dialog.findViewById(R.id.btn_mark_sure_yes).
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderListActivity.this.receiveBtnClick(bundle);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_mark_sure_no).
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showToast("已取消操作！");
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	public void myTestImageBtnClick(Bundle bundle){
 		Intent intent=new Intent(this,OrderDetailActivity.class);
 		sendForResultByLogin(intent,0);
 		addActivityAnim();
	}
	
	private void getKeyThread(){
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		CommitThread commitThread = new CommitThread(new ALiPayKeysNetWork(),parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}
	
	/*点击支付*/
	public void payBtnClick(Bundle bundle){
		
			// position indexes the current list, so it must still point to the same order if the
			// list has been reloaded since the row was drawn.
			int position = bundle.getInt("position");
			Intent intent = new Intent(this,SelectPayStyleActivity.class);
		 	intent.putExtra("subject", list.get(position).getStore_name());
		 	intent.putExtra("body", list.get(position).getStore_name());
		 	intent.putExtra("price", list.get(position).getPay_amount());
		 	intent.putExtra("pay_sn", list.get(position).getPay_sn());
		 	intent.putExtra("order_id", list.get(position).getOrder_id());
		    startActivityForResult(intent, RETURN_CODE);
		  	addActivityAnim();
		
	}
	/*看物流点击*/
	public void goodsflowBtnClick(Bundle bundle){
		// 获取物流信息
		Intent intent = new Intent(this,LookFlowActivity.class);
		int position = bundle.getInt("position");
		intent.putExtra("orderid", list.get(position).getOrder_id());
		sendActivityByLogin(intent);
		addActivityAnim();
	}
	
	/**
	 * The button labelled via setCancelText ("确定") sends the cancellation; the one labelled via
	 * setConfirmText ("返回") only closes the dialog.
	 */
	public void cancelBtnClick(final Bundle bundle){
		final MyAlertDialog md = new MyAlertDialog(this);
		md.setTitle("亲，要取消订单吗?");
		md.setConfirmText("返回").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.setCancelText("确定").setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				md.dismiss();
				// 取消订单
				List<NameValuePair> parms = new ArrayList<NameValuePair>();
				parms.add(new BasicNameValuePair("key", bundle.getString("key")));
				parms.add(new BasicNameValuePair("order_id", bundle.getString("order_id")));
				// The cancel result comes back through commitThreadCallBack, because this activity
				// is the listener.
				CommitThread commitThread = new CommitThread(new OrderCancelNetWork(),parms);
				commitThread.setOnCommitThreadListioner(OrderListActivity.this);
				loadingActivity.showDialog(OrderListActivity.this);
				commitThread.start();
			}
		});
		md.show();
	}
	
	/**
	 * Sends the receipt confirmation for the bundle's order; handler then refreshes the list and,
	 * on success, opens ConfirmReceiveActivity.
	 */
	public void receiveBtnClick(Bundle bundle){
		//确认收货
 		List<NameValuePair> parms = new ArrayList<NameValuePair>();
 		parms.add(new BasicNameValuePair("key", bundle.getString("key")));
 		parms.add(new BasicNameValuePair("order_id", bundle.getString("order_id")));
		CommitThread commitThread = new CommitThread(new OrderReceiveNetWork(),parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}
	
	/**
	 * Gives the comment screen the order id and goods list wrapped in an OrderDetailModel; request
	 * code 1000 makes a successful result refresh the list.
	 */
	public void commentBtnClick(Bundle bundle){
		int position = bundle.getInt("position");
		Intent intent = new Intent(this, OrderCommentActivity.class);
		intent.putExtra("order_type", list.get(position).getOrder_type());
		OrderDetailModel orderDetailModel = new OrderDetailModel();
		orderDetailModel.setOrder_id(list.get(position).getOrder_id());
		orderDetailModel.setGoodsList(list.get(position).getGoodsList());
		intent.putExtra("orderItem", orderDetailModel);
		sendForResultByLogin(intent, 1000);
		addActivityAnim();
	}
	
	/*提交线程回调*/
	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {

		if (paramContentValues != null) {
			Message msg = new Message();
			msg.obj = paramContentValues;
			int flag = paramContentValues.getAsInteger("flag");
			switch (flag) {
			
			case ORDERDEAL:
				msg.what = ORDERDEAL;
				break;
			case ALIPAYFLAG:
				msg.what = ALIPAYFLAG;
				break;
			case CANCELFLAG:
				msg.what = CANCELFLAG;
				break;
			case Receive_FLAG://确认收货
				msg.what = Receive_FLAG;
				break;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1000 is shared by the detail and comment screens and triggers a refresh only on
		// RESULT_OK.
		if(resultCode == Activity.RESULT_OK){	
			switch(requestCode){
				case 1000:
					onRefresh();
					break;
			}
		}
		switch(requestCode){
			case RETURN_CODE:	// 支付页面返回，刷新页面
				onRefresh();
				break;	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRefresh() {
		curpage = 1;
		asyLoad();
	}

	@Override
	public void onLoadMore() {
		// Uses the hasmore flag stored by the most recent list response to decide whether another
		// page exists.
		boolean hasmore = Boolean.valueOf(OrderListNetWork.getInstance().getHasmore());
		if(hasmore){
			curpage = curpage +1;
			asyLoad();
		}else {
			listview.setPullLoadEnable(false);
		}
	}

	public void pay(String title,String body,String price){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back-area layout refreshes the list and shows the loading dialog until the
			// response arrives.
			case R.id.btn_pre:
				loadingActivity.showDialog(this);
				this.onRefresh();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle bundle = new Bundle();
		// Moves the clicked position back by one before indexing list, so clicked position 3 opens
		// list index 2.
		bundle.putInt("position", position -1 );
		orderDetailFunction(bundle);
	}
	
	//订单详情
	public void orderDetailFunction(Bundle bundle) {
		int position = bundle.getInt("position");
		Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class); 
		intent.putExtra("orderItem", list.get(position).getOrder_id());
		intent.putExtra("order_type",list.get(position).getOrder_type());
		sendForResultByLogin(intent, 1000);
 		addActivityAnim();
	}
 
}
