/*
 * Shows the user's logistics income records as a paged list with pull-to-refresh and load-more.
 * currentPage is the shared state: onRefresh resets it to 1, and onLoad raises it when the parser
 * reports more data. Both then call getData, which sends the page as curpage to commitData. The
 * response listener clears the list only for page 1 and otherwise appends, so pages build up in
 * one adapter-backed list. The buttons open the claim screen (finishing this one), open the
 * withdrawal screen, or retry after a network failure.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.callano.gaoyipin.ui.distribution.WithDrawActivity;
import com.callano.gaoyipinapp.adapter.LogistIncomeRecordAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.LogistIncomeRecordModel;
import com.callano.gaoyipinapp.network.LogistIncomeRecordNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogistIncomeRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadListener,
		OnClickListener {
	private LogistIncomeRecordActivity context = this;
	private RequestQueue requestQueue;
	private LogistIncomeRecordNetWork logistIncomeRecordNetWork;
	private ListView incomeListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ArrayList<LogistIncomeRecordModel> list;
	private LogistIncomeRecordAdapter logistIncomeRecordAdapter;
	private Button reloadButton;
	private View no_network_layout;
	private TextView nonetWorkReloadButton;
	private View nodatalayout;
	private TextView rightTextView;
	private LinearLayout btn_pre;
	/**
	 * A 1-based page number sent as curpage. It is changed only by onRefresh, onLoad and the error
	 * listener's step-back.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginstincomerecord);
		logistIncomeRecordNetWork = new LogistIncomeRecordNetWork();
		findViewById();
		dealNoNetWorkImage(640, 327);
		setTitle("我的物流收入");
		getData();
	}

	public void getData() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			swipeRefreshLayout.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", getKey());
			// The page is read when getData is called, so the value sent is whatever onRefresh or
			// onLoad has just set.
			params.put("curpage", currentPage + "");
			commitData(params);
		}
	}

	private void findViewById() {
		list = new ArrayList<LogistIncomeRecordModel>();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		// BOTH enables the start and end gestures, which reach onRefresh and onLoad respectively.
		swipeRefreshLayout.setMode(Mode.BOTH);
		incomeListView = (ListView) findViewById(R.id.incomeListView);
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去抢单");
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("提现");
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			getData();
			break;
		case R.id.reloadButton:
			// Opens the claim list and finishes this screen, so pressing back there does not
			// return here.
			startActivity(new Intent(context, LogistCheckActivity.class));
			addActivityAnim();
			finish();
			break;
		case R.id.btn_pre:
			startActivity(new Intent(context, WithDrawActivity.class));
			addActivityAnim();
			break;
		}
	}

	@Override
	public void onLoad() {
		// The indicators are cleared before deciding, because the no-more branch sends no request
		// whose listener would clear them.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		// Example: if getHasmore is true while on page 2, currentPage becomes 3 and getData sends
		// curpage=3, and that response is appended.
		if (logistIncomeRecordNetWork.getHasmore()) {
			currentPage++;
			getData();
		} else {
			Toast.makeText(context, "亲～，没有更多数据了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the response listener clear the list before adding, so the list is
		// replaced rather than extended.
		currentPage = 1;
		getData();
	}

	public void commitData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlManager.LogistIncomeRecordUrl,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						@SuppressWarnings("unchecked")
						ArrayList<LogistIncomeRecordModel> temp = (ArrayList<LogistIncomeRecordModel>) logistIncomeRecordNetWork
								.loadData(0, response);
						if (temp != null) {
							// currentPage is read when the response arrives, not when the request
							// was made. Page 1 clears the list, and later pages append to the same
							// list the adapter holds.
							if (currentPage == 1) {
								list.clear();
							}
							list.addAll(temp);
							if (logistIncomeRecordAdapter == null) {
								logistIncomeRecordAdapter = new LogistIncomeRecordAdapter(context, list);
								incomeListView.setAdapter(logistIncomeRecordAdapter);
							} else {
								logistIncomeRecordAdapter.notifyDataSetChanged();
							}
						}
						// An empty list shows the no-data layout with its claim-screen button.
						// Because that hides swipeRefreshLayout, its refresh gesture is not
						// reachable while the layout is shown.
						if (list.size() == 0) {
							swipeRefreshLayout.setVisibility(View.GONE);
							nodatalayout.setVisibility(View.VISIBLE);
						} else {
							swipeRefreshLayout.setVisibility(View.VISIBLE);
							nodatalayout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					// On error, the indicators and dialog are cleared and a failed later page is
					// stepped back so it is requested again. The list stays as it was.
					@Override
					public void onErrorResponse(VolleyError error) {
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						loadingActivity.cancelDialog();
						// The equality check steps back only if the page has not changed since
						// this request was built. Example: a failed curpage=3 request with
						// currentPage still at 3 sets it to 2; if a refresh has already reset it
						// to 1, it stays at 1.
						if (currentPage > 1 && String.valueOf(currentPage).equals(params.get("curpage"))) {
							currentPage--;
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// The dialog is shown before queueing and is dismissed by both the success and the error
		// listener.
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}
}
