/*
 * Shows the member's personal area, switching between a logged-in and a logged-out view, filling
 * it with order counts, balances and role flags fetched in the background, and routing each tapped
 * entry to another screen. onResume first redraws from locally cached preferences in loginUpView,
 * then starts GetOrderNumThread, whose ContentValues result is posted to the handler. The handler
 * writes the values onto views, caches role flags and coin names, and sets which role-specific
 * entries are visible. The role flags and pb_amount are set only by the handler and are read later
 * by onClick to pick a destination. A broadcast with action "ChangeToLogoutView" reruns
 * loginUpView.
 */
package com.callano.gaoyipinapp.ui.frame;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.DistributorLevelIntroduceActivity;
import com.callano.gaoyipin.ui.distribution.MyShopActivity;
import com.callano.gaoyipin.ui.distribution.RecommendDistributorActivity;
import com.callano.gaoyipin.ui.distribution.WithDrawActivity;
import com.callano.gaoyipin.ui.storesystem.CustomerListActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiChangeActivity;
import com.callano.gaoyipin.ui.storesystem.StoreGivePinBiActivity;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.OrderNumNetWork;
import com.callano.gaoyipinapp.ui.home.NewPersonalSettingInfo;
import com.callano.gaoyipinapp.ui.home.RecomendActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.member.BrowseRecordsActivity;
import com.callano.gaoyipinapp.ui.member.CollectProductsActivity;
import com.callano.gaoyipinapp.ui.member.CollectShopActivity;
import com.callano.gaoyipinapp.ui.member.MemberMoreActivity;
import com.callano.gaoyipinapp.ui.member.OrderListActivity;
import com.callano.gaoyipinapp.ui.member.PushMessageListActivity;
import com.callano.gaoyipinapp.ui.member.RefundAndAfterSaleActivity;
import com.callano.gaoyipinapp.ui.oto.LogistCheckActivity;
import com.callano.gaoyipinapp.ui.oto.LogistIncomeRecordActivity;
import com.callano.gaoyipinapp.ui.oto.O2OCutomerOrderListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OExpressOrderListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OExpresserIntroduceActivity;
import com.callano.gaoyipinapp.ui.oto.O2OShopperBookOrderListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OShopperOrderListActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.WebImageView;

/**
 * One onClick switch serves every view registered in setListener, keyed by view id; orderFunction
 * takes a View, the signature a layout's android:onClick attribute requires.
 */
public class MyPersonalActivity extends BaseActivity implements View.OnClickListener{

	private TextView topTitle;
	private TextView toSettingBtn;
	
	/**
	 * Used twice with the value 1000: as the request code when AuthActivity is started, and as
	 * msg.what for the order-count result, which the handler's case 1000 matches.
	 */
	private final int LoginActivityReslutFlag = 1000;
	
	private TextView text_unpay;  //未付款数量
	private TextView text_unsend_express; //已付款数量
	private TextView text_unreceive_pro; //已发货数量
	private TextView text_unremark; //交易成功数量
	
	private TextView text_refund_service;  //退款与售后数量
	
	private CustomSwipeToRefresh swipeLayout; //刷新界面
	
	private RelativeLayout checkOrdersBtn; //查看全部订单按钮
	private RelativeLayout btn_ly_give_order; //赠品订单按钮
	private RelativeLayout btn_ly_o2o_order; // O2O到店
	private RelativeLayout btn_ly_recomend_register; //推荐注册按钮
	private RelativeLayout btn_O2O_shop_customer_order_list; //O2O 商家客户订单列表
	private RelativeLayout btn_O2O_shop_customer_book_order_list; //O2O 商家客户预约订单列表
	private RelativeLayout btn_express_cus_order; //客户订单
	private RelativeLayout btn_express_grab_order;
	private RelativeLayout btn_express_input_money;  //充值按钮
	private RelativeLayout btn_storer_customers_list;  //客户列表
	
	private RelativeLayout collectProBtn; //收藏产品
	private RelativeLayout collectShopBtn; //收藏商家按钮
	
	private RelativeLayout myMessageBtn; //我的消息按钮
	private RelativeLayout browerRecordBtn; //浏览历史按钮
	private RelativeLayout fenxiao_Layout;  //分销
	private RelativeLayout intergral_area;  //金币区
	private RelativeLayout fenxiao_Order;  //分销订单
	private RelativeLayout btn_personal_money_detial; //提现按钮
	private RelativeLayout btn_personal_visual_money_detial; //视觉币按钮
	private RelativeLayout btn_send_visual_money; //送视觉币按钮
	private RelativeLayout btn_visual_meoney_business; //视觉币交易按钮
	private RelativeLayout btn_setting_personal_info; //个人信息设置
	
	private ImageView above_layout_customers_list_line; //特殊上下线hiden 时
	private ImageView below_layout_customers_list_line; //特殊上下线
	
	
	private LinearLayout loginedLayout; //已经登录 后的视图
	private LinearLayout noLoginLayout; //未登录视图
	private LinearLayout loginBtn ;  //登录按钮
	private LinearLayout loginnedTopBar;
	private TextView unloginedSettingBtn;
	private LinearLayout O2OShopOrderLayout; //O2O到店订单区域
	private LinearLayout layout_to_be_o2o_shopper_introduce; //成为O2O到店平台
	
	
	
	private WebImageView VipLogo; //VIP头像
	private TextView VipNickName; ///  会员昵称
     private TextView VipAccount; // 会员账号
    private TextView lastMoney; //余额
    private TextView lastVisualMoeny; //视觉币额数目
    
    private SharePreferenceUtil spu;
    
    private Bitmap QQicon = null;
    
    /**
     * Starts empty, so until the first fetch succeeds the screen treats the member as a
     * non-distributor, since only "1" counts as a distributor in the handler and onClick.
     */
    private String isDistributorFlag = ""; //是否是分销商 
    /**
     * The handler treats any value other than "0" as a store owner; the initial "0" keeps the O2O
     * shop entries on the non-owner path until a fetch arrives.
     */
    private String isStoreFlag = "0"; //是否是店主 
    /**
     * Same convention as isStoreFlag: "0" means not a delivery member, and any other value enables
     * the expresser entries.
     */
    private String isO2OExpresser = "0"; //是否是O2O配送员
    private TextView send_pinbi;
    private TextView pinbi_change;
    private TextView integral_exchange;
    private TextView tv_vip_visiul_money_hint;
    private TextView logistMemmberTextView;
    
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * Looper and may touch views. It stops the refresh spinner and dismisses the loading dialog
	 * for every message before reading it, so both end even when the fetch returns null.
	 */
	Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	if(swipeLayout!= null)
	        	swipeLayout.setRefreshing(false);
	        	loadingActivity.cancelDialog();
	            switch (msg.what) {
	            case 1000:
	            {
	            	ContentValues cv = (ContentValues)msg.obj;
	            	if(cv != null)
	            	{
	            		// The profile block is skipped when cv is null or member_name equals this
	            		// fixed marker string; in both cases only the coin-name labels after the
	            		// block are refreshed.
	            		if(!"~yOur_NumbeR~".equals(cv.getAsString("member_name")))
	            		{
	            			
	            			// commit() writes synchronously, so the coin names from the server are
	            			// stored in "changeInfo" before this case continues to set the coin
	            			// labels below.
	            			SharedPreferences mySharedPreferences = MyPersonalActivity.this
	    						.getSharedPreferences("changeInfo",
	    								Context.MODE_PRIVATE);
	    				SharedPreferences.Editor editor = mySharedPreferences
	    						.edit();
	    				editor.putString("jinBiName", cv.getAsString("valueJinbi"));
	    				editor.putString("pinBiName", cv.getAsString("valuePinbi"));
	    				editor.commit();
	    				
	    				// These three fields are what onClick later tests, so a tap made before
	    				// the first successful fetch sees the initial values.
	    				isDistributorFlag = cv.getAsString("is_fx");
	    				isStoreFlag = cv.getAsString("is_store");
	    				isO2OExpresser = cv.getAsString("is_dis_member");
	            			text_unpay.setText(""+cv.getAsString("unpay_count"));
	            			text_unsend_express.setText(""+cv.getAsString("pay_count"));
	            			text_unreceive_pro.setText(""+cv.getAsString("send_count"));
	            			text_unremark.setText(""+cv.getAsString("complete_count"));
	            			text_refund_service.setText(""+cv.getAsString("refund_count"));
	            			VipLogo.setImageWithURL(MyPersonalActivity.this, cv.getAsString("member_avatar"), getResources().getDrawable(R.drawable.new_personal_vip_default_logo)); 
	            			
	            			// Copies people_type and the three role flags into the cached
	            			// "userName" store, writing only keys whose value changed, so
	            			// loginUpView can draw the right entries on the next resume before any
	            			// network reply. It relies on spu being created by loginUpView, which
	            			// onResume calls before loadOrderNum. Any exception here, such as a
	            			// non-numeric cached people_type or a missing field, ends the
	            			// remaining saves in this block but not the rest of the handler.
	            			try {
	            				int local_people_type  =Integer.parseInt(spu.getStrData("people_type", "0"));
		            			// Comparing an int with the Integer from cv unboxes it, so a
		            			// missing people_type throws here and is caught below.
		            			if(local_people_type != cv.getAsInteger("people_type"))
		            			{
		            				spu.saveStrData("people_type", ""+cv.getAsInteger("people_type"));
		            			}
		            			if(!cv.getAsString("is_fx").equals(spu.getStrData("is_fx", "0")))
		            			{
		            				spu.saveStrData("is_fx", isDistributorFlag);
		            			}
		            			
		            			String tempExpressID = spu.getStrData("is_dis_member", "0"); //有无本地化
		            			if(!isO2OExpresser.equals(tempExpressID))
		            			{
		            				spu.saveStrData("is_dis_member", isO2OExpresser);
		            			}
		            			String tempStoreID = spu.getStrData("is_store", "");//有无本地化
		            			if(!tempStoreID.equals(cv.getAsString("is_store")))
		            			{
		            				spu.saveStrData("is_store", cv.getAsString("is_store"));
		            			}
	            			} catch (Exception e) {
								e.printStackTrace();
							}
	            			
	            			// Store owners see the O2O shop order area and lose the "become an O2O
	            			// shop" intro; everyone else sees only the intro.
	            			if(!"0".equals(isStoreFlag))  //是店主
	            			{
	            				O2OShopOrderLayout.setVisibility(View.VISIBLE);
	            				layout_to_be_o2o_shopper_introduce.setVisibility(View.GONE);
	            			}
	            			else //不是店主
	            			{
	            				O2OShopOrderLayout.setVisibility(View.GONE);
	            				layout_to_be_o2o_shopper_introduce.setVisibility(View.VISIBLE);
	            			}
	            			
	            			// Delivery members get the grab-order label plus their customer-order
	            			// and top-up entries; others see an application label and the two
	            			// entries are hidden.
	            			if(!"0".equals(isO2OExpresser)) //是 配送员
	            			{
	            				logistMemmberTextView.setText("物流抢单");
	            				btn_express_cus_order.setVisibility(View.VISIBLE);
		            			btn_express_input_money.setVisibility(View.VISIBLE);

	            			}else
	            			{
	            				logistMemmberTextView.setText("申请成为社区O2O配送员");	
	            				btn_express_cus_order.setVisibility(View.GONE);
		            			btn_express_input_money.setVisibility(View.GONE);
	            			}
	            			
	            			
	            			// Checked for null because dealSpecialUI takes an int, and unboxing a
	            			// null Integer would throw outside any try block.
	            			Integer peopleType = cv.getAsInteger("people_type");
	            			if(peopleType != null)
	            				dealSpecialUI(peopleType); //特殊视觉处理
	            			
	            			// Falls back to the account name when no real name is set, matching
	            			// the fallback loginUpView uses with cached values.
	            			if(!NormalUtil.isEmpty(cv.getAsString("member_truename")))
		            			VipNickName.setText(""+cv.getAsString("member_truename")); 		 				
		            		else
		            			VipNickName.setText(""+cv.getAsString("member_name")); 	
	            			
	            			VipAccount.setText(""+cv.getAsString("member_name"));
	            			
	            			lastMoney.setText("\uffe5"+cv.getAsString("available_predeposit")); //现金余额
	            			// Parses the coin balance for onClick's give-coins entry: "120" gives
	            			// 120, while "12.5", an empty string or null throw
	            			// NumberFormatException and give 0. The label below still shows the
	            			// raw string.
	            			try {
	            				pb_amount = Integer.valueOf(cv.getAsString("pb_amount")); //品币额度判断
							} catch (Exception e) {
								pb_amount = 0 ;
							}
	            			lastVisualMoeny.setText(""+cv.getAsString("pb_amount")); //视觉额额度
	            			
	            			if("1".equals(isDistributorFlag))
	            			{
	            				fenxiao_Order.setVisibility(View.VISIBLE);
	            			}else
	            				fenxiao_Order.setVisibility(View.GONE);
	            		}
	            	}
	            	// Runs even when cv is null or the marker matched, so the coin labels always
	            	// show the current names.
	            	tv_vip_visiul_money_hint.setText(NormalUtil.getPinBiName(MyPersonalActivity.this));
	            	send_pinbi.setText("赠送"+NormalUtil.getPinBiName(MyPersonalActivity.this));
	                pinbi_change.setText(NormalUtil.getPinBiName(MyPersonalActivity.this)+"交易");
	                integral_exchange.setText(NormalUtil.getJinBiName(MyPersonalActivity.this)+"订单");
	            }
	            break;
	            }
	        }
	        
	    };
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity; on
	 * the logout broadcast it redraws from the current login state.
	 */
	private BroadcastReceiver changeViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				loginUpView();
		}
	};
	/**
	 * Parsed coin balance passed to StoreGivePinBiActivity; stays 0 until a fetch returns a whole
	 * number.
	 */
	private int pb_amount =0;  //品币额数量

	/**
	 * findByID must run before setListener and startBroadcast, since both use the view fields it
	 * assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_my_personal_area_layout);
		findByID();
		setListener();
		startBroadcast();
	}

	/**
	 * loginUpView runs first so views show cached data and spu exists before loadOrderNum's result
	 * reaches the handler.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loginUpView();
		loadOrderNum();
		// Set true here and cleared in onPause, so the flag is true only while this screen is in
		// the foreground.
		NormalUtil.isInCartOrPersonalAreaFlag = true;
		NormalUtil.dealLoginExceptionForUI(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		NormalUtil.isInCartOrPersonalAreaFlag = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeViewReceiver); //解注册监听
	}

	private void setListener() {
		toSettingBtn.setOnClickListener(this);
		// A pull-to-refresh reruns the same fetch; the handler turns the spinner off when the
		// result arrives.
		swipeLayout
		.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadOrderNum();
			}
		});
		
		btn_setting_personal_info.setOnClickListener(this);
		btn_personal_money_detial.setOnClickListener(this);
		btn_personal_visual_money_detial.setOnClickListener(this);
		checkOrdersBtn.setOnClickListener(this);
		btn_ly_give_order.setOnClickListener(this);
		btn_send_visual_money.setOnClickListener(this);
		btn_visual_meoney_business.setOnClickListener(this);
		collectProBtn.setOnClickListener(this);
		collectShopBtn.setOnClickListener(this);
		myMessageBtn.setOnClickListener(this);
		browerRecordBtn.setOnClickListener(this);
		fenxiao_Layout.setOnClickListener(this);
		fenxiao_Order.setOnClickListener(this);
		intergral_area.setOnClickListener(this);
		btn_ly_recomend_register.setOnClickListener(this);
		btn_ly_o2o_order.setOnClickListener(this);
		btn_O2O_shop_customer_order_list.setOnClickListener(this);
		btn_O2O_shop_customer_book_order_list.setOnClickListener(this);
		layout_to_be_o2o_shopper_introduce.setOnClickListener(this);
		
		btn_express_input_money.setOnClickListener(this);
		btn_express_cus_order.setOnClickListener(this);
		btn_express_grab_order.setOnClickListener(this);
		
		loginBtn.setOnClickListener(this);
		btn_storer_customers_list.setOnClickListener(this);
		unloginedSettingBtn.setOnClickListener(this);
		
	}

	/**
	 * Binds every view field and also sets the top title text and the logged-out settings button's
	 * background alpha.
	 */
	private void findByID() {
		logistMemmberTextView = (TextView)findViewById(R.id.logistMemmberTextView);
		topTitle = (TextView) findViewById(R.id.tv_personal_top_title);
		topTitle.setText(getResources().getString(R.string.new_personal_top_title_text));
		toSettingBtn = (TextView)findViewById(R.id.btn_setting_for_vip);
		
		text_unpay = (TextView)findViewById(R.id.text_unpay);
		text_unsend_express = (TextView)findViewById(R.id.text_unsend_express);
		text_unreceive_pro = (TextView)findViewById(R.id.text_unreceive_pro);
		text_unremark = (TextView)findViewById(R.id.text_unremark);
		
		text_refund_service = (TextView)findViewById(R.id.tv_refund_and_after_sale);
		
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.controller_new_personal_refresh);
		
		// Sets the colours the pull-to-refresh spinner cycles through.
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		
		btn_setting_personal_info = (RelativeLayout)findViewById(R.id.btn_setting_personal_info);
		
		btn_personal_money_detial = (RelativeLayout)findViewById(R.id.btn_personal_money_detial);
		btn_personal_visual_money_detial = (RelativeLayout)findViewById(R.id.btn_personal_visual_money_detial);
		
		checkOrdersBtn = (RelativeLayout)findViewById(R.id.btn_check_all_orders);
		
		btn_ly_give_order = (RelativeLayout)findViewById(R.id.btn_ly_give_order);
		btn_ly_o2o_order = (RelativeLayout)findViewById(R.id.btn_ly_o2o_order);

		btn_visual_meoney_business = (RelativeLayout)findViewById(R.id.btn_visual_meoney_business);
		btn_send_visual_money = (RelativeLayout)findViewById(R.id.btn_send_visual_money);
		above_layout_customers_list_line = (ImageView)findViewById(R.id.above_layout_btn_storer_customers_list_line);
		below_layout_customers_list_line = (ImageView)findViewById(R.id.below_layout_layout_btn_storer_customers_line);
		
		
		collectProBtn = (RelativeLayout)findViewById(R.id.btn_collect_product);
		collectShopBtn = (RelativeLayout)findViewById(R.id.btn_collect_shop);
		
		myMessageBtn = (RelativeLayout)findViewById(R.id.btn_my_message);
		
		browerRecordBtn = (RelativeLayout)findViewById(R.id.btn_borewer_record);
		fenxiao_Layout = (RelativeLayout)findViewById(R.id.fenxiao_Layout);
		intergral_area = (RelativeLayout)findViewById(R.id.intergral_area);
		fenxiao_Order = (RelativeLayout)findViewById(R.id.fenxiao_Order);
		btn_ly_recomend_register = (RelativeLayout)findViewById(R.id.btn_ly_recomend_register);
		btn_O2O_shop_customer_order_list = (RelativeLayout)findViewById(R.id.btn_O2O_shop_customer_order_list);
		btn_O2O_shop_customer_book_order_list = (RelativeLayout)findViewById(R.id.btn_O2O_shop_customer_book_order_list);
		btn_express_input_money = (RelativeLayout)findViewById(R.id.btn_express_input_money);
		btn_express_cus_order = (RelativeLayout)findViewById(R.id.btn_express_cus_order);
		btn_express_grab_order = (RelativeLayout)findViewById(R.id.btn_express_grab_order);
		btn_storer_customers_list = (RelativeLayout)findViewById(R.id.btn_storer_customers_list);
		
		
		O2OShopOrderLayout = (LinearLayout)findViewById(R.id.layout_o2o_shopper_order);
		layout_to_be_o2o_shopper_introduce = (LinearLayout)findViewById(R.id.layout_to_be_o2o_shopper_introduce);
		
		
		VipLogo = (WebImageView)findViewById(R.id.image_new_vip_logo);
		VipNickName = (TextView)findViewById(R.id.tv_user_nickname);
		VipAccount = (TextView)findViewById(R.id.tv_user_number);
		lastMoney = (TextView)findViewById(R.id.tv_my_last_money);
		lastVisualMoeny = (TextView)findViewById(R.id.tv_vip_visiul_money);
		
		loginedLayout = (LinearLayout)findViewById(R.id.new_personal_loginedLayout);
		noLoginLayout = (LinearLayout)findViewById(R.id.new_personal_noLoginLayout);
		
		loginBtn = (LinearLayout)findViewById(R.id.ib_login);
		loginnedTopBar = (LinearLayout)findViewById(R.id.layout_loginned_top_title);
		
		unloginedSettingBtn = (TextView)findViewById(R.id.btn_my_new_personal_setting);
		// Alpha runs from 0 to 255, so 80 leaves the background about 31% opaque.
		unloginedSettingBtn.getBackground().setAlpha(80);
		
		tv_vip_visiul_money_hint = (TextView)findViewById(R.id.tv_vip_visiul_money_hint);
		
		send_pinbi = (TextView)findViewById(R.id.send_pinbi);
		pinbi_change = (TextView)findViewById(R.id.pinbi_change);
		integral_exchange = (TextView)findViewById(R.id.integral_exchange);
	}

	/**
	 * The filter takes only the "ChangeToLogoutView" action; the priority changes delivery order
	 * only for ordered broadcasts.
	 */
	private void startBroadcast() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ChangeToLogoutView");
			// Integer.MAX_VALUE is the highest priority a filter can request, putting this
			// receiver first among ordered-broadcast receivers for this action.
			filter.setPriority(Integer.MAX_VALUE);
			registerReceiver(changeViewReceiver, filter);
	}


	/**
	 * Shows entries by people type: any type other than 0 shows the give-coins entry and its upper
	 * divider, and only type 2 shows the customer list and its lower divider. For example, type 1
	 * shows give-coins but hides the list, and type 2 shows both.
	 */
	private void dealSpecialUI(int ID) {
		 if(ID == 0)
		 {
			 btn_send_visual_money.setVisibility(View.GONE);
			 above_layout_customers_list_line.setVisibility(View.GONE);
		 }else
		 {
			 btn_send_visual_money.setVisibility(View.VISIBLE);
			 above_layout_customers_list_line.setVisibility(View.VISIBLE);
		 }
		 
		 if(ID == 2) //只有社区服务中心才有的
		 {
			 btn_storer_customers_list.setVisibility(View.VISIBLE);
			 below_layout_customers_list_line.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 btn_storer_customers_list.setVisibility(View.GONE);
			 below_layout_customers_list_line.setVisibility(View.GONE);
		 }
		
	}

	//根据未付款、未收货这种事件设置
	public void orderFunction(View view){
		
		// Defaults to the order list, and the refund case swaps the target class on the same
		// intent. The order states used here are "10", "20", "30" and "40"; onClick uses "00" for
		// all orders, "5" for gift orders, "001" for gold-coin orders and "002" for distribution
		// orders. An id matching no case opens the list without any order state.
		Intent intent = new Intent(MyPersonalActivity.this, OrderListActivity.class);
		
		switch(view.getId()){
		
		case R.id.refund_sale_Layout: //退款和售后
			intent.setClass(MyPersonalActivity.this, RefundAndAfterSaleActivity.class);
			break;
		case R.id.unpayLayout:  //未付款
			intent.putExtra("orderstate", "10");
			break;
		case R.id.unsendLayout:  //已付款
			intent.putExtra("orderstate", "20");
			
			break;
		case R.id.unreceiveLayout:  //等待收货
			intent.putExtra("orderstate", "30");
			break;
		case R.id.uncommentLayout:  //交易完成
			intent.putExtra("orderstate", "40");
			break;	
		}
		
		// Goes through sendActivityByLogin, like most entries in onClick; the entries there that
		// call startActivity directly do not.
		sendActivityByLogin(intent);
		addParentActivityAnim();
	}
	/**
	 * The loading dialog appears only when logged in, but the thread starts either way; the
	 * handler's cancelDialog runs on every result, so nothing is left open.
	 */
	public void loadOrderNum() {
		if(isLogin())
		loadingActivity.showDialog(MyPersonalActivity.this);
		new GetOrderNumThread().start();
		
		
	}
	
    
	/**
	 * Runs the blocking network call off the main thread and hands the ContentValues, possibly
	 * null, to the handler with what set to 1000, the only case the handler processes.
	 */
	class GetOrderNumThread extends Thread
	{

		public void run() {
			super.run();
	        OrderNumNetWork orderNumNetWork = new OrderNumNetWork();
            // getKey() and this activity are passed to the network layer; the result's keys are
            // what the handler reads.
            ContentValues cv = orderNumNetWork.getunPayNum(getKey(), MyPersonalActivity.this);
           
			Message msg=new Message();
			msg.obj = cv;
			msg.what = LoginActivityReslutFlag;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Decodes Base64 with flags 0, the default alphabet, then decodes the bytes as an image.
	 * BitmapFactory returns null when the bytes are not an image, and Base64.decode throws
	 * IllegalArgumentException on malformed input.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data,0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

	/**
	 * Draws the screen from local state only, with no network call. The logged-in branch prefills
	 * name, account, avatar and people-type entries from the cached "userName" store so the screen
	 * is filled before the fetch returns. The logged-out branch zeroes every count and balance and
	 * hides all role-specific entries, so values from an earlier session do not stay visible.
	 */
	private void loginUpView() {
		if(isLogin()) //已登录
		 {
			loginnedTopBar.setVisibility(View.VISIBLE);
			loginedLayout.setVisibility(View.VISIBLE);
			
			// spu is created here, and the handler also writes through it, so this must have run
			// before a fetch result arrives.
			spu = new SharePreferenceUtil(this,"userName");
			String userNameStr = spu.getStrData("user", null);
			String userNickName = spu.getStrData("member_truename", null);
			String userLogo = spu.getStrData("head_img", "");
			try {
				// A cached people_type that is not a number, such as an empty string, is caught
				// and leaves the entries as they were.
				int people_type = Integer.parseInt(spu.getStrData(
								"people_type", "0"));
				dealSpecialUI(people_type); //刷新UI 视觉功能UI
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(!NormalUtil.isEmpty(userNameStr))
			{   //默认账号
				VipAccount.setText(userNameStr); 
			}
			
			
			// Uses the cached real name first, then the account; if both are empty the nickname
			// view keeps its earlier text.
			if(!NormalUtil.isEmpty(userNickName))
			{   //从缓存设置默认
			    VipNickName.setText(userNickName);
			}
			else if(!NormalUtil.isEmpty(userNameStr))
			{   //无缓存 用账号设置默认
				VipNickName.setText(userNameStr);
			}

			if(!NormalUtil.isEmpty(userLogo))
			{   //从缓存设置默认
				VipLogo.setImageWithURL(this, userLogo, R.drawable.new_personal_vip_default_logo);
			}
			
			noLoginLayout.setVisibility(View.GONE);
			
		}else{ //未登录

			loginnedTopBar.setVisibility(View.GONE);
			loginedLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			
			btn_send_visual_money.setVisibility(View.GONE);
			 above_layout_customers_list_line.setVisibility(View.GONE);
			 
			btn_storer_customers_list.setVisibility(View.GONE);
			below_layout_customers_list_line.setVisibility(View.GONE);
			
			fenxiao_Order.setVisibility(View.GONE);
			btn_express_cus_order.setVisibility(View.GONE);
 			btn_express_input_money.setVisibility(View.GONE);
			O2OShopOrderLayout.setVisibility(View.GONE);
			// The intro entry stays visible when logged out; its click handler sends logged-out
			// users to the intro screen.
			layout_to_be_o2o_shopper_introduce.setVisibility(View.VISIBLE);
			
			text_unpay.setText("0");
			text_unsend_express.setText("0");
			text_unreceive_pro.setText("0");
			text_unremark.setText("0");
			
			text_refund_service.setText("0");
			
			lastMoney.setText("\uffe5 0"); //现金余额
			lastVisualMoeny.setText("0");
			logistMemmberTextView.setText("申请成为社区O2O配送员");
		}
	}


	/**
	 * Entries that use getParent() start screens from the hosting parent activity, so this
	 * activity must be embedded in one. For the login entry, the startActivityForResult result
	 * therefore goes to the parent's onActivityResult, not to this activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_login: //登录按钮
			 getParent().startActivityForResult(new Intent(this, AuthActivity.class), LoginActivityReslutFlag);
		     addParentActivityAnim();
			break;
			
		case R.id.btn_my_new_personal_setting: //设置函数
		case R.id.btn_setting_for_vip:
			getParent().startActivity(new Intent(this, MemberMoreActivity.class));
			 addParentActivityAnim();
			break;
		case R.id.btn_collect_product: //收藏产品
			sendActivityByLogin(new Intent(this, CollectProductsActivity.class));
			 addParentActivityAnim();
			break;	
		case R.id.btn_collect_shop://收藏商家
			sendActivityByLogin(new Intent(this, CollectShopActivity.class));
			 addParentActivityAnim();
			break;
		case R.id.btn_my_message: //我的消息
			sendActivityByLogin(new Intent(this, PushMessageListActivity.class)); //推送消息
			 addParentActivityAnim();
			break;
		case R.id.btn_borewer_record://最近浏览
			startActivity(new Intent(this, BrowseRecordsActivity.class));
			 addParentActivityAnim();
			break;
		case R.id.fenxiao_Layout://分销转入
			// A distributor opens their shop through the login check, while anyone else gets the
			// distributor introduction page with the "Intribution" content key.
			if("1".equals(isDistributorFlag)) //是分销商
			{
				sendActivityByLogin(new Intent(this, MyShopActivity.class));
				addParentActivityAnim();
			}else
			{
				startActivity(new Intent(this, DistributorLevelIntroduceActivity.class).putExtra("WebContent", "Intribution"));
				addParentActivityAnim();
			}
			break;
			
		case R.id.fenxiao_Order: //分销订单
			// Opens distribution orders with state "002", order category "distribute_ord" and
			// is_show_others set to "0".
			Intent fenxiaoIntent = new Intent(this, OrderListActivity.class);
			fenxiaoIntent.putExtra("is_show_others", "0");
			fenxiaoIntent.putExtra("order_category", "distribute_ord");
			fenxiaoIntent.putExtra("orderstate", "002");
			sendActivityByLogin(fenxiaoIntent);
			addParentActivityAnim();
			break;
		case R.id.intergral_area:    ///进入金币订单地址
			sendActivityByLogin(new Intent(this, OrderListActivity.class).putExtra("ISSPCEIALORDER", "JINBIDINGDAN").putExtra("orderstate", "001"));
			addParentActivityAnim();
			break;
		case R.id.btn_ly_recomend_register: //推荐注册
			// The same recommend entry leads to a distributor-specific screen or to the general
			// one, depending on the cached distributor flag.
			if("1".equals(isDistributorFlag)) //是分销商
			{
				sendActivityByLogin(new Intent(this, RecommendDistributorActivity.class));
			}else{
				sendActivityByLogin(new Intent(this, RecomendActivity.class));
			}
			addParentActivityAnim();
			break;
		case R.id.btn_O2O_shop_customer_order_list: //商家店员启用O2O
			sendActivityByLogin(new Intent(this, O2OShopperOrderListActivity.class));
			addParentActivityAnim();
			break;
		case R.id.btn_O2O_shop_customer_book_order_list: //商家店员启用O2O
			sendActivityByLogin(new Intent(this, O2OShopperBookOrderListActivity.class));
			addParentActivityAnim();
			break;
		case R.id.btn_check_all_orders:   //查看所有订单
			Intent intent = new Intent(MyPersonalActivity.this, OrderListActivity.class);
			intent.putExtra("orderstate", "00");
			sendActivityByLogin(intent);
			addParentActivityAnim();
			
			break;
		case R.id.btn_ly_give_order: //赠送订单
			Intent i = new Intent(MyPersonalActivity.this, OrderListActivity.class);
			i.putExtra("orderstate", "5");
			sendActivityByLogin(i);
			addParentActivityAnim();
			
			break;	
		case R.id.btn_ly_o2o_order: //O2O预约订单
			sendActivityByLogin(new Intent(this, O2OCutomerOrderListActivity.class));
			addParentActivityAnim();
			break;
		case R.id.btn_visual_meoney_business: //品币交易
			Intent pinBiChangeIntent = new Intent(this,PinBiChangeActivity.class);
			sendActivityByLogin(pinBiChangeIntent);
			addParentActivityAnim();
			break;
		case R.id.btn_send_visual_money: //赠送品币
			Intent scanCodeGetPinBiIntent = new Intent(this,StoreGivePinBiActivity.class);
			// Passes the parsed balance, which is 0 when the last fetch gave no whole number or no
			// fetch has finished.
			scanCodeGetPinBiIntent.putExtra("myallpinbinum", pb_amount);
			startActivity(scanCodeGetPinBiIntent);
			addParentActivityAnim();
			break;
		case R.id.btn_express_grab_order: //配送抢 单
			// Checks login and the expresser flag itself instead of using sendActivityByLogin.
			// Non-members reach the intro screen with O2OIDENTIFYFLAG "EXPRESSER", and members go
			// to LogistCheckActivity.
			if(!isLogin() || "0".equals(isO2OExpresser))  //未登录或者 不是配送员
			{
				startActivity(new Intent(this, O2OExpresserIntroduceActivity.class).putExtra("O2OIDENTIFYFLAG", "EXPRESSER"));
			}
			else
			{
				startActivity(new Intent(this,LogistCheckActivity.class));
			}
			addParentActivityAnim();
			break;
		case R.id.btn_express_cus_order://快递员客户订单入口
			sendActivityByLogin(new Intent(this,O2OExpressOrderListActivity.class));
			addParentActivityAnim();
			break;
		case R.id.btn_express_input_money: //物流充值入口
			sendActivityByLogin(new Intent(this,LogistIncomeRecordActivity.class));
			addParentActivityAnim();
			break;
		case R.id.btn_storer_customers_list: //会员列表
			sendActivityByLogin(new Intent(this,CustomerListActivity.class));
			addParentActivityAnim();
			break;
		case R.id.layout_to_be_o2o_shopper_introduce: //成为O2O工作者（商家）
			// Mirrors the grab-order case for store owners: non-owners or logged-out users get the
			// same intro screen flagged "SHOPPER", and owners go to LogistCheckActivity.
			if(!isLogin() || isStoreFlag.equals("0"))  //未登录或者 不是商家
			startActivity(new Intent(this,O2OExpresserIntroduceActivity.class).putExtra("O2OIDENTIFYFLAG", "SHOPPER"));
			else
				startActivity(new Intent(this,LogistCheckActivity.class));
			addParentActivityAnim();
			break;
		// These three entries start through the parent activity without the login check that
		// sendActivityByLogin gives the other entries.
		case R.id.btn_setting_personal_info: //个人信息修改
			getParent().startActivity(new Intent(this, NewPersonalSettingInfo.class));
			addParentActivityAnim();
			break;
		case R.id.btn_personal_money_detial: //个人余额
			getParent().startActivity(new Intent(this, WithDrawActivity.class));
			addParentActivityAnim();
			break;
		case R.id.btn_personal_visual_money_detial: //个人品币
			getParent().startActivity(new Intent(this, PinBiChangeActivity.class));
			addParentActivityAnim();
			break;
		}
	
		
}

}
