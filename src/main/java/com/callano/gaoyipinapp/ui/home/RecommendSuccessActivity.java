/*
 * Shows the screen after a recommendation succeeds, where the user can share a recommendation link
 * until a countdown runs out. onCreate binds the views, sizes the logos and buttons from the
 * screen height, and copies a share icon into the ShareSDK cache. It then starts a countdown from
 * the "time" extra and registers a receiver for the share action. Each tick rewrites the hint
 * text, and the activity finishes when the countdown ends, when a share-action broadcast arrives
 * or when back is pressed. onDestroy undoes the receiver and timer that onCreate set up.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;

/***
 * 推荐成功页面，倒计时内可分享推荐链接，倒计时结束或分享后关闭
 */
public class RecommendSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView backBtn;
	private ImageView topLogo,bottomLogo;
	private LinearLayout centerLogo;
	private TextView timeDownText;
	private String timeDownStr,currentLastTime;
	private MyTimerDown timer;
	private long lastTime;
	private String shareRecomendUrl;
	private Button shareRecommendURLBtn;
	/**
	 * Absolute path of the cached JPEG icon, or null if writing it failed; showShare passes it as
	 * both the image path and the file path.
	 */
	public String  TEST_IMAGE ;
	private final String FILE_NAME = "pic_lovely_cats.jpg";
	/**
	 * Created and registered in registerBroadCast, and unregistered in onDestroy.
	 */
	private ShareBroadCastReceiver shareBroadCastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_success_layout);
		shareRecomendUrl = getIntent().getStringExtra("RecomendURL");
		findByID();
		setLisenter();
		reDrawLayout();
		initImagePath();
		getData();
		registerBroadCast();
	}
	
	
	@Override
	protected void onDestroy() {
		// Relies on registerBroadCast having run in onCreate; unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(shareBroadCastReceiver);
		super.onDestroy();
		// timer stays null when the "time" extra was zero or negative, so there is nothing to
		// cancel.
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
	}
	
	private void getData() {
		// The default is 10*60*1000 = 600000 ms. A zero or negative value starts no timer, so the
		// page then closes only by sharing or going back.
		lastTime = getIntent().getLongExtra("time", 10*60*1000);
		if (lastTime>0) {
			timer = new MyTimerDown(lastTime, 1000);
			timer.start();
		}
		shareRecomendUrl = getIntent().getStringExtra("RecomendURL");
	}
	
	private void reDrawLayout(){
		// Worked example: on a 1280 px tall display, h = (1280-100)/4 = 295, so logoW =
		// 581*295/238 ≈ 720. The top logo keeps a 581:238 width-to-height ratio.
		float h=(this.getWindowManager().getDefaultDisplay().getHeight()-100.0F)/4.0F;
		float logoW = (581*h)/238;
		LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) topLogo.getLayoutParams();;
		topLp.height = (int) h;
		topLp.width = (int) logoW;
		topLogo.setLayoutParams(topLp);
		topLp = (LinearLayout.LayoutParams) centerLogo.getLayoutParams();;
		topLp.width = (int) logoW;
		centerLogo.setLayoutParams(topLp);	
		topLp = (LinearLayout.LayoutParams) bottomLogo.getLayoutParams();;
		topLp.width = (int) logoW;
		// Keeps the bottom logo at a 65:581 height-to-width ratio; with logoW ≈ 720 the height is
		// about 80 px.
		topLp.height = (int) (65*logoW/581);
		bottomLogo.setLayoutParams(topLp);	
		topLp = (LinearLayout.LayoutParams) shareRecommendURLBtn.getLayoutParams();;
		// The share button is 40 dp narrower than the logos, and the countdown text below is 80 dp
		// narrower.
		topLp.width = (int) logoW - DensityUtil.dip2px(this, 40);
		shareRecommendURLBtn.setLayoutParams(topLp);	
		topLp = (LinearLayout.LayoutParams) timeDownText.getLayoutParams();;
		topLp.width = (int) logoW - DensityUtil.dip2px(this, 80);
		timeDownText.setLayoutParams(topLp);	
	}
	
	
	private void intView(){
		timeDownText.setText(currentLastTime);
	}
	
	private void setLisenter(){
		backBtn.setOnClickListener(this);
	}

	private void findByID(){
		timeDownText = (TextView) findViewById(R.id.tv_time_out_hint);
		backBtn = (TextView) findViewById(R.id.btn_recomend_success_back);
		topLogo = (ImageView) findViewById(R.id.img_recomend_success_top_logo);
		centerLogo = (LinearLayout) findViewById(R.id.layout_recomend_success_center_logo);
		bottomLogo  = (ImageView) findViewById(R.id.img_recomend_success_bottom_logo);
		shareRecommendURLBtn = (Button) findViewById(R.id.btn_share_to_friends);
		shareRecommendURLBtn.setOnClickListener(this);
	}
	
	/**
	 * Counts down from the given time and calls onTick about once per second; finishing it closes
	 * the whole activity.
	 */
	class MyTimerDown extends CountDownTimer{
		private long amountTime;
		private long countDown;

		public MyTimerDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			amountTime = millisInFuture;
			countDown = countDownInterval;
		}

		@Override
		public void onFinish() {
			RecommendSuccessActivity.this.finish();
			Log.i("Application", "暂无用户响应推荐~");
		}

		@Override
		public void onTick(long arg0) {
			// Keeps its own remaining time by subtracting 1000 per tick instead of reading arg0.
			// The first onTick fires right at start, so 600000 becomes 599000 before the first
			// display.
			amountTime = amountTime - 1000;//1000ms = 1s
			// From 599000: 599000/60000 = 9 minutes and (599000%60000)/1000 = 59 seconds, shown as
			// "9分59秒".
			long tempTimeMM = (amountTime/(60*1000));//倒计时分钟
			long tempTimeSS = ((amountTime%(60*1000))/1000);//倒计时秒
			// Builds the hint from a string resource, the minutes and seconds, and the "score"
			// extra, then intView copies it into timeDownText.
			currentLastTime = getResources().getString(R.string.recomend_time_out_hint1)+tempTimeMM+"分"+tempTimeSS+"秒"+"内注册，过时失效。注册后，小伙伴登录高一品APP(登录没有时间限制)，您即可获得"+getIntent().getStringExtra("score")+jinBi+"~。";
			intView();
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_to_friends:
			// Passes no platform, so showShare skips setPlatform and leaves the choice of platform
			// to the share dialog.
			showShare(false, (String)null,false, shareRecomendUrl);
			break;

		case R.id.btn_recomend_success_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	private void initImagePath() {
		try {
			// The icon file is written only when it is not already in the cache, so later launches
			// reuse the same file.
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE );
			if(!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.shareappicon);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// Compresses the drawable as JPEG at quality 100; the finally block closes the
					// stream even when compression throws.
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch(Throwable t) {
			// Deletes any partly written file so the next launch's exists check does not skip
			// rewriting it, then clears TEST_IMAGE.
			t.printStackTrace();
			if (TEST_IMAGE != null) {
				new File(TEST_IMAGE).delete();
			}
			TEST_IMAGE = null;
		}
		Log.i("TEST_IMAGE path ==>>>", String.valueOf(TEST_IMAGE));
	}
	
	private void showShare(boolean silent, String platform, boolean captureView,String url) {
		final OnekeyShare oks = new OnekeyShare();
		//点击通知栏分享内容时在各个平台上显示的信息
		 oks.setNotification(R.drawable.shareappicon,getString(R.string.app_name));
		 String title = "少年,快来抢" + jinBi + "!";
		 String otherStr = "小伙伴们快来注册吧！高一品，一款既能省钱又会赚钱的购物APP。";
		 oks.setTitle(title);
		 oks.setTitleUrl(url);  
		 oks.setText(otherStr+url); //分享文本
		 oks.setImagePath(TEST_IMAGE);
		 oks.setUrl(url);
		 oks.setFilePath(TEST_IMAGE);
		 oks.setComment(otherStr+url);
		 oks.setSite(getString(R.string.app_name));  
		 oks.setSiteUrl(url);  
		 oks.setVenueName(title);  
		 oks.setVenueDescription(otherStr+url); 
		 oks.setSilent(silent);
		 oks.setShareFromQQAuthSupport(false);
		 String theme  = "classic";
		 // Compares the fixed string "classic" with SKYBLUE's lower-cased name; when they differ,
		 // the classic theme is used.
		 if(OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)){
			 oks.setTheme(OnekeyShareTheme.SKYBLUE);
		 }else{
			 oks.setTheme(OnekeyShareTheme.CLASSIC);
		 }
		 if (platform != null) {
			 oks.setPlatform(platform);
		 }
		 oks.setDialogMode();
		 oks.disableSSOWhenAuthorize();
		 oks.show(this);
	}
	
	public class ShareBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A share-action broadcast ends the page, just as the countdown's end does.
			if(OnekeyShare.ShareSDKAction.equals(action)){
				RecommendSuccessActivity.this.finish();
			}
		}
	}
	
	private void registerBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(OnekeyShare.ShareSDKAction);
		shareBroadCastReceiver = new ShareBroadCastReceiver();
		registerReceiver(shareBroadCastReceiver, intentFilter);
	}
}
