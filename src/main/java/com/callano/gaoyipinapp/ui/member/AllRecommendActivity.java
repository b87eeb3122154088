/*
 * Shows a paged list of recommendation records filtered by the status extra, ten per request, with
 * pull-to-refresh and load-more on an XListView. A SwipeRefreshLayout wraps the empty state.
 * getAllRecordList runs a ListThread for the current page and posts its result, tagged with that
 * page number, to a main-thread Handler whose callback is handleMessage. handleMessage drops
 * answers for pages that are no longer current. Otherwise it replaces the list on page 1, appends
 * on later pages, or rolls the page back on failure. initImagePath separately writes a share image
 * into the cache directory.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.RecommendAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.ListThread;
import com.callano.gaoyipinapp.base.net.OnThreadListListioner;
import com.callano.gaoyipinapp.model.RecommendEntry;
import com.callano.gaoyipinapp.network.RecommondListNetWork;
import com.callano.gaoyipinapp.ui.home.RecomendActivity;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AllRecommendActivity extends BaseActivity implements OnThreadListListioner,Handler.Callback,XListView.XListViewListener, AdapterView.OnItemClickListener,View.OnClickListener{

	private AllRecommendActivity context;
	private XListView allRecommendListView;
	private ArrayList<RecommendEntry> allRecommendList;
	private RecommendAdapter recommendAdapter;
	/**
	 * Message code used by both paths that post list results to handler.
	 */
	private final int RecordCallBackFlag=1000;
	/**
	 * Replaced on every request, so hasmore in handleMessage is read from the most recent
	 * request's object.
	 */
	private RecommondListNetWork recommondListNetWork;
	/**
	 * 1-based page being shown or requested; a failure decrements it only while it is above 1, so
	 * it never drops below 1.
	 */
	private int page = 1;
	private Handler handler;

	private String status;
	/**
	 * Path of the cached share image, or null when writing it failed.
	 */
	public String TEST_IMAGE;
	private final String FILE_NAME = "pic_lovely_cats.jpg";
	private SwipeRefreshLayout swipeRefreshLayout;

	public Button goRecommendButton;
	public AllRecommendActivity() {
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allrecommend);

		status = getIntent().getStringExtra("status");

		initView();
		loadingActivity.showDialog(context);
		getAllRecordList();
		initImagePath();
	}

	private void initImagePath() {
		try {
			String cachePath =  cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The image is written only when the file is missing, so later launches reuse it; on
			// any error the partial file is deleted and TEST_IMAGE is set to null.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.shareappicon);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// JPEG at quality 100; the stream is closed in finally even if compress or
					// flush throws.
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			if (TEST_IMAGE != null) {
				new File(TEST_IMAGE).delete();
			}
			TEST_IMAGE = null;
		}
		Log.i("TEST_IMAGE path ==>>>", String.valueOf(TEST_IMAGE));
	}

	private void initView() {
		
		handler=new Handler(this);
		allRecommendList = new ArrayList<RecommendEntry>();
		allRecommendListView=(XListView)findViewById(R.id.allRecommendListView);
		allRecommendListView.setPullLoadEnable(true);
		allRecommendListView.setPullRefreshEnable(true);
		allRecommendListView.setRefreshTime();
		allRecommendListView.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		allRecommendListView.setPULL_LOAD_MORE_DELTA(50);//设置最后一个item显示在屏幕底端是，拉动多少距离开始刷新。
		allRecommendListView.setSCROLL_DURATION(400);//设置回弹动画执行时间
		allRecommendListView.setOFFSET_RADIO(3.0f);
		allRecommendListView.setXListViewListener(this);
		allRecommendListView.setOnItemClickListener(this);
		// This first adapter is not stored in recommendAdapter, so the first successful response
		// builds a second one over the same list.
		allRecommendListView.setAdapter(new RecommendAdapter(context, allRecommendList));

		goRecommendButton = (Button) findViewById(R.id.goRecommendButton);
		goRecommendButton.setOnClickListener(this);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A swipe on the empty-state layout restarts from page 1, the same as the list's
				// own onRefresh.
				page = 1;
				getAllRecordList();
			}
		});
		swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}	
	private void getAllRecordList() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));
		params.add(new BasicNameValuePair("status", status));
		// Sends the current page as a string with a fixed page size of 10.
		params.add(new BasicNameValuePair("pages", page + ""));
		params.add(new BasicNameValuePair("pagesize", 10 + ""));
		recommondListNetWork = new RecommondListNetWork();

		ListThread listThread=new ListThread(recommondListNetWork,params);
		// Captured now so that the response carries, in arg1, the page it asked for, even if page
		// changes before it returns.
		final int requestPage = page;
		listThread.setOnCommitThreadListioner(new OnThreadListListioner() {
			@Override
			public void threadCallBack(Object paramObject) {
				handler.sendMessage(handler.obtainMessage(RecordCallBackFlag, requestPage, 0, paramObject));
			}
		});
		listThread.start();
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		// Both spinners are stopped for every message, before the stale check.
		loadingActivity.cancelDialog();
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case RecordCallBackFlag:
			// A response for a page other than the current one is stale and is dropped.
			if (msg.arg1 != page) {
				// For example, if load-more asked for page 2 and a refresh reset page to 1 before
				// the answer came back, its arg1 of 2 fails this check and the old page is not
				// appended.
				break;
			}
			allRecommendListView.stopRefresh();
			allRecommendListView.stopLoadMore();
			if (recommondListNetWork.hasmore) {
				allRecommendListView.setPullLoadEnable(true);
			} else {
				allRecommendListView.setPullLoadEnable(false);
			}

			// Page 1 replaces the list; later pages append to it.
			if (page == 1) {
				allRecommendList.clear();
			}
			if (msg.obj != null) {
				allRecommendList.addAll((ArrayList<RecommendEntry>) msg.obj);
				if(recommendAdapter == null){
					recommendAdapter = new RecommendAdapter(context, allRecommendList);
					allRecommendListView.setAdapter(recommendAdapter);
				}else{
					recommendAdapter.notifyDataSetChanged();
				}
				// An empty list after a successful load means there are no records, so the empty
				// state is shown instead of the list.
				if (allRecommendList.size() == 0) {
					nodataDeal();
				} else {
					swipeRefreshLayout.setVisibility(View.GONE);
					allRecommendListView.setVisibility(View.VISIBLE);
				}
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "加载失败，请检查网络连接!", 0).show();
				// A failed load-more rolls back: if page 3 fails, page returns to 2 and the next
				// onLoadMore asks for 3 again. A failed page 1 shows the empty state.
				if (page > 1) {
					page--;
				} else {
					nodataDeal();
				}
			}
			break;
		}
		// Returning false also lets the Handler's own handleMessage run; for Handler(this) that is
		// the default no-op.
		return false;
	}

	@Override
	public void threadCallBack(Object paramObject)
	{
		// Posts without a page in arg1; getAllRecordList registers its own listener, which does
		// fill it in.
		Message msg=new Message();
		msg.what=RecordCallBackFlag;
		msg.obj=paramObject;
		handler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("Application", position + "");
	}

	@Override
	public void onRefresh() {
		page = 1;
		getAllRecordList();
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request and is rolled back if the load fails.
		page++;
		getAllRecordList();
	}
	/**
	 * Swaps the list out for the SwipeRefreshLayout, which holds the empty state.
	 */
	private void nodataDeal() {
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		allRecommendListView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goRecommendButton:
			startActivity(new Intent(this, RecomendActivity.class));
			break;

		}
	}		
}
