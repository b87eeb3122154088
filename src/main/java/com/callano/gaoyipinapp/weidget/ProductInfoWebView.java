/*
 * A product-detail WebView that shows the loading dialog from page start until the page finishes
 * or fails, unless setShowDialog(false) was called. Touches that start on it are kept from being
 * taken by the scrolling containers around it.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.callano.gaoyipinapp.util.loadingActivity;

/**
 * 商品详情页里嵌在滚动页面中的图文详情WebView：触摸时不让外层滚动容器截走手势，页面可在自身高度内滚动；
 * 加载时显示加载框(setShowDialog(false)可关闭)。
 */
public class ProductInfoWebView extends PluginWebView {

	private boolean mShowDialog = true;

	public ProductInfoWebView(Context context) {
		super(context);
	}

	public ProductInfoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowDialog(boolean showDialog) {
		mShowDialog = showDialog;
	}

	@Override
	protected void onLoadStart() {
		if (mShowDialog) {
			loadingActivity.showDialog(getContext());
		}
	}

	@Override
	protected void onLoadFinish() {
		if (mShowDialog) {
			loadingActivity.cancelDialog();
		}
	}

	@Override
	protected void onLoadError() {
		// A failed load closes the dialog the same way a finished one does.
		onLoadFinish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Asked again on each down event, because a parent clears this request when a new gesture
		// starts.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
