/*
 * Shows a share page for a created order and closes itself once sharing is done. onCreate reads
 * imgUrl and shareUrl from the launching intent, passes imgUrl to
 * FacedePatternForShareMainClass.getLocalImagePath, wires the share button and registers a
 * receiver for OnekeyShare.ShareSDKAction. The button opens the share sheet through
 * Util.showShare. The receiver finishes the activity when that action arrives, and onDestroy
 * unregisters it.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.pattern_interface.FacedePatternForShareMainClass;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.Util;

public class OrderCreateActivity extends BaseActivity implements View.OnClickListener{
	private ImageView shareAddImageView;
	private Button shareAddButton;
	Context context=this;
	
	public String TEST_IMAGE ;
	private String shareUrl="";
    private final String FILE_NAME="pic_lovely_cats.jpg";
	private ShareBroadCastReceiver shareBroadCastReceiver;

	@Override
	protected void onDestroy() {
		// Pairs with registerBroadCast at the end of onCreate, so the receiver is not left
		// registered after the activity is gone.
		unregisterReceiver(shareBroadCastReceiver);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercreate);
		setTitle("订单生成");
		initView();
		// getStringExtra gives null when the extra is absent, replacing the "" default. The same
		// value is later handed to Util.showShare.
		imgUrl=getIntent().getStringExtra("imgUrl");
		
		 new FacedePatternForShareMainClass().getLocalImagePath(imgUrl,this);
        shareUrl=getIntent().getStringExtra("shareUrl");
		shareAddButton=(Button) this.findViewById(R.id.shareAddButton);
		shareAddButton.setOnClickListener(this);
		registerBroadCast();
	}

	private void initView() {
		shareAddImageView=(ImageView) this.findViewById(R.id.shareAddImageView);
  	    // Posting defers the work until after layout; called directly in onCreate, getHeight would
  	    // still be 0.
  	    shareAddImageView.post(new Runnable() {
  	    	
  			@Override
  			public void run() {
  				//按钮上边距取图片高度的 467/820
  	 			int height =  shareAddImageView.getHeight();
  	 			// Multiplying before dividing keeps integer precision: a height of 410 gives
  	 			// 410*467/820 = 233 (from 233.5).
  	 			int dheight= height*467/820;
  	 			FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams(
				        FrameLayout.LayoutParams.MATCH_PARENT,
				        FrameLayout.LayoutParams.WRAP_CONTENT);
  	 		     // 40dp is converted to pixels so the left and right margins match across screen
  	 		     // densities.
  	 		     int margin=DensityUtil.dip2px(OrderCreateActivity.this, 40);
  				paramss.setMargins(margin,dheight,margin,  0);
  				shareAddButton.setLayoutParams(paramss);
  			}
  		});
	}

	String  imgUrl="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareAddButton:
			
			Util.showShare(this, "duang!土豪送礼物啦!", "土豪送礼物了 还不快快填上地址~", shareUrl,imgUrl);
			
			break;
		}
		
	}
	//注册广播接收者
		private void registerBroadCast() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(OnekeyShare.ShareSDKAction);
			shareBroadCastReceiver = new ShareBroadCastReceiver();
			registerReceiver(shareBroadCastReceiver, intentFilter);
		}
		
		
		public class ShareBroadCastReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The filter already limits this receiver to the share action; the check keeps
				// other actions from finishing the page.
				if(OnekeyShare.ShareSDKAction.equals(action)){
					finish();
				}
				
			}

		}
}
