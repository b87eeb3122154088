/*
 * Lists the grandchild distributors of the "parentid" extra, 10 rows per page, with keyword
 * search, pull-to-refresh and load-more. Every load shows a dialog and starts a MyThread. That
 * thread makes the network call off the main thread and posts the result to the handler, with its
 * page number in arg1. The handler drops stale pages, replaces the list on page 1 and appends on
 * later pages, switches between the list, no-data and no-network layouts, and turns load-more on
 * or off from the network object's hasmore flag. curpage and searchText are shared state: search
 * and refresh reset curpage to 1, load-more raises it, and a failed later page lowers it again.
 */
package com.callano.gaoyipin.ui.distribution;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.GrandChildrenDistributorListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.GrandChildrenDistributorListNetwork;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @description 孙级分销商列表
 */
public class GrandChildrenDistributorListActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener, AdapterView.OnItemClickListener {

	private XListView children_distributor_list;
	private ArrayList<JSONObject> list;
	private GrandChildrenDistributorListAdapter grandChildrenDistributorListAdapter;
	private GrandChildrenDistributorListNetwork grandChildrenDistributorListNetwork;
	private Button reloadButton;
	private TextView nonetWorkReloadButton;
	private View nodatalayout;
	private View no_network_layout;
	private TextView bussiness_store_searchEditText;
	private TextView tv_search_btn;
	private String parentid;
	
	/**
	 * Request kinds used by MyThread; both kinds post their result under
	 * SEARCH_CHILDREN_DISTRIBUTOR, so the handler needs a single case.
	 */
	private final int SEARCH_CHILDREN_DISTRIBUTOR = 1000;
	private final int SEARCH_CHILDREN_DISTRIBUTOR_ALL=2000;
	/**
	 * 1-based number of the page last requested; the handler accepts only a result for this page.
	 */
	private int curpage = 1;
	/**
	 * Keyword of the active search, or null for the unfiltered list; load-more uses it to continue
	 * the same query.
	 */
	private String searchText;
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_CHILDREN_DISTRIBUTOR:
				// A response for a page other than the current one is stale and is dropped.
				if (msg.arg1 != curpage) {
					break;
				}
				loadingActivity.cancelDialog();
				children_distributor_list.stopLoadMore();
				children_distributor_list.stopRefresh();
				// hasmore is read from the network object shared with every MyThread.
				if (grandChildrenDistributorListNetwork.hasmore) {
					children_distributor_list.setPullLoadEnable(true);
				} else {
					children_distributor_list.setPullLoadEnable(false);
				}
				// A null result on the first page switches to the no-network layout; a failed later
				// page steps curpage back. Both return early, leaving the current list contents as they were.
				if (msg.obj == null) {
					if (curpage > 1) {
						// A failed load-more to page 3 steps curpage back to 2, so the next pull
						// asks for page 3 again.
						curpage--;
					} else {
						nodatalayout.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.VISIBLE);
						children_distributor_list.setVisibility(View.GONE);
					}
					Toast.makeText(GrandChildrenDistributorListActivity.this,
							"数据错误", Toast.LENGTH_SHORT).show();
					return;
				}

				// Page 1 replaces the contents, so a refresh after three loaded pages clears those
				// 30 rows before adding the new ones.
				if (curpage == 1) {
					list.clear();
				}
				list.addAll((ArrayList)msg.obj);
				// Decides the layout from the whole list, so an empty later page still leaves the
				// rows already shown.
				if (list != null && list.size() > 0) {
					nodatalayout.setVisibility(View.GONE);
					no_network_layout.setVisibility(View.GONE);
					children_distributor_list.setVisibility(View.VISIBLE);
				} else {
					nodatalayout.setVisibility(View.VISIBLE);
					no_network_layout.setVisibility(View.GONE);
					children_distributor_list.setVisibility(View.GONE);
				}

				// The adapter is made on the first successful result and holds this same list
				// object, so later results only need a change notification.
				if (grandChildrenDistributorListAdapter == null) {
					grandChildrenDistributorListAdapter = new GrandChildrenDistributorListAdapter(
							list, GrandChildrenDistributorListActivity.this);
					children_distributor_list.setAdapter(grandChildrenDistributorListAdapter);
				} else {
					grandChildrenDistributorListAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_children_distributor_list);
		parentid = getIntent().getStringExtra("parentid");
		setTitle("孙级分销商");
		findView();
		dealNoNetWorkImage(640, 327);
		// The first load is the unfiltered page 1.
		getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL, "");
	}

	private void getData(int flag, String keyword) {
		loadingActivity.showDialog(GrandChildrenDistributorListActivity.this);
		MyThread mt = new MyThread(flag, keyword);
		mt.start();
	}

	private void findView() {
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);
		list = new ArrayList<JSONObject>();
		grandChildrenDistributorListNetwork = new GrandChildrenDistributorListNetwork();
		children_distributor_list = (XListView) findViewById(R.id.children_distributor_list);
		children_distributor_list.setXListViewListener(this);
		children_distributor_list.setPullLoadEnable(true);
		children_distributor_list.setPullRefreshEnable(true);
		children_distributor_list.setRefreshTime();
		children_distributor_list.setHeaderProgressDrawable(getResources()
				.getDrawable(R.drawable.headviewrefresh));
		children_distributor_list.setPULL_LOAD_MORE_DELTA(50);
		children_distributor_list.setSCROLL_DURATION(400);
		children_distributor_list.setOFFSET_RADIO(3f);
		children_distributor_list.setOnItemClickListener(this);

		bussiness_store_searchEditText = (TextView) findViewById(R.id.bussiness_store_searchEditText);
		tv_search_btn = (TextView) findViewById(R.id.tv_search_btn);
		tv_search_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_btn:
			// Only the blank check uses the trimmed text; the keyword is sent untrimmed, so " abc
			// " goes out with its spaces.
			if (bussiness_store_searchEditText.getText().toString().trim().length() > 0) {
				String keyword = bussiness_store_searchEditText.getText()
						.toString();
				searchText = keyword;
				// Reset before getData because MyThread reads curpage when it is constructed.
				curpage = 1;
				getData(SEARCH_CHILDREN_DISTRIBUTOR, keyword);
			} else {
				Toast.makeText(GrandChildrenDistributorListActivity.this, "请输入搜索信息", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.nonetWorkReloadButton:
			// Clears the search, so later load-more requests are unfiltered.
			searchText = null;
			getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL, "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		curpage = 1;
		searchText = null;
		getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL, "");
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request is sent, and MyThread takes it when it
		// is created.
		curpage++;
		if (searchText != null) {
			getData(SEARCH_CHILDREN_DISTRIBUTOR, searchText);
		} else {
			getData(SEARCH_CHILDREN_DISTRIBUTOR_ALL, "");
		}
	}

	private class MyThread extends Thread {

		int flag = 0;
		String keyword = null;
		/**
		 * Copied from curpage on the main thread when the thread is built; later changes to
		 * curpage do not alter the page requested, and the handler compares this value to spot
		 * stale replies.
		 */
		int page = curpage;

		public MyThread(int flag, String keyword) {
			this.flag = flag;
			this.keyword = keyword;
		}

		@Override
		public void run() {
			switch (flag) {
			case SEARCH_CHILDREN_DISTRIBUTOR:
				// Search sends the keyword as "cond". Both paths request 10 rows per page.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key", getKey()));
				params.add(new BasicNameValuePair("cond", keyword));
				params.add(new BasicNameValuePair("parentid", parentid));
				params.add(new BasicNameValuePair("pagesize", "10"));
				params.add(new BasicNameValuePair("curpage", page + ""));
				Message message = new Message();
				message.arg1 = page;
				message.obj = grandChildrenDistributorListNetwork.getChildrenDistributorListData(params);
				message.what = SEARCH_CHILDREN_DISTRIBUTOR;
				// The network call has already returned by this point, and sendMessage hands its
				// result to the handler on the main thread.
				handler.sendMessage(message);
				break;
			case SEARCH_CHILDREN_DISTRIBUTOR_ALL:
				List<NameValuePair> paramsAll = new ArrayList<NameValuePair>();
				paramsAll.add(new BasicNameValuePair("key", getKey()));
				paramsAll.add(new BasicNameValuePair("pagesize", "10"));
				paramsAll.add(new BasicNameValuePair("parentid", parentid));
				paramsAll.add(new BasicNameValuePair("curpage",page + ""));
				Message messageAll = new Message();
				messageAll.arg1 = page;
				messageAll.obj = grandChildrenDistributorListNetwork.getChildrenDistributorListData(paramsAll);//返回分销商列表相关的信息
				messageAll.what = SEARCH_CHILDREN_DISTRIBUTOR;
				handler.sendMessage(messageAll);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Item taps are registered in findView but have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


	}

}
