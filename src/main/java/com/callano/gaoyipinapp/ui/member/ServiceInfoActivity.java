/*
 * Shows a fixed service information screen whose layout and title come from resources.
 */
package com.callano.gaoyipinapp.ui.member;

import android.os.Bundle;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

public class ServiceInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceinfo);
		setTitle(R.string.serviceinfotitle);
	}
}
