/*
 * Shows a product's picture-and-text detail page in a web view wrapped in a pull-to-refresh
 * container. The URL is the productsTvPic base plus a goods_id parameter taken from the "goodsid"
 * string extra. The first load and every refresh build that same URL, so a pull simply reloads the
 * page.
 */
package com.callano.gaoyipinapp.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.PluginWebView;

public class ProductInfoWebViewActivity extends BaseActivity {

	private PluginWebView wv_proinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopwebview);
		setTitle("图文详情");

		wv_proinfo = (PluginWebView) findViewById(R.id.wv_productinfo);
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The intent is re-read on each refresh; since nothing changes it, the URL always
				// matches the first load.
				wv_proinfo.loadUrl(UrlManager.productsTvPic + "&goods_id="
						+ getIntent().getStringExtra("goodsid"));
			}
		});

		// 设置进度条的颜色变化，最多可以设置四种颜色
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light,
				R.color.holo_red_light);

		wv_proinfo.loadUrl(UrlManager.productsTvPic + "&goods_id="
				+ getIntent().getStringExtra("goodsid"));
	}

}
