/*
 * Loads the "erweima_url" address in a home plugin WebView and titles the screen by whether it is
 * a special-topic page. When the WebView reports an error, the swipe layout is hidden and a
 * no-network layout is shown. Both swipe-to-refresh and the reload button switch back to the swipe
 * layout and reload the same stored address.
 */
package com.callano.gaoyipinapp.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;
import com.callano.gaoyipinapp.weidget.HomePluginWebView;

public class ErWeiMaResultActivity extends BaseActivity implements View.OnClickListener{
	private HomePluginWebView erWeiMaWebView;
	private View nonetWorkLayout;
	private Button nonetWorkReloadButton;
	private String url ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		// The extra must be present, because a null value makes the indexOf check below throw.
		url = getIntent().getStringExtra("erweima_url");
		// For example, a URL containing "special.html" is titled 专题, and any other URL is titled
		// 高一品.
		if (url.indexOf("special.html")!=-1) {
			setTitle("专题");
		}else{
			setTitle("高一品");
		}
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe layout may have been hidden by the error callback, so its visibility
				// is restored before the reload.
				swipeLayout.setVisibility(View.VISIBLE);
				nonetWorkLayout.setVisibility(View.GONE);
				erWeiMaWebView.loadUrl(url);
			}
		});
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		// findView assigns the no-network layout and the WebView that the refresh listener uses,
		// and starts the first load. It runs inside onCreate, before any refresh can fire.
		findView();
		dealNoNetWorkImage(640 , 327);
	}
	
	
	
	private void findView() {
		nonetWorkLayout = (View) findViewById(R.id.nonetWorkLayout);
		erWeiMaWebView =(HomePluginWebView) findViewById(R.id.homeWebView);
		erWeiMaWebView.loadUrl(url);
		erWeiMaWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// On a load error, the swipe layout is swapped out for the no-network layout.
		erWeiMaWebView.setErrorCallBack(new HomePluginWebView.ErrorCallBack() {
			
			@Override
			public void callBack() {
				swipeLayout.setVisibility(View.GONE);
				nonetWorkLayout.setVisibility(View.VISIBLE);
				
			}
		});

		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
	}
	public void onClick(View v) {
		// Only the reload button is handled here, and clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			swipeLayout.setVisibility(View.VISIBLE);
			nonetWorkLayout.setVisibility(View.GONE);
			erWeiMaWebView.loadUrl(url);
			break;
		
		}

	}

}
