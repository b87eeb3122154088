/*
 * An EditText whose startShakeAnim slides it sideways back and forth as a warning.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入有误时左右抖动提示的输入框。
 */
public class ShakeEditText extends EditText {

	public ShakeEditText(Context context) {
		super(context);
	}

	public ShakeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startShakeAnim() {
		TranslateAnimation shake = new TranslateAnimation(0, 10 * getResources().getDisplayMetrics().density, 0, 0);
		shake.setDuration(500);
		// CycleInterpolator(5) swings the offset through five sine cycles between -10dp and +10dp,
		// 100ms each over the 500ms.
		shake.setInterpolator(new CycleInterpolator(5));
		startAnimation(shake);
	}
}
