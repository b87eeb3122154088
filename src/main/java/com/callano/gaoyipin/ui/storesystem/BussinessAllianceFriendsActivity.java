/*
 * Shows the user's alliance friends as a paged list that can be filtered by a search keyword, and
 * opens a pay screen for the friend tapped. Worker threads call
 * BussinessAllianceNetWork.getMyFriends with the user key, currentPage and searchKey. They store
 * or append the rows in tempBillData and then message the handler. The handler rebuilds the
 * adapter over the whole list on 1002 and shows a failure toast on 1005. Pull-down refresh and the
 * search button both go through getData, which restarts at page 1. Pull-up load advances the page
 * only while UrlManager.hasMore is true.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.BussinessAllianceFriendsAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.BussinessAllienceFriendsModel;
import com.callano.gaoyipinapp.network.BussinessAllianceNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.List;

public class BussinessAllianceFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	private TextView backBtn; // 返回
	private TextView toSearch; // 到我的好友搜索
	private TextView topTitle; // 标题
	private String searchKey; // 搜索关键字
	private EditText editSearchContent; // 到我的好友的搜索内容
	// 刷新
	private SwipeRefreshLayout layout_refreash_pinbi_friends_list;
	private BussinessAllianceFriendsAdapter friendAdapter;
	private ListView friendsList;
	private LinearLayout noDataLayout;// 没有数据
	private Button noDataHintBtn;
	private List<BussinessAllienceFriendsModel> tempBillData;

	/**
	 * Page number sent to the server. getData resets it to 1, onLoad advances it before
	 * getNextPageData, and an empty next page moves it back.
	 */
	private int currentPage = 1;
	/**
	 * Created while the activity is being constructed, so it runs on the main thread. Every
	 * message first closes the loading dialog and stops both swipe indicators, whatever its code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loadingActivity.cancelDialog();
			layout_refreash_pinbi_friends_list.setRefreshing(false);
			layout_refreash_pinbi_friends_list.setLoading(false);
			switch (msg.what) {
			// 1002 means tempBillData was replaced or extended. A fresh adapter is built over the
			// whole list each time, so the view shows every page loaded so far.
			case 1002:

				if (tempBillData != null && tempBillData.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
					friendsList.setVisibility(View.VISIBLE);
					friendAdapter = new BussinessAllianceFriendsAdapter(BussinessAllianceFriendsActivity.this, tempBillData);
					friendsList.setAdapter(friendAdapter);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					friendsList.setVisibility(View.GONE);
				}
				break;
			// 1005 is sent only by getNextPageData, when the next page came back null or empty.
			case 1005:
				RemoveDupToastUtil.getInstance().showToast("获取失败，请检查网络重试！", BussinessAllianceFriendsActivity.this);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_alliance_friends_list);
		findByID();
		setListener();
		getData();
	}

	/**
	 * @Description:获取下一页
	 */
	private void getNextPageData(final int cpage) {
		// The network call runs off the main thread. The change to tempBillData is posted to the
		// handler so that it happens on the main thread before the redraw.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// This reads the currentPage field, which onLoad has already set to cpage before
				// starting this thread.
				final List<BussinessAllienceFriendsModel> nextPageData = BussinessAllianceNetWork.getMyFriends(getKey(),
						currentPage, searchKey);
				if (nextPageData != null && nextPageData.size() > 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (tempBillData == null) {
								tempBillData = new ArrayList<BussinessAllienceFriendsModel>();
							}
							// Appending keeps earlier pages in place: after page 1 (20 rows) and
							// page 2 (20 rows), the redraw shows 40.
							tempBillData.addAll(nextPageData);
							Message message = Message.obtain();
							message.what = 1002;
							handler.sendEmptyMessage(message.what);
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							layout_refreash_pinbi_friends_list.setLoading(false);
							// The page goes back only if nothing else has moved it in the
							// meantime. For example, a load of page 3 that comes back empty sets
							// it to 2, so the next pull-up asks for page 3 again.
							if (currentPage == cpage) {
								currentPage = cpage - 1;
							}
						}
					});
					handler.sendEmptyMessage(1005);
				}
			}
		}).start();
	}

	/**
	 * @Description:获取数据
	 */
	private void getData() {

		// Every fresh load starts at page 1 and replaces tempBillData instead of appending to it.
		currentPage = 1;
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Assigned on the worker thread. A null result reaches the handler as the no-data
				// case.
				tempBillData = BussinessAllianceNetWork.getMyFriends(getKey(), currentPage, searchKey);

				Message message = Message.obtain();
				message.what = 1002;
				handler.sendEmptyMessage(message.what);
			}
		}).start();
	}

	/**
	 * @Description:设置监听器
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		friendsList.setOnItemClickListener(this);
		layout_refreash_pinbi_friends_list.setOnRefreshListener(this);
		layout_refreash_pinbi_friends_list.setOnLoadListener(this);
		layout_refreash_pinbi_friends_list.setMode(SwipeRefreshLayout.Mode.BOTH);
		// The pull-up listener set above is what triggers onLoad and the paging path.
		layout_refreash_pinbi_friends_list.setLoadNoFull(true);
		toSearch.setOnClickListener(this);
		editSearchContent.setOnClickListener(this);
	}

	/**
	 * @Description:获取组件
	 */
	private void findByID() {

		backBtn = (TextView) findViewById(R.id.btn_more_back);

		topTitle = (TextView) findViewById(R.id.more_top_title);
		topTitle.setText(getResources().getString(R.string.bussiness_friends_list));

		layout_refreash_pinbi_friends_list = (SwipeRefreshLayout) findViewById(R.id.layout_refreash_pinbi_friends_list);
		friendsList = (ListView) findViewById(R.id.list_pinbi_friends);
		toSearch = (TextView) findViewById(R.id.btn_bussiness_friends_to_search);

		editSearchContent = (EditText) findViewById(R.id.bussiness_store_searchEditText);
		layout_refreash_pinbi_friends_list.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout_for_friends);
		noDataHintBtn = (Button) findViewById(R.id.reloadButton);
		noDataHintBtn.setVisibility(View.GONE);// 不显示重新加载按钮

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击搜索
		case R.id.btn_bussiness_friends_to_search:
			// The trimmed text stays in searchKey, so later refreshes and page loads reuse it. An
			// empty box searches with an empty key.
			String searchContent = editSearchContent.getText().toString().trim();
			searchKey = searchContent;
			getData();
			break;
		case R.id.btn_more_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
		if (parent.getId() == R.id.list_pinbi_friends) {

			Intent intent = new Intent(BussinessAllianceFriendsActivity.this, PinBiPaySuccessActivity.class);
			// pos indexes tempBillData directly, which matches the rows because the adapter was
			// built over this same list.
			intent.putExtra("MemberID", tempBillData.get(pos).getMember_id());

			String friendsName;
			// The title shows the friend's name when it is set and falls back to the member name.
			if (!NormalUtil.isEmpty(tempBillData.get(pos).getFriendsName())) {
				friendsName = tempBillData.get(pos).getFriendsName();
			} else {
				friendsName = tempBillData.get(pos).getMember_name();
			}
			intent.putExtra("TopTitle", friendsName);
			intent.putExtra("newmsgflag", 2);
			intent.putExtra("acc_memberid", tempBillData.get(pos).getMember_id());// 传递会员ID
			startActivity(intent);
		}
	}

	@Override
	public void onLoad() {
		// Paging depends on the shared static UrlManager.hasMore flag. When it is false, no
		// request is made and no message reaches the handler, so the indicators are stopped here.
		if (UrlManager.hasMore) {
			currentPage = currentPage + 1;
			getNextPageData(this.currentPage);
		} else {
			layout_refreash_pinbi_friends_list.setRefreshing(false);
			layout_refreash_pinbi_friends_list.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("亲，没有更多数据了哟~", this);
		}
	}

}
