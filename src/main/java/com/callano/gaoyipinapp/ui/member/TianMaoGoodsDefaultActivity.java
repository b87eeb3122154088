/*
 * Shows a five-second countdown, then hands the "extranlUrl" extra to an ACTION_VIEW intent and
 * closes. Either button cancels the timer first; one opens the address at once, and the other just
 * closes the screen.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

/**
 * 站外商品（extra extranlUrl）：倒计时结束或点“立即前往”时用浏览器打开该地址，
 * 点“返回继续浏览”则留在本应用。
 */
public class TianMaoGoodsDefaultActivity extends BaseActivity implements View.OnClickListener {

	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianmao_goods_default_layout);
		setTitle("商品详情");
		findViewById(R.id.btn_go_to_brower_now).setOnClickListener(this);
		findViewById(R.id.btn_back_continue_brower).setOnClickListener(this);
		final TextView secondsTextView = (TextView) findViewById(R.id.time_out_seconds_num);
		timer = new CountDownTimer(5000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds the remaining time up to whole seconds. For example, 4001 ms shows 5 and
				// 3999 ms shows 4.
				secondsTextView.setText("" + (millisUntilFinished + 999) / 1000);
			}

			@Override
			public void onFinish() {
				openBrowser();
			}
		}.start();
	}

	private void openBrowser() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("extranlUrl"))));
		// Finishing here keeps the countdown page off the back stack behind the opened address.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Cancelling before acting stops onFinish from opening the address again after a button
		// has already handled it.
		timer.cancel();
		if (v.getId() == R.id.btn_go_to_brower_now) {
			openBrowser();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a pending onFinish from starting the viewer after this screen is gone.
		timer.cancel();
		super.onDestroy();
	}
}
