/*
 * An on/off switch built from an inflated layout whose image shows the state. A click anywhere on
 * it flips the state through setClock and then reports the new state to the callback. setClock
 * called alone changes the image and state without reporting.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarafen.hp.R;

/**
 * 开关按钮：点击切换开/关并回调TargetBtnCallBack.callback(是否打开)；setClock只改显示状态，不回调。
 */
public class TargetBtnWeidget extends LinearLayout implements View.OnClickListener {

	public interface TargetBtnCallBack {
		void callback(boolean isOpen);
	}

	private final ImageView mTargetImage;
	private TargetBtnCallBack mCallBack;
	private boolean mOpen;

	public TargetBtnWeidget(Context context) {
		this(context, null);
	}

	public TargetBtnWeidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.targetbtnweidget_layout, this, true);
		mTargetImage = (ImageView) findViewById(R.id.targetImage);
		// Starts off, showing the off image, before any click can arrive.
		setClock(false);
		setOnClickListener(this);
	}

	public void setTargetBtnCallBack(TargetBtnCallBack callBack) {
		mCallBack = callBack;
	}

	/** 设置开关状态(不回调) */
	public void setClock(boolean isOpen) {
		mOpen = isOpen;
		mTargetImage.setImageResource(isOpen ? R.drawable.targetbtntrue_bg : R.drawable.targetbtnfalse_bg);
	}

	@Override
	public void onClick(View v) {
		// The state flips before the callback, so the callback gets the new value: a switch that
		// was off reports true.
		setClock(!mOpen);
		if (mCallBack != null) {
			mCallBack.callback(mOpen);
		}
	}
}
