/*
 * Shows a pull-to-refresh list of orders fetched by a POST to LogistCheckUrl, and lets the user
 * claim one after confirming in a dialog. onCreate binds the views, then getData checks
 * connectivity and either shows the no-network layout or passes key and page parameters to
 * commitData. commitData's response listener replaces the whole list, creates the adapter only
 * once, and switches between the content and empty layouts. Refresh gestures, changeButton and the
 * no-network button all rerun getData. A confirmed claim posts key and order_id through
 * checkOrderData, and a success reply calls getData so the list reloads.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.LogistCheckAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.LogistCheckModel;
import com.callano.gaoyipinapp.network.LogistCheckNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogistCheckActivity extends BaseActivity implements OnRefreshListener, OnClickListener {
	/**
	 * Reference to this activity, passed wherever a Context or the adapter's owner is needed,
	 * including inside the anonymous listeners.
	 */
	public LogistCheckActivity context = this;
	private RequestQueue requestQueue;
	private ArrayList<LogistCheckModel> recordList;
	private LogistCheckNetWork logistCheckNetWork;
	private ListView checkOnlineRecordView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LogistCheckAdapter logistCheckAdapter;
	private Button reloadButton;
	private View nodatalayout;
	private Button changeButton;
	private View no_network_layout;
	private TextView nonetWorkReloadButton;
	private RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistcheckrecord);
		logistCheckNetWork = new LogistCheckNetWork();
		findViewById();
		setTitle("抢单");
		getData();

	}

	private void findViewById() {
		// recordList is created before any request, and this same instance is later handed to the
		// adapter, so responses must change it in place rather than reassign it.
		recordList = new ArrayList<LogistCheckModel>();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Only pull-from-start is enabled and no load listener is set, so every fetch reloads the
		// full list instead of paging.
		swipeRefreshLayout.setMode(Mode.PULL_FROM_START);
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去逛逛");
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);
		changeButton = (Button) findViewById(R.id.changeButton);
		changeButton.setOnClickListener(this);
		checkOnlineRecordView = (ListView) findViewById(R.id.checkOnlineRecordView);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
	}

	@Override
	public void onRefresh() {
		getData();
	}

	public void commitData(final Map<String, String> params) {
		// The queue comes from SingleRequestQueue on each call. The loading dialog is shown just
		// before the request is queued, and both listeners cancel it.
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlManager.LogistCheckUrl,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						// The cast assumes loadData called with 1000 returns an ArrayList of
						// LogistCheckModel. A null result leaves the previous rows untouched.
						@SuppressWarnings("unchecked")
						ArrayList<LogistCheckModel> temp = (ArrayList<LogistCheckModel>) logistCheckNetWork
								.loadData(1000, response);
						if (temp != null) {
							// Clearing and then calling addAll keeps the list instance the adapter
							// holds, so notifyDataSetChanged sees the new rows.
							recordList.clear();
							recordList.addAll(temp);
							if (logistCheckAdapter == null) {
								logistCheckAdapter = new LogistCheckAdapter(context, recordList);
								checkOnlineRecordView.setAdapter(logistCheckAdapter);
							} else {
								logistCheckAdapter.notifyDataSetChanged();
							}
						}
						// This check also runs when parsing returned null. A failed parse on the
						// first load, with the list still empty, shows the no-data layout, while
						// one after a good load keeps the old rows visible.
						if (recordList.size() == 0) {
							contentLayout.setVisibility(View.GONE);
							nodatalayout.setVisibility(View.VISIBLE);
						} else {
							contentLayout.setVisibility(View.VISIBLE);
							nodatalayout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						loadingActivity.cancelDialog();
						// Any network error hides the list and shows the no-network layout, whose
						// reload button calls getData again.
						contentLayout.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.VISIBLE);
					}
				}) {
			// Volley builds the POST form body from getParams, so the caller's map is sent as the
			// form fields.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		// Both handled ids simply reload. A view whose id has no case does nothing.
		switch (v.getId()) {
		case R.id.changeButton:
			getData();
			break;
		case R.id.nonetWorkReloadButton:
			getData();
	}
	}
	/**
	 * Connectivity is checked before building the request, so an offline attempt shows the
	 * no-network layout instead of queueing a request.
	 */
	private void getData() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			contentLayout.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", getKey());
			// The parameters are the same on every call, and the response replaces the list rather
			// than appending to it.
			params.put("page", "10");
			commitData(params);
		}
	}

	public void orderData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlManager.LogistCheckUrl,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						loadingActivity.cancelDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	/**
	 * Builds the claim confirmation for orderId. The button set through setConfirmText only
	 * dismisses the dialog, while the one set through setCancelText dismisses it and then posts
	 * the claim.
	 */
	public void cancelBtnClick(final String orderId) {
		final MyAlertDialog md = new MyAlertDialog(context);
		md.setTitle("亲，要抢单吗?");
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
				// A new map is built on each tap, holding the user's key and the captured orderId.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("key", getKey());
				params.put("order_id", orderId);
				checkOrderData(params);
			}
		});
		md.show();
	}

	public void checkOrderData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlManager.checkOrderURL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						// The cast assumes loadData called with 1001 yields ContentValues with
						// error and success strings. A non-empty success takes priority, so a
						// reply carrying both shows only the success text and reloads the list.
						ContentValues cv = (ContentValues) logistCheckNetWork.loadData(1001, response);
						if (cv != null) {
							String error = cv.getAsString("error");
							String success = cv.getAsString("success");
							if (!isEmpty(success)) {
								Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
								getData();
							} else {
								Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
							}
						} else {
							// A null parse result gets a fixed failure toast, and the list is left
							// as it is.
							Toast.makeText(context, "抢单失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only closes the dialog. No toast is shown and the list
						// is not reloaded.
						loadingActivity.cancelDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}
}
