/*
 * Shows an about page in a WebView loaded from UrlManager.aboutUrl, falling back to a local
 * ScrollView when loading fails, with rows that dial a support number or open the company site.
 * onCreate also writes a share icon once as a JPEG into the ShareSDK cache path, keeping its path
 * in the static TEST_IMAGE. showShare then hands that path to OnekeyShare as both image and file,
 * and it runs when btn_pre is tapped.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.io.File;
import java.io.FileOutputStream;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout phoneCallBtn;
	private LinearLayout webBrowerBtn;

	private WebView aboutWebView;

	private ScrollView aboutLayout;
	private LinearLayout btn_pre;

	private TextView rightTextView;

	/**
	 * Static, so every instance shares it; it is null when writing the image failed, and showShare
	 * then passes null as the image and file path.
	 */
	public static String TEST_IMAGE;
	private static final String FILE_NAME = "pic_lovely_cats.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about_us);
		setTitle("关于我们");
		findByID();
		setListener();
		aboutWebView.loadUrl(UrlManager.aboutUrl);

		initImagePath();
	}

	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);

			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The file is written only when it is missing, so later launches reuse it. On any
			// failure the partly written file is deleted and the path is set to null, so showShare
			// gets null rather than a broken file.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.shareappicon);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					// The finally block closes the stream even if compress or flush throws; the
					// outer catch then handles the error.
					fos.close();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			if (TEST_IMAGE != null) {
				new File(TEST_IMAGE).delete();
			}
			TEST_IMAGE = null;
		}
		Log.i("TEST_IMAGE path ==>>>", String.valueOf(TEST_IMAGE));
	}

	private void setListener() {
		phoneCallBtn.setOnClickListener(this);
		webBrowerBtn.setOnClickListener(this);
	}

	/*
	 * 根据ID找组件
	 */
	private void findByID() {

		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);

		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("分享");

		phoneCallBtn = (LinearLayout) findViewById(R.id.tech_supply_tel);
		webBrowerBtn = (LinearLayout) findViewById(R.id.tech_supply_web);

		aboutWebView = (WebView) findViewById(R.id.aboutWebView);
		aboutWebView.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,运行执行js脚本
		aboutWebView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Every page start shows the loading dialog and every finish cancels it, so link
				// loads inside the page are covered too.
				loadingActivity.showDialog(AboutUsActivity.this);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingActivity.cancelDialog();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) { // 网页加载失败时隐藏WebView，显示本地的关于页面

				super.onReceivedError(view, errorCode, description, failingUrl);
				// The dialog is cancelled here as well, so the fallback view is not left under a
				// spinner.
				loadingActivity.cancelDialog();
				view.setVisibility(View.GONE);
				aboutLayout.setVisibility(View.VISIBLE);
			}

			// 点击网页里面的链接时交给外部应用打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the WebView from loading the link; every link becomes an
				// ACTION_VIEW intent for another app instead.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				return true;
			}
		});
		// aboutLayout is assigned after the client is installed. This works because the client
		// reads it only in onReceivedError, and that cannot fire before loadUrl, which onCreate
		// calls after findByID returns.
		aboutLayout = (ScrollView) findViewById(R.id.aboutLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tech_supply_tel: { // 技术支持电话

			// ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + NormalUtil.CompanyTelephone));
			startActivity(intent);
			break;
		}
		case R.id.tech_supply_web: {
			Uri weburi = Uri.parse("http://" + NormalUtil.CompaynIndexWeb);
			Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
			startActivity(intent);
			break;
		}
		case R.id.btn_pre:
			// btn_pre opens sharing here; showShare is called non-silent, with no preset platform
			// and no view capture.
			showShare(false, null, false);
			break;
		case R.id.btn_more_back:
			finish();
			break;
		}

	}

	/**
	 * 分享app
	 * */
	public static void StartShareApp(Context context, String szChooserTitle,
			String title, String msg) {
		// Sends plain text with ACTION_SEND through a chooser titled szChooserTitle; being static,
		// it can be called with any Context that can start activities.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(intent, szChooserTitle));
	}

	// 分享
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.shareappicon,
				getString(R.string.app_name));

		oks.setTitle("高一品");
		oks.setTitleUrl(UrlManager.aboutUrl);
		oks.setText("下载高一品商城APP，购物就比别人高一品！做有态度的O2O购物平台。" + UrlManager.aboutUrl);

		oks.setImagePath(TEST_IMAGE);
		oks.setUrl(UrlManager.aboutUrl);

		oks.setFilePath(TEST_IMAGE);
		oks.setComment("下载高一品商城APP，购物就比别人高一品！做有态度的O2O购物平台。" + UrlManager.aboutUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(UrlManager.aboutUrl);
		oks.setVenueName("高一品");
		oks.setVenueDescription("下载高一品商城APP，购物就比别人高一品！做有态度的O2O购物平台。" + UrlManager.aboutUrl);

		oks.setSilent(silent);

		oks.setShareFromQQAuthSupport(false);

		// theme is a fixed string compared with SKYBLUE's lowercased name; setting it to that name
		// selects SKYBLUE, and anything else gives CLASSIC.
		String theme = "classic";
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}

		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();

		oks.show(this);

	}
}
