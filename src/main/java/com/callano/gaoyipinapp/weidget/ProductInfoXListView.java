/*
 * An XListView that asks its ancestors not to intercept on every touch down, so drags reach the
 * list's own pull-to-refresh and load-more.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 商品详情页里的XListView：按下后不让外层滚动容器截走手势，下拉刷新和上拉加载由本列表处理。
 */
public class ProductInfoXListView extends XListView {

	public ProductInfoXListView(Context context) {
		super(context);
	}

	public ProductInfoXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
