/*
 * A WebImageView drawn through a rounded-rectangle clip. onSizeChanged rebuilds the path to the
 * view's full bounds, and onDraw clips to it before the image is drawn.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.drarafen.hp.R;

/**
 * 圆角的网络图片，圆角大小由属性roundWidth、roundHeight给出(默认5dp)。
 */
public class RoundAngleImageView extends WebImageView {

	private final float mRoundWidth;
	private final float mRoundHeight;
	private final Path mClipPath = new Path();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		// Radii come from roundWidth and roundHeight in pixels, defaulting to 5dp; at density 3
		// that is 15px.
		mRoundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, 5 * density);
		mRoundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, 5 * density);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mClipPath.reset();
		mClipPath.addRoundRect(new RectF(0, 0, w, h), mRoundWidth, mRoundHeight, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring around the clip keeps it from reaching whatever is drawn on this
		// canvas after the image.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
