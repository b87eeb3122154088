/*
 * Shows a web page whose address comes from the "erweima_url" intent extra. When the user is
 * logged in, it POSTs the login key as a token to that address and installs a client that hides
 * the loading dialog and closes the screen on jump markers. Otherwise it makes a plain GET with
 * JavaScript on and no custom client.
 */
package com.callano.gaoyipinapp.ui.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.loadingActivity;

import org.apache.http.util.EncodingUtils;

public class DistributionErWeiMaResultActivity extends BaseActivity{
	private WebView wiv_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distributionerweimaresult);
		setTitle("推荐分销商");
		wiv_result=(WebView) findViewById(R.id.wiv_erweima_result);
		if (isLogin()) {
			// The body is form-encoded by hand, e.g. key abc gives "token=abc", and is sent as
			// UTF-8 bytes without URL-escaping the key.
			String data = "token="+ getKey();
			wiv_result.postUrl(getIntent().getStringExtra("erweima_url"),EncodingUtils.getBytes(data, "UTF-8"));
			setClient();
		}else{
			wiv_result.loadUrl(getIntent().getStringExtra("erweima_url"));	
			wiv_result.getSettings().setJavaScriptEnabled(true);
		}
		

		
	}
	  @SuppressLint("SetJavaScriptEnabled")
		private void setClient() {
	    	wiv_result.getSettings().setJavaScriptEnabled(true);
	    	// The loading dialog is cancelled both when a page finishes and when it fails, so a
	    	// failed load does not leave it on screen.
	    	wiv_result.setWebViewClient(new WebViewClient(){
	    		public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
	    		public void onPageFinished(WebView view, String url) {					
					super.onPageFinished(view, url);
					loadingActivity.cancelDialog();
				}
	    		public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {					
					super.onReceivedError(view, errorCode, description, failingUrl);
					loadingActivity.cancelDialog();
				}
	    		// Either jump marker closes the activity, and returning true keeps the WebView
	    		// from loading the marker URL; all other URLs get the default handling.
	    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    			if (url.indexOf("http://jump/#-1")!=-1) {
	    				finish();
	    			}else if(url.contains("http://jump/#-2")){
	    				finish();
	    			}else{
	    				return super.shouldOverrideUrlLoading(view, url);
	    			}
	    			return true;
	    		}
	    	});
	    }
}
