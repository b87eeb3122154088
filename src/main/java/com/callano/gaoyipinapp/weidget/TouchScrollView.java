/*
 * A ScrollView that reports when scrolling begins and when it has stopped. A 100ms pause with no
 * scroll change counts as the end.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动开始和结束的ScrollView：第一次滚动时onScrollStart，滚动停下(SCROLL_END_DELAY内没有再滚动)后onScrollEnds。
 */
public class TouchScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollStart();

		void onScrollEnds();
	}

	private static final int SCROLL_END_DELAY = 100;

	private OnScrollChangedListener mListener;
	private boolean mScrolling;

	/**
	 * Runs only when no scroll change arrives for SCROLL_END_DELAY; clearing mScrolling lets the
	 * next change report a new start.
	 */
	private final Runnable mScrollEnd = new Runnable() {
		@Override
		public void run() {
			mScrolling = false;
			if (mListener != null) {
				mListener.onScrollEnds();
			}
		}
	};

	public TouchScrollView(Context context) {
		super(context);
	}

	public TouchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!mScrolling) {
			mScrolling = true;
			if (mListener != null) {
				mListener.onScrollStart();
			}
		}
		// Each change pushes the end back: with changes every 16ms during a fling, onScrollEnds
		// fires 100ms after the last one.
		removeCallbacks(mScrollEnd);
		postDelayed(mScrollEnd, SCROLL_END_DELAY);
	}
}
