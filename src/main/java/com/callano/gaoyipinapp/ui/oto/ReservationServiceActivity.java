/*
 * Shows one store's service catalogue as two lists: categories on the left and the selected
 * category's goods on the right. onCreate reads store_id from the intent and calls getCateData,
 * which posts it through commitLeftData; getLeftCateFun then fills cateList and marks position 0
 * as selected. Each MerchantCateItemModel in cateList caches its own goods list, page counter and
 * hasmore flag. Left clicks, pull-to-refresh and load-more all reach getGoodsData and
 * commitRightData for one position. The Integer tag on lv_cateLeft is the shared record of which
 * category is showing.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.callano.gaoyipinapp.adapter.ReservationServiceRightCateAdapter;
import com.callano.gaoyipinapp.adapter.StoreAndHomeLeftCateAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.model.MerchantCateItemModel;
import com.callano.gaoyipinapp.network.StoreAndHomeNetWork;
import com.callano.gaoyipinapp.network.StoreAndHomeRightNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReservationServiceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, Handler.Callback,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
		View.OnClickListener {
	/**
	 * Outer-instance reference used inside the anonymous Volley listeners, where this would mean
	 * the listener object.
	 */
	private ReservationServiceActivity context = this;
	/**
	 * Handler built with this activity as its Callback, so messages sent by rightItemOnClick are
	 * delivered to handleMessage.
	 */
	private Handler handler = new Handler(this);
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView lv_cateLeft;
	private ListView lv_cateRight;
	private StoreAndHomeLeftCateAdapter storeAndHomeLeftCateAdapter;
	private ReservationServiceRightCateAdapter reservationServiceRightCateAdapter;
	private String store_id;
	private StoreAndHomeNetWork storeAndHomeNetWork;
	private TextView curCateTextView;
	/**
	 * The left adapter is built on this same list instance, so getLeftCateFun clears and refills
	 * it instead of assigning a new list.
	 */
	private ArrayList<MerchantCateItemModel> cateList;
	private TextView selectGoodsNumTextView;
	private TextView allPriceTextView;
	private RequestQueue requestQueue;
	private StoreAndHomeRightNetWork storeAndHomeRightNetWork;
	private LinearLayout rightLayout;
	private Button rightReloadButton;
	private LinearLayout contentView;
	private Button reloadButton;
	private View no_network_layout;
	private View nodatalayout;
	private RelativeLayout bottomLayout;
	private TextView nonetWorkReloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeandhome);
		setTitle(getIntent().getStringExtra("store_name"));
		store_id = getIntent().getStringExtra("store_id");

		storeAndHomeNetWork = new StoreAndHomeNetWork();
		cateList = new ArrayList<MerchantCateItemModel>();
		findViewById();
		dealNoNetWorkImage(640, 327);
		getCateData();
	}

	private void findViewById() {
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		bottomLayout.setVisibility(View.GONE);

		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		rightReloadButton = (Button) findViewById(R.id.rightReloadButton);
		rightReloadButton.setOnClickListener(this);
		rightReloadButton.setVisibility(View.GONE);

		curCateTextView = (TextView) findViewById(R.id.curCateTextView);
		lv_cateLeft = (ListView) findViewById(R.id.lv_cateLeft);
		lv_cateRight = (ListView) findViewById(R.id.lv_cateRight);

		lv_cateLeft.setOnItemClickListener(this);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		// BOTH enables pull-down refresh, which calls onRefresh, and pull-up loading, which calls
		// onLoad.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);

		contentView = (LinearLayout) findViewById(R.id.contentView);

		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去逛逛");
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);

		nodatalayout = findViewById(R.id.nodatalayout);

		selectGoodsNumTextView = (TextView) findViewById(R.id.selectGoodsNumTextView);
		allPriceTextView = (TextView) findViewById(R.id.allPriceTextView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		storeAndHomeLeftCateAdapter.setCurrentPosition(position);
		storeAndHomeLeftCateAdapter.notifyDataSetChanged();
		lv_cateLeft.setSelection(position);
		// The tag stores the selected position as an Integer; onLoad, onRefresh and the goods
		// response handler read it back to know which category is on screen.
		lv_cateLeft.setTag(position);
		curCateTextView.setText(cateList.get(position).getClass_name());

		// Goods are fetched only while the category's cached list is empty; otherwise the cache is
		// shown with no request. A category whose fetch returned nothing is requested again on
		// every click.
		if (cateList.get(position).getList().size() == 0) {
			getGoodsData(position);
		} else {
			reservationServiceRightCateAdapter = new ReservationServiceRightCateAdapter(
					context, cateList.get(position).getList());
			lv_cateRight.setAdapter(reservationServiceRightCateAdapter);
			reservationServiceRightCateAdapter.notifyDataSetChanged();
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		}
		return false;
	}

	@Override
	public void onLoad() {
		// Both spinners stop at once; the dialog shown by commitRightData marks progress instead.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		// The tag stays null until getLeftCateFun has parsed at least one category, so gestures
		// before that do nothing.
		if (lv_cateLeft.getTag() == null) {
			return;
		}
		int selectPositon = (Integer) lv_cateLeft.getTag();

		// The page is raised before the request so getGoodsData sends it as curpage, e.g. page 1
		// becomes 2 and the response is appended. If the request fails, the error listener lowers
		// it again.
		if (cateList.get(selectPositon).isHasmore()) {
			int page = cateList.get(selectPositon).getPage();
			++page;
			cateList.get(selectPositon).setPage(page);
			getGoodsData(selectPositon);
		} else {
			Toast.makeText(context, "亲～,没有更多数据了！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);

		if (lv_cateLeft.getTag() == null) {
			return;
		}
		int selectPositon = (Integer) lv_cateLeft.getTag();
		// Page 1 makes the response handler clear the cached goods before adding the fresh first
		// page.
		cateList.get(selectPositon).setPage(1);
		getGoodsData(selectPositon);
	}

	public void getCateData() {
		/** 没有网络的情况的处理 */
		if (!HttpUtil.isNetworkAvailable(context)) {
			contentView.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("store_id", store_id);
			// Only store_id is posted when fetching categories.
			commitLeftData(hashMap, UrlManager.StoreAndHomeUrl);
		}
	}

	// 获取右边的数据
	public void getGoodsData(final int position) {

		/** 没有网络的情况的处理 */
		if (!HttpUtil.isNetworkAvailable(context)) {
			contentView.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("key", getKey());
			hashMap.put("store_id", store_id);
			hashMap.put("class_id", cateList.get(position).getClass_id());
			// curpage comes from the category's own counter, so each category pages independently
			// of the others.
			hashMap.put("curpage", cateList.get(position).getPage() + "");
			hashMap.put("page", "10");
			commitRightData(position, hashMap, UrlManager.StoreAndHomeRightUrl);
		}
	}

	public void commitRightData(final int position,
			final Map<String, String> params, String url) {
		// Requests share the queue returned by SingleRequestQueue rather than creating one per
		// call.
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The dialog opened just before the request was queued is closed on
						// success here and on failure in onErrorResponse.
						loadingActivity.cancelDialog();

						storeAndHomeRightNetWork = new StoreAndHomeRightNetWork();
						ArrayList<MerchantCateItemListModel> tempList = (ArrayList<MerchantCateItemListModel>) storeAndHomeRightNetWork
								.loadData(0, response);
						// Page 1 means a first load or a refresh, so old items are dropped; later
						// pages are appended to the cache.
						if (cateList.get(position).getPage() == 1) {
							cateList.get(position).getList().clear();
						}
						if (tempList != null && tempList.size() > 0) {
							cateList.get(position).getList().addAll(tempList);
						}
						// hasmore is read from the parser after loadData and is what onLoad checks
						// before asking for another page.
						cateList.get(position).setHasmore(
								storeAndHomeRightNetWork.getHasmore());
						// If the user picked another category while this request was in flight,
						// the tag no longer matches. The cache is still updated, but the right
						// list keeps showing the current category.
						if (!Integer.valueOf(position).equals(lv_cateLeft.getTag())) {
							return;
						}

						reservationServiceRightCateAdapter = new ReservationServiceRightCateAdapter(
								context, cateList.get(position).getList());
						lv_cateRight.setAdapter(reservationServiceRightCateAdapter);

						// An empty result hides the swipe list and shows rightLayout in its place.
						if (cateList.get(position).getList().size() > 0) {
							swipeRefreshLayout.setVisibility(View.VISIBLE);
							rightLayout.setVisibility(View.GONE);
						} else {
							swipeRefreshLayout.setVisibility(View.GONE);
							rightLayout.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
						// Undoes onLoad's increment; page 1 is never lowered. E.g. a failed
						// request for page 3 sets it back to 2, so the next pull-up asks for 3
						// again.
						int page = cateList.get(position).getPage();
						if (page > 1) {
							cateList.get(position).setPage(page - 1);
						}
						Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends these entries as the form body of the POST.
				return params;
			}
		};
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	public void commitLeftData(final Map<String, String> params, String url) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						// On failure only the dialog closes, so the categories already on screen
						// stay as they were.
						getLeftCateFun(response);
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
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			getCateData();
			break;
		}
	}

	// 左侧的分类信息数据信息处理
	public void getLeftCateFun(String response) {
		// Parsed categories replace those in cateList. The left adapter is created once and only
		// notified afterwards.
		ArrayList<MerchantCateItemModel> tempList = (ArrayList<MerchantCateItemModel>) storeAndHomeNetWork
				.loadData(0, response);
		// A null or empty parse leaves the earlier categories in place; the size check below then
		// decides between content and the no-data layout.
		if (tempList != null && tempList.size() > 0) {
			cateList.clear();
			cateList.addAll(tempList);
			// The adapter holds the cateList reference, so later loads only need a notify.
			if (storeAndHomeLeftCateAdapter == null) {
				storeAndHomeLeftCateAdapter = new StoreAndHomeLeftCateAdapter(
						context, cateList);
				lv_cateLeft.setAdapter(storeAndHomeLeftCateAdapter);
			} else {
				storeAndHomeLeftCateAdapter.notifyDataSetChanged();
			}
			lv_cateLeft.setSelection(0);
			// Selects the first category so refresh and load gestures have a position to work on.
			lv_cateLeft.setTag(0);
		}

		if (cateList.size() > 0) {
			contentView.setVisibility(View.VISIBLE);
			nodatalayout.setVisibility(View.GONE);

			// Shows whatever goods category 0 already holds; no goods request is made here, so
			// goods are fetched on a left click or a swipe gesture.
			reservationServiceRightCateAdapter = new ReservationServiceRightCateAdapter(
					context, cateList.get(0).getList());
			lv_cateRight.setAdapter(reservationServiceRightCateAdapter);
		} else {
			contentView.setVisibility(View.GONE);
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}

	public void rightItemOnClick(int position) {
		// Sends what 1000 with the clicked position in arg1 to handleMessage after a 200 ms delay.
		Message msg = new Message();
		msg.what = 1000;
		msg.arg1 = position;
		handler.sendMessageDelayed(msg, 200);
	}

	public void onRightListViewItemClick(String goodsId, String goods_name) {
		/** 商品的详情界面 */
		Intent intent = new Intent(this, O2OShopProDetialActivity.class);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("goods_name", goods_name);
		intent.putExtra("store_id", store_id);
		intent.putExtra("style", 2);
		startActivity(intent);
	}
}
