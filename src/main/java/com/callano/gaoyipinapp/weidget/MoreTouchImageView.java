/*
 * Image view that can be dragged with one finger and zoomed with two, working from three matrices.
 * On the first touch it copies the current image matrix as the initial state and switches to
 * MATRIX scaling. Each gesture applies its translate or scale to the matrix saved when the gesture
 * began. A lift with no movement finishes the Activity given through setmActivity. After any move
 * or pinch, the image snaps back to its initial matrix if it ended smaller than the screen size
 * given through the setters.
 */
package com.callano.gaoyipinapp.weidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可拖动、双指缩放的网络图片。单击(未移动)关闭所在的Activity；
 * 缩到宽高都小于屏幕时松手恢复初始大小。
 */
public class MoreTouchImageView extends WebImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * Matrix currently applied to the image.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * Snapshot taken at the start of each drag or pinch; moves are computed from it so changes do
	 * not pile up.
	 */
	private final Matrix mSaved = new Matrix();
	/**
	 * Matrix from the original scale type, restored when the image ends up smaller than the
	 * screen.
	 */
	private final Matrix mInitial = new Matrix();
	private final PointF mStart = new PointF();
	private final PointF mMid = new PointF();
	private final int mTouchSlop;
	private int mMode = NONE;
	private float mOldDist;
	/**
	 * Set once the gesture counts as a drag or pinch; it decides between closing the Activity and
	 * checking the size.
	 */
	private boolean mMoved;
	private Activity mActivity;
	/**
	 * Screen sizes default to 0, which makes isSmallerThanScreen false until the setters are
	 * called.
	 */
	private int screen_W;
	private int screen_H;

	public MoreTouchImageView(Context context) {
		this(context, null);
	}

	public MoreTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first touch converts to MATRIX, so the image keeps its original scaled
			// placement as the starting point.
			if (getScaleType() != ScaleType.MATRIX) {
				mInitial.set(getImageMatrix());
				mMatrix.set(mInitial);
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(mMatrix);
			}
			mSaved.set(mMatrix);
			mStart.set(ev.getX(), ev.getY());
			mMode = DRAG;
			mMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger always counts as movement, so a pinch never closes the Activity.
			mMoved = true;
			mOldDist = spacing(ev);
			// Ignores fingers closer than 10px so the later scale ratio does not divide by a tiny
			// distance.
			if (mOldDist > 10f) {
				mSaved.set(mMatrix);
				mMid.set((ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
				mMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DRAG) {
				float dx = ev.getX() - mStart.x;
				float dy = ev.getY() - mStart.y;
				// Sums the absolute offsets: dx 5 and dy 4 give 9, which is compared with the
				// touch slop.
				if (Math.abs(dx) + Math.abs(dy) > mTouchSlop) {
					mMoved = true;
				}
				mMatrix.set(mSaved);
				mMatrix.postTranslate(dx, dy);
				setImageMatrix(mMatrix);
			} else if (mMode == ZOOM && ev.getPointerCount() > 1) {
				// Ratio of current to starting finger distance: fingers moving from 100px to 150px
				// apart give a scale of 1.5 around the midpoint.
				float scale = spacing(ev) / mOldDist;
				mMatrix.set(mSaved);
				mMatrix.postScale(scale, scale, mMid.x, mMid.y);
				setImageMatrix(mMatrix);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger ends the zoom; the remaining finger does not drag until a new
			// down event.
			mMode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			mMode = NONE;
			if (!mMoved) {
				if (mActivity != null) {
					mActivity.finish();
				}
			} else if (isSmallerThanScreen()) {
				mMatrix.set(mInitial);
				setImageMatrix(mMatrix);
			}
			break;
		}
		return true;
	}

	private boolean isSmallerThanScreen() {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		// Both mapped dimensions must be under the screen size; an image wider than the screen
		// keeps its zoom.
		return rect.width() < screen_W && rect.height() < screen_H;
	}

	private static float spacing(MotionEvent ev) {
		// Returns 0 for a single pointer.
		if (ev.getPointerCount() < 2) {
			return 0;
		}
		float x = ev.getX(0) - ev.getX(1);
		float y = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
