/*
 * Shows the URL passed in the "RichMedia" extra in a WebView with JavaScript and zoom enabled.
 * When a new launch intent reaches an existing instance, the same WebView loads the new URL.
 */
package com.callano.gaoyipinapp.sdk.baidupush;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

public class RichMediaActivity extends BaseActivity {

	private WebView richMediaWebView;
	private String richMediaUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_richmedia);
		setTitle(R.string.notify);
		richMediaUrl = getIntent().getStringExtra("RichMedia");
		// Must run before the settings calls below, which use richMediaWebView.
		findView();
		
		richMediaWebView.getSettings().setJavaScriptEnabled(true);
		richMediaWebView.getSettings().setBuiltInZoomControls(true);//设置使支持缩放    
		
		richMediaWebView.getSettings().setSupportZoom(true);//支持放大缩小
		richMediaWebView.loadUrl(richMediaUrl);
	}
	private void findView(){
		richMediaWebView = (WebView)findViewById(R.id.richMediaWebView);
	}

	@Override
	protected void onNewIntent(Intent intent) {	
		// The settings are reapplied and the new URL is loaded. setIntent is never called, so
		// getIntent() still returns the intent that first created the activity.
		richMediaUrl = intent.getStringExtra("RichMedia");
		richMediaWebView.getSettings().setJavaScriptEnabled(true);
		richMediaWebView.getSettings().setBuiltInZoomControls(true);//设置使支持缩放
		
		richMediaWebView.getSettings().setSupportZoom(true);//支持放大缩小
		richMediaWebView.loadUrl(richMediaUrl);
	}

}
