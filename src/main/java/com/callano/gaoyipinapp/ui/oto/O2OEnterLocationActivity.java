/*
 * Lets the user find a community by typing its name and searching within the current city. On
 * start the title shows the district saved from the last run. A location client then gets a fix,
 * and the first fix is reverse-geocoded to a district that replaces the title and is saved for
 * next time. The city used in searches is kept in NewCityName, which is filled from the title on
 * resume, from geocoding or from a "ChangeCity" broadcast. Each non-empty edit of the search box
 * posts the text and city to the server and lists the matching communities; picking one saves it
 * to preferences and opens the community page.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OLoctionListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OCityCommunityModel;
import com.callano.gaoyipinapp.network.O2ONetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class O2OEnterLocationActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener, AdapterView.OnItemClickListener
{
	private TextView backBtn;
	private TextView topTitle;
	private Button applyAddCommunity;
	private EditText searchEdit;
	private ListView o2oShopLocationListView;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared on the first non-null fix so that only that fix is reverse-geocoded, although the
	 * client keeps reporting every second.
	 */
	boolean isFirstLoc = true;
	GeoCoder citySearch = null;
	/**
	 * Holds the district from the last successful reverse geocode, or the value saved in
	 * preferences; it is passed on when the title is tapped. "LocationFail" is the default,
	 * meaning nothing has been resolved yet.
	 */
	private String bMapLocation = "LocationFail";
	private RequestQueue allQueue;
	/**
	 * Tag set on every search request so onPause can cancel any that are still pending; onPause
	 * cancels by the same literal.
	 */
	private final String TAG = "O2OAllLocationListActivity";
	private O2OLoctionListAdapter locationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_enter_location);
		findByID();
		setListener();
		// Reads the district that onGetReverseGeoCodeResult saved in an earlier run, so the title
		// shows a city before the new fix arrives.
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(O2OEnterLocationActivity.this,"LastTimeLocationCity");
		bMapLocation = sharePreferenceUtil.getStrData("LastCity","LocationFail");
		if(!("LocationFail".endsWith(bMapLocation))){
			topTitle.setText(bMapLocation);
		}
		// The receiver is registered before location starts and is unregistered in onDestroy.
		startBroadcast();
		startLocation();
	}



	private void startLocation(){
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		// Asks for bd09ll coordinates with GPS on and a fix every 1000 ms. The geocoder is created
		// before start() so it already exists when the first fix calls addressFloatToText.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		citySearch = GeoCoder.newInstance();
		citySearch.setOnGetGeoCodeResultListener(this);
		mLocClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Seeds the search city from whatever the title now shows: the saved district, a broadcast
		// city or the layout's own text.
		NewCityName = topTitle.getText().toString().trim();

	}

	private void findByID() {
		backBtn = (TextView) findViewById(R.id.btn_o2o_location_back);
		topTitle = (TextView) findViewById(R.id.tv_o2o_location_top_title);
		applyAddCommunity = (Button)findViewById(R.id.btn_020_apply_add_location);
		searchEdit = (EditText)findViewById(R.id.et_o2o_shop_location_searchEditText);
		o2oShopLocationListView = (ListView)findViewById(R.id.list_o2o_search_location);
	}

	private void setListener() {
		applyAddCommunity.setOnClickListener(this);
		topTitle.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		o2oShopLocationListView.setOnItemClickListener(this);
		NormalUtil.showSoftInput(searchEdit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
					// Runs after every edit, so each typed character sends a new search. Clearing
					// the box in onPause gives empty text here, so nothing is sent.
					String inputText = searchEdit.getText().toString().trim();
				if(!NormalUtil.isEmpty(inputText))
				{
					searchCityLocation(inputText);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_020_apply_add_location:
					Intent goApplyAddLocActivity=new Intent(O2OEnterLocationActivity.this,O2OAddSelfCommunityAddressActivity.class);
					startActivity(goApplyAddLocActivity);
					addActivityAnim();
				break;
			case R.id.btn_o2o_location_back:
					finish();
					finishActivityAnim();
				break;
			// Tapping the title opens the full city list and passes the current district, or
			// "LocationFail", as CurLocationCity.
			case R.id.tv_o2o_location_top_title:
					Intent goO2OAllLocationActivity = new Intent(O2OEnterLocationActivity.this,O2OAllLocationListActivity.class);
					goO2OAllLocationActivity.putExtra("CurLocationCity",bMapLocation);
					startActivity(goO2OAllLocationActivity);
					addActivityAnim();
				break;
		}
	}

	// 百度地图定位
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix restarts the client so that locating keeps trying.
			if (location == null)
				mLocClient.start();
			else
			{
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				if (isFirstLoc)
				{
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					if(ll==null)  return;
					// The result arrives later, through onGetReverseGeoCodeResult.
					addressFloatToText(ll.latitude, ll.longitude);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Starts a reverse geocode of the given point. citySearch must already have been created by
	 * startLocation.
	 */
	public void addressFloatToText(double latitude, double longitude) {
		LatLng ptCenter = new LatLng(latitude, longitude);
		citySearch.reverseGeoCode((new ReverseGeoCodeOption())
				.location(ptCenter));
	}

	// 地址反地理编码 监听器
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}
	private String NewCityName;
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success the district, not the city, becomes the title, the search city and the value
		// saved for the next onCreate. Any failure only shows a toast and leaves the title
		// unchanged.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			// 更新 GPS 定位 标题
			bMapLocation = result.getAddressDetail().district;
			topTitle.setText(bMapLocation);
			NewCityName = bMapLocation;
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(O2OEnterLocationActivity.this,"LastTimeLocationCity");
			sharePreferenceUtil.saveStrData("LastCity",bMapLocation);

		} else
		{
			RemoveDupToastUtil.getInstance().showToast("抱歉，未能找到结果", O2OEnterLocationActivity.this);
		}
	}
	/**
	 * Posts the typed community name with the current city, URL-decoded, and shows the matches in
	 * the list. An empty or null parse result shows a toast and sets an empty adapter, so matches
	 * from an earlier query disappear. A network error only shows a toast and leaves the previous
	 * list in place.
	 */
	private void searchCityLocation(final  String communityName)
	{
		allQueue = SingleRequestQueue.getRequestQueue(this);
		StringRequest searchCityRequest =  new StringRequest (Request.Method.POST, "http://shop.example/appmobile6/index.php?act=community&op=village_search", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				ArrayList<O2OCityCommunityModel> modelList;
				// Parsing is handed to O2ONetWork with request code 1001, which returns the
				// community list or null.
				modelList = (ArrayList<O2OCityCommunityModel>) new O2ONetWork().loadData(
						1001, result);
				locationAdapter= new O2OLoctionListAdapter(O2OEnterLocationActivity.this,modelList);
				if (modelList != null && modelList.size() > 0)
				{
					o2oShopLocationListView.setAdapter(locationAdapter);
				} else {
					RemoveDupToastUtil.getInstance().showToast("哎呀,没有找到搜索结果", O2OEnterLocationActivity.this);
					o2oShopLocationListView.setAdapter(new O2OLoctionListAdapter(O2OEnterLocationActivity.this,new ArrayList<O2OCityCommunityModel>()));
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错了！", O2OEnterLocationActivity.this);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> param = new HashMap<String, String>();
				param.put("village_name", communityName);
				param.put("city_name",URLDecoder.decode(NewCityName));
				return param;
			}

		};
		allQueue.add(searchCityRequest.setTag(TAG));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId())
		{
			case R.id.list_o2o_search_location:
				// Saves the picked community's city and village ids and names under
				// "CurrentCommunity", then opens the community page and closes this screen.
				O2OCityCommunityModel cityModel  = (O2OCityCommunityModel) parent.getItemAtPosition(position);
				SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this,"CurrentCommunity");
				sharePreferenceUtil.saveStrData("city_id",cityModel.getCity_id());
				sharePreferenceUtil.saveStrData("village_id",cityModel.getVillage_id());
				sharePreferenceUtil.saveStrData("village_name",cityModel.getVillage_name());
				sharePreferenceUtil.saveStrData("city_name",cityModel.getCity_name());
				startActivity(new Intent(this,O2OWebCommunityEnterActtvity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
				finish();
				finishActivityAnim();
				break;
		}
	}
	BitmapDescriptor mCurrentMarker;
	/**
	 *  注册一个广播接收动态获取返回的地址
	 */

	private BroadcastReceiver changeCityReceiver =  new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Accepts actions ending in "ChangeCity". The city name is always stored for searches,
			// but the title skips the in-progress locating placeholder.
			if(intent.getAction().endsWith("ChangeCity"))
			{
				NewCityName = intent.getStringExtra("NewCityName");
				if(!(NewCityName.endsWith("定位中..."))){
					topTitle.setText(NewCityName);
				}
			}
		}
	};
	private void startBroadcast()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangeCity");
		// Highest priority; this only matters for ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(changeCityReceiver, filter);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Drops pending searches and clears the box when the screen leaves the foreground.
		// allQueue stays null until the first search.
		if(allQueue!=null)
		{
			allQueue.cancelAll("O2OAllLocationListActivity");
		}
		if(searchEdit!=null)
			searchEdit.setText("");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reverses the registration made in onCreate and stops location updates and geocoding, so
		// no callback reaches the destroyed activity.
		unregisterReceiver(changeCityReceiver);
		if(mLocClient!=null)
		{
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if(citySearch!=null)
			citySearch.destroy();
	}
}
