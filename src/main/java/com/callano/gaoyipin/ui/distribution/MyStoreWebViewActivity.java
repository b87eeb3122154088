/*
 * Loads the page named by the url extra into a WebView and uses the title extra as the screen
 * title. Both values are read from the launching intent and passed on as they are.
 */
package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

/**
 * 分销商的小店预览：extra url 的网页，标题为 extra title。
 */
public class MyStoreWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystorewebview);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.storeWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links on the loaded page also open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
