/*
 * Shows a store's coordinates from the "longitude" and "latitude" double extras; missing extras
 * default to 0. The button asks an installed map app to show that point through a geo: URI.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

/**
 * 商家位置：显示经纬度（extras longitude、latitude，double），按钮交给手机上的地图应用（geo: 地址）。
 */
public class O2OScanStoreLocation extends BaseActivity implements View.OnClickListener {

	private double longitude, latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_enter_location_detial);
		setTitle("商家位置");
		longitude = getIntent().getDoubleExtra("longitude", 0d);
		latitude = getIntent().getDoubleExtra("latitude", 0d);
		((TextView) findViewById(R.id.tv_current_location)).setText("经度：" + longitude + "\n纬度：" + latitude);
		findViewById(R.id.btn_o2o_scan_map_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// A geo: URI takes latitude first, then longitude. The q= query repeats the same point
			// as the search target.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
					+ "?q=" + latitude + "," + longitude)));
		} catch (ActivityNotFoundException e) {
			showToast("未找到地图应用");
		}
	}
}
