/*
 * Full-screen image viewer. onCreate loads the image from the "url" extra into a
 * MoreTouchImageView, with default_100 as the placeholder, and gives the view this activity and
 * the display's width and height.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.weidget.MoreTouchImageView;

public class ShowImageActivity extends BaseActivity {
	private Context context = this;
	private MoreTouchImageView moretouchImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);
		registerBroadcast();
		String url = getIntent().getStringExtra("url");
		moretouchImg = (MoreTouchImageView) findViewById(R.id.moretouchImg);
		moretouchImg.setmActivity(this);
		moretouchImg.setImageWithURL(context, url, R.drawable.default_100);

		WindowManager manager = getWindowManager();
		// Pixel size of the default display, passed to the view as its screen bounds.
		int window_width = manager.getDefaultDisplay().getWidth();// 屏幕宽
		int window_height = manager.getDefaultDisplay().getHeight();// 屏幕高
		moretouchImg.setScreen_H(window_height);
		moretouchImg.setScreen_W(window_width);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gaoyipin.showImageActivity");
	}
}
