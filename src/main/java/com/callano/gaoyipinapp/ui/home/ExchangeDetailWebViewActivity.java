/*
 * Shows a picture-and-text detail page in a plugin WebView from the "exchange" intent extra and
 * reloads it when the user swipes to refresh.
 */
package com.callano.gaoyipinapp.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.PluginWebView;

/**
 * 图文详情
 *
 */
public class ExchangeDetailWebViewActivity extends BaseActivity {
	private PluginWebView wv_proinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopwebview);
		setTitle("图文详情");
		wv_proinfo = (PluginWebView) findViewById(R.id.wv_productinfo);
		// swipeLayout is not declared in this class, so it comes from BaseActivity.
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Each refresh reads the intent extra again and reloads the address the screen was
				// opened with.
				wv_proinfo.loadUrl(getIntent().getStringExtra("exchange"));
			}
		});
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		wv_proinfo.loadUrl(getIntent().getStringExtra("exchange"));
	}

}
