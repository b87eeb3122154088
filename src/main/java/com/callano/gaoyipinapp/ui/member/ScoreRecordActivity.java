/*
 * Shows the user's points record as a paged list. getData sends the key, a page size of 10 and
 * curpage to ScoreRecordListNetWork on a ListThread, and routes the result back as a
 * ThreadCallBackFlag message that carries the requested page. handleMessage drops stale pages,
 * replaces or appends to the list, and turns pull-up loading on or off from the network object's
 * hasmore flag. Refreshing from either the list or the swipe layout resets curpage to 1, while
 * load-more increments it. An empty or failed result hides the list and shows the swipe layout
 * instead.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.ScoreRecordAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.ListThread;
import com.callano.gaoyipinapp.base.net.OnThreadListListioner;
import com.callano.gaoyipinapp.model.ScoreRecordModel;
import com.callano.gaoyipinapp.network.ScoreRecordListNetWork;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分记录
 *
 */
public class ScoreRecordActivity extends BaseActivity implements
		OnThreadListListioner, Handler.Callback, XListView.XListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private ScoreRecordActivity context = this;
	private XListView allRecommendListView;
	private final int ThreadCallBackFlag = 1000;
	private Handler handler;
	private ScoreRecordListNetWork scoreRecordListNetWork;
	private ScoreRecordAdapter scoreRecordAdapter;
	private ArrayList<ScoreRecordModel> scoreRecordList;
	private Button goScoreButton;
	/**
	 * Page to request next; when it is 1, the reply replaces the list instead of being appended to
	 * it.
	 */
	private int curpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scorerecord);

		initView();
		// The first message the handler receives dismisses this loading dialog.
		loadingActivity.showDialog(context);
		getData();
	}

	private void initView() {
		handler = new Handler(this);
		scoreRecordList = new ArrayList<ScoreRecordModel>();
		allRecommendListView = (XListView) findViewById(R.id.allRecommendListView);
		allRecommendListView.setPullLoadEnable(true);
		allRecommendListView.setPullRefreshEnable(true);
		allRecommendListView.setRefreshTime();
		allRecommendListView.setHeaderProgressDrawable(getResources()
				.getDrawable(R.drawable.headviewrefresh));

		allRecommendListView.setPULL_LOAD_MORE_DELTA(50);
		allRecommendListView.setSCROLL_DURATION(400);
		allRecommendListView.setOFFSET_RADIO(3.0f);

		allRecommendListView.setXListViewListener(this);
		allRecommendListView.setOnItemClickListener(this);
		// scoreRecordAdapter is still null here; the first successful reply in handleMessage
		// creates and attaches it.
		allRecommendListView.setAdapter(scoreRecordAdapter);
		scoreRecordListNetWork = new ScoreRecordListNetWork();
		goScoreButton = (Button) findViewById(R.id.goScoreButton);
		goScoreButton.setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		
		// The swipe layout is what stays visible when the list is empty or loading failed, so it
		// offers a retry from page 1.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
               curpage = 1;
               getData();
				
			}
		});
		swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
	}

	private void getData() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));
		params.add(new BasicNameValuePair("pagesize", "10"));
		params.add(new BasicNameValuePair("curpage", curpage + ""));
		ListThread listThread = new ListThread(scoreRecordListNetWork, params);
		// The page is captured when the request starts and is sent back as arg1. For example, if
		// page 2 is loading and the user refreshes, curpage becomes 1 and the late page-2 reply no
		// longer matches.
		final int page = curpage;
		listThread.setOnCommitThreadListioner(new OnThreadListListioner() {
			@Override
			public void threadCallBack(Object paramObject) {
				handler.sendMessage(handler.obtainMessage(ThreadCallBackFlag, page, 0, paramObject));
			}
		});
		listThread.start();
	}

	/*
	 * (非 Javadoc) 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goScoreButton:
			Intent intent = new Intent(this, IntergralAreaActivity.class);
			// Opens the points area screen through sendActivityByLogin, then closes this record
			// screen.
			sendActivityByLogin(intent);
			addActivityAnim();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/*
	 * (非 Javadoc) 
	 * @see com.callano.gaoyipinapp.weidget.XListView.XListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		curpage = 1;
		getData();
	}

	/*
	 * (非 Javadoc) 
	 * @see com.callano.gaoyipinapp.weidget.XListView.XListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		// Requests the following page; its reply is appended because curpage is no longer 1.
		curpage++;
		getData();
	}

	/*
	 * (非 Javadoc) 
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The dialog and the swipe spinner are cleared before the page check, so even a dropped
		// stale reply stops them.
		loadingActivity.cancelDialog();
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case ThreadCallBackFlag:
			// A response for a page other than the current one is stale and is dropped.
			if (msg.arg1 != curpage) {
				break;
			}
			allRecommendListView.stopLoadMore();
			allRecommendListView.stopRefresh();
			// hasmore is read from the shared network object after the reply arrives, and it turns
			// pull-up loading off once no further pages are reported.
			if (scoreRecordListNetWork.hasmore) {
				allRecommendListView.setPullLoadEnable(true);
			} else {
				allRecommendListView.setPullLoadEnable(false);
			}
			if (msg.obj != null) {
				if (curpage == 1) {
					scoreRecordList.clear();
				}
				scoreRecordList.addAll((ArrayList<ScoreRecordModel>) msg.obj);

				if (scoreRecordAdapter == null) {
					scoreRecordAdapter = new ScoreRecordAdapter(context,
							scoreRecordList);
					allRecommendListView.setAdapter(scoreRecordAdapter);
				} else {
					scoreRecordAdapter.notifyDataSetChanged();
				}
				// When the list is empty, the swipe layout is shown in place of the list.
				if (scoreRecordList.size() == 0) {
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					allRecommendListView.setVisibility(View.GONE);
				} else {
					swipeRefreshLayout.setVisibility(View.GONE);
					allRecommendListView.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result is treated as a load failure, and the list is hidden whatever it
				// held before.
				Toast.makeText(this, "加载失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				allRecommendListView.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
		return false;
	}

	/*
	 * (非 Javadoc) @see
	 * com.callano.gaoyipinapp.base.net.OnThreadListListioner
	 * #threadCallBack(java.lang.Object)
	 */
	@Override
	public void threadCallBack(Object paramObject) {
		// Posts a raw result to the handler under ThreadCallBackFlag so that it is handled on the
		// UI thread.
		Message msg = new Message();
		msg.obj = paramObject;
		msg.what = ThreadCallBackFlag;
		handler.sendMessage(msg);
	}
}
