/*
 * Shows one of two fixed introduction web pages. The intent extra WebContent picks both the screen
 * title and the URL from the same flag, so the title and the page always match.
 */
package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.UrlManager;

/**
 * 分销说明页。extra WebContent 为 "Level" 时显示等级介绍，为 "Intribution" 时显示分销介绍。
 */
public class DistributorLevelIntroduceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interobutor_my_level);
		// The constant is compared first, so a missing extra (null) gives false. Any value other
		// than exactly "Level" selects the distribution page.
		boolean level = "Level".equals(getIntent().getStringExtra("WebContent"));
		setTitle(level ? "等级介绍" : "分销介绍");
		WebView webView = (WebView) findViewById(R.id.webview_level_introduce);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
		// them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(level ? UrlManager.GradeIntroduce : UrlManager.DistributeIntroduce);
	}
}
