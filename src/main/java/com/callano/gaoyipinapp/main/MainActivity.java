/*
 * Hosts four bottom-tab screens inside one layout by starting child activities and swapping their
 * decor views into mainLayout. onCreate registers with the WeChat SDK, starts location lookup,
 * then posts to the handler hand. That message either shows a stored festival image for three
 * seconds or goes straight to setup: bind the tab views, wire clicks, load the home tab, register
 * the tab-switch receiver, start Baidu push and check for updates. Each location fix goes to
 * criteriaHand, which reverse-geocodes it on a background thread and saves province and city in
 * preferences. Exiting with the back key takes two presses within two seconds.
 */
package com.callano.gaoyipinapp.main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.sdk.baidupush.Utils;
import com.callano.gaoyipinapp.ui.frame.CartListActivity;
import com.callano.gaoyipinapp.ui.frame.CateActivity;
import com.callano.gaoyipinapp.ui.frame.HomeActivity;
import com.callano.gaoyipinapp.ui.frame.MyPersonalActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.UpdateManager;
import com.callano.gaoyipinapp.util.UpdateService;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.weidget.WebImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**home页面**/
@SuppressWarnings({ "deprecation", "unused" })
public class MainActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout mainLayout;
	private TextView home_textview,cate_textview,cart_textview,mine_textview;
	private ImageView homeIV,cateIV,cartIV,mineIV;
	private LinearLayout home_linear,cate_linear,cart_linear,mine_linear;
	private Bitmap bitmap;
	private WebImageView wiv_startADImage;
	private String jumpPath;
	private Timer tmer;
	// Screen width in pixels, set once by getDisplayWidth from onCreate.
	public int displayWidth = 0;
	// True during the two seconds after a first back press; a second press while it is true exits.
	private boolean flag = false;
	// Created in onCreate; getView starts children through this manager, while loadActivity goes
	// through getLocalActivityManager().
	private LocalActivityManager manager = null;
	@SuppressWarnings("unused")
	private List<View> viewsList = new ArrayList<View>();
	private int currIndex;
	private int[] offset = new int[4];
	private Context context = this;
	// Stay 0.0 until a fix arrives; written on the main thread and read by the geocoding thread
	// when it builds its URL.
	private double latitude=0.0;
	private double longitude=0.0;
	// Tab indexes 1 to 4, passed to loadActivity and setBottomSytle and matching the cases in
	// initView and setBottomSytle.
	private int HOME=1;
	private int O2O=2;
	private int CART=3;
	private int VIP=4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		localStation();
		// 获取屏幕分辨率
		if (displayWidth == 0) {
			getDisplayWidth();
		}
		// The true argument runs the manager in single mode, so only one child activity is resumed
		// at a time.
		manager = new LocalActivityManager(this, true);// 保证在tab中正常使用

		// Passes the saved state to the manager before any child is started, so children can
		// restore from it.
		manager.dispatchCreate(savedInstanceState);

		wiv_startADImage = ((WebImageView) findViewById(R.id.wiv_startADImage));

		// Defaults to -1 when the extra is absent, so only an explicit 1 tries the festival image.
		int isshowimage = getIntent().getIntExtra("isShowImage", -1);
		Log.i("Application","isShowImage:"+isshowimage);
		if (isshowimage == 1) {
			jumpPath = getIntent().getStringExtra("festival_url");
			SharePreferenceUtil util = new SharePreferenceUtil(
					MainActivity.this, "isFirstInFlag");
			String bmpStr = util.getStrData("festival_image", "");
			// An empty stored string or a bitmap that fails to decode both fall through to the
			// direct setup message below.
			if (!"".equals(bmpStr)) {
				bitmap = Util.base64ToBitmap(bmpStr);
				if (bitmap != null) {
					hand.sendEmptyMessage(102);
					// Returning here skips both the immediate setup message and the StatService
					// calls; the image path posts setup itself after its timer.
					return;
				}
			}

		}
		hand.sendEmptyMessage(104);
		// 统计信息
		    // 百度
			StatService.setAppChannel(this,"huishangbao", true);	

			// 开启异常日志
			StatService.setOn(this, 1);
	}

	// A missing activityID extra and values other than HOME, CART and PERSONAL are ignored.
	private BroadcastReceiver changeViewReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String activityID=intent.getStringExtra("activityID");
			if (activityID == null) {
				return;
			}
			if (activityID.equals("HOME")) {
				loadActivity(HomeActivity.class, HOME);
			}else if (activityID.equals("CART")) {
				loadActivity(CartListActivity.class, CART);
			}else if (activityID.equals("PERSONAL")) {
				loadActivity(MyPersonalActivity.class, VIP);
			}
		}
	};

	//启动广播
	private void startBroadcast(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("ChangerView");
		// Maximum priority puts this receiver first for ordered broadcasts of the ChangerView
		// action.
		filter.setPriority(Integer.MAX_VALUE);
		// Registered only during the setup step, so onDestroy may run before registration, which
		// is why it catches IllegalArgumentException.
		registerReceiver(changeViewReceiver, filter);
	}

	//销毁广播
	protected void onDestroy() {
		super.onDestroy();
		if (tmer != null) {
			tmer.cancel();
		}
		// Drops queued messages so a pending setup, such as one posted by the image timer, does
		// not run after destruction.
		hand.removeCallbacksAndMessages(null);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		try {
			unregisterReceiver(changeViewReceiver);
		} catch (IllegalArgumentException e) {
			Log.i("Application", "changeViewReceiver not registered");
		}
	};

	public void checkUpdate() {
		UpdateManager update = new UpdateManager(this);
		update.checkUpdate();
	}


	/**
	 * 定位
	 */
	private void localStation() {
		try {
			LocationManager mLocationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			// 查找到服务信息
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
			// getBestProvider with enabledOnly true considers only enabled providers; any failure
			// from here on, such as a refused location permission, ends in the toast below.
			String provider = mLocationManager.getBestProvider(criteria, true);
			Location location = null;
			// The last known fix is geocoded right away, so a city can be saved before the first
			// live update.
			location = mLocationManager.getLastKnownLocation(provider);
			if (location != null) {
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				Log.e("Application", "getLastKnownLocation  Lat: " + latitude
						+ " Lng: " + longitude);
				criteriaHand.sendEmptyMessage(0);
			}
			// 监听位置改变
			mLocationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "用户未允许定位！", Toast.LENGTH_LONG).show();
			Log.e("Application", "用户未允许定位！");
		}

	}

	private LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			if (location != null) {
				Log.i("Application", "onLocationChanged : Lat: "
						+ location.getLatitude() + " Lng: "
						+ location.getLongitude());
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				criteriaHand.sendEmptyMessage(0);
			}
			Log.i("Application", "location:" + location);
		}

		public void onProviderDisabled(String arg0) {
			Log.i("Application", "arg0:" + arg0);
		}

		public void onProviderEnabled(String arg0) {
			Log.i("Application", "arg0:" + arg0);
		}

		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}
	};
	private IWXAPI api;

	// Each message, whatever its content, starts a new thread making one HTTP GET; the thread
	// reads latitude and longitude when it runs, so a newer fix may already be in use.
	private Handler criteriaHand = new Handler(){
		public void handleMessage(android.os.Message msg) {
			new Thread(new Runnable() {
				public void run() {
					String getUrl = "http://api.map.baidu.com/geocoder?output=json&location="+latitude+","+longitude+"&key="+"YOUR_BAIDU_MAP_KEY";
					HttpGet h = new HttpGet(getUrl);
					HttpClient client = new DefaultHttpClient();
					try {
						HttpResponse res = client.execute(h);
						String jsonData = EntityUtils.toString(res.getEntity());
						try {
							JSONObject job = new JSONObject(jsonData);
							String status = job.optString("status");
							// Only a status of "OK" is parsed; if result or addressComponent is
							// then missing, getJSONObject throws and the JSONException is logged.
							if("OK".equals(status)){
								Log.i("Application", "定位城市成功");
								JSONObject jo = job.getJSONObject("result").getJSONObject("addressComponent");
								SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(MainActivity.this, "CzhGaoYiPinAPP");
								String proe = jo.optString("province");
								if(!NormalUtil.isEmpty(proe)){
									// A trailing 省 is cut before saving, so "浙江省" is stored as
									// "浙江"; an empty province leaves the stored value unchanged.
									if(proe.endsWith("省")){
										proe = proe.substring(0,proe.length()-1);
									}
									sharePreferenceUtil.saveStrData("province", proe);
								}
								String cty = jo.optString("city");
								if(!NormalUtil.isEmpty(cty)){
									// Same trimming for the city: "杭州市" is stored as "杭州".
									if(cty.endsWith("市")){
										cty = cty.substring(0,cty.length()-1);
									}
									sharePreferenceUtil.saveStrData("city", cty);
								}
							}else{
								Log.e("Application", "定位城市失败");
							}
						} catch (JSONException e) {
							Log.e("Application", "定位城市失败：error");
							e.printStackTrace();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Shuts the client's connection manager on every path, including errors.
						client.getConnectionManager().shutdown();
					}
					
				}
			}).start();
		};
	};
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only sets the bitmap on the image view, with no timer or setup step.
			case 103:
				if (bitmap != null) {
					wiv_startADImage.setImageBitmap(bitmap);
				}
				break;
			case 102:
				// Without the image view or a decoded bitmap, falls back to the setup step at
				// once.
				if (wiv_startADImage == null || bitmap == null) {
					hand.sendEmptyMessage(104);
					return;
				}
				wiv_startADImage.setVisibility(View.VISIBLE);
				wiv_startADImage.setImageBitmap(bitmap);
				try {
					// A click opens jumpPath with ACTION_VIEW only when it is non-empty; a null
					// jumpPath throws here and is caught, so the image still shows and times out.
					if (jumpPath.length() > 0) {
						wiv_startADImage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Uri uri = Uri.parse(jumpPath);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// After 3000 ms the timer thread posts the setup message to the main thread; tmer
				// is kept so onDestroy can cancel it.
				tmer = new Timer();
				tmer.schedule(new TimerTask() {
					public void run() {
						hand.sendEmptyMessage(104);
					}
				}, 3000);

				break;

			case 104:
				// 删除引导页面的对应的view
				if (wiv_startADImage != null) {
					// Removes the image view from its parent, leaving the tab layout beneath it
					// visible.
					ViewGroup vgp = (ViewGroup) wiv_startADImage.getParent();
					vgp.removeView(wiv_startADImage);
				}
				// findById must come first, because setListener, initView and any broadcast that
				// loadActivity handles all use the bound views.
				findById();
				setListener();
				initView(HOME);
				startBroadcast();
				// Starts Baidu push with the api_key value returned by Utils.getMetaValue.
				PushManager.startWork(getApplicationContext(), 
						0, 
						Utils.getMetaValue(MainActivity.this, "api_key"));
				// 检查版本更新
				checkUpdate();
				break;
			default:
				break;
			}
		};
	};

	// Maps 1 to 4 onto a tab screen; any other value loads nothing.
	private void initView(int navigation) {
		switch (navigation) {
		case 1:
			loadActivity(HomeActivity.class, HOME);
			break;
		case 2:
			loadActivity(CateActivity.class, O2O);
			break;
		case 3:
			loadActivity(CartListActivity.class, CART);
			break;
		case 4:
			loadActivity(MyPersonalActivity.class, VIP);
			break;
		}
	}

	/**
	 * @category 获取分辨率
	 */
	public void getDisplayWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	// Starts or returns the child registered under id and hands back its window decor view.
	public View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	private void setListener() {
		home_linear.setOnClickListener(this);
		cate_linear.setOnClickListener(this);
		cart_linear.setOnClickListener(this);
		mine_linear.setOnClickListener(this);
	}

	/**
	 * 获取控件
	 */
	private void findById() {
		//page layout
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		//bottom text
		home_textview = (TextView) findViewById(R.id.home_textview);
		cate_textview = (TextView) findViewById(R.id.cate_textview);
		cart_textview = (TextView) findViewById(R.id.cart_textview);
		mine_textview = (TextView) findViewById(R.id.mine_textview);
		//bottom Linearlayout
		home_linear = (LinearLayout) findViewById(R.id.home_linear);
		cate_linear = (LinearLayout) findViewById(R.id.cate_linear);
		cart_linear = (LinearLayout) findViewById(R.id.cart_linear);
		mine_linear = (LinearLayout) findViewById(R.id.mine_linear);
		//bottom ImageView
		homeIV = (ImageView) findViewById(R.id.homeIV);
		cateIV = (ImageView) findViewById(R.id.cateIV);
		cartIV = (ImageView) findViewById(R.id.cartIV);
		mineIV = (ImageView) findViewById(R.id.mineIV);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_linear:
			loadActivity(HomeActivity.class, HOME);
			setBottomSytle(1);
			break;
		case R.id.cate_linear:
			loadActivity(CateActivity.class,O2O);
			setBottomSytle(2);
			break;
		case R.id.cart_linear:
			loadActivity(CartListActivity.class, CART);
			setBottomSytle(3);
			break;
		case R.id.mine_linear:
			loadActivity(MyPersonalActivity.class,VIP);
			setBottomSytle(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 主布局加载局部Activity
	 * @param cls
	 * @param index
	 */
	public void loadActivity(Class<? extends Activity> cls, int index){
		// The old tab's view is removed before the new child's decor view is added, so only one
		// screen shows at a time.
		mainLayout.removeAllViews();
		Intent intent = new Intent(this, cls);
		
		// The class name serves as the child id, giving each tab one entry in the manager;
		// mainLayout must already be bound by findById.
		mainLayout.addView(getLocalActivityManager().startActivity(cls.getName(),intent).getDecorView());
		setBottomSytle(index);
	}
	/**
	 * 底部按钮样式切换,选中某个底部按钮，会有对应的图片支持
	 * @param position
	 */
	private void setBottomSytle(int position){
		// The selected tab gets the title_bg_red text color and its highlighted icon; the others
		// get the default color and icon, and positions outside 1 to 4 change nothing.
		switch (position) {
		case 1:
			home_textview.setTextColor(getResources().getColor(R.color.title_bg_red));
			cate_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			cart_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			mine_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			homeIV.setImageResource(R.drawable.bothomea);
			cateIV.setImageResource(R.drawable.boto2o);
			cartIV.setImageResource(R.drawable.botcart);
			mineIV.setImageResource(R.drawable.botmy);
			break;
		case 2:
			home_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			cate_textview.setTextColor(getResources().getColor(R.color.title_bg_red));
			cart_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			mine_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			homeIV.setImageResource(R.drawable.bothome);
			cateIV.setImageResource(R.drawable.boto2oa);
			cartIV.setImageResource(R.drawable.botcart);
			mineIV.setImageResource(R.drawable.botmy);
			break;
		case 3:
			home_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			cate_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			cart_textview.setTextColor(getResources().getColor(R.color.title_bg_red));
			mine_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			homeIV.setImageResource(R.drawable.bothome);
			cateIV.setImageResource(R.drawable.boto2o);
			cartIV.setImageResource(R.drawable.botcarta);
			mineIV.setImageResource(R.drawable.botmy);
			break;
		case 4:
			home_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			cate_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			cart_textview.setTextColor(getResources().getColor(R.color.main_bottom_text));
			mine_textview.setTextColor(getResources().getColor(R.color.title_bg_red));
			homeIV.setImageResource(R.drawable.bothome);
			cateIV.setImageResource(R.drawable.boto2o);
			cartIV.setImageResource(R.drawable.botcart);
			mineIV.setImageResource(R.drawable.botmya);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes the back key; every other event goes to the default dispatch.
		boolean dpe = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			try {
				// Each back press stops UpdateService, and any error from stopping it is ignored.
				Intent intent = new Intent(context, UpdateService.class);
				context.stopService(intent);
			} catch (Exception ex) {

			}
			if (!flag) {
				flag = true;
				Toast.makeText(this, "再按一次退出程序", 0).show();
				final Timer timer = new Timer();
				// Resets flag after 2000 ms, then cancels its own timer so the timer thread ends.
				timer.schedule(new TimerTask() {
					public void run() {
						flag = false;
						timer.cancel();
					}
				}, 2000);
			} else {

				finish();
				// System.exit after finish ends the whole process, along with child activities,
				// timers and background threads.
				System.exit(0);
			}
		}else {
			dpe = super.dispatchKeyEvent(event);
		}
		return dpe;
	}
}
