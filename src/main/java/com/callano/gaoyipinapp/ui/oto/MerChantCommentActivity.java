/*
 * Shows a paged list of comments for one store, whose id arrives in the store_id intent extra.
 * getData checks the network and builds POST parameters for the page in currentPage, and
 * commitData posts them through the shared Volley queue. Each response is parsed by
 * O2OMerchantCommentNetWork.loadData and added to list, which O2OCommentAdapter shows. Pulling
 * down reloads from page 1, and pulling up moves to the next page when the same network object
 * reports more. currentPage and list are the state these callbacks share.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OCommentAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OEvaluetionModel;
import com.callano.gaoyipinapp.network.O2OMerchantCommentNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MerChantCommentActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener, Handler.Callback,
		AdapterView.OnItemClickListener {
	private ListView merchantListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Button reloadButton;
	private TextView nonetWorkReloadButton;
	private View no_network_layout, nodatalayout;
	private MerChantCommentActivity context = this;
	private Handler handler = new Handler(this);
	private O2OCommentAdapter o2oCommentAdapter;
	/**
	 * The backing list shared with the adapter: pages are added to it, and it is cleared only when
	 * page 1 arrives.
	 */
	private ArrayList<O2OEvaluetionModel> list;
	private O2OMerchantCommentNetWork o2oMerchantCommentNetWork;
	private String store_id;
	/**
	 * The 1-based page sent as curpage. onLoad raises it, onRefresh resets it to 1, and a failed
	 * request rolls it back.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchantcomment);
		o2oMerchantCommentNetWork = new O2OMerchantCommentNetWork();
		findViewById();
		dealNoNetWorkImage(640, 327);
		store_id = getIntent().getStringExtra("store_id");
		setTitle("全部评论");
		getData();
	}

	/**
	 * With no network the list area is swapped for the no-network layout and no request is sent;
	 * otherwise the page in currentPage is requested.
	 */
	public void getData() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			swipeRefreshLayout.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", dealStrNull(getKey())); // no key when logged out: Volley refuses a null value
			params.put("store_id", store_id);
			params.put("curpage", currentPage + "");
			params.put("page", "10");
			commitData(params);
		}
	}

	private void findViewById() {
		list = new ArrayList<O2OEvaluetionModel>();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		// BOTH turns on pull-down refresh (onRefresh) and pull-up load (onLoad).
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		merchantListView = (ListView) findViewById(R.id.merchantListView);
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去逛逛");
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);
		merchantListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			getData();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onLoad() {
		// The indicators are cleared first so the no-more-data case does not leave a spinner
		// running.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		// Reads the flag held by the same O2OMerchantCommentNetWork instance that parsed the last
		// response.
		if (o2oMerchantCommentNetWork.isHasmore()) {
			currentPage++;
			getData();
		} else
			Toast.makeText(context, "亲～，没有更多数据了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getData();
	}

	private RequestQueue requestQueue;

	public void commitData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Method.POST,
				UrlManager.O2OShopCommentUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						// A null parse result leaves list unchanged, but the empty check below
						// still runs.
						ArrayList<O2OEvaluetionModel> temp = (ArrayList<O2OEvaluetionModel>) o2oMerchantCommentNetWork
								.loadData(0, response);
						if (temp != null) {
							// Page 1 replaces the list and later pages add to it. If page 1 gave
							// 10 items and page 2 gives 10, list then holds 20.
							if (currentPage == 1)
								list.clear();
							list.addAll(temp);
							// The adapter is built once over list itself, so later pages only need
							// notifyDataSetChanged.
							if (o2oCommentAdapter == null) {
								o2oCommentAdapter = new O2OCommentAdapter(
										context, list);
								o2oCommentAdapter.setHide(true);
								merchantListView.setAdapter(o2oCommentAdapter);
							} else {
								o2oCommentAdapter.setHide(true);
								o2oCommentAdapter.notifyDataSetChanged();
							}
						}
						// If nothing has loaded, the no-data layout replaces the list.
						if (list.size() == 0) {
							swipeRefreshLayout.setVisibility(View.GONE);
							nodatalayout.setVisibility(View.VISIBLE);
						} else {
							swipeRefreshLayout.setVisibility(View.VISIBLE);
							nodatalayout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						loadingActivity.cancelDialog();
						// This undoes the increment from onLoad so the next pull-up asks for the
						// same page again. A failed page 3 sets currentPage back to 2, and onLoad
						// then retries 3. Page 1 never drops below 1.
						if (currentPage > 1)
							currentPage--;
						Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The POST body is the map built in getData.
				return params;
			}
		};
		// The loading dialog is shown before queuing, and both callbacks cancel it.
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
