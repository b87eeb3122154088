/*
 * Shows one of two remote HTML pages in a WebView, chosen by the "O2OIDENTIFYFLAG" intent extra,
 * which also sets the header title. onCreate runs three steps in order: findByID fills the views
 * and loadUrl, setListener wires the back button, and readHtmlFormAssets configures and loads the
 * WebView. While a page loads, a shared loading dialog is shown. A load error closes the dialog
 * and reveals a no-network view.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.loadingActivity;

public class O2OExpresserIntroduceActivity extends BaseActivity implements View.OnClickListener {

	private TextView backBtn;
	private WebView localHtmlWeb;
	private View noNetWorkView;
	/**
	 * Assigned only in findByID from the intent flag and read once by readHtmlFormAssets.
	 */
	private String loadUrl;
	private TextView topTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_use_rules);
		// Must run first, because setListener and readHtmlFormAssets dereference the views and
		// loadUrl that it assigns.
		findByID();
		setListener();
		readHtmlFormAssets();
	}

	private void setListener() {

		backBtn.setOnClickListener(O2OExpresserIntroduceActivity.this);
	}

	private void readHtmlFormAssets() {
		WebSettings webSettings = localHtmlWeb.getSettings();
		// Together with the wide viewport setting, this makes the WebView lay the page out at its
		// own width and zoom out to fit the screen.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Colour 0 is fully transparent ARGB, so the layout background shows through the page.
		localHtmlWeb.setBackgroundColor(0);
		localHtmlWeb.loadUrl(loadUrl);
		localHtmlWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start opens the dialog and hides the error view, so a later successful
				// load clears an earlier error state.
				loadingActivity.showDialog(O2OExpresserIntroduceActivity.this);
				noNetWorkView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingActivity.cancelDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// The dialog is closed on this path as well as in onPageFinished, and the
				// no-network view is then shown over the page.
				loadingActivity.cancelDialog();
				noNetWorkView.setVisibility(View.VISIBLE);
			}

		});
	}

	private void findByID() {
		String O2OIDFlag = getIntent().getStringExtra(
				"O2OIDENTIFYFLAG");
		topTitle = (TextView) findViewById(R.id.more_top_title);
		backBtn = (TextView) findViewById(R.id.btn_more_back);
		// "SHOPPER" selects the merchant sign-up page and title, and "EXPRESSER" selects the
		// delivery description page and title.
		if (O2OIDFlag.equals("SHOPPER")) {
			loadUrl = "http://mall.shop.example/appmobile6/apphtml/o2o/index.html";
			topTitle.setText("成为社区O2O商户");
		} else if (O2OIDFlag.equals("EXPRESSER")) {
			loadUrl = "http://mall.shop.example/appmobile6/apphtml/distribution.html";
			topTitle.setText("社区O2O配送说明");
		}

		localHtmlWeb = (WebView) findViewById(R.id.user_webview);
		noNetWorkView = findViewById(R.id.noNetWorkView);
	}

	/**
	 * 执行点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the page.
		switch (v.getId()) {
		case R.id.btn_more_back:
			finish();
			break;
		default:
			break;
		}
	}

}
