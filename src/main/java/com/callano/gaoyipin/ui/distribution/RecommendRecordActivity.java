/*
 * Shows a paged list of recommendation records with pull-to-refresh and load-more. Each request
 * runs on MyThread, which captures the page number when it is created and posts the result with
 * that page in arg1. The handler ignores replies for any page other than curpage. Page 1 replaces
 * the list and later pages append to it. A null result switches to the no-network layout and an
 * empty list to the no-data layout. The adapter is created on the first reply and only notified
 * after that.
 */
package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.RecommendRecordAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.RecommendRecordModel;
import com.callano.gaoyipinapp.network.RecommendRecordNetwork;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;

public class RecommendRecordActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {
	/**
	 * The page most recently requested, starting at 1. onRefresh resets it to 1 and onLoadMore
	 * advances it.
	 */
	private int curpage = 1;
	private XListView listView;
	private RecommendRecordAdapter recommendRecordAdapter;
	private ArrayList<RecommendRecordModel> arrayList;
	private RecommendRecordNetwork recommendRecordNetwork;
	private Button reloadButton;
	private TextView nonetWorkReloadButton;
	private View no_network_layout;
	private View nodatalayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recomment_record);
		setTitle("推荐记录");
		findView();
		dealNoNetWorkImage(640, 327);
		getData();
	}

	private void findView() {
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton=(TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);

		listView = (XListView) findViewById(R.id.recommend_record_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listView.setPULL_LOAD_MORE_DELTA(50);
		listView.setSCROLL_DURATION(400);
		listView.setOFFSET_RADIO(3.0f);
		
		arrayList = new ArrayList<RecommendRecordModel>();
		recommendRecordNetwork = new RecommendRecordNetwork();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				// For example, if a page-2 reply arrives after a refresh has set curpage back to
				// 1, arg1 is 2 and the reply is dropped without cancelling the dialog. The page-1
				// reply then cancels it.
				if (msg.arg1 != curpage) {
					break;
				}
				loadingActivity.cancelDialog();
				updata(msg);
				break;
			}
		}
	};

	private void updata(android.os.Message msg) {
		listView.stopLoadMore();
		listView.stopRefresh();
		// Load-more follows the static hasmore flag of RecommendRecordNetwork, which is read here
		// on the main thread after the request.
		if (RecommendRecordNetwork.hasmore) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		if (msg.obj != null) {
			// A refresh clears the list before adding, so page 1 replaces all earlier rows.
			if (curpage == 1) {
				arrayList.clear();
			}
			arrayList.addAll((ArrayList<RecommendRecordModel>) msg.obj);
			if (arrayList != null && arrayList.size() > 0) {
				nodatalayout.setVisibility(View.GONE);
				no_network_layout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				nodatalayout.setVisibility(View.VISIBLE);
				no_network_layout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}

			// The adapter holds this same arrayList, so notifyDataSetChanged is enough after the
			// clear and add above.
			if (recommendRecordAdapter == null) {
				recommendRecordAdapter = new RecommendRecordAdapter(this, arrayList);
				listView.setAdapter(recommendRecordAdapter);
			} else {
				recommendRecordAdapter.notifyDataSetChanged();
			}
		} else {
			nodatalayout.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			Toast.makeText(this, "亲~获取数据失败啦", 0).show();
		}
	}

	@Override
	public void onRefresh() {
		curpage = 1;
		getData();
	}

	private void getData() {
		loadingActivity.showDialog(this);
		new MyThread().start();
	}

	@Override
	public void onLoadMore() {
		// curpage is advanced before the request. MyThread takes the field when it is created.
		curpage = curpage + 1;
		getData();
	}
	
	private class MyThread extends Thread {
		private final int page = curpage;

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1000;
			message.arg1 = page;
			// The page is sent as a decimal string, so 3 becomes "3".
			message.obj = recommendRecordNetwork.getRecommendRecord(getKey(), page + "");
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nonetWorkReloadButton:
				// Retries the current page without changing curpage.
				getData();
				break;
		}
	}
}
