/*
 * onInterceptTouchEvent watches finger moves, and once they pass the touch slop it claims the
 * gesture as a pull from the top or from the bottom. onTouchEvent then moves the first child by
 * half the finger travel through setOffset. On release it compares that offset with the trigger
 * distance to decide whether to start refreshing or loading. mDrag, mInitialY and mOffset carry
 * the gesture across these calls, and dispatchDraw reads mOffset and the two busy flags to draw
 * the bars. Only the first child is moved or checked for its scroll position.
 */
package com.callano.gaoyipinapp.swiperefreshandload.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 包住一个列表的布局：列表在顶部时下拉松手刷新(OnRefreshListener.onRefresh)，
 * 列表在底部时上拉松手加载(OnLoadListener.onLoad)。刷新中顶部、加载中底部画一条轮换颜色的进度条，
 * 直到setRefreshing(false)/setLoading(false)。Mode决定允许哪一种手势。
 */
public class SwipeRefreshLayout extends ViewGroup {

	public enum Mode {
		/** 只允许下拉刷新 */
		PULL_FROM_START,
		/** 只允许上拉加载 */
		PULL_FROM_END,
		/** 两者都允许 */
		BOTH,
		/** 都不允许 */
		DISABLED;

		boolean canRefresh() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canLoad() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * The direction values are +1 and -1 so that mDrag * mTouchSlop shifts mInitialY in the pull
	 * direction. DRAG_NONE adds nothing.
	 */
	private static final int DRAG_NONE = 0;
	private static final int DRAG_START = 1;
	private static final int DRAG_END = -1;

	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	/**
	 * By default only the pull-down refresh is allowed; setMode must be called to enable the
	 * pull-up load.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mLoadNoFull;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * drawBar cycles through these four entries in array order. setColor replaces the whole array.
	 */
	private int[] mColors = { 0xFFB3B3B3, 0xFF808080, 0xFF4D4D4D, 0xFF1A1A1A };

	private final int mTouchSlop;
	private final float mDistanceToTrigger; // 拉出多少(px)松手才触发
	private final int mBarHeight;
	private final Paint mPaint = new Paint();
	private float mInitialY;
	private int mDrag = DRAG_NONE;
	private float mOffset; // 列表当前被拉开的距离，下拉为正

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The trigger distance is 64dp. Because onTouchEvent halves the finger travel, at density
		// 2 this is 128px of offset, which takes 256px of finger movement after the slop.
		mDistanceToTrigger = 64 * density;
		mBarHeight = (int) (4 * density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	/** 列表不满一屏时是否也允许上拉加载 */
	public void setLoadNoFull(boolean loadNoFull) {
		mLoadNoFull = loadNoFull;
	}

	/** 进度条的四种颜色(颜色资源id) */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mColors = new int[] { getResources().getColor(colorRes1), getResources().getColor(colorRes2),
				getResources().getColor(colorRes3), getResources().getColor(colorRes4) };
		invalidate();
	}

	/**
	 * The flag only affects drawing and blocks new pulls in onInterceptTouchEvent. The caller must
	 * set it back to false when the work ends, or the bar keeps animating and pulls stay blocked.
	 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		invalidate();
	}

	/**
	 * Only the first child is the target. With no children this returns null, and then no gesture
	 * is started.
	 */
	private View getTarget() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Every child is measured to exactly the parent's size minus its padding.
		int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View target = getTarget();
		// While disabled, busy, without a child, or in DISABLED mode, the layout never intercepts,
		// so the child keeps receiving all events.
		if (!isEnabled() || target == null || mRefreshing || mLoading || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mDrag = DRAG_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with a slop of 8, a press at y=100 and a move to y=110 give dy=10, which is
			// more than 8. If the list is at its top, the drag becomes DRAG_START and mInitialY
			// becomes 108, so the offset in onTouchEvent counts from where the slop ended.
			float dy = ev.getY() - mInitialY;
			if (mDrag == DRAG_NONE) {
				// A pull down starts only if the list cannot scroll further up. A pull up starts
				// only if the list cannot scroll further down and, unless mLoadNoFull is set, can
				// scroll up, which rules out a list shorter than the view.
				if (dy > mTouchSlop && mMode.canRefresh() && !target.canScrollVertically(-1)) {
					mDrag = DRAG_START;
				} else if (dy < -mTouchSlop && mMode.canLoad() && !target.canScrollVertically(1)
						&& (mLoadNoFull || target.canScrollVertically(-1))) {
					mDrag = DRAG_END;
				}
				mInitialY += mDrag * mTouchSlop;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDrag = DRAG_NONE;
			break;
		}
		// Returning true once a direction is set takes the rest of the gesture away from the
		// child, which then receives ACTION_CANCEL.
		return mDrag != DRAG_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图不接收按下时，由这里跟踪，后续移动再交给onInterceptTouchEvent的同一判断
			mInitialY = ev.getY();
			return isEnabled() && getTarget() != null;
		case MotionEvent.ACTION_MOVE:
			if (mDrag == DRAG_NONE) {
				// While no direction has been set, the same slop and scroll checks from
				// onInterceptTouchEvent decide, and these moves never shift the list.
				onInterceptTouchEvent(ev);
				return true;
			}
			// The offset is half the finger travel from the slop-adjusted start. It is clamped to
			// the pull's own side, so moving back past the start stops at 0 and never pulls the
			// other way.
			float offset = (ev.getY() - mInitialY) / 2;
			setOffset(mDrag == DRAG_START ? Math.max(0, offset) : Math.min(0, offset));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDrag != DRAG_NONE) { // 松手处也算拉出的距离(拦截下来的那次移动不经过这里)
				float up = (ev.getY() - mInitialY) / 2;
				setOffset(mDrag == DRAG_START ? Math.max(0, up) : Math.min(0, up));
			}
			// Only ACTION_UP can trigger; a cancelled gesture just springs back. Example: with a
			// 128px trigger distance, releasing at an offset of 130 fires and releasing at 120
			// does not.
			boolean fire = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(mOffset) >= mDistanceToTrigger;
			int drag = mDrag;
			mDrag = DRAG_NONE;
			// The list snaps back to 0 with no animation, and the direction is cleared before any
			// listener runs.
			setOffset(0);
			if (fire && drag == DRAG_START) {
				// The busy flag is set before the listener is called, so a listener that finishes
				// at once and calls setRefreshing(false) is not overwritten.
				setRefreshing(true);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (fire && drag == DRAG_END) {
				setLoading(true);
				if (mLoadListener != null) {
					mLoadListener.onLoad();
				}
			}
			return true;
		}
		// Any other action, such as a second pointer going down, is consumed without effect.
		return true;
	}

	/**
	 * The list moves only through translationY, so its layout position stays the same. invalidate
	 * makes the bars follow the new offset.
	 */
	private void setOffset(float offset) {
		mOffset = offset;
		View target = getTarget();
		if (target != null) {
			target.setTranslationY(offset);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bars are drawn after the children so they appear on top of the list.
		super.dispatchDraw(canvas);
		int width = getWidth();
		long now = SystemClock.uptimeMillis();
		if (mRefreshing || mOffset > 0) {
			drawBar(canvas, 0, width, now);
		}
		if (mLoading || mOffset < 0) {
			drawBar(canvas, getHeight() - mBarHeight, width, now);
		}
		if (mRefreshing || mLoading) {
			// Requests frames for as long as either flag is set, which drives the 500ms colour
			// cycle. Redrawing stops once both flags are false.
			postInvalidateOnAnimation();
		}
	}

	/** 拉动时按拉出比例从中间展开；刷新/加载中每500ms换一种颜色从中间铺开 */
	private void drawBar(Canvas canvas, int top, int width, long now) {
		float fraction;
		int color;
		if (mRefreshing || mLoading) {
			// Example: at now=1250, the fraction is 0.5 and the colour index is 2. The background
			// index is (2+3)%4 = 1, so the previous colour fills the full width and the new colour
			// covers the middle half, from width/4 to 3·width/4.
			fraction = (now % 500) / 500f;
			color = mColors[(int) (now / 500 % mColors.length)];
			mPaint.setColor(mColors[(int) ((now / 500 + mColors.length - 1) % mColors.length)]);
			canvas.drawRect(0, top, width, top + mBarHeight, mPaint);
		} else {
			// While pulling, the bar grows from the centre: half the trigger distance covers half
			// the width, and the bar stays at full width once the trigger is reached.
			fraction = Math.min(1f, Math.abs(mOffset) / mDistanceToTrigger);
			color = mColors[0];
		}
		float half = width * fraction / 2;
		mPaint.setColor(color);
		canvas.drawRect(width / 2f - half, top, width / 2f + half, top + mBarHeight, mPaint);
	}
}
