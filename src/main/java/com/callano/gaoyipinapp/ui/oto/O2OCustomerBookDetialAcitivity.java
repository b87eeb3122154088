/*
 * Shows the details of one appointment, chosen by the "appoint_id" intent extra. onCreate binds
 * the views, then getData posts the user key and that id through commitData on the shared Volley
 * queue while a loading dialog is up. The response listener closes the dialog and, for flag 1002,
 * parses the body into bundleInfo and calls initView to fill the views. bundleInfo is the state
 * that onClick later reads to dial the store. Flag 1003 handles a cancel result: on "succ" it
 * broadcasts the order-list refresh action and closes the screen.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.O2OCutomerOrderNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.HashMap;
import java.util.Map;

public class O2OCustomerBookDetialAcitivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Points at the activity itself and is used for toasts, the dialog, the queue lookup and the
	 * dialer.
	 */
	private Context context = this;
	private TextView tv_all_remark_or_reject_reason, phoneAndAddressTextView, storeNameTextView, orderIdTextView,
			orderTimeTextView, orderStateTextView, msgEditTextView, tv_o2o_order_detial_buyer_name,
			tv_o2o_order_detial_buyer_tel, tv_o2o_order_detial_address, tv_o2o_book_pro_name, contactTextView;
	private WebImageView img_o2o_book_order;
	private RequestQueue requestQueue;
	private String appoint_id;
	/**
	 * Stays null until a 1002 response is parsed, so any reader must allow for null.
	 */
	private Bundle bundleInfo;
	private O2OCutomerOrderNetWork o2oCutomerOrderNetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_book_order_detial);
		setTitle("预约详情");
		appoint_id = getIntent().getStringExtra("appoint_id");
		o2oCutomerOrderNetWork = new O2OCutomerOrderNetWork();
		// Views must be bound before the request is sent, because the response handler writes
		// straight into these fields.
		findViewById();
		getData();
	}

	/** 根据资源ID采集控件 */
	private void findViewById() {
		tv_all_remark_or_reject_reason = (TextView) findViewById(R.id.tv_all_remark_or_reject_reason);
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
		contactTextView = (TextView) findViewById(R.id.contactTextView);
		contactTextView.setOnClickListener(this);
	}

	/**
	 * 联网请求数据
	 */
	public void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", getKey());
		params.put("appoint_id", appoint_id);
		commitData(params, UrlManager.Mybespeak_detailUrl, 1002);
	}

	/**
	 * The flag travels with the request and picks which parse and which handling branch the
	 * response gets.
	 */
	public void commitData(final Map<String, String> params, final String url, final int flag) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed on both the success and error paths, so a finished request
				// never leaves it showing.
				loadingActivity.cancelDialog();
				switch (flag) {
				case 1002: // 我的预约详情
					// loadData returns a different type per flag; for 1002 it is cast to a Bundle,
					// and a null result is handled in initView.
					bundleInfo = (Bundle) o2oCutomerOrderNetWork.loadData(1002, response);
					initView();
					break;
				case 1003:
					// For 1003 the result is a ContentValues with "flags" and "message"; a null
					// result is shown as a cancel failure.
					ContentValues cv = (ContentValues) o2oCutomerOrderNetWork.loadData(1003, response);
					if (cv != null) {
						String flags = cv.getAsString("flags");
						String message = cv.getAsString("message");
						if ("succ".equals(flags)) {
							Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
							// The broadcast lets the order list reload before this screen closes.
							Intent refreshIntent = new Intent("com.callano.orderlist.refresh");
							sendBroadcast(refreshIntent);
							finish();
						} else {
							Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "取消预约失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingActivity.cancelDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// The dialog is shown before the request is queued, so a callback always has a dialog to
		// close.
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	private void initView() {
		// A null bundle means the response could not be parsed; the screen shows a toast and
		// closes, since it has nothing to show.
		if (bundleInfo == null) {
			Toast.makeText(context, "请求数据失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String error = bundleInfo.getString("error");
			// A non-empty "error" entry also closes the screen, after showing that text.
			if (!isEmpty(error)) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Address first, then telephone, joined by " ,"; for example "Road 1" and "555"
				// give "Road 1 ,555".
				phoneAndAddressTextView
						.setText(dealStrNull(bundleInfo.getString("address")) + " ," + dealStrNull(bundleInfo.getString("telephone")));
				storeNameTextView.setText(dealStrNull(bundleInfo.getString("store_name")));
				orderIdTextView.setText(dealStrNull(bundleInfo.getString("appointment_sn")));
				orderTimeTextView.setText(dealStrNull(bundleInfo.getString("appoint_time")));
				orderStateTextView.setText(dealStrNull(bundleInfo.getString("appoint_status")));
				tv_o2o_order_detial_buyer_name.setText(dealStrNull(bundleInfo.getString("contact")));
				tv_o2o_order_detial_buyer_tel.setText(dealStrNull(bundleInfo.getString("mobile")));
				tv_o2o_order_detial_address.setText(dealStrNull(bundleInfo.getString("address_appoint")));
				img_o2o_book_order.setImageWithURL(context, bundleInfo.getString("goods_pic"), R.drawable.default_100);
				tv_o2o_book_pro_name.setText(dealStrNull(bundleInfo.getString("goods_name")));
				msgEditTextView.setText(dealStrNull(bundleInfo.getString("store_remarks")));
				String telephone = bundleInfo.getString("telephone");
				// The contact button is shown only when a telephone exists, the same test onClick
				// uses before dialing.
				if (isEmpty(telephone)) {
					contactTextView.setVisibility(View.GONE);
				} else {
					contactTextView.setVisibility(View.VISIBLE);
				}
				msgEditTextView.setText(dealStrNull(bundleInfo.getString("store_remarks")));
				/***
				 * 状态为已拒绝
				 */
				if ("3".equals(bundleInfo.getString("appoint_status_int"))) {
					tv_all_remark_or_reject_reason.setText("拒绝原因:");
				} else {
					tv_all_remark_or_reject_reason.setText("备注:");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contactTextView:
			// Checks bundleInfo, since it is still null if the detail request has not succeeded.
			String telephone = bundleInfo == null ? null : bundleInfo.getString("telephone");
			if (!isEmpty(telephone)) {
				NormalUtil.startTelPhone(context, telephone);
			} else {
				Toast.makeText(context, "没有商家的电话", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
