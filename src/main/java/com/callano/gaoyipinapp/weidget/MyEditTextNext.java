/*
 * Subclass of MyEditText with identical behavior, used as a separate type.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 确认(第二次)输入支付密码的6位密码框，与MyEditText相同。
 */
public class MyEditTextNext extends MyEditText {

	public MyEditTextNext(Context context) {
		super(context);
	}

	public MyEditTextNext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
