/*
 * Drives a confirmation screen that runs in one of two modes picked by the "style" extra. Mode 1
 * fetches an order preview from the buy step-one endpoint and submits the order through step two.
 * Mode 2 fetches a reservation's service details and confirms the reservation. Both modes share
 * the same contact fields, goods list and time picker, and the picker's year, month and day fields
 * decide whether either submit may proceed. Every request goes through commitData, which sends
 * each response by a numeric flag to a handler that fills the views or acts on the result.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OOrderConfirmGoodsAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.ConfirmReservationServiceModel;
import com.callano.gaoyipinapp.model.O2OOrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.network.OTOShopperNetWork;
import com.callano.gaoyipinapp.ui.dialog.SelectTimeDialog;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 订单确定页面
 */
public class ShopDetailOrderConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the activity itself and serves as the context for toasts, dialogs, network checks and
	 * the shared request queue.
	 */
	private Context context = this;

	private View no_network_layout;
	private View orderContentLayout;

	private Button nonetWorkReloadButton; // 无网络点击重新加载的按钮

	private O2OOrderSubmitModel o2oOrderSubmitModel;
	private OTOShopperNetWork oToShopperNetWork;
	/**
	 * Filled only in mode 2 by initReservationInfo, and the confirm button refuses to submit while
	 * it is still null.
	 */
	private ConfirmReservationServiceModel confirmReservationServiceModel; // 确认预约中获得的数据

	private TextView shopNameTextView; // 商家名字
	private TextView addressTextView; // 商家地址
	private MyListView proListView; // 商品列表
	private TextView mailFeeTextView; // 邮费
	private TextView orderPriceTextView; // 订单价格
	/**
	 * The picker writes text of the form yyyy-MM-dd HH:mm here, and the submit checks split it on
	 * the space to compare only the HH:mm part.
	 */
	private TextView orderTimeTextView;// 送货时间
	private EditText userNameTextView; // 收货用户名
	private EditText userPhoneTextView; // 电话
	private EditText userAddressTextView; // 收货地址
	private EditText payNumEditText; // 备注
	private TextView allPriceTextView; // 实付

	private Button commitButton; // 提交订单
	
	private Button confirmOrderButton; // 确认预约

	private LinearLayout orderInfoLayout;

	private LinearLayout reservationButtonLayout;

	private RelativeLayout revertionLayout;

	private TextView revertionTimeTextView;

	private RelativeLayout buyLayout;

	private RequestQueue requestQueue;

	/**
	 * RETURN_CODE is the request code used to start the pay screen, and onActivityResult closes
	 * this page when the result code equals either constant.
	 */
	private final int RETURN_CODE = 147;
	private final int RESULTOK = 148;

	private RelativeLayout mailLayout;

	/**
	 * Read from the intent in onCreate, and null when the extra is absent, as getStringExtra
	 * returns null in that case.
	 */
	private String store_id;

	private String cart_id;

	/**
	 * Used only by the reservation requests (flags 1004 and 1005).
	 */
	private String goods_id;

	private String consume_type;

	/**
	 * findViewById must run first because the consume_type branch touches mailLayout, and style
	 * must be read before loadData, which switches on it. A consume_type other than the two tested
	 * values leaves mailLayout as the layout declares it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetailorderconfirm);
		findViewById();
		dealNoNetWorkImage(640, 327);

		store_id = getIntent().getStringExtra("store_id");
		cart_id = getIntent().getStringExtra("cart_id");
		goods_id = getIntent().getStringExtra("goods_id");
		consume_type = getIntent().getStringExtra("consume_type");
		setTitle("确认订单");
		style = getIntent().getIntExtra("style", -1);

		if ("consm_st".equals(consume_type)) {
			mailLayout.setVisibility(View.GONE);
		} else if ("consm_hm".equals(consume_type)) {
			mailLayout.setVisibility(View.VISIBLE);
		}

		loadData();
	}

	/**
	 * Sets the views for the current mode and starts its first request, and the reload button
	 * calls it again to retry. Any style other than 1 or 2, including the default -1 when the
	 * extra is missing, changes nothing and loads nothing.
	 */
	public void loadData() {
		switch (style) {
		case 1:
			setTitle("确认订单");
			revertionLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.VISIBLE);
			reservationButtonLayout.setVisibility(View.GONE);
			orderInfoLayout.setVisibility(View.VISIBLE);
			getData();
			break;
		case 2:
			setTitle("确认预约"); 
			revertionLayout.setVisibility(View.VISIBLE);
			buyLayout.setVisibility(View.GONE);
			reservationButtonLayout.setVisibility(View.VISIBLE);
			orderInfoLayout.setVisibility(View.GONE);
			getResevationService();
			break;
		}
	}

	/**
	 * Besides binding views and click listeners, creates the OTOShopperNetWork parser that every
	 * response handler uses, so it must run before any request returns.
	 */
	private void findViewById() {
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		orderContentLayout = findViewById(R.id.orderContentLayout);
		oToShopperNetWork = new OTOShopperNetWork();
		shopNameTextView = (TextView) findViewById(R.id.shopNameTextView);
		addressTextView = (TextView) findViewById(R.id.addressTextView);
		proListView = (MyListView) findViewById(R.id.proListView);
		mailFeeTextView = (TextView) findViewById(R.id.mailFeeTextView);
		orderPriceTextView = (TextView) findViewById(R.id.orderPriceTextView);
		orderTimeTextView = (TextView) findViewById(R.id.orderTimeTextView);
		userNameTextView = (EditText) findViewById(R.id.userNameTextView);
		userPhoneTextView = (EditText) findViewById(R.id.userPhoneTextView);
		userAddressTextView = (EditText) findViewById(R.id.userAddressTextView);
		payNumEditText = (EditText) findViewById(R.id.payNumEditText);
		allPriceTextView = (TextView) findViewById(R.id.allPriceTextView);
		orderTimeTextView.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.commitButton);
		commitButton.setOnClickListener(this);
		revertionLayout = (RelativeLayout) findViewById(R.id.revertionLayout);
		revertionTimeTextView = (TextView) findViewById(R.id.revertionTimeTextView);
		revertionTimeTextView.setOnClickListener(this);
		buyLayout = (RelativeLayout) findViewById(R.id.buyLayout);
		reservationButtonLayout = (LinearLayout) findViewById(R.id.reservationButtonLayout);
		confirmOrderButton = (Button) findViewById(R.id.confirmOrderButton);
		confirmOrderButton.setOnClickListener(this);
		orderInfoLayout = (LinearLayout) findViewById(R.id.orderInfoLayout);
		mailLayout = (RelativeLayout) findViewById(R.id.mailLayout);
	}

	/**
	 * Without a connection it swaps in the no-network layout, whose reload button calls loadData
	 * again. Otherwise it posts the cart and store ids with ifcart "1" to step one under flag
	 * 1002.
	 */
	private void getData() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			no_network_layout.setVisibility(View.VISIBLE);
			orderContentLayout.setVisibility(View.GONE);
		} else {
			no_network_layout.setVisibility(View.GONE);
			orderContentLayout.setVisibility(View.VISIBLE);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("key", getKey());
			hashMap.put("cart_id", cart_id);
			hashMap.put("store_id", store_id);
			hashMap.put("ifcart", "1");
			 if (style == 1) {
			 hashMap.put("consume_type", consume_type);
			 }
			commitData(hashMap, UrlManager.buy_step1Url, 1002);
		}
	}

	/**
	 * An error-free model goes on to initView. A non-empty error is shown and closes the page,
	 * while a null model only shows a message and leaves the page as it is.
	 */
	private void getStep1(String response) {
		loadingActivity.cancelDialog();
		o2oOrderSubmitModel = (O2OOrderSubmitModel) oToShopperNetWork
				.loadData(1002, response);
		if (o2oOrderSubmitModel != null) {
			if (!isEmpty(o2oOrderSubmitModel.getError())) {
				Toast.makeText(context, o2oOrderSubmitModel.getError(),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				initView();
			}
		} else {
			Toast.makeText(context, "请求数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike getData this sends without a connectivity check, so a failed call is reported by
	 * commitData's error listener.
	 */
	private void getResevationService() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("key", getKey());
		hashMap.put("goods_id", goods_id);
		commitData(hashMap, UrlManager.is_bespeakUrl, 1004);
	}

	/**
	 * One method serves all four calls. flag picks the response handler: 1002 loads step 1 of the
	 * order, 1003 submits step 2, 1004 loads the reservation info and 1005 confirms the
	 * reservation. The loading dialog is shown before the request is queued, and both the response
	 * and error listeners close it. A network error shows a short message.
	 */
	public void commitData(final Map<String, String> params, String url,
			final int flag) {
		// The queue comes from SingleRequestQueue on every call and is kept in the field.
		requestQueue = SingleRequestQueue.getRequestQueue(context);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						switch (flag) {
						case 1002:
							getStep1(response);
							break;
						case 1003:
							commitDataStep2(response);
							break;
						case 1004: // 获取预约界面的回调
							initReservationInfo(response);
							break;
						case 1005: // 预约界面提交订单的回调
							dealOrderConfirmBack(response);
							break;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingActivity.cancelDialog();
						Toast.makeText(context, "哎呀~，网络出错了", Toast.LENGTH_SHORT).show();
					}
				}) {
			// Overriding getParams makes Volley send the given map as the POST form body.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return params;
			};
		};
		// 显示loading
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		HashMap<String, OrderSubmitShopModel> store_cart_list = o2oOrderSubmitModel
				.getStore_cart_list();
		// Only the first value of the store map is used, so this page assumes a single store per
		// order. An empty map shows a generic message and leaves the page unfilled. With several
		// stores, HashMap order decides which one is shown.
		if (store_cart_list.isEmpty()) {
			Toast.makeText(context, "请求数据错误", Toast.LENGTH_SHORT).show();
			return;
		}
		OrderSubmitShopModel orderSubmitShopModel = (OrderSubmitShopModel) store_cart_list
				.values().toArray()[0];
		shopNameTextView.setText(orderSubmitShopModel.getStore_name());
		addressTextView.setText(o2oOrderSubmitModel.getStore_address() + ","
				+ o2oOrderSubmitModel.getStore_phone());
		// A null or non-numeric freight throws inside the try and leaves 0, so the fee shows as
		// free. For example "8.00" parses to 8.0, which is not below 0.1, so the label shows
		// "￥8.00" using the original string.
		float freight = 0;
		try {
			freight = Float.valueOf(orderSubmitShopModel.getFreight());
		} catch (Exception e) {
		}
		if (freight < 0.1)
			mailFeeTextView.setText("免运费");
		else
			mailFeeTextView.setText("￥" + orderSubmitShopModel.getFreight());
		orderPriceTextView.setText("￥"
				+ orderSubmitShopModel.getStore_goods_total());
		userNameTextView.setText(""
				+ o2oOrderSubmitModel.getAddress_info().getTrue_name());
		userPhoneTextView.setText(""
				+ o2oOrderSubmitModel.getAddress_info().getMob_phone());
		userAddressTextView.setText(""
				+ o2oOrderSubmitModel.getAddress_info().getArea_info());
		// Html.fromHtml renders the item count and the amount due in red inside one label.
		allPriceTextView.setText(Html.fromHtml("共<font color='#CE1817'>"
				+ o2oOrderSubmitModel.getAll_goods_nums()
				+ "</font>件,实付<font color='#CE1817'>"
				+ orderSubmitShopModel.getPrice_all() + "</font>元"));
		proListView.setAdapter(new O2OOrderConfirmGoodsAdapter(context,
				orderSubmitShopModel.getGoods_list()));
	}

	/**
	 * Stay 0 until the time picker's listener fires. Both submit paths treat all three being
	 * non-zero as "a time has been picked".
	 */
	int myYear = 0;
	int myMonth = 0;
	int myDay = 0;

	/**
	 * Pads to two digits. For example "7" becomes "07" and "12" stays "12".
	 */
	public String intToStr(String numStr) {
		int num = NormalUtil.stringToInt(numStr);
		return num > 9 ? num + "" : "0" + num;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			loadData();
			break;
		case R.id.commitButton:
			// The cart id must come from the step-one response, so this check runs before any
			// input is validated.
			if (o2oOrderSubmitModel == null
					|| isEmpty(o2oOrderSubmitModel.getCart_id())) {
				Toast.makeText(context, "cartId 为空，商品信息出错!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			final String userName = userNameTextView.getText().toString();
			final String phoneNum = userPhoneTextView.getText().toString();
			final String adddressStr = userAddressTextView.getText().toString();
			String payNum = payNumEditText.getText().toString();
			// Checks run in order and the first one that fails shows its message and leaves the
			// switch without submitting.
			if (isEmpty(userName)) {
				Toast.makeText(context, "请输入您的名字", Toast.LENGTH_SHORT).show();
				break;
			}
			if (isEmpty(phoneNum)) {
				Toast.makeText(context, "请输入您的电话号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!NormalUtil.isMobile(phoneNum)) {
				Toast.makeText(context, "请输入正确的电话号码", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (isEmpty(adddressStr)) {
				Toast.makeText(context, "请输入您的地址", Toast.LENGTH_SHORT).show();
				break;
			}
			if (myYear != 0 && myMonth != 0 && myDay != 0) {
				// For text of the form yyyy-MM-dd HH:mm, index 1 of the split is the HH:mm part
				// that is compared with business hours.
				final String time = orderTimeTextView.getText().toString()
						.split(" ")[1]; // 开始时间
				// Business time is expected as start--end, so index 0 is the opening time and
				// index 1 the closing time.
				String[] business_time = o2oOrderSubmitModel
						.getBusiness_time().split("--");
				// Submits straight away only when compareTime returns 1 against the opening time
				// and -1 against the closing time. Any other result asks the user first.
				if (NormalUtil.compareTime(time, business_time[0]) == 1
						&& NormalUtil.compareTime(time, business_time[1]) == -1) {
					getDataStep2();
				} else {
					/**
					 * 如果选的时间不在营业时间内，需提醒用户并且询问用户时间是否修正
					 */
					final MyAlertDialog md = new MyAlertDialog(context);
					md.setTitle("提交订单");
					TextView contentTv = (TextView) md
							.findViewById(R.id.contentTv);
					contentTv.setVisibility(View.VISIBLE);
					contentTv.setText("您选的时间不在商家营业时间内，是否提交？");
					// The button set through setConfirmText only dismisses the dialog, and the one
					// set through setCancelText dismisses it and submits anyway.
					md.setConfirmText("取消").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									md.dismiss();
								}
							});
					md.setCancelText("确定").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									md.dismiss();
									getDataStep2();
								}
							});
					md.show();
				}
			} else {
				Toast.makeText(context, "请选择时间", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.orderTimeTextView:
		case R.id.revertionTimeTextView:
			// Calendar.MONTH counts from zero, hence the +1. The picker starts five minutes past
			// the current minute.
			final Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
			final SelectTimeDialog mChangeBirthDialog = new SelectTimeDialog(
					context);
			// 设置当前时间
			Date date = new Date();
			mChangeBirthDialog.setDate(mycalendar.get(Calendar.YEAR),
					mycalendar.get(Calendar.MONTH) + 1,
					mycalendar.get(Calendar.DAY_OF_MONTH), date.getHours(),
					date.getMinutes() + 5);
			mChangeBirthDialog.show();

			// Stores the numeric year, month and day for the submit checks. It writes the same
			// formatted text into both time views, so either mode can read the picked time from
			// either view.
			mChangeBirthDialog.setBirthdayListener(new SelectTimeDialog.OnBirthListener() {
				@Override
				public void onClick(String year, String month, String day,
						String hours, String minues) {
					myYear = Integer.valueOf(year);
					myMonth = Integer.valueOf(month);
					myDay = Integer.valueOf(day);
					String time = year + "-" + intToStr(month) + "-"
							+ intToStr(day) + " " + intToStr(hours) + ":"
							+ intToStr(minues);
					orderTimeTextView.setText(time);
					revertionTimeTextView.setText(time);
				}
			});
			break;
		case R.id.confirmOrderButton:
			final String confirmUserName = userNameTextView.getText()
					.toString();
			final String confirmPhoneNum = userPhoneTextView.getText()
					.toString();
			final String confirmAdddressStr = userAddressTextView.getText()
					.toString();
			payNum = payNumEditText.getText().toString();
			if (isEmpty(confirmUserName)) {
				Toast.makeText(context, "请输入您的名字", Toast.LENGTH_SHORT).show();
				break;
			}
			if (isEmpty(confirmPhoneNum)) {
				Toast.makeText(context, "请输入您的电话号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!NormalUtil.isMobile(confirmPhoneNum)) {
				Toast.makeText(context, "请输入正确的电话号码", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Unlike the order submit, this path does not require an address.
			if (myYear != 0 && myMonth != 0 && myDay != 0) {
				// Reads orderTimeTextView, which the picker fills with the same text as
				// revertionTimeTextView.
				final String timeReveration = orderTimeTextView.getText()
						.toString().split(" ")[1]; // 预约时间
				// A null model means the reservation details failed to load, so there are no
				// business hours to check against.
				if (confirmReservationServiceModel == null) {
					Toast.makeText(context, "获取信息错误！", Toast.LENGTH_SHORT).show();
					break;
				}
				// 验证时间

				if (NormalUtil.compareTime(timeReveration,
						confirmReservationServiceModel.getBusiness_hour_start()) == 1
						&& NormalUtil.compareTime(timeReveration,
								confirmReservationServiceModel
										.getBusiness_hour_end()) == -1) {
					btnConfirmOrder();
				} else {
					/**
					 * 如果选的时间不在营业时间内，需提醒用户并且询问用户时间是否修正
					 */
					final MyAlertDialog md = new MyAlertDialog(context);
					md.setTitle("确认预约");
					TextView contentTv = (TextView) md
							.findViewById(R.id.contentTv);
					contentTv.setVisibility(View.VISIBLE);
					contentTv.setText("您选的时间不在商家营业时间内，是否提交？");
					md.setConfirmText("取消").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									md.dismiss();
								}
							});
					md.setCancelText("确定").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									md.dismiss();
									btnConfirmOrder();
								}
							});
					md.show();
				}
			} else {
				Toast.makeText(context, "请选择时间", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Stays -1 until onCreate reads the "style" extra, and loadData uses it to choose the mode.
	 */
	private int style = -1;

	/**
	 * Builds the step-two form. The cart id and consume_type come from the step-one response, not
	 * the intent extras. The memo is added only when the remark field is not empty, and the
	 * request goes out under flag 1003.
	 */
	private void getDataStep2() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "哎呀~，网络出错了", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("key", getKey());
			hashMap.put("cart_id", o2oOrderSubmitModel.getCart_id());
			hashMap.put("store_id", store_id);
			hashMap.put("rec_address", userAddressTextView.getText()
					.toString());
			hashMap.put("rec_name", userNameTextView.getText().toString());
			hashMap.put("rec_mobile", userPhoneTextView.getText().toString());
			hashMap.put("appointment_time", orderTimeTextView.getText()
					.toString());
			if (!isEmpty(payNumEditText.getText().toString())) {
				hashMap.put("memo", payNumEditText.getText().toString());
			}
			hashMap.put("ifcart", "1");
			hashMap.put("consume_type", o2oOrderSubmitModel.getConsume_type());
			Log.d("Application", "cart_id:"
					+ o2oOrderSubmitModel.getCart_id() + " store_id:" + store_id
					+ " rec_address:" + userAddressTextView.getText().toString()
					+ " rec_name:" + userNameTextView.getText().toString()
					+ " rec_mobile:" + userPhoneTextView.getText().toString()
					+ " appointment_time:"
					+ orderTimeTextView.getText().toString());
			commitData(hashMap, UrlManager.buy_step2Url, 1003);
		}
	}

	/**
	 * Builds the reservation form with its own key names. The time comes from
	 * revertionTimeTextView, customer_remarks is added only when non-empty, and the request goes
	 * out under flag 1005.
	 */
	private void btnConfirmOrder() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "哎呀~，网络出错了", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("key", getKey());
			hashMap.put("goods_id", goods_id);
			hashMap.put("appoint_time", revertionTimeTextView.getText()
					.toString());
			hashMap.put("member_address", userAddressTextView.getText()
					.toString());
			hashMap.put("member_name", userNameTextView.getText().toString());
			hashMap.put("member_tel", userPhoneTextView.getText().toString());
			if (!isEmpty(payNumEditText.getText().toString())) {
				hashMap.put("customer_remarks", payNumEditText.getText()
						.toString());
			}
			commitData(hashMap, UrlManager.affirm_bespeak, 1005);
		}
	}

	/**
	 * A null result or a non-empty error closes the page, with a message only when an error string
	 * exists. On success the order's name, price, pay_sn and id are passed to
	 * SelectPayStyleActivity, and this page finishes right after starting it.
	 */
	private void commitDataStep2(String response) {
		loadingActivity.cancelDialog();
		ContentValues cv = (ContentValues) oToShopperNetWork.loadData(1003,
				response);
		if (cv == null || !isEmpty(cv.getAsString("error"))) {
			if (cv != null) {
				Toast.makeText(context, cv.getAsString("error"), Toast.LENGTH_SHORT)
						.show();
			}
			finish();
		} else {
			Intent intent = new Intent(context, SelectPayStyleActivity.class);
			intent.putExtra("subject", "高一品商城消费");
			intent.putExtra("body", cv.getAsString("goods_name"));
			intent.putExtra("price", cv.getAsString("goods_price"));
			intent.putExtra("pay_sn", cv.getAsString("pay_sn"));
			intent.putExtra("order_id", cv.getAsString("order_id"));
			intent.putExtra("OrderType", "UNDERLINE");
			intent.putExtra("ISO2OPAY", true);
			intent.putExtra("ISONLINE", "UNDERLINE");
			startActivityForResult(intent, RETURN_CODE);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch looks at resultCode, not requestCode. Either constant closes the page, and
		// every result still reaches super.
		switch (resultCode) {
		case RETURN_CODE:
			finish();
			break;
		case RESULTOK:
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The reservation response carries a single goods item, so a one-element list is built from
	 * its picture and name. Contact fields are prefilled when the response has values and cleared
	 * otherwise, so no earlier text stays behind.
	 */
	public void initReservationInfo(String response) {
		confirmReservationServiceModel = (ConfirmReservationServiceModel) oToShopperNetWork
				.loadData(1004, response);

		// 数据回调
		if (confirmReservationServiceModel == null) {
			Toast.makeText(context, "获取信息错误！", Toast.LENGTH_SHORT).show();
		} else {
			String error = confirmReservationServiceModel.getError();
			if (!isEmpty(error)) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			} else { // 数据正确
				List<OrderSubmitGoodsModel> goodsList = new ArrayList<OrderSubmitGoodsModel>();
				OrderSubmitGoodsModel orderSubmitGoodsModel = new OrderSubmitGoodsModel();
				orderSubmitGoodsModel.setGoods_image(confirmReservationServiceModel.getGoods_pic());
				orderSubmitGoodsModel.setGoods_name(confirmReservationServiceModel.getGoods_name());
				goodsList.add(orderSubmitGoodsModel);

				shopNameTextView.setText(dealStrNull(confirmReservationServiceModel.getStore_name()));
				addressTextView.setText(dealStrNull(confirmReservationServiceModel.getStore_address() + ","
						+ confirmReservationServiceModel.getStore_telephone()));
				String member_name = confirmReservationServiceModel.getContact();
				String member_mobile = confirmReservationServiceModel.getMember_mobile();
				String member_address = confirmReservationServiceModel.getMember_address();
				if (!isEmpty(member_name)) {
					userNameTextView.setText(member_name);
				}else{
					userNameTextView.setText("");
				}
				if (!isEmpty(member_mobile)) {
					userPhoneTextView.setText(member_mobile);
				}else{
					userPhoneTextView.setText("");
				}
				if (!isEmpty(member_address)) {
					userAddressTextView.setText(member_address);
				}else{
					userAddressTextView.setText("");
				}
				O2OOrderConfirmGoodsAdapter o2oOrderConfirmGoodsAdapter = new O2OOrderConfirmGoodsAdapter(context, goodsList);
				// Sets the adapter's hide flag for the single reservation item.
				o2oOrderConfirmGoodsAdapter.setHide(true);
				proListView.setAdapter(o2oOrderConfirmGoodsAdapter);
			}
		}
	}
	
	/**
	 * A non-empty success string is shown and closes the page. Otherwise the error text is shown
	 * and the page stays open for another try, and a null parse result shows a generic failure
	 * message.
	 */
	private void dealOrderConfirmBack(String response){
		ContentValues cv = (ContentValues) oToShopperNetWork
				.loadData(1005,response);
		if (cv != null) {
			String success = cv.getAsString("success");
			String error = cv.getAsString("error");
			if (!isEmpty(success)) {
				Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context,"预约失败" , Toast.LENGTH_SHORT).show();
		}
	}
}
