/*
 * Shows one appointment's details to the shop side, loaded by the appoint_id passed in the Intent,
 * and lets the shop confirm it, refuse it or phone the buyer. onResume calls getData, which posts
 * through commitData with flag 1006; the Volley reply is parsed into bundleInfo, and initView
 * fills the views and picks the buttons from appoint_status_int. Confirming goes through a dialog
 * and commitData with flag 1007, whose reply dealFun handles, finishing with RESULT_OK on success.
 * Refusing opens another screen for request code 1000, after which the data is reloaded and
 * isRefresh is set.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.OTOShopperNetWork;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.HashMap;
import java.util.Map;

public class O2OShopperBookDetialActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Held so the anonymous Volley and dialog listeners can reach the activity as a Context.
	 */
	private Context context = this;
	private LinearLayout btn_pre;
	
	/**
	 * The same id is sent as "appoint_id" to load details, as "appmntid" to confirm and as
	 * "order_id" to the refuse screen; it is null if the Intent lacks the extra.
	 */
	private String appoint_id;

	private OTOShopperNetWork o2ohopperNetWork;
	private RequestQueue requestQueue;
	
	private LinearLayout storeInfoLayout;
	private TextView phoneAndAddressTextView, storeNameTextView,
			orderTimeTextView, orderStateTextView;
	private TextView tv_o2o_order_detial_buyer_name,
			tv_o2o_order_detial_buyer_tel, tv_o2o_order_detial_address;

	private TextView msgEditTextView;// 留言

	private WebImageView img_o2o_book_order;
	private TextView tv_o2o_book_pro_name, orderIdTextView;

	private TextView commentTextView, confirmOrderTextView,rightTextView;
	/**
	 * Stays null until the first 1006 reply parses, which is why onClick checks it before reading
	 * the phone number.
	 */
	private Bundle bundleInfo;
	
	/**
	 * Set only after returning from the refuse screen, so the on-screen back button reports
	 * RESULT_OK only when the appointment may have changed.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopperbookdetail);
		setTitle("预约详情");
		appoint_id = getIntent().getStringExtra("appoint_id");
		o2ohopperNetWork = new OTOShopperNetWork();
		findViewById();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the details each time the screen comes
		// back to the front.
		getData();
	}

	private void findViewById() {
		storeInfoLayout = (LinearLayout) findViewById(R.id.storeInfoLayout);
		
		storeInfoLayout.setVisibility(View.GONE);
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		phoneAndAddressTextView = (TextView) findViewById(R.id.phoneAndAddressTextView);
		storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
		orderIdTextView = (TextView) findViewById(R.id.orderIdTextView);
		orderTimeTextView = (TextView) findViewById(R.id.orderTimeTextView);
		orderStateTextView = (TextView) findViewById(R.id.orderStateTextView);
		tv_o2o_order_detial_buyer_name = (TextView) findViewById(R.id.tv_o2o_order_detial_buyer_name);
		tv_o2o_order_detial_buyer_tel = (TextView) findViewById(R.id.tv_o2o_order_detial_buyer_tel);
		tv_o2o_order_detial_address = (TextView) findViewById(R.id.tv_o2o_order_detial_address);
		msgEditTextView = (TextView) findViewById(R.id.tv_o2o_order_detial_remark);
		img_o2o_book_order = (WebImageView) findViewById(R.id.img_o2o_book_order);
		tv_o2o_book_pro_name = (TextView) findViewById(R.id.tv_o2o_book_pro_name);
		commentTextView = (TextView) findViewById(R.id.commentTextView);
		confirmOrderTextView = (TextView) findViewById(R.id.confirmOrderTextView);
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		// Only the label is set here; the refuse action is bound to btn_pre.
		rightTextView.setText("拒绝预约");
		commentTextView.setOnClickListener(this);
		confirmOrderTextView.setOnClickListener(this);
		// Confirm and refuse stay hidden until initView sees status "1", so neither can be pressed
		// before data arrives.
		confirmOrderTextView.setVisibility(View.GONE);
		btn_pre.setVisibility(View.GONE);
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", getKey());
		map.put("appoint_id", appoint_id);
		commitData(map, UrlManager.Store_bespeak_detailUrl,
				1006);
	}
	/**
	 * The flag picks how the reply is handled: 1006 parses details, 1007 parses a confirm result,
	 * and any other value only closes the loading dialog.
	 */
	public void commitData(final Map<String, String> map, String url,
			final int flag) {
		// A shared queue from SingleRequestQueue, fetched on every call rather than kept from
		// onCreate.
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						switch (flag) {
						case 1006:
							// loadData returns a Bundle for 1006 and a ContentValues for 1007, so
							// each case casts to its own type.
							bundleInfo = (Bundle) o2ohopperNetWork
									.loadData(
											1006,
											response);
							if (bundleInfo != null) {
								initView();
							} else {
								Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT)
										.show();
							}
							break;
						case 1007:
							dealFun(flag, response);
							break;

						default:
							break;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure closes the loading dialog and shows a message,
						// so the screen keeps its previous content.
						loadingActivity.cancelDialog();
						// The flag also picks the failure text, so a failed confirm does not read
						// as a failed load.
						Toast.makeText(context,
								flag == 1007 ? "确认预约失败" : "获取信息失败",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			// Volley sends this map as the form-encoded POST body.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}

		};

		// The dialog opens on every request, and both the success and error listeners close it.
		loadingActivity.showDialog(context); // 添加数据时加载缓冲图片
		requestQueue.add(request);
	}

	private void initView() {
		// A non-empty server error shows a toast and leaves every view and button as it was.
		String error = bundleInfo.getString("error");
		if (!isEmpty(error)) {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		} else {
			// Example: for "2" the first test fails, so its else hides refuse, and the "2" block
			// then hides confirm and widens the call button; "1" shows all three buttons, "3"
			// hides all three, and any other value only hides refuse.
			String appoint_status_int = bundleInfo.getString("appoint_status_int");
			if("1".equals(appoint_status_int)){
				confirmOrderTextView.setVisibility(View.VISIBLE);
				confirmOrderTextView.setClickable(true);
				btn_pre.setVisibility(View.VISIBLE);
				btn_pre.setClickable(true);
				commentTextView.setVisibility(View.VISIBLE);
			}else{
				btn_pre.setVisibility(View.INVISIBLE);
				btn_pre.setClickable(false);
			}
			if("2".equals(appoint_status_int)){
				confirmOrderTextView.setVisibility(View.GONE);
				confirmOrderTextView.setClickable(false);
				btn_pre.setVisibility(View.INVISIBLE);
				btn_pre.setClickable(false);
				commentTextView.setVisibility(View.VISIBLE);
				// A full-width, wrap-height layout lets the call button take the whole row once
				// confirm is gone.
				LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				commentTextView.setLayoutParams(lp);
			}
			if("3".equals(appoint_status_int)){
				commentTextView.setVisibility(View.GONE);
				btn_pre.setVisibility(View.INVISIBLE);
				btn_pre.setClickable(false);
				confirmOrderTextView.setVisibility(View.GONE);
				confirmOrderTextView.setClickable(false);
			}
			// dealStrNull runs on the joined "address ,telephone" string, not on each part.
			phoneAndAddressTextView.setText(dealStrNull(bundleInfo
					.getString("address")
					+ " ,"
					+ bundleInfo.getString("telephone")));
			
			storeNameTextView.setText(dealStrNull(bundleInfo
					.getString("store_name")));
			orderIdTextView.setText(dealStrNull(bundleInfo
					.getString("appointment_sn")));// 预约单号
			orderTimeTextView.setText(NormalUtil.getDate(dealStrNull(bundleInfo
					.getString("appoint_time"))));
			
			orderStateTextView.setText(dealStrNull(bundleInfo
					.getString("appoint_status")));// 预约状态

			tv_o2o_order_detial_buyer_name
					.setText(dealStrNull(bundleInfo
							.getString("contact")));// 购买者姓名
			tv_o2o_order_detial_buyer_tel.setText(dealStrNull(bundleInfo
					.getString("mobile")));// 购买者电话
			tv_o2o_order_detial_address
					.setText(dealStrNull(bundleInfo
							.getString("address_appoint")));// 购买者地址
			
			 // The image URL is passed without dealStrNull; default_100 is the drawable handed in
			 // with it.
			 img_o2o_book_order.setImageWithURL(context,
			 bundleInfo.getString("goods_pic"), R.drawable.default_100);
			 tv_o2o_book_pro_name
			 .setText(dealStrNull(bundleInfo.getString("goods_name")));// 商品标题
			 msgEditTextView.setText(dealStrNull(bundleInfo.getString("customer_remarks")));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dials the "mobile" value from the last reply; before data loads, or when it is empty,
		// only a toast shows.
		case R.id.commentTextView:
			if(bundleInfo!=null&&!isEmpty(bundleInfo
					.getString("mobile"))){
				NormalUtil.startTelPhone(context, bundleInfo.getString("mobile"));
			}else{
				Toast.makeText(context, "没有商家电话", Toast.LENGTH_SHORT).show();
			}
			
			break;
		// Confirming is not sent at once; cancelBtnClick asks first in a dialog.
		case R.id.confirmOrderTextView:// 确认预约
			cancelBtnClick();
			break;
		case R.id.btn_pre:
			// The refuse screen gets the type "appoint_refuse" and the id as order_id; its return
			// arrives in onActivityResult as request code 1000.
			Intent i = new Intent(context,
					O2ORejuctOrderReasonActivity.class);
			i.putExtra("type", "appoint_refuse");
			i.putExtra("order_id", appoint_id);
			startActivityForResult(i, 1000);
			break;
		}
	}

	/**
	 * Success is only a "flags" value of exactly "succ"; then the server message shows, RESULT_OK
	 * is set with the original Intent and the screen closes. Any other flag shows the message and
	 * stays open.
	 */
	private void dealFun(int type, String response) {
		ContentValues cv = (ContentValues) o2ohopperNetWork.loadData(type,
				response);
		if (cv != null) {
			String flag = cv.getAsString("flags");
			String message = cv.getAsString("message");
			if ("succ".equals(flag)) {
				Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
						.show();
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(context, "确认预约失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 事件接受分发处理器
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever resultCode the refuse screen returned, since the appointment may have
		// changed either way.
		switch (requestCode) {
		case 1000:// 1000拒绝预约商家返回
			isRefresh = true;
			getData();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void backOnClick(View view) {
		if (isRefresh) {
			setResult(RESULT_OK, getIntent());
		}
		super.backOnClick(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key reports RESULT_OK every time, unlike backOnClick, which needs
		// isRefresh.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, getIntent());
		}
		return super.onKeyDown(keyCode, event);
	}
	public void cancelBtnClick() {
		final MyAlertDialog md = new MyAlertDialog(context);
		md.setTitle("亲，要确认预约吗?");
		// The text set through setConfirmText, "返回", only closes the dialog.
		md.setConfirmText("返回").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		// The text set through setCancelText, "确定", is the one that sends the confirmation.
		md.setCancelText("确定").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				md.dismiss();
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", getKey());
				// The confirm endpoint takes the id under "appmntid", not the "appoint_id" key
				// used by getData.
				map.put("appmntid", appoint_id);

				commitData(map,
						UrlManager.ShopperConfirm_appointmentUrl,
						1007);
				
			}
		});
		md.show();
	}
}
