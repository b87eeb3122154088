/*
 * Shows the home page: a pull-to-refresh web view loading UrlManager.HomeUrl, a search box, a
 * category entry and a scan button. When the web view reports a load error, the page is hidden and
 * a no-network layout is shown. Its retry view, like a pull-to-refresh, reloads the page and asks
 * again for a suggested search word. getAdTitle fetches that word through a CommitThread whose
 * result reaches commitThreadCallBack and is posted to the handler as message 1000. The handler
 * puts the word in the search box and saves two names into the changeInfo preferences.
 */
package com.callano.gaoyipinapp.ui.frame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.network.SearchNetWork;
import com.callano.gaoyipinapp.ui.home.CategryActivity;
import com.callano.gaoyipinapp.ui.home.SearchActivity;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.HomePluginWebView;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		OnCommitThreadListioner {

	/**
	 * 判断网络页面
	 */
	private View nonetWorkLayout;

	/** 扫一扫 */
	private LinearLayout btn_tsearch;
	/**
	 * 跳转至分类页面
	 */
	private LinearLayout layout_cate;
	/**
	 * 首页搜索
	 */
	private TextView searchEditText;
	/**
	 * 首页webview处理
	 */
	private HomePluginWebView homeWebView;
	/**
	 * 重新加载查询
	 */
	private TextView no_network;
	/** 扫一扫标示 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/*****************************************************************************************************************************
	 ******************************************************************************************************************************
	 ***************************************************************************************************************************** 重写
	 ***************************************************************************************************************************** ******************************************************************************************************************************
	 ******************************************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The refresh listener can be registered before findView because it only runs on a later
		// user pull, by which time findView has assigned homeWebView and nonetWorkLayout.
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull undoes the error state set by the web view's error callback and
						// then reloads, step for step the same as the no_network branch in
						// onClick.
						homeWebView.setVisibility(View.VISIBLE);
						nonetWorkLayout.setVisibility(View.GONE);
						homeWebView.loadUrl(UrlManager.HomeUrl);
						getAdTitle();
					}
				});
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		// findView must run before initData, which uses searchEditText; the home page also starts
		// loading inside findView.
		findView();
		initData();
		// The suggested word is requested on every creation, whether or not the page load
		// succeeds.
		getAdTitle();
	}

	/*****************************************************************************************************************************
	 ******************************************************************************************************************************
	 ***************************************************************************************************************************** 自定义 方法
	 ***************************************************************************************************************************** ******************************************************************************************************************************
	 ******************************************************************************************************************************/

	/**
	 * 获取搜索推荐词
	 */
	private void getAdTitle() {
		// No request parameters are passed; the result comes back through commitThreadCallBack
		// because this activity registers itself as the listener.
		CommitThread commitThread = new CommitThread(new SearchNetWork(), null);
		commitThread.setOnCommitThreadListioner(this);
		commitThread.start();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		searchEditText.setOnClickListener(this);
	}

	/**
	 * 寻找view
	 */
	private void findView() {
		nonetWorkLayout = findViewById(R.id.nonetWorkLayout);
		btn_tsearch = (LinearLayout) findViewById(R.id.btn_tsearch);
		btn_tsearch.setOnClickListener(this);
		layout_cate = (LinearLayout) findViewById(R.id.layout_cate);
		layout_cate.setOnClickListener(this);
		searchEditText = (TextView) findViewById(R.id.searchEditText);
		homeWebView = (HomePluginWebView) findViewById(R.id.homeWebView);
		// The page load is started as soon as the web view is found, so the home page begins
		// loading during onCreate.
		homeWebView.loadUrl(UrlManager.HomeUrl);
		homeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		homeWebView
				.setErrorCallBack(new HomePluginWebView.ErrorCallBack() {

					@Override
					public void callBack() {
						// On a load error the web view is swapped for the no-network layout; the
						// no_network retry and a pull-to-refresh are what swap them back.
						homeWebView.setVisibility(View.GONE);
						nonetWorkLayout.setVisibility(View.VISIBLE);

					}
				});
		no_network = (TextView) findViewById(R.id.no_network);
		no_network.setOnClickListener(this);

	}

	/*****************************************************************************************************************************
	 ******************************************************************************************************************************
	 ***************************************************************************************************************************** 重写 方法
	 ***************************************************************************************************************************** ******************************************************************************************************************************
	 ******************************************************************************************************************************/

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新加载
		case R.id.no_network:
			homeWebView.setVisibility(View.VISIBLE);
			nonetWorkLayout.setVisibility(View.GONE);
			homeWebView.loadUrl(UrlManager.HomeUrl);
			getAdTitle();
			break;
		// 跳转至分类页面
		case R.id.layout_cate:
			Intent cateIntent = new Intent(this, CategryActivity.class);
			// Passes the search box's current text, a CharSequence from getText, as the value
			// extra, so a suggested word set by the handler travels to the next screen.
			cateIntent.putExtra("value", searchEditText.getText());
			startActivity(cateIntent);
			// The transition is applied through getParent(), so this branch assumes the activity
			// is hosted inside a parent activity.
			getParent().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		// 跳转至搜索页面
		case R.id.searchEditText:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			searchIntent.putExtra("value", searchEditText.getText());
			startActivity(searchIntent);
			break;
		case R.id.btn_tsearch:
			Intent intent = new Intent();
			intent.setClass(HomeActivity.this, MipcaActivityCapture.class);
			// The scanner is started for a result tagged with SCANNIN_GREQUEST_CODE (1); with
			// CLEAR_TOP, if a scanner is already in the task, the activities above it are finished
			// and it receives this intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

			break;
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views and preferences whichever thread delivered the result.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				ContentValues cv = (ContentValues) msg.obj;
				// A null result or an empty value changes nothing: the search box keeps its text
				// and the saved names stay as they were.
				if (cv != null) {
					String value = cv.getAsString("value");
					if (!NormalUtil.isEmpty(value)) {
						searchEditText.setText(value);
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"changeInfo", Activity.MODE_PRIVATE);
						// 实例化SharedPreferences.Editor对象
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						// jinBiName and pinBiName are stored from valueJinbi and valuePinbi of the
						// same response, and only when value is non-empty; commit writes
						// synchronously on this thread.
						editor.putString("jinBiName",
								cv.getAsString("valueJinbi"));
						editor.putString("pinBiName",
								cv.getAsString("valuePinbi"));
						editor.commit();
					}
				}
				break;

			}
		};
	};

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		// Wraps the result, which may be null, in message 1000 so the view and preference work
		// happens in handleMessage rather than on the caller's thread.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = paramContentValues;
		handler.sendMessage(msg);
	}

}
