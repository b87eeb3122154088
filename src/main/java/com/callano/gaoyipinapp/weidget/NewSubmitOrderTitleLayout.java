/*
 * Two-tab switch inflated from a layout: tapping either tab restyles both and passes 1 for the
 * first tab or 2 for the second to the callback. The first tab starts selected without firing the
 * callback.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;

/**
 * 提交订单页顶部的“自己购买 / 送给朋友”切换：点哪个就高亮哪个，并回调titleLayoutCallBack(1 自己购买，2 送给朋友)。
 */
public class NewSubmitOrderTitleLayout extends LinearLayout implements View.OnClickListener {

	public interface NewSubmitOrderTitleLayoutCallBack {
		void titleLayoutCallBack(int position);
	}

	private final TextView mBuyToMyself;
	private final TextView mBuyToOther;
	private NewSubmitOrderTitleLayoutCallBack mCallBack;

	public NewSubmitOrderTitleLayout(Context context) {
		this(context, null);
	}

	public NewSubmitOrderTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with this as the attached root, so the two tabs become children of this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.weidget_newsubmitordertitlelayout, this, true);
		mBuyToMyself = (TextView) findViewById(R.id.buyToMyself);
		mBuyToOther = (TextView) findViewById(R.id.buyToOther);
		mBuyToMyself.setOnClickListener(this);
		mBuyToOther.setOnClickListener(this);
		// Sets the initial look only; no callback has been registered yet at this point.
		select(1);
	}

	public void setNewSubmitOrderTitleLayoutCallBack(NewSubmitOrderTitleLayoutCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the first tab is treated as position 2.
		int position = v == mBuyToMyself ? 1 : 2;
		select(position);
		if (mCallBack != null) {
			mCallBack.titleLayoutCallBack(position);
		}
	}

	private void select(int position) {
		// Colors are read from resources on every selection change.
		int white = getResources().getColor(R.color.white);
		int red = getResources().getColor(R.color.title_bg_red);
		// The selected tab gets the solid background and white text, and the other gets the
		// outlined background and red text.
		mBuyToMyself.setBackgroundResource(position == 1 ? R.drawable.bg_button_red_l : R.drawable.bg_button_redstroke_l);
		mBuyToMyself.setTextColor(position == 1 ? white : red);
		mBuyToOther.setBackgroundResource(position == 2 ? R.drawable.bg_button_red_r : R.drawable.bg_button_redstroke_r);
		mBuyToOther.setTextColor(position == 2 ? white : red);
	}
}
