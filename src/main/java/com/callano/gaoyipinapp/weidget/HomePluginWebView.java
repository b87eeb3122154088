/*
 * Adds an optional error listener to PluginWebView. onLoadError forwards to the listener when one
 * is set.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页等整页H5的WebView：页面加载出错时回调ErrorCallBack，界面据此换成无网络提示。
 */
public class HomePluginWebView extends PluginWebView {

	public interface ErrorCallBack {
		void callBack();
	}

	private ErrorCallBack mErrorCallBack;

	public HomePluginWebView(Context context) {
		super(context);
	}

	public HomePluginWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setErrorCallBack(ErrorCallBack errorCallBack) {
		mErrorCallBack = errorCallBack;
	}

	@Override
	protected void onLoadError() {
		if (mErrorCallBack != null) {
			mErrorCallBack.callBack();
		}
	}
}
