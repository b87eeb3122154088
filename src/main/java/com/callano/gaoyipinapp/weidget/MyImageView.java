/*
 * ImageView whose drawing catches runtime exceptions so a failed frame is skipped instead of
 * crashing.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 选择框图片：绘制时若位图已被回收，跳过这一帧而不是崩溃。
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Any RuntimeException from drawing is swallowed, so that frame is left blank.
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			// Canvas: trying to use a recycled bitmap
		}
	}
}
