/*
 * Six-digit numeric password box that draws its own grid of six cells and one dot per typed digit
 * instead of the text. Input is limited to digits and to six characters. A text watcher redraws
 * and reports each change to the listener with state 1 when all six digits are present, otherwise
 * 0, along with the current digits.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字支付密码输入框：画6个格子，每输入一位显示一个圆点。
 * 每次输入变化回调OnEditTextListener.inputComplete(状态, 已输入的数字)，满6位时状态为1，否则为0。
 */
public class MyEditText extends EditText {

	public interface OnEditTextListener {
		void inputComplete(int state, String password);
	}

	private static final int LENGTH = 6;

	private OnEditTextListener mListener;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Number input with the password variation.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter stops input at six characters, so the dot loop in onDraw never passes
		// the last cell.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// The cursor is hidden because the box shows dots, not text.
		setCursorVisible(false);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// Border stroke is 1dp converted to pixels.
		mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		mBorderPaint.setColor(0xFFCCCCCC);
		mDotPaint.setColor(0xFF333333);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Redraws so the dot count follows every insertion and deletion.
				invalidate();
				if (mListener != null) {
					// Fires on every change, including deletions, so listeners also hear the state
					// drop back to 0.
					mListener.inputComplete(s.length() == LENGTH ? 1 : 0, s.toString());
				}
			}
		});
	}

	public void setOnEditTextListener(OnEditTextListener listener) {
		mListener = listener;
	}

	/** 已输入的数字 */
	public String getEditNumber() {
		return getText().toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insets the border by half the stroke so the line lies fully inside the view.
		float half = mBorderPaint.getStrokeWidth() / 2;
		// Six equal cells across the inner width: a 301px view with a 1px stroke gives cells of
		// 50px.
		float cell = (getWidth() - 2 * half) / LENGTH;
		float height = getHeight();
		canvas.drawRect(half, half, getWidth() - half, height - half, mBorderPaint);
		for (int i = 1; i < LENGTH; i++) {
			canvas.drawLine(half + i * cell, 0, half + i * cell, height, mBorderPaint);
		}
		// Dot radius is a sixth of the smaller of cell width and height: 50px cells in a 60px tall
		// box give about 8.3px.
		float radius = Math.min(cell, height) / 6;
		int length = getText().length();
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(half + i * cell + cell / 2, height / 2, radius, mDotPaint);
		}
	}
}
