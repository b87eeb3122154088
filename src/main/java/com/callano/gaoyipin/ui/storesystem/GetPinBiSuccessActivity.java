/*
 * Shows a success screen whose text reports the inherited coin value as claimed; it makes no
 * request and holds no other state.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.os.Bundle;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

public class GetPinBiSuccessActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpinbisuccess);
		TextView textView1=(TextView) findViewById(R.id.textView1);
		textView1.setText("恭喜您，已成功领取"+coin+"！");
	}

}
