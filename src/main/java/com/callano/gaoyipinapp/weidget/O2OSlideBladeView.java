/*
 * Vertical index bar of 27 labels ("#" then A to Z) splitting the view height equally. While a
 * finger is down or moving, the label under it is highlighted and reported to the listener once
 * per change of label. Any other action clears the selection and redraws the bar without
 * highlight.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条(#、A–Z)：按下或滑过某个字母时回调OnItemClickListener.onItemClick(该字母)，
 * 同一字母只回调一次，直到滑到别的字母。
 */
public class O2OSlideBladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemClickListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted label, or -1 when no finger is on the bar.
	 */
	private int mChoose = -1;

	public O2OSlideBladeView(Context context) {
		this(context, null);
	}

	public O2OSlideBladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChoose != -1) {
			// Shades the whole bar only while a label is selected.
			canvas.drawColor(0x33000000);
		}
		// Each label gets an equal slice: a 540px tall view gives 20px per label.
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFFCE1817 : 0xFF666666);
			// Subtracting half of ascent plus descent moves the baseline so the text is vertically
			// centered in its slice.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a slot: y 100 in a 540px view gives 100 / 540 × 27 = 5, which is "E". The cast
		// truncates toward zero, so a point just above the top still maps to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Repeated events on the same label, or points outside the bar, do not fire the
			// listener again.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onItemClick(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		default:
			// Up, cancel and any other action clear the highlight.
			mChoose = -1;
			invalidate();
			return true;
		}
	}
}
