/*
 * Shows one text-only push message by copying the title, date and description extras from the
 * starting Intent into three TextViews, under the fixed notify screen title.
 */
package com.callano.gaoyipinapp.sdk.baidupush;

import android.os.Bundle;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

/**
 * 纯文字推送消息的详情：标题、时间和正文（extras title、date、description）。
 */
public class PushDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushdetail);
		// A missing extra yields null, which TextView shows as empty text instead of failing.
		setTitle(R.string.notify);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.time)).setText(getIntent().getStringExtra("date"));
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("description"));
	}
}
