/*
 * ListView that draws an extra header view over its top rows. The header is measured and laid out
 * with the list but is not a child; dispatchDraw paints it last. configureHeaderView asks the
 * adapter for a state for a position: hidden, resting at the top, or pushed up by the first
 * visible row. It then positions the header and passes an alpha to the adapter. onLayout calls it
 * for the first visible position; callers call it for later scroll positions.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的ListView。适配器实现PinnedHeaderAdapter，滚动时调用configureHeaderView(第一可见行)：
 * 状态0隐藏标题，1标题停在顶部，2下一组的标题把它往上推。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	/**
	 * Not added as a child, so it receives no touches and must be drawn by hand in dispatchDraw.
	 */
	private View mHeaderView;
	private boolean mHeaderVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (view != null) {
			// Turns off fading edges when a header is set.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Header is measured with the list's own specs.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Placed at the top, then adjusted by configureHeaderView for the current first row.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		ListAdapter adapter = getAdapter();
		// Does nothing unless a header is set and the adapter implements PinnedHeaderAdapter.
		if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		switch (pinned.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderVisible = false;
			return;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			// When the first row's bottom is above the header height, the header moves up by the
			// difference.
			if (first != null && first.getBottom() < height) {
				y = first.getBottom() - height;
			}
			break;
		default:
			break;
		}
		// Fades with the visible share of the header: height 40 pushed up by 10 gives 255 × 30 /
		// 40 = 191.
		int alpha = height == 0 ? 255 : 255 * (height + y) / height;
		pinned.configurePinnedHeader(mHeaderView, position, alpha);
		// Lays out again only when the top actually changes, which avoids redundant layouts during
		// scrolling.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
		}
		mHeaderVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the list content so it covers the top rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
