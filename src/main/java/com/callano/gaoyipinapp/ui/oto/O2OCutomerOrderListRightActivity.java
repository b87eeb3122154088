/*
 * Shows the signed-in user's appointments as a paged list, and opens an appointment's detail
 * screen when its row is tapped. getData posts the key and page number with flag 1001. The
 * response listener in commitData sends that flag to getList, which parses the reply through
 * O2OCutomerOrderNetWork into O2OCutomerOrderListRightModel rows and appends them to list.
 * Pull-down and the refresh broadcast reload from page 1, and pull-up requests the next page.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OCutomerOrderListRightAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OCutomerOrderListRightModel;
import com.callano.gaoyipinapp.network.O2OCutomerOrderNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: O2OCutomerOrderListRightActivity
 * @Description: 用户预约列表页面
 * 
 */
public class O2OCutomerOrderListRightActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	private O2OCutomerOrderListRightActivity context = O2OCutomerOrderListRightActivity.this;
	private ListView merchantListView;
	private Button reloadButton;
	private View no_network_layout;
	private TextView nonetWorkReloadButton;

	private View nodatalayout;
	/**
	 * Shared with the adapter, so it is cleared and appended in place and never replaced.
	 */
	private ArrayList<O2OCutomerOrderListRightModel> list;// 填充到列表中的数据

	/**
	 * One-based page number sent as curpage. onRefresh resets it, onLoad raises it, and a failed
	 * list request lowers it again.
	 */
	private int currentPage = 1;
	private int pagesize = 10;

	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestQueue requestQueue;// 用于网络请求的队列。
	private O2OCutomerOrderListRightAdapter o2oCutomerOrderListRightAdapter;
	private O2OCutomerOrderNetWork o2oCutomerOrderNetWork;
	private RefreshBroadCast refreshBroadCast;

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate. Nulling the field prevents a second
		// unregister.
		if (refreshBroadCast != null) {
			context.unregisterReceiver(refreshBroadCast);
			refreshBroadCast = null;
		}
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2ocutomerorderlist_lr);
		o2oCutomerOrderNetWork=new O2OCutomerOrderNetWork();
		list = new ArrayList<O2OCutomerOrderListRightModel>();
		findByID();
		registBroadcast();
		getData();
	}

	/**
	 * When offline, only the layouts are switched. When online, the current page is posted with
	 * flag 1001; from page 2, a load posts curpage "3".
	 */
	public void getData() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			swipeRefreshLayout.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", getKey());
			params.put("curpage", currentPage + "");
			params.put("page", "10");
			this.commitData(params, UrlManager.MybespeakURL, 1001);
		}
	}

	private void findByID() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		// BOTH enables pull-down for onRefresh and pull-up for onLoad.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);

		merchantListView = (ListView) findViewById(R.id.merchantListView);
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去逛逛");
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);

		nodatalayout = findViewById(R.id.nodatalayout);

		merchantListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转预约的详情信息
		Intent intent = new Intent(context, O2OCustomerBookDetialAcitivity.class);
		// The tapped position indexes list directly, and that row's appoint_id is handed to the
		// detail screen.
		intent.putExtra("appoint_id", list.get(position).getAppoint_id());
		startActivity(intent);
		addActivityAnim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			// Retrying after a network failure requests the current page again instead of
			// resetting to page 1.
			getData();
			break;
			case R.id.reloadButton:
				//点击按钮跳入到(社区店铺)首页
				Intent intent = new Intent(this, O2OWebCommunityEnterActtvity.class);
				startActivity(intent);
				addActivityAnim();
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		// The indicators are cleared at once, while the loading dialog covers the request. The
		// network helper decides whether a next page is fetched.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		if (o2oCutomerOrderNetWork.getHasmore()) {
			currentPage++;
			getData();
		} else {
			Toast.makeText(context, "亲～，没有更多数据了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getData();
	}

	/**
	 * 
	 * @Title: commitData
	 * @Description: 提交数据
	 * @param params
	 *            提交的数据map
	 * @param url
	 *            提交地址
	 * @param flag 请求标识
	 */
	public void commitData(final Map<String, String> params, String url, final int flag) {
		// Only flag 1001 has a handler; any other flag just closes the dialog. The params map
		// becomes the POST form body through getParams.
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingActivity.cancelDialog();
				switch (flag) {
				case 1001:
					getList(response);
					break;

				default:
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request leaves list as it was; a failed later page is stepped back so it
				// is requested again.
				if (flag == 1001 && currentPage > 1) {
					currentPage--;
				}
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
	 * 
	 * @Title: getList
	 * @Description: 获取list数据
	 * @param response
	 */
	private void getList(String response) {
		// A null parse keeps the rows already shown. Otherwise page 1 replaces list and later
		// pages extend it: 10 rows followed by 4 gives 14.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		@SuppressWarnings("unchecked")
		ArrayList<O2OCutomerOrderListRightModel> temp = (ArrayList<O2OCutomerOrderListRightModel>) o2oCutomerOrderNetWork.loadData(1001, response);
		if (temp != null) {
			if (currentPage == 1) {
				list.clear();
			}
			list.addAll(temp);
			// The adapter is built on the first non-null parse and only notified after that,
			// because it already holds list.
			if (o2oCutomerOrderListRightAdapter == null) {
				o2oCutomerOrderListRightAdapter = new O2OCutomerOrderListRightAdapter(context, list);
				merchantListView.setAdapter(o2oCutomerOrderListRightAdapter);
			} else {
				o2oCutomerOrderListRightAdapter.notifyDataSetChanged();
			}
		}
		// The check looks at the accumulated list, so an empty later page leaves the earlier rows
		// visible.
		if (list.size() == 0) {// 如果没有数据显示‘没有订单数据’布局
			swipeRefreshLayout.setVisibility(View.GONE);
			nodatalayout.setVisibility(View.VISIBLE);
		} else {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			nodatalayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 用于刷新订单
	 */
	private void registBroadcast() {
		// Uses the same action as the order list above, so one broadcast reloads both screens
		// while they are registered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.callano.orderlist.refresh");// 指定特殊action用于接收广播
		refreshBroadCast = new RefreshBroadCast();
		context.registerReceiver(refreshBroadCast, intentFilter);
	}

	class RefreshBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.callano.orderlist.refresh")) {
				onRefresh();
			}
		}
	}
}
