/*
 * Shows one order's details and lets the user act on it according to its state: pay, cancel,
 * confirm receipt, comment, request a refund, call the store, view shipping, or add or share a
 * delivery address. onResume starts a background detail request whose result reaches the UI thread
 * through the shared handler. The handler's -65535 case stores the model in orderDetailModel,
 * builds the state-specific views and starts a second thread for the latest shipping entry. Cancel
 * and receive requests run on CommitThread, and commitThreadCallBack routes their results back
 * through the same handler by a flag code. The String field flag lets an address-selection return
 * skip exactly one automatic reload in onResume.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.OrderDetailGoodsList_Adapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.model.OrderDetailModel;
import com.callano.gaoyipinapp.network.GoodsFlowNetWork;
import com.callano.gaoyipinapp.network.OrderCancelNetWork;
import com.callano.gaoyipinapp.network.OrderDetailNetWork;
import com.callano.gaoyipinapp.network.OrderReceiveNetWork;
import com.callano.gaoyipinapp.pattern_interface.FacedePatternForShareMainClass;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.ui.home.SelectAddressActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.TouchScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click handler for every bound button, the scroll listener that animates the bottom
 * bar, the goods list item listener and the CommitThread callback.
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener, TouchScrollView.OnScrollChangedListener,
		AdapterView.OnItemClickListener, OnCommitThreadListioner {

	private ImageButton ib_backHome;

	public String TEST_IMAGE;

	private TouchScrollView orderDetailScrollView;

	/**
	 * Message codes shared by commitThreadCallBack and the handler; only CANCELFLAG, ORDERDEAL,
	 * ALIPAYFLAG and Receive_FLAG are mapped from a callback's "flag" value.
	 */
	private final int ORDERPAY = 0x0100;
	private final int ORDERDEAL = 0x0101;
	private final int ALIPAYFLAG = 0x0103;
	private final int CANCELFLAG = 0x0104;
	private final int SDK_PAY_FLAG = 0x0105;

	// 申请退款的按钮
	private TextView applyRefundBtn;

	private TextView orderAddressTextView, orderNameTextView, expressTextView,
			expressTimeTextView;

	private TextView storeNameTextView, orderStateTextView, orderNumTextView,
			buildTimeTextView, buyTimeTextView, sendGoodsTextView,
			confirmTimeTextView, cancelStateTextView, storePhoneNumTextView;

	private Button storePhoneBtn, noGiveBtn;

	private RelativeLayout noSendLayout, lookgoodsFlowLayout;

	private MyListView proListView;

	/**
	 * Null until the first detail response arrives, so click handlers check it before use; it is
	 * replaced on every reload.
	 */
	private OrderDetailModel orderDetailModel;

	/**
	 * Order id from the "orderItem" extra; it is sent as order_id with the detail, cancel and
	 * receive requests.
	 */
	private String orderId = null;

	/**
	 * orderStateView holds the bottom layout chosen for the current order state in
	 * threadAfterInitView; the other four point at fixed layouts that are hidden before each
	 * rebuild.
	 */
	private View orderStateView, order_finish_layout, order_pay_layout,
			order_receivegoods_layout, order_cancel_order,
			order_sendgoods_layout;

	/**
	 * Loaded once in init and played on orderStateView by the scroll callbacks to slide the bottom
	 * bar out and back in.
	 */
	private Animation animationOut;
	private Animation animationIn;

	private final int Receive_FLAG = 0x0106;
	/**
	 * Request code for the payment screen; any return with this code closes this screen.
	 */
	private final int RETURN_CODE = 147;

	// 添加分享的地址
	private Button shareAddBtn, AddMyAddBtn;

	// 选择的地址
	private AddressModel selectedAddress;

	private LinearLayout noAddGiveLayout;
	private RelativeLayout rl_address;
	private String order_type;

	private final String FILE_NAME = "pic_lovely_cats.jpg";

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		setTitle("订单详情");
		// Only reads the extras and binds views here; the first network load happens in onResume
		// because flag starts as "1".
		orderId = getIntent().getStringExtra("orderItem");
		order_type = getIntent().getStringExtra("order_type");

		findView();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag is "0" only right after an address result (request 253), whose own refresh thread
		// reloads the data; that one onResume skips the reload and resets flag so later resumes
		// load again.
		if ("1".equals(flag)) {
			if (orderId != null) {
				loadDetailInfo();
			} else {
				RemoveDupToastUtil.getInstance().showToast(
						"亲，看订单详情失败请重试！", this);
			}
		} else {
			flag = "1";
		}
	}

	/**
	 * Sends order_id and the session key on an OrderDetailThread and shows the loading dialog,
	 * which the handler's -65535 case closes.
	 */
	private void loadDetailInfo() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("order_id", orderId));
		parms.add(new BasicNameValuePair("key", getKey()));
		OrderDetailThread orderDetailThread = new OrderDetailThread(
				new OrderDetailNetWork(), parms);
		loadingActivity.showDialog(this);
		orderDetailThread.start();
	}

	/**
	 * The animations must exist before any scroll event, because onScrollStart and onScrollEnds
	 * skip playing when they are null.
	 */
	private void init() {
		animationOut = AnimationUtils.loadAnimation(this,
				R.anim.orderbottom_out_anim);
		animationIn = AnimationUtils.loadAnimation(this,
				R.anim.orderbottom_in_anim);

	}

	/**
	 * Binds only the views that exist in every state; pay, cancel, confirm and comment buttons sit
	 * inside state layouts and are bound later in threadAfterInitView.
	 */
	private void findView() {

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);

		shareAddBtn = (Button) findViewById(R.id.shareAddBtn);
		shareAddBtn.setOnClickListener(this);
		AddMyAddBtn = (Button) findViewById(R.id.AddMyAddBtn);
		AddMyAddBtn.setOnClickListener(this);
		noAddGiveLayout = (LinearLayout) findViewById(R.id.noAddGiveLayout);
		noSendLayout = (RelativeLayout) findViewById(R.id.noSendLayout);
		lookgoodsFlowLayout = (RelativeLayout) findViewById(R.id.lookgoodsFlowLayout);
		lookgoodsFlowLayout.setOnClickListener(this);
		orderDetailScrollView = (TouchScrollView) findViewById(R.id.orderDetailScrollView);
		orderDetailScrollView.setOnScrollListener(this);

		orderAddressTextView = (TextView) findViewById(R.id.orderAddressTextView);
		orderNameTextView = (TextView) findViewById(R.id.orderNameTextView);
		expressTextView = (TextView) findViewById(R.id.expressTextView);
		expressTimeTextView = (TextView) findViewById(R.id.expressTimeTextView);

		storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
		// 电话
		storePhoneNumTextView = (TextView) findViewById(R.id.storePhoneNumTextView);

		storePhoneBtn = (Button) findViewById(R.id.storePhoneBtn);
		orderStateTextView = (TextView) findViewById(R.id.orderStateTextView);
		proListView = (MyListView) findViewById(R.id.proListView);

		orderNumTextView = (TextView) findViewById(R.id.orderNumTextView);
		buildTimeTextView = (TextView) findViewById(R.id.buildTimeTextView);
		buyTimeTextView = (TextView) findViewById(R.id.buyTimeTextView);
		sendGoodsTextView = (TextView) findViewById(R.id.sendGoodsTextView);
		confirmTimeTextView = (TextView) findViewById(R.id.confirmTimeTextView);
		cancelStateTextView = (TextView) findViewById(R.id.cancelStateTextView);
		cancelStateTextView.setOnClickListener(this);

		order_finish_layout = findViewById(R.id.order_finish_layout);
		order_pay_layout = findViewById(R.id.order_pay_layout);
		order_receivegoods_layout = findViewById(R.id.order_receivegoods_layout);
		order_sendgoods_layout = findViewById(R.id.order_sendgoods_layout);
		order_cancel_order = findViewById(R.id.order_cancel_order);
		noGiveBtn = (Button) findViewById(R.id.noGiveBtn);
		noGiveBtn.setOnClickListener(this);

		ib_backHome = (ImageButton) findViewById(R.id.ib_backHome);
		ib_backHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Broadcasts a "ChangerView" intent with activityID HOME, then brings MainActivity
				// to the front; FLAG_ACTIVITY_REORDER_TO_FRONT reuses an existing instance in the
				// task instead of stacking a new one.
				Intent in = new Intent("ChangerView");
				in.putExtra("activityID", "HOME");
				sendBroadcast(in);
				Intent intent = new Intent(OrderDetailActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});

		applyRefundBtn = (TextView) findViewById(R.id.btn_refund_jump);
		applyRefundBtn.setOnClickListener(this);
		storePhoneBtn.setOnClickListener(this);
	}

	/**
	 * 确认收货请求
	 * 
	 */

	public void receiveBtnClick() {

		// Posts a receive request on CommitThread; the result comes back through
		// commitThreadCallBack and is handled under its flag code.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("key", getKey()));
		parms.add(new BasicNameValuePair("order_id", orderId));
		CommitThread commitThread = new CommitThread(new OrderReceiveNetWork(),
				parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}

	public void goodsflowBtnClick() {
		// Opens the shipping tracking screen through sendActivityByLogin, passing the order id as
		// "orderid".
		Intent intent = new Intent(this, LookFlowActivity.class);
		intent.putExtra("orderid", orderId);
		sendActivityByLogin(intent);
	}

	/**
	 * 刷新物流信息
	 */
	class GetGoodsFlow extends Thread {
		@Override
		public void run() {
			super.run();
			// Reads orderDetailModel directly, so this thread is only started from the handler
			// after a non-null model has been stored; the result is posted as what 1000.
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("order_id", orderDetailModel
					.getOrder_id()));
			parms.add(new BasicNameValuePair("key", getKey()));
			GoodsFlowNetWork goodsFlowNetWork = new GoodsFlowNetWork();
			ContentValues cv = goodsFlowNetWork.commitData(parms);
			Message msg = new Message();
			msg.obj = cv;
			msg.what = 1000;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 取消订单请求
	 */

	public void cancelBtnClick() {

		// Same request shape as the receive request but sent to OrderCancelNetWork; success closes
		// this screen with RESULT_OK in the CANCELFLAG case.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("key", getKey()));
		parms.add(new BasicNameValuePair("order_id", orderId));
		CommitThread commitThread = new CommitThread(
				new OrderCancelNetWork(), parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancelButton: {
			// 取消订单
			cancelBtnClick();

		}
			break;
		case R.id.lookFlowButton: {
			goodsflowBtnClick();
		}
			break;
		case R.id.lookgoodsFlowLayout: {
			// The tag is a Boolean set by the handler's 1000 case: true only when a shipping entry
			// with text was returned, so taps before that response or with no entry show a toast
			// instead.
			if (expressTextView != null && expressTextView.getTag() != null
					&& (Boolean) expressTextView.getTag()) {
				goodsflowBtnClick();
			} else {
				showToast("没有物流信息");
			}

		}
			break;
		case R.id.noGiveBtn: {
			// 不包邮，不发货
			cancelBtnClickTip();
		}
			break;
		case R.id.storePhoneBtn: {
			// 电话
			if (orderDetailModel != null
					&& orderDetailModel.getStrore_tel() != null) {
				// A null phone is toasted here; an empty one passes this check and is caught
				// inside startTelPhone.
				startTelPhone(orderDetailModel.getStrore_tel());
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无电话内容！", this);
			}

		}
			break;
		case R.id.btn_refund_jump: {

			// Refund actions run only when process_status is present and distribute_type is
			// exactly "0"; any other type shows the data-error toast even though the button may be
			// visible.
			if (orderDetailModel == null
					|| orderDetailModel.getProcess_status() == null
					|| !"0".equals(orderDetailModel.getDistribute_type())) {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新！",
						this);
				return;
			}
			// process_status 1 opens the refund application with the order id; 2 (in progress) and
			// 3 (finished) open the refund details with refund id and type; 0 and other values do
			// nothing.
			switch (Integer.parseInt(orderDetailModel.getProcess_status())) {
			case 1:
				startActivity(new Intent(OrderDetailActivity.this,
						ApplyRefundActivity.class).putExtra("orderid",
						orderDetailModel.getOrder_id()));
				break;
			case 2:
			case 3:
				startActivity(new Intent(OrderDetailActivity.this,
						RefundDetailsActivity.class).putExtra("refundID",
						orderDetailModel.getRefund_id()).putExtra(
						"refundType", orderDetailModel.getRefund_type()));
				break;
			case 0:
			default:
				break;
			}
		}
			break;
		case R.id.confirmButton: {
			// 确认收货
			receiveBtnClick();

		}
			break;
		case R.id.commentButton: {
			// 点击评价
			commentBtnClick();
		}
			break;
		case R.id.shareAddBtn: {
			// 点击了分享
			if (orderDetailModel == null
					|| isEmpty(orderDetailModel.getShare_address())) {
				Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			} else {
				// Uses the first goods image as the share picture; a null or empty goods list
				// throws inside the try and leaves the image URL as "".
				String imagUrl = "";
				try {
					imagUrl = (orderDetailModel.getGoodsList().get(0))
							.getGoods_image();
				} catch (Exception e) {
				}
				Util.showShare(this, "duang!土豪送礼物啦!",
						"土豪送礼物了 还不快快填上地址~",
						orderDetailModel.getShare_address(), imagUrl);
			}
		}
			break;
		case R.id.AddMyAddBtn: {
			Intent intent = new Intent(this, SelectAddressActivity.class);
			// Request code 253 is handled in onActivityResult, which sends the chosen address to
			// the server.
			startActivityForResult(intent, 253);
		}
			break;
		case R.id.cancelStateTextView: {
			cancelBtnClickTip();
		}
			break;
		case R.id.payButton: {
			// 去支付
			if (orderDetailModel != null) {
				// Store name is sent as both subject and body; the price is act_pay_amount, not
				// the order_amount shown in the bottom bar.
				Intent intent = new Intent(this, SelectPayStyleActivity.class);
				intent.putExtra("subject", orderDetailModel.getStore_name());
				intent.putExtra("body", orderDetailModel.getStore_name());
				intent.putExtra("price", orderDetailModel.getAct_pay_amount());
				intent.putExtra("pay_sn", orderDetailModel.getPay_sn());
				intent.putExtra("order_id", orderDetailModel.getOrder_id());
				this.startActivityForResult(intent, RETURN_CODE);
			} else {
				RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新!",
						this);
			}
		}
			break;
		}
	}

	/*
	 * 拨打电话
	 */
	private void startTelPhone(String phoneNum) {
		if (!isEmpty(phoneNum)) {
			// ACTION_CALL dials at once rather than opening the dialer, and Android lets it go
			// through only when the app holds the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phoneNum));
			startActivity(intent);
		} else {
			showToast("没有商家电话");
		}
	}

	/**
	 * 点击了评价按钮
	 * 
	 * 
	 */

	public void commentBtnClick() {
		Intent intent = new Intent(this, OrderCommentActivity.class);
		// Sends the whole detail model to the comment screen; request code 1000 marks isComment on
		// return, whatever the result code.
		intent.putExtra("orderItem", orderDetailModel);
		intent.putExtra("order_type", order_type);
		sendForResultByLogin(intent, 1000);
	}

	/**
	 * 滚动开始时播放退出动画
	 * 
	 * 
	 */

	@Override
	public void onScrollStart() {
		// orderStateView stays null until the first detail load, so scrolls before that do
		// nothing.
		if (orderStateView != null && animationOut != null) {

			orderStateView.startAnimation(animationOut);
		}

	}

	/**
	 * 滚动结束时视图重新出现
	 * 
	 * 
	 */

	@Override
	public void onScrollEnds() {
		if (orderStateView != null && animationOut != null) {
			orderStateView.startAnimation(animationIn);
		}
	}

	/**
	 * 数据解析并且提示
	 * 
	 * 
	 */
	public void orderDeal(Message msg) {

		// Used by the receive flow: a "datas" value of "1" sets RESULT_OK and finishes, any other
		// value only toasts.
		String datas = ((ContentValues) msg.obj).getAsString("datas");
		if ("1".equals(datas)) {
			showToast("确认成功");
			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			showToast("确认失败");
		}
	}

	/**
	 * 请求后用于详情数据操作及显示UI
	 * 
	 * 
	 */
	private void threadAfterInitView(OrderDetailModel result) {

		// Hides every state layout and the status-5 bar first, because a reload, such as after an
		// address change, may move the order to a different state.
		order_finish_layout.setVisibility(View.GONE);
		order_pay_layout.setVisibility(View.GONE);
		order_receivegoods_layout.setVisibility(View.GONE);
		order_sendgoods_layout.setVisibility(View.GONE);
		set5BottomState(false);

		// The refund button shows only when is_all_status is "1" and distribute_type is not 11, 12
		// or 13; the switch below can still hide it.
		if (!NormalUtil.isEmpty(result.getIs_all_status())) {
			if (result.getIs_all_status().equals("1")) {

				// 分销订单不显示退款按钮
				if("11".equals(result.getDistribute_type())||"12".equals(result.getDistribute_type())||"13".equals(result.getDistribute_type())){
					applyRefundBtn.setVisibility(View.GONE);
				}else{
					applyRefundBtn.setVisibility(View.VISIBLE);
				}
				// key stays 0 when process_status is empty, which hides the button; e.g. "2" gives
				// key 2 and the label "退款进行中", and an unlisted value such as 4 keeps "不可退款" and
				// leaves visibility as set above.
				int key = 0;
				String hintMsg = "不可退款";
				if (!NormalUtil.isEmpty(result.getProcess_status())) {
					key = Integer.parseInt(result.getProcess_status());
				}
				switch (key) {
				case 0:
					hintMsg = "不可退款";
					applyRefundBtn.setVisibility(View.GONE);
					break;
				case 1:
					hintMsg = "申请退款";
					break;
				case 2:
					hintMsg = "退款进行中";

					break;
				case 3:
					hintMsg = "退款完成";
					break;
				}
				applyRefundBtn.setText(hintMsg);

			} else {

				applyRefundBtn.setVisibility(View.GONE);
			}
		} else {
			applyRefundBtn.setVisibility(View.GONE);
		}

		// 收货地址
		if (!NormalUtil.isEmpty(result.getReciver_address())) {
			rl_address.setVisibility(View.VISIBLE);
		} else {
			rl_address.setVisibility(View.GONE);
		}
		// Html.fromHtml turns markup and entities in the server text into styled text, and
		// concatenation with "" keeps only its plain characters; the postal code is appended after
		// a space when present.
		if (!NormalUtil.isEmpty(result.getReciver_postal_code())) {
			orderAddressTextView.setText(""
					+ Html.fromHtml(result.getReciver_address() + " "
							+ result.getReciver_postal_code()));
		} else {
			orderAddressTextView.setText("" + Html.fromHtml("" + result.getReciver_address()));
		}
		orderNameTextView.setText(result.getReciver_name() + " "
				+ result.getReciver_phone());

		storeNameTextView.setText("" + result.getStore_name());
		// The call button and the number view are shown or hidden together, so the button is only
		// tappable when a number exists.
		if (NormalUtil.isEmpty(result.getStrore_tel())) {
			// 空
			storePhoneBtn.setVisibility(View.GONE);
			storePhoneNumTextView.setVisibility(View.GONE);
			storePhoneNumTextView.setText("");
		} else {
			// 非空
			storePhoneBtn.setVisibility(View.VISIBLE);
			storePhoneNumTextView.setVisibility(View.VISIBLE);
			storePhoneNumTextView.setText("" + result.getStrore_tel());
		}
		storePhoneNumTextView.setText("" + result.getStrore_tel());
		if (result.getGoodsList() != null) {
			// The adapter gets the order, lock, refund and distribution fields along with jinBi so
			// each item row can render for this order; item taps go to onItemClick.
			proListView.setAdapter(new OrderDetailGoodsList_Adapter(this,
					result.getGoodsList(), result.getOrder_state(), result
							.getIs_all_status(), result.getLock_state(), result
							.getIntegrate_type(), jinBi, result
							.getDistribute_type()));
			proListView.setOnItemClickListener(this);
		}

		if (!NormalUtil.isEmpty(orderId)) {
			orderNumTextView.setText("订单编号：" + orderDetailModel.getOrder_sn());

		} else {

			orderNumTextView.setText("");
		}

		if (!NormalUtil.isEmpty(result.getAddtime())) {
			buildTimeTextView.setText("创建时间：" + result.getAddtime());
		} else {

			buildTimeTextView.setText("");
		}

		if (!NormalUtil.isEmpty(result.getPayment_time())) {
			buyTimeTextView.setText("成交时间：" + result.getPayment_time());
		} else {

			buyTimeTextView.setText("");

		}

		if (!NormalUtil.isEmpty(result.getShipping_time())) {
			sendGoodsTextView.setText("发货时间：" + result.getShipping_time());
		} else {

			sendGoodsTextView.setText("");

		}
		if (!NormalUtil.isEmpty(result.getFinnshed_time())) {
			confirmTimeTextView.setText("确认时间：" + result.getFinnshed_time());
		} else {
			confirmTimeTextView.setText("");
		}

		// Order state codes: 10 awaiting payment, 20 awaiting shipment, 30 awaiting receipt, 40
		// finished, 5 awaiting an address; any other value shows the cancelled layout.
		String orderState = orderDetailModel.getOrder_state();
		if ("10".equals(orderState)) {
			// 待付款， 包邮，不包邮的显示不同的布局
			noSendLayout.setVisibility(View.VISIBLE);
			TextView mailFeeTipTextView = (TextView) findViewById(R.id.mailFeeTipTextView);
			// 0:未选： 有物流 不显示 ///1：不包邮， 不显示物流 显示不发货///2:包邮，显示物流,同时可以显示 加的额外的费用
			if ("0".equals(result.getOrder_others())) {

				noSendLayout.setVisibility(View.GONE);
				lookgoodsFlowLayout.setVisibility(View.VISIBLE);

			} else if ("2".equals(result.getOrder_others())) {
				// 包邮
				lookgoodsFlowLayout.setVisibility(View.VISIBLE);
				noGiveBtn.setVisibility(View.GONE);
				// Double.parseDouble requires shipping_fee to be a numeric string for order_others
				// "1" and "2".
				if (Double.parseDouble(orderDetailModel.getShipping_fee()) != 0) {
					mailFeeTipTextView.setText("提示：亲 ~您的地址不在包邮范围内哟，需要加邮费￥"
							+ orderDetailModel.getShipping_fee());
					lookgoodsFlowLayout.setVisibility(View.GONE);
				} else {
					lookgoodsFlowLayout.setVisibility(View.VISIBLE);
					mailFeeTipTextView.setVisibility(View.GONE);
				}

			} else if ("1".equals(result.getOrder_others())) {

				lookgoodsFlowLayout.setVisibility(View.GONE);
				noGiveBtn.setVisibility(View.VISIBLE);
				if (Double.parseDouble(orderDetailModel.getShipping_fee()) != 0) {
					mailFeeTipTextView.setText("提示：小伙伴的地址不在包邮范围内哟，需要加邮费￥"
							+ orderDetailModel.getShipping_fee() + "元");

				} else {
					mailFeeTipTextView.setVisibility(View.GONE);

				}
			}

			noAddGiveLayout.setVisibility(View.GONE);
			// Unlike the other states, this branch also sets the pay layout visible right away;
			// the common block below does it again.
			orderStateView = findViewById(R.id.order_pay_layout);
			orderStateView.setVisibility(View.VISIBLE);
			orderStateTextView.setText("待支付");

			// The cancel button is looked up inside the pay layout, and the pay button across the
			// whole tree; both route to onClick.
			Button cancelButton = (Button) orderStateView
					.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(this);

			Button payButton = (Button) findViewById(R.id.payButton);
			payButton.setOnClickListener(this);

		} else if ("20".equals(orderState)) {
			// 待发货
			orderStateView = findViewById(R.id.order_sendgoods_layout);
			orderStateTextView.setText("待发货");
		} else if ("30".equals(orderState)) {
			// 待确认
			orderStateTextView.setText("待确认收货");
			// Confirming here starts the receive request; the tracking button opens the shipping
			// screen.
			orderStateView = findViewById(R.id.order_receivegoods_layout);
			Button confirmButton = (Button) orderStateView
					.findViewById(R.id.confirmButton);
			confirmButton.setOnClickListener(this);
			Button lookFlowButton = (Button) findViewById(R.id.lookFlowButton);
			lookFlowButton.setOnClickListener(this);

		} else if ("40".equals(orderState)) {
			// 已完成
			orderStateTextView.setText("交易完成");
			// 待评价
			orderStateView = findViewById(R.id.order_finish_layout);
			Button commentButton = (Button) orderStateView
					.findViewById(R.id.commentButton);
			// evaluation_state "0" enables commenting and "1" hides the button; any other value
			// leaves it visible but without a listener.
			if ("0".equals(orderDetailModel.getEvaluation_state())) {
				commentButton.setOnClickListener(this);
			} else if ("1".equals(orderDetailModel.getEvaluation_state())) {
				commentButton.setVisibility(View.GONE);
			}
		} else if ("5".equals(orderState)) {
			// Shows the semi-transparent status-5 bar so the cancel text is tappable; order_others
			// "1" additionally shows the share and add-address buttons and hides tracking and the
			// address row.
			set5BottomState(true);
			// 待添加地址
			orderStateView = findViewById(R.id.order_cancel_order);
			orderStateView.setVisibility(View.VISIBLE);
			orderStateTextView.setText("待添加地址");
			if ("1".equals(result.getOrder_others())) {
				noAddGiveLayout.setVisibility(View.VISIBLE);
				lookgoodsFlowLayout.setVisibility(View.GONE);
				rl_address.setVisibility(View.GONE);
			}
		} else {
			// 已取消

			orderStateView = findViewById(R.id.order_cancellayout);
		}
		// Every state except one without a matching layout ends here: the chosen layout is made
		// visible and its allPriceTextView shows order_amount, e.g. "实付款：25.00元" for amount
		// "25.00".
		if (orderStateView != null) {
			orderStateView.setVisibility(View.VISIBLE);
			TextView allPriceTextView = (TextView) orderStateView
					.findViewById(R.id.allPriceTextView);

			allPriceTextView.setText("实付款：" + result.getOrder_amount() + "元");
		}
	}

	/**
	 * 
	 * 点击商品进去详情界面
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the model's goods list, which is the same list given to the adapter
		// when the model was loaded.
		if (orderDetailModel != null) {
			String goodsId = orderDetailModel.getGoodsList().get(position)
					.getGoods_id();
			Intent intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("goodsid", goodsId);
			startActivity(intent);
		} else {
			RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络并刷新！",
					this);

		}

	}

	/**
	 * Runs on the thread that creates the activity, so every UI update from the worker threads and
	 * CommitThread callbacks goes through here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -65535:
				loadingActivity.cancelDialog();
				// A null result means the request failed; only the network-error toast is shown
				// then and the previous model is replaced by null.
				orderDetailModel = (OrderDetailModel) msg.obj;
				if (orderDetailModel != null) {
					threadAfterInitView(orderDetailModel);
					// Looks up a locally stored copy of the first goods image for sharing; any
					// failure, such as an empty goods list, is ignored.
					try {
						// 是否下载了图片
						new FacedePatternForShareMainClass().getLocalImagePath(
								(orderDetailModel.getGoodsList().get(0))
										.getGoods_image(),
								OrderDetailActivity.this);
					} catch (Exception e) {
					}
					// Shipping info is fetched only after a successful detail load, so the
					// tracking row and its tag are refreshed on every reload.
					new GetGoodsFlow().start();

				} else {
					showToast(getResources().getString(R.string.neterror));
				}
				break;
			case ORDERDEAL:
				loadingActivity.cancelDialog();
				orderDeal(msg);
				break;
			// 支付宝
			case ALIPAYFLAG:
				break;
			case CANCELFLAG:
				loadingActivity.cancelDialog();
				// "datas" equal to "1" means the cancel succeeded; -1 is RESULT_OK, letting the
				// caller know the order changed.
				String aFlag = ((ContentValues) msg.obj).getAsString("datas");
				if ("1".equals(aFlag)) {
					showToast("取消成功");
					setResult(-1, getIntent());
					finish();
				} else {
					showToast("取消失败");
				}
				break;
			case Receive_FLAG:
				loadingActivity.cancelDialog();
				// orderDeal toasts the outcome and, on success, sets RESULT_OK and calls finish;
				// finish does not stop this method, so the confirmation screen still starts with
				// the "orderid" value from the same result.
				orderDeal(msg);
				if (!"1".equals(((ContentValues) msg.obj).getAsString("datas"))) {
					break;
				}
				Intent intent = new Intent(OrderDetailActivity.this,
						ConfirmReceiveActivity.class);
				String orderid = ((ContentValues) msg.obj).getAsString("orderid");
				intent.putExtra("orderItem", orderid);
				startActivity(intent);
				break;
			// 修改选择的地址

			case 1101: {String refreshAddress = (String) msg.obj;
					if (!isEmpty(refreshAddress)) {
						if ("1".equals(refreshAddress)) {
							if (orderId != null) {
								if (!NormalUtil.isEmpty(selectedAddress
										.getPostcode())) {
									orderAddressTextView
											.setText(""
													+ selectedAddress
															.getAddressArea()
													+ " "
													+ selectedAddress
															.getPostcode());
								} else {
									orderAddressTextView
											.setText(""
													+ selectedAddress
															.getAddressArea());
								}
								orderNameTextView
										.setText(selectedAddress.getConsignee()
												+ " "
												+ selectedAddress
														.getConsigneePhone());
								// 跟新接口，重新查询
								loadDetailInfo();
							} else {
								RemoveDupToastUtil.getInstance().showToast(
										"亲，查看订单详情失败请重试！",
										OrderDetailActivity.this);
							}
						} else {
							rl_address.setVisibility(View.GONE);
							loadDetailInfo();
							RemoveDupToastUtil.getInstance().showToast(
									"添加地址失败，请重新添加~",
									OrderDetailActivity.this);
						}
					} else {
						rl_address.setVisibility(View.GONE);
						loadDetailInfo();
						RemoveDupToastUtil.getInstance().showToast(
								"添加地址失败，请重新添加~", OrderDetailActivity.this);
					}
			}
			// Restores flag, which the 253 result set to "0", so later onResume calls reload
			// normally.
			flag = "1";
			break;
		case 1000:
				// Writes the latest shipping text and time, and stores a Boolean tag on
				// expressTextView that the tracking row click checks.
				ContentValues expresscv = (ContentValues) msg.obj;
				if (expresscv != null) {
					if (!NormalUtil.isEmpty(expresscv.getAsString("context"))) {
						expressTextView.setText("" + expresscv.getAsString("context"));
						expressTextView.setTag(true);
						expressTimeTextView.setVisibility(View.VISIBLE);
					} else {
						expressTextView.setText("暂无物流信息");
						expressTextView.setTag(false);
						expressTimeTextView.setVisibility(View.GONE);
					}

					if (!NormalUtil.isEmpty(expresscv.getAsString("time"))) {
						expressTimeTextView.setVisibility(View.VISIBLE);
						expressTimeTextView.setText(""
								+ expresscv.getAsString("time"));
					} else {
						expressTimeTextView.setVisibility(View.GONE);
						expressTimeTextView.setText("");
					}

				} else {
					expressTextView.setText("暂无物流信息");
					expressTextView.setTag(false);
				}
				break;
			}
		}
	};

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		if (paramContentValues != null) {
			Message msg = new Message();
			msg.obj = paramContentValues;
			// The "flag" value in the result decides which handler case runs; a value not listed
			// leaves msg.what at 0, which the handler has no case for.
			int flag = paramContentValues.getAsInteger("flag");
			switch (flag) {
			case CANCELFLAG:
				msg.what = CANCELFLAG;
				break;
			case ORDERDEAL:
				msg.what = ORDERDEAL;
				break;
			case ALIPAYFLAG:
				msg.what = ALIPAYFLAG;
				break;
			case Receive_FLAG: {
				msg.what = Receive_FLAG;
			}
				break;
			}

			handler.sendMessage(msg);
		} else {
			// A failed request gives no result; the loading dialog is closed on the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadingActivity.cancelDialog();
				}
			});
		}
	}

	/**
	 * Set when returning from the comment screen; back navigation then reports RESULT_OK to the
	 * caller.
	 */
	private boolean isComment = false;

	/**
	 * "1" means the next onResume reloads the details; "0" skips one reload and is reset by
	 * onResume or by the 1101 case.
	 */
	String flag = "1";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Closes this screen after any return from the payment screen, regardless of result code.
		case RETURN_CODE: {
			finish();
		}
			break;
		case 1000: {
			isComment = true;
		}
			break;
		// 从分享过来获取地址的界面
		case 253: {
			// Must be set here because onActivityResult runs before onResume; the refresh thread
			// below reloads instead.
			flag = "0";
			// 手动添加地址
			if (data != null) {
				rl_address.setVisibility(View.VISIBLE);
				selectedAddress = (AddressModel) data
						.getSerializableExtra("select_address");

				if (selectedAddress != null && orderDetailModel != null) {

					// The address update runs off the UI thread; its string result is posted as
					// what 1101.
					new Thread(new Runnable() {

						@Override
						public void run() {
							String refreshAddress = OrderDetailNetWork
									.refreshAddress(
											selectedAddress.getAddressId(),
											orderDetailModel.getOrder_id(),
											orderDetailModel
													.getOrder_sn(),
											orderDetailModel.getIfcart());
							Message msg = new Message();
							msg.what = 1101;
							msg.obj = refreshAddress;
							handler.sendMessage(msg);
						}
					}).start();

				} else {

					// 防止没有地址信息
					set5BottomState(true);
					// Without a usable address, the status-5 bar and the share and add-address
					// buttons come back so the user can try again.
					noAddGiveLayout.setVisibility(View.VISIBLE);
					order_pay_layout.setVisibility(View.GONE);
					rl_address.setVisibility(View.GONE);
					Toast.makeText(OrderDetailActivity.this, "没有获取到地址信息~",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 防止没有地址信息
				set5BottomState(true);
				noAddGiveLayout.setVisibility(View.VISIBLE);
				order_pay_layout.setVisibility(View.GONE);
				rl_address.setVisibility(View.GONE);
				Toast.makeText(OrderDetailActivity.this, "没有获取到地址信息~",
						Toast.LENGTH_SHORT).show();
			}

		}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and backOnClick do the same thing: report RESULT_OK only after commenting,
		// then finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isComment) {
				setResult(RESULT_OK, getIntent());
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void backOnClick(View view) {
		if (isComment) {
			setResult(RESULT_OK, getIntent());
		}
		finish();
	}

	/**
	 * 取消按钮的提示框
	 */
	public void cancelBtnClickTip() {
		// The dialog's confirm slot is labelled "返回" and only closes it; the cancel slot is
		// labelled "确定" and sends the cancel request.
		final MyAlertDialog md = new MyAlertDialog(this);
		md.setTitle("亲，确定不送了吗?");
		md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
				cancelBtnClick();
			}
		});
		md.show();
	}

	/**
	 * true shows the status-5 bar at 0.9 alpha with the cancel text clickable; false makes it
	 * transparent, unclickable and GONE so it takes no space.
	 */
	public void set5BottomState(boolean state) {
		if (state) {
			order_cancel_order.setAlpha(0.9f);
			cancelStateTextView.setClickable(true);
			order_cancel_order.setVisibility(View.VISIBLE);
		} else {
			order_cancel_order.setAlpha(0f);
			cancelStateTextView.setClickable(false);
			order_cancel_order.setVisibility(View.GONE);

		}

	}

	/**
	 * Runs OrderDetailNetWork.commitData off the UI thread and posts the model, possibly null, as
	 * what -65535 to the handler.
	 */
	class OrderDetailThread extends Thread {
		private List<NameValuePair> parms;
		private OrderDetailNetWork orderDetailNetWork;

		public OrderDetailThread(OrderDetailNetWork orderDetailNetWork,
				List<NameValuePair> parms) {
			this.orderDetailNetWork = orderDetailNetWork;
			this.parms = parms;
		}

		@Override
		public void run() {
			super.run();
			OrderDetailModel result = orderDetailNetWork.commitData(parms);
			Message msg = new Message();
			msg.what = -65535;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
