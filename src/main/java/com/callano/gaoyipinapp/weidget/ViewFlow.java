/*
 * A horizontal pager that keeps at most three adapter views as children: the previous, current and
 * next item, laid one width apart and scrolled so the middle one fills the view. A horizontal drag
 * scrolls them. On release snapTo animates to a neighbour or back, and when that animation ends
 * switchBy shifts the three slots and fetches a new neighbour. An optional timer snaps forward
 * every mTimeSpan, and the indicator is told of each switch.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.drarafen.hp.R;

/**
 * 横向翻页的轮播视图：一次只显示适配器的一项，左右滑动或定时(setTimeSpan + startAutoFlowTimer)翻到相邻一项。
 * 适配器可以给出很大的数量(如Integer.MAX_VALUE)循环显示，此时setmSideBuffer设为实际图片张数，
 * 指示器按它画圆点，当前点为 位置 % 张数。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 翻页指示器 */
	public interface FlowIndicator {
		void setViewFlow(ViewFlow view);

		/** 翻到position(适配器位置)后回调 */
		void onSwitched(View view, int position);
	}

	private static final int SNAP_DURATION = 500;

	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private int mSideBuffer;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;

	private int mCurrent; // 当前项的适配器位置
	private final View[] mViews = new View[3]; // 前一项、当前项、后一项
	private final Scroller mScroller;
	private int mPendingSwitch; // 动画结束后要移动的方向：-1、0、1
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;

	/**
	 * Any data change rebuilds the three slots around mCurrent, which is clamped if the data
	 * shrank.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadViews();
		}

		@Override
		public void onInvalidated() {
			reloadViews();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 0);
		a.recycle();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrent = 0;
		reloadViews();
	}

	@Override
	public View getSelectedView() {
		return mViews[1];
	}

	@Override
	public void setSelection(int position) {
		mCurrent = position;
		reloadViews();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	/** 实际的图片张数(指示器圆点数) */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mIndicator != null) {
			mIndicator.onSwitched(mViews[1], mCurrent);
		}
	}

	/** 指示器的圆点数：setmSideBuffer设过就用它，否则用适配器数量 */
	public int getViewsCount() {
		// With an adapter count of Integer.MAX_VALUE for looping and setmSideBuffer(5), this
		// returns 5.
		if (mSideBuffer > 0) {
			return mSideBuffer;
		}
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** 自动翻页的间隔(ms) */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps repeated calls from stacking several timers on one view.
		removeCallbacks(mAutoFlowTask);
		postDelayed(mAutoFlowTask, mTimeSpan);
	}

	private final Runnable mAutoFlowTask = new Runnable() {
		@Override
		public void run() {
			// A tick during a drag or a running snap is skipped, but the timer still reschedules,
			// so flowing resumes on the next interval.
			if (!mDragging && mScroller.isFinished()) {
				snapTo(1);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoFlowTask);
		super.onDetachedFromWindow();
	}

	/** 按当前位置重新取前、中、后三项 */
	private void reloadViews() {
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Clamps mCurrent to the last item, or to 0 for an empty adapter; with count 0 every slot
		// comes back null and no child is shown.
		if (mCurrent >= count) {
			mCurrent = Math.max(0, count - 1);
		}
		for (int i = 0; i < 3; i++) {
			// Slot i holds position mCurrent-1+i and reuses the slot's old view as convertView;
			// positions outside the adapter give null.
			mViews[i] = obtainView(mCurrent - 1 + i, mViews[i]);
		}
		attachViews();
	}

	private View obtainView(int position, View convertView) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return null;
		}
		return mAdapter.getView(position, convertView, this);
	}

	private void attachViews() {
		removeAllViewsInLayout();
		for (View v : mViews) {
			if (v != null) {
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(v, -1, lp, true);
			}
		}
		// Any snap in progress is dropped because the children have just been rearranged.
		mScroller.forceFinished(true);
		mPendingSwitch = 0;
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(mViews[1], mCurrent);
		}
	}

	/** 翻一页后移动前、中、后三项，复用移出的那一项 */
	private void switchBy(int direction) {
		mCurrent += direction;
		if (direction > 0) {
			View recycled = mViews[0];
			mViews[0] = mViews[1];
			mViews[1] = mViews[2];
			mViews[2] = obtainView(mCurrent + 1, recycled);
		} else {
			View recycled = mViews[2];
			mViews[2] = mViews[1];
			mViews[1] = mViews[0];
			mViews[0] = obtainView(mCurrent - 1, recycled);
		}
		attachViews();
		// The old neighbour is now the middle slot, so scrolling back to one width keeps the same
		// picture on screen with no jump.
		scrollTo(getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Children get this view's width exactly and its height constraint; the view takes the
		// tallest child's height unless its own height is exact.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < 3; i++) {
			View v = mViews[i];
			if (v != null && v.getParent() == this) {
				// Slot i occupies x from i*width to (i+1)*width; a width of 1080 puts the current
				// item at 1080 to 2160.
				v.layout(i * width, 0, (i + 1) * width, v.getMeasuredHeight());
			}
		}
		// Recentres only when idle, so a layout pass does not undo a drag or a running snap.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A drag starts only once horizontal travel exceeds both the touch slop and the
			// vertical travel: dx 30, dy 10 with slop 16 starts one; dx 30, dy 40 does not.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag(ev.getX());
			}
			break;
		}
		// Once dragging, returning true takes the rest of the gesture away from the child views.
		return mDragging;
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		mScroller.forceFinished(true);
		mPendingSwitch = 0;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int width = getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Claims the gesture only when there is an adapter, so that later events reach this
			// method.
			return mAdapter != null;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				// When no child took the down event, moves come straight here, so the same slop
				// test decides whether dragging starts.
				onInterceptTouchEvent(ev);
			}
			if (mDragging) {
				// Scrolling is clamped to the slots that exist: with no previous item the view
				// cannot go left of the middle.
				int min = mViews[0] != null ? 0 : width;
				int max = mViews[2] != null ? 2 * width : width;
				int x = (int) (getScrollX() + mLastX - ev.getX());
				scrollTo(Math.max(min, Math.min(max, x)), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				int moved = getScrollX() - width;
				// A release past a quarter width switches: at width 1080, scrollX 1400 gives moved
				// 320 > 270, so snapTo(1); scrollX 1300 gives 220 and springs back.
				snapTo(Math.abs(moved) > width / 4 ? (moved > 0 ? 1 : -1) : 0);
			}
			return true;
		}
		return true;
	}

	/** 动画翻到后一页(1)、前一页(-1)或回到当前页(0) */
	private void snapTo(int direction) {
		int width = getWidth();
		// A direction with no neighbour there becomes a spring back to the current item.
		if (direction != 0 && mViews[1 + direction] == null) {
			direction = 0;
		}
		// Before layout gives a width there is nothing to animate, so the switch happens at once.
		if (width == 0) {
			if (direction != 0) {
				switchBy(direction);
			}
			return;
		}
		mPendingSwitch = direction;
		// Scrolls from wherever the drag left it to the target slot's x, (1+direction)*width, over
		// 500ms.
		mScroller.startScroll(getScrollX(), 0, (1 + direction) * width - getScrollX(), 0, SNAP_DURATION);
		removeCallbacks(mSnapStep);
		postOnAnimation(mSnapStep);
	}

	private final Runnable mSnapStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				if (!mScroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
			}
			int direction = mPendingSwitch;
			mPendingSwitch = 0;
			// A drag that started mid-snap has already cleared mPendingSwitch and stopped the
			// scroller, so no switch follows it.
			if (direction != 0 && !mDragging) {
				switchBy(direction);
			}
		}
	};
}
