/*
 * ScrollView that stops intercepting a move whose horizontal travel from the down point is larger
 * than its vertical travel, leaving that gesture to child views.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只截取竖向滑动的ScrollView：横向滑动留给里面的轮播图(ViewFlow)等子视图。
 */
public class MyScrollView extends ScrollView {

	/**
	 * Down position; moves are compared to it as total travel, not per event.
	 */
	private float mDownX;
	private float mDownY;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example dx 30 and dy 10 returns false, so the child keeps the touch; a tie goes
			// to the ScrollView.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
