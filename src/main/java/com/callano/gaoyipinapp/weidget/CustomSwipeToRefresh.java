/*
 * Lets a refresh pull start only from gestures that have not moved sideways. Each down event
 * records the starting x. Once a move strays horizontally past the touch slop, the rest of that
 * gesture is never intercepted, so child views such as a sliding image row keep receiving it.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局(包网页)：横向滑动(如网页里的轮播图)不触发下拉刷新，交给子视图处理。
 * 网页加载完成后由网页控件通过BaseActivity.swipeLayout结束刷新。
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	/**
	 * System touch slop in pixels; horizontal drift up to this is still treated as a possible
	 * pull.
	 */
	private final int mTouchSlop;
	private float mPrevX;
	private boolean mHorizontal;

	public CustomSwipeToRefresh(Context context) {
		this(context, null);
	}

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPrevX = ev.getX();
			// Reset on every new gesture so a previous sideways swipe does not block the next
			// pull.
			mHorizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance from the down point is checked; once it exceeds the slop,
			// the flag keeps returning false for the rest of the gesture.
			if (mHorizontal || Math.abs(ev.getX() - mPrevX) > mTouchSlop) {
				mHorizontal = true;
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
