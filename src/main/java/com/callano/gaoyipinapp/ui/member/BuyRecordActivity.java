/*
 * Shows the user's exchange records page by page, ten rows per request, with pull-to-refresh and
 * load-more on an XListView plus a SwipeRefreshLayout that also serves as the empty view. getData
 * sends key, page size and curpage through a ListThread running BuyRecordListNetWork, tagging each
 * request with an increasing requestSeq. The worker's callback posts the result to handleMessage
 * on the main thread, which drops replies older than the latest request, replaces the rows for
 * page 1 and appends them for later pages. curpage is shared by every refresh path and is rolled
 * back when a later page fails.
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
import com.callano.gaoyipinapp.adapter.BuyRecordAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.ListThread;
import com.callano.gaoyipinapp.base.net.OnThreadListListioner;
import com.callano.gaoyipinapp.model.BuyRecordModel;
import com.callano.gaoyipinapp.network.BuyRecordListNetWork;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName:  BuyRecordActivity   
 * @Description:兑换记录
 */
public class BuyRecordActivity extends BaseActivity implements
		OnThreadListListioner, Handler.Callback, XListView.XListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private BuyRecordActivity context = this;
	
	//handler 消息码
	private final int ThreadCallBackFlag = 1000;
	private Handler handler;
	
	//list数据
	private ArrayList<BuyRecordModel> buyRecordList;
	private XListView allRecommendListView;
	// 头部刷新的进度条
	private SwipeRefreshLayout swipeRefreshLayout;
	private Button goBuyRecordButton;
	private BuyRecordAdapter buyRecordAdapter;
	
	// 请求数据页数
	private int curpage = 1;
	// 最近一次请求的序号
	private int requestSeq;
	// network
	private BuyRecordListNetWork buyRecordListNetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyrecord);
		initView();
		getData();
	}

	private void initView() {
		// The handler uses this activity as its Callback and the main thread's looper, so network
		// replies reach handleMessage on the UI thread.
		handler = new Handler(this);
		buyRecordList = new ArrayList<BuyRecordModel>();
		
		allRecommendListView = (XListView) findViewById(R.id.allRecommendListView);
		allRecommendListView.setPullLoadEnable(true); // 是否设置上拉加载更多功能
		allRecommendListView.setPullRefreshEnable(true); // 是否设置下拉刷新功能
		allRecommendListView.setRefreshTime();
		allRecommendListView.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		allRecommendListView.setPULL_LOAD_MORE_DELTA(50); // 设置上拉加载更多触发位置距离底部的像素值
		allRecommendListView.setSCROLL_DURATION(400); // 设置界面向上滚动作用时间
		allRecommendListView.setOFFSET_RADIO(3.0F);
		allRecommendListView.setXListViewListener(this);
		allRecommendListView.setOnItemClickListener(this);
		
		buyRecordListNetWork = new BuyRecordListNetWork();
		
		goBuyRecordButton = (Button) findViewById(R.id.goBuyRecordButton);
		goBuyRecordButton.setOnClickListener(this);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Both refresh paths, this swipe gesture and the XListView pull in onRefresh,
				// reset to page 1, so the next accepted reply clears the list first.
				curpage = 1;
				getData();
			}
		});
		swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}
	
	private void getData(){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));
		// page is the page size of 10 rows; curpage is the 1-based page number.
		params.add(new BasicNameValuePair("page", "10"));
		params.add(new BasicNameValuePair("curpage", curpage + ""));
		ListThread listThread = new ListThread(buyRecordListNetWork,params);
		// Each call takes the next sequence number, and the callback carries it as arg1; only the
		// reply whose arg1 equals the latest requestSeq is used. Example: load-more sends seq 3,
		// then a refresh sends seq 4 with curpage 1; when reply 3 arrives it is dropped instead of
		// clearing the list and filling it with page 2.
		final int seq = ++requestSeq;
		listThread.setOnCommitThreadListioner(new OnThreadListListioner() {
			@Override
			public void threadCallBack(Object paramObject) {
				// Runs on the worker thread; obtainMessage packs the flag, the captured seq and
				// the result, and sendMessage hands them to the main thread.
				handler.sendMessage(handler.obtainMessage(ThreadCallBackFlag, seq, 0, paramObject));
			}
		});
		listThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//去兑换，跳转去积分专区
		case R.id.goBuyRecordButton:
			Intent intent = new Intent(context, IntergralAreaActivity.class);
			// The flag is added before sendActivityByLogin, and this screen finishes afterwards so
			// it does not stay behind the records area.
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			sendActivityByLogin(intent);
			addActivityAnim();
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BuyRecordModel tempModel = (BuyRecordModel) parent.getItemAtPosition(position);
		// A null item or one without point_orderid shows an error toast; otherwise the order id is
		// passed as the orderItem extra.
		if (tempModel !=null && !NormalUtil.isEmpty(tempModel.getPoint_orderid())) {
			startActivity(new Intent(context,OrderDetialForIntergralActivity.class).putExtra("orderItem", tempModel.getPoint_orderid()));
			addActivityAnim();
		}else {
			RemoveDupToastUtil.getInstance().showToast("哎呀，记录有误！", context);
		}
	}

	@Override
	public void onRefresh() {
		curpage = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// curpage advances before the request; handleMessage moves it back if the page fails, so
		// the next attempt asks for the same page.
		curpage = curpage + 1;
		getData();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, stale ones included, so the swipe spinner always stops.
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case ThreadCallBackFlag:
			if (msg.arg1 != requestSeq) {
				break;
			}
			allRecommendListView.stopLoadMore();
			allRecommendListView.stopRefresh();

			// hasmore is read from the same BuyRecordListNetWork instance the worker used and
			// decides whether load-more stays available.
			if (buyRecordListNetWork.hasmore) {
				allRecommendListView.setPullLoadEnable(true);
			} else {
				allRecommendListView.setPullLoadEnable(false);
			}

			if (msg.obj != null) {
				// Page 1 replaces the rows and later pages append; the adapter is created on the
				// first non-null reply and only notified after that.
				if (curpage == 1) {
					buyRecordList.clear();
				}
				buyRecordList.addAll((ArrayList<BuyRecordModel>) msg.obj);
				if (buyRecordAdapter == null) {
					buyRecordAdapter = new BuyRecordAdapter(context, buyRecordList);
					allRecommendListView.setAdapter(buyRecordAdapter);
				} else {
					buyRecordAdapter.notifyDataSetChanged();
				}
				
				// The swipe layout doubles as the empty/error view: it is shown when there are no
				// rows or the first page failed to load, and the list is hidden.
				if (buyRecordList.size() == 0) {
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					allRecommendListView.setVisibility(View.GONE);
				}else {
					swipeRefreshLayout.setVisibility(View.GONE);
					allRecommendListView.setVisibility(View.VISIBLE);
				}

			} else {
				Toast.makeText(context, "加载失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
				// Example: page 3 fails, curpage drops back to 2, and the next onLoadMore asks for
				// page 3 again; a failed first page shows the empty view instead.
				if (curpage > 1) {
					curpage--;
				} else {
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					allRecommendListView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler also call its own handleMessage, which does nothing
		// because the Handler is not subclassed.
		return false;
	}

	@Override
	public void threadCallBack(Object paramObject) {
		Message msg = new Message();
		msg.obj = paramObject;
		msg.what = ThreadCallBackFlag;
		handler.sendMessage(msg);
	}
}
