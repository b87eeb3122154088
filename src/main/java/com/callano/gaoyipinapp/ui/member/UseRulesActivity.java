/*
 * Shows the usage agreement by loading UrlManager.userRulesUrl into a WebView, with a loading
 * dialog shown when a page starts and cancelled when it finishes or fails. The back button
 * finishes the activity.
 */
package com.callano.gaoyipinapp.ui.member;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

public class UseRulesActivity extends Activity implements View.OnClickListener {

	private TextView topTitle, backBtn;
	private WebView localHtmlWeb;
	private View noNetWorkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_use_rules);

		findByID();
		setListener();
		readHtmlFormAssets();

	}

	private void setListener() {
		backBtn.setOnClickListener(this);
	}

	private void readHtmlFormAssets() {
		WebSettings webSettings = localHtmlWeb.getSettings();
		// Overview mode with a wide viewport fits the page to the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Colour 0 makes the WebView background transparent so the layout behind shows through.
		localHtmlWeb.setBackgroundColor(0);
		localHtmlWeb.loadUrl(UrlManager.userRulesUrl);
		localHtmlWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingActivity.showDialog(UseRulesActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Cancelling on both finish and error keeps the loading dialog from staying up
				// when the page fails.
				loadingActivity.cancelDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadingActivity.cancelDialog();
			}
		});
	}

	private void findByID() {
		topTitle = (TextView) findViewById(R.id.more_top_title);
		backBtn = (TextView) findViewById(R.id.btn_more_back);

		topTitle.setText("使用协议");
		localHtmlWeb = (WebView) findViewById(R.id.user_webview);
		noNetWorkView = findViewById(R.id.noNetWorkView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_more_back:
			finish();
			break;

		default:
			break;
		}
	}

}
