/*
 * A ListView with a pull-down header and a pull-up footer driven by the raw touch stream. Moves
 * stretch the header's content height or the footer's bottom margin by finger travel divided by
 * OFFSET_RADIO, and their hints follow the pulled distance. The release decides whether onRefresh
 * or onLoadMore fires, then startSpring animates the header or footer back. mRefreshing and
 * mLoading block repeat callbacks until stopRefresh or stopLoadMore, and a click on the footer
 * also starts a load.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.drarafen.hp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部(xlistview_header)在第一行之上，下拉露出，露出高度超过头部内容高度时松手即刷新(onRefresh)；
 * 尾部(xlistview_footer)在最后一行之下，上拉超过PULL_LOAD_MORE_DELTA松手或点击尾部即加载更多(onLoadMore)。
 * 刷新/加载中不会再次回调，直到stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header and footer states: NORMAL while pulling, READY when a release would trigger, BUSY
	 * while the listener works.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_BUSY = 2;

	private int PULL_LOAD_MORE_DELTA = 50; // 上拉加载更多触发距离(px)
	private int SCROLL_DURATION = 400; // 回弹时间(ms)
	private float OFFSET_RADIO = 1.8f; // 手指移动距离与头尾伸出距离之比

	private XListViewListener mListener;
	/**
	 * -1 means no gesture is being tracked; onTouchEvent then takes the next event's Y as the
	 * starting point.
	 */
	private float mLastY = -1;
	private final Scroller mScroller;
	private boolean mScrollHeader; // 回弹的是头部(true)还是尾部(false)

	private final LinearLayout mHeaderView;
	private final View mHeaderContent;
	private final View mHeaderArrow;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	/**
	 * Full header content height from the layout, which the header must be pulled past to arm a
	 * refresh.
	 */
	private final int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mRefreshing;

	private final View mFooterView;
	private final View mFooterContent;
	private final View mFooterProgress;
	private final TextView mFooterHint;
	private boolean mFooterAdded;
	private boolean mEnablePullLoad;
	private boolean mLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// the pulled height is the content's (a list row of height 0 would be measured unbounded)
		mHeaderContent.getLayoutParams().height = 0;
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，且不可选中，不会触发OnItemClick
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Enabling or disabling also drops any load in progress, so the footer shows its normal
		// hint.
		mLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			// With mRefreshing cleared, resetHeader springs the header all the way closed.
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 头部显示当前时间为最近更新时间 */
	public void setRefreshTime() {
		mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	public void setHeaderProgressDrawable(Drawable d) {
		mHeaderProgress.setIndeterminateDrawable(d);
	}

	public void setPULL_LOAD_MORE_DELTA(int delta) {
		PULL_LOAD_MORE_DELTA = delta;
	}

	public void setSCROLL_DURATION(int duration) {
		SCROLL_DURATION = duration;
	}

	public void setOFFSET_RADIO(float radio) {
		OFFSET_RADIO = radio;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Catches a move that arrives with no down seen here, so the first delta is 0 rather than
		// measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y is used, so growing the header, which shifts the list's own
			// coordinates, does not distort the delta.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Position 0 is the header row, so the header grows while it is showing or the finger
			// moves down; at OFFSET_RADIO 1.8 a 90px pull adds 50px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 第一行可见时下拉：露出头部
				setHeaderHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				// Keeps the list pinned at its top while the header grows, instead of letting the
				// list scroll.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// 最后一行可见时上拉：拉出尾部
				setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		// Any action other than down or move, such as up or cancel, ends the pull and decides what
		// it triggers.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release with more than mHeaderHeight showing starts a refresh; while one runs,
				// mRefreshing blocks another.
				if (mEnablePullRefresh && !mRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					mRefreshing = true;
					setHeaderState(STATE_BUSY);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// Springs back even without a new refresh: to mHeaderHeight while refreshing,
				// otherwise closed.
				resetHeader();
			}
			// The last row is the footer; a bottom margin past PULL_LOAD_MORE_DELTA, 50px by
			// default, starts a load, and the margin springs back to 0.
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Guards both the pull path and the click path: nothing happens while loading is disabled
		// or already running.
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		setFooterState(STATE_BUSY);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights from upward drags stop at 0, fully collapsed.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		// During a refresh the header keeps its busy look while it is dragged or springs.
		if (!mRefreshing) {
			setHeaderState(lp.height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_BUSY ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_BUSY ? R.string.refreshing
				: state == STATE_READY ? R.string.release_to_refresh : R.string.pull_to_refresh);
	}

	/** 头部回弹：刷新中停在头部高度，否则收起 */
	private void resetHeader() {
		int height = getHeaderVisibleHeight();
		// While refreshing, a header pulled further settles at mHeaderHeight: 200 with a 120
		// header springs to 120. A smaller height stays where it is; otherwise the header closes
		// to 0.
		int target = mRefreshing ? Math.min(height, mHeaderHeight) : 0;
		if (height != target) {
			startSpring(true, height, target);
		}
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
		if (!mLoading) {
			setFooterState(lp.bottomMargin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_BUSY ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.loosentheloadmore : R.string.viewmore);
	}

	private void resetFooter() {
		int margin = getFooterMargin();
		if (margin > 0) {
			startSpring(false, margin, 0);
		}
	}

	private void startSpring(boolean header, int from, int to) {
		// Starting a spring for one part replaces mScrollHeader, so only one of header and footer
		// animates at a time.
		mScrollHeader = header;
		// The scroller animates only its Y value, from the current height or margin to the target;
		// x stays 0.
		mScroller.startScroll(0, from, 0, to - from, SCROLL_DURATION);
		removeCallbacks(mSpringStep);
		postOnAnimation(mSpringStep);
	}

	private final Runnable mSpringStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once finished, which ends the frame loop. Each
			// earlier frame applies the current value through the same setters a drag uses, so the
			// hints update as it moves.
			if (!mScroller.computeScrollOffset()) {
				return;
			}
			if (mScrollHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			postOnAnimation(this);
		}
	};
}
