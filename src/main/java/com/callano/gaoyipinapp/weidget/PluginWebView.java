/*
 * A WebView with JavaScript and DOM storage on. Its client sends each clicked link through
 * UrlProtocolManager.match and turns page events into hooks. Starting a page calls onLoadStart.
 * Finishing or failing first ends the hosting BaseActivity's swipe refresh, then calls
 * onLoadFinish or onLoadError, which subclasses override.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.UrlProtocolManager;

/**
 * 显示H5页面的WebView：页面里点的链接先交给UrlProtocolManager.match，匹配到的打开对应界面，
 * 否则在本控件里打开。页面加载完成或出错时结束所在界面(BaseActivity.swipeLayout)的下拉刷新。
 */
public class PluginWebView extends WebView {

	public PluginWebView(Context context) {
		this(context, null);
	}

	public PluginWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the URL was handled and must not be loaded;
				// false lets this view load it itself.
				return UrlProtocolManager.match(getContext(), url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				onLoadStart();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				stopSwipeRefresh();
				onLoadFinish();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Errors end the pull-to-refresh as well, so a failed load does not leave it
				// showing as refreshing.
				stopSwipeRefresh();
				onLoadError();
			}
		});
	}

	protected void onLoadStart() {
	}

	protected void onLoadFinish() {
	}

	protected void onLoadError() {
	}

	private void stopSwipeRefresh() {
		// Only a host that is a BaseActivity with a swipe layout is touched; any other context is
		// left alone.
		if (getContext() instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) getContext();
			if (activity.swipeLayout != null) {
				activity.swipeLayout.setRefreshing(false);
			}
		}
	}
}
