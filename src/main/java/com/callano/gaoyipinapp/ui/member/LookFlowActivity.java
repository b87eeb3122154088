/*
 * Shows shipping tracking for an order in a PluginWebView. When the RefundDetialID extra is true,
 * the ExpressInfo extra is rendered directly as HTML. Otherwise a tracking URL is built from the
 * orderid extra and the login key and loaded.
 */
package com.callano.gaoyipinapp.ui.member;

import android.os.Bundle;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.PluginWebView;

public class LookFlowActivity extends BaseActivity {

	String url;
	boolean activityID = false;
	private PluginWebView lookflowWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookflow);
		lookflowWebView = (PluginWebView) findViewById(R.id.lookflowWebView);
		lookflowWebView.getSettings().setDefaultTextEncodingName("utf-8");
		activityID = getIntent().getBooleanExtra("RefundDetialID", false);
		if (activityID) {
			url = getIntent().getStringExtra("ExpressInfo");
			// The ExpressInfo text is markup, not an address; with a null base URL, relative links
			// in it resolve against about:blank.
			lookflowWebView.loadDataWithBaseURL(null,  url, "text/html", "utf-8",null);
		} else {
			String orderid = getIntent().getStringExtra("orderid");
			// Order id and key are joined onto goodsFlowUrl as extra query parameters.
			url = UrlManager.goodsFlowUrl + "&order_id=" + orderid + "&key="
					+ getKey();
			lookflowWebView.loadUrl(url);
		}
		setTitle("物流信息");
	}

}
