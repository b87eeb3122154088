/*
 * Draws one circle per view in the attached ViewFlow, highlighting the circle at the current
 * position. Sizes, colors and fill styles come from XML attributes with density-based defaults.
 * setViewFlow supplies the count, and onSwitched updates the position; both request a new layout
 * and redraw. Measurement and drawing share mSeparation as the width of each dot slot.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drarafen.hp.R;

/**
 * ViewFlow的圆点指示器：每张图一个圆点，当前图的圆点用activeColor/activeType画，其余用inactiveColor/inactiveType。
 * 类型 stroke(0) 画空心圈，fill(1) 画实心点。
 */
public class CircleFlowIndicator extends View implements ViewFlow.FlowIndicator {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius of inactive dots in pixels; defaults to 4dp.
	 */
	private final float mRadius;
	/**
	 * Radius of the highlighted dot; defaults to mRadius.
	 */
	private final float mActiveRadius;
	/**
	 * Width of one dot slot. The default is the larger diameter plus 4dp: at density 2 with 8px
	 * radii it is 16 + 8 = 24px.
	 */
	private final float mSeparation;
	/**
	 * When true, onDraw centers the row of dots in the available width instead of starting at the
	 * left padding.
	 */
	private final boolean mCentered;
	private ViewFlow mViewFlow;
	private int mPosition;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * Math.max(mRadius, mActiveRadius) + 4 * density);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		// The active dot defaults to the fill style and the inactive dots default to the stroke
		// style.
		setPaint(mActivePaint, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
		setPaint(mInactivePaint, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		// TypedArray must be recycled once every attribute has been read.
		a.recycle();
	}

	private static void setPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		// The measured width depends on the view count, so a new flow needs a new layout as well
		// as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		requestLayout();
		invalidate();
	}

	private int getCount() {
		// Without an attached flow the count is 0, so the view measures to padding plus a pixel
		// and draws nothing.
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxRadius = Math.max(mRadius, mActiveRadius);
		// Width is padding plus one slot per view plus 1px: 5 views at 24px with no padding give
		// 121px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * mSeparation + 1);
		// Height fits the larger diameter plus 2px so antialiased edges are not clipped.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * maxRadius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float left = getPaddingLeft();
		if (mCentered) {
			// Shifts the row by half the leftover width: a 200px wide view with 5 slots of 24px
			// starts at 40px.
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * mSeparation) / 2;
		}
		float cy = getPaddingTop() + Math.max(mRadius, mActiveRadius) + 1;
		// The modulo keeps a position past the end on a valid dot: position 7 with 5 views
		// highlights dot 2.
		int active = mPosition % count;
		for (int i = 0; i < count; i++) {
			// Each dot is centered in its slot, so the first center sits half a separation in from
			// the left edge.
			float cx = left + i * mSeparation + mSeparation / 2;
			if (i == active) {
				canvas.drawCircle(cx, cy, mActiveRadius, mActivePaint);
			} else {
				canvas.drawCircle(cx, cy, mRadius, mInactivePaint);
			}
		}
	}
}
