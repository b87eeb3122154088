/*
 * Shows a city picker: a pinned-header list grouped into the located city, visited cities and the
 * groups returned by the server, with a letter strip for jumping between sections. On creation it
 * builds the first two groups locally, starting Baidu location and reverse geocoding when the
 * caller reports a failed location. It then posts a Volley request whose groups are appended to
 * the shared cityList, and the per-section counts array feeds the indexer and adapter, which the
 * handler builds once. A search dialog replaces group 0 with server results. Picking a city stores
 * it through CityDao, broadcasts its name and closes the screen, and a FinishActivity broadcast
 * also closes it.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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
import com.callano.gaoyipinapp.adapter.O2OCityListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.CityDao;
import com.callano.gaoyipinapp.model.O2OCityModel;
import com.callano.gaoyipinapp.network.O2ONetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.O2OLocationMySectionIndexer;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.O2OCitySearchDialog;
import com.callano.gaoyipinapp.weidget.O2OSlideBladeView;
import com.callano.gaoyipinapp.weidget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2OAllLocationListActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener,AdapterView.OnItemClickListener{
	private TextView topTitle;
	private TextView backBtn;
	private LinearLayout searchCitiesBtn;
	/**
	 * Dialog most recently opened by the search button; setListener only touches it while it is
	 * showing.
	 */
	private O2OCitySearchDialog tempDialog;
	protected static final String TAG = "O2OAllLocationListActivity";
	/**
	 * Message code both network callbacks send once cityList and counts are ready.
	 */
	protected static final int QUERY_CITY_FINISH = 12;
	private PinnedHeaderListView mListView;
	private RequestQueue allQueue;
	private List<O2OCityModel> hot = null;
	/**
	 * Groups in display order: 0 located or searched city, 1 visited cities, then the server's
	 * groups. The counts code relies on these indices, putting the first three groups under '#'
	 * and counting letters from group 3 after a search.
	 */
	private List<List<O2OCityModel>> cityList = new ArrayList<List<O2OCityModel>>();
	/**
	 * Static, so a value set by one instance is still there for the next one; only the
	 * known-location branch resets it, and a successful search sets the search title.
	 */
	public static String firstListTitle = "定位城市";
	/**
	 * City name passed in under CurLocationCity, later overwritten by the reverse geocoding
	 * result.
	 */
	private String lastLocationCity;
	private BroadcastReceiver finishAcitivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Accepts any action ending in FinishActivity, though the filter registers only that
			// exact action.
			if (intent.getAction().endsWith("FinishActivity")) {
				finish();
				finishActivityAnim();
			}
		}
	};
	/**
	 * Must keep the same order and length as sections: a letter's position here is used both as
	 * its counts slot and as the section number given to the indexer.
	 */
	private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String[] sections = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private O2OLocationMySectionIndexer mIndexer;
	/**
	 * Rows per section, one slot per entry of sections; slot 0 always gets 3, one for each leading
	 * group under '#'.
	 */
	private int[] counts;
	private O2OCityListAdapter mAdapter;

	// 手动定位
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared on the first fix so only one reverse geocode runs, although the client keeps
	 * reporting every second until onDestroy stops it.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	BitmapDescriptor mCurrentMarker;
	/**
	 * 当前地理编码
	 */
	GeoCoder citySearch = null;
	/**
	 * Single-item list holding the location entry; it is group 0 until a search replaces it, and
	 * it fills in for an empty visited group or an empty first server group.
	 */
	List<O2OCityModel> array;
	/**
	 * True while the full city request is pending; onPause turns an interrupted load into
	 * cityListCancelled, which onResume uses to send the request again.
	 */
	private boolean cityListLoading = false;
	private boolean cityListCancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_my_location_list);
		startBroadcast();
		lastLocationCity = getIntent().getStringExtra("CurLocationCity");
		findView();
		// Must run before hotAndAllCityList, because the response handler appends its groups after
		// the two this creates.
		dealCurLocationCityUI(); // 定位
		hotAndAllCityList();

	}

	private void setListener() {
		// Attaches the click handler only while the dialog is showing, which is why onClick calls
		// this after show().
		if (tempDialog != null && tempDialog.isShowing()) {
			tempDialog.getSearchFunctionBtn().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							String searchContext = tempDialog
									.getSearchFunctionEdit().getText()
									.toString().trim();
							// An empty query sends no request but still closes the dialog.
							if (!NormalUtil.isEmpty(searchContext)) {
								searchCityList(searchContext);
							}
							tempDialog.dismiss();
						}
					});
		}

	}

	private void startBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("FinishActivity");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(finishAcitivityReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishAcitivityReceiver);
		// The location client and geocoder are created only in the failed-location branch, hence
		// the null checks.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if (citySearch != null) {
			citySearch.destroy();
		}
	}

	/**
	 * 处理当前定位城市UI
	 */
	private void dealCurLocationCityUI() {
		O2OCityModel model = null;
		model = new O2OCityModel();
		array = new ArrayList<O2OCityModel>();
		// endsWith is called on the literal, so this is true when the passed name is a suffix of
		// LocationFail, such as LocationFail itself. The CurLocationCity extra must be present,
		// since endsWith throws on null.
		if ("LocationFail".endsWith(lastLocationCity)) {// 定位失败
			model.setName("定位中...");
			// Id Integer.MAX_VALUE and pys '#' mark the location entry and place it in the '#'
			// section.
			model.setId(String.valueOf(Integer.MAX_VALUE));
			model.setPys("#");
			model.setAddTime(NormalUtil.getCurTime());// 将最后访城市加入数据库
			// 初始化定位
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener); // 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			// 初始化地理编码
			citySearch = GeoCoder.newInstance();
			citySearch.setOnGetGeoCodeResultListener(this);
		} else {
			model.setName(lastLocationCity);
			model.setId(String.valueOf(Integer.MAX_VALUE));
			model.setPys("#");
			model.setAddTime(NormalUtil.getCurTime());// 将最后访城市加入数据库
			firstListTitle = "定位城市";
		}
		array.add(model);
		cityList.add(array);
		CityDao dao = new CityDao(this);
		// A placeholder entry is never saved; a real city is stored with the current time as its
		// visit.
		if (!"LocationFail".endsWith(lastLocationCity)) {
			dao.insert(model);
		}
		List<O2OCityModel> curVisitCity = dao.getList();
		// With no stored cities the location list is reused, so group 1 always exists.
		if (curVisitCity != null && curVisitCity.size() > 0) {
			cityList.add(curVisitCity);
		} else {
			cityList.add(array);
		}
	}

	O2OSlideBladeView mLetterListView = null;

	private void findView() {
		topTitle = (TextView) findViewById(R.id.more_top_title);
		topTitle.setText("定位城市");
		backBtn = (TextView) findViewById(R.id.btn_more_back);
		backBtn.setOnClickListener(this);
		searchCitiesBtn = (LinearLayout) findViewById(R.id.btn_o2o_search_cities);
		searchCitiesBtn.setOnClickListener(this);
		mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(this);
		mLetterListView = (O2OSlideBladeView) findViewById(R.id.mLetterListView);
		mLetterListView.setVisibility(View.GONE);
		mLetterListView
				.setOnItemClickListener(new O2OSlideBladeView.OnItemClickListener() {
					@Override
					public void onItemClick(String s) {
						if (s != null) {
							// The letter's position in ALL_CHARACTER is its section number, for
							// example B gives 2. The strip stays hidden until the full list loads,
							// so mIndexer exists by the time this runs.
							int section = ALL_CHARACTER.indexOf(s);
							int position = mIndexer.getPositionForSection(section);
							Log.i(TAG, "s:" + s + ",section:" + section + ",position:" + position);
							if (position != -1) {
								mListView.setSelection(position);
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends the full city request again after onPause cancelled it mid-load.
		if (cityListCancelled) {
			cityListCancelled = false;
			hotAndAllCityList();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_o2o_search_cities:
			tempDialog = new O2OCitySearchDialog(this, R.style.MyDialog);
			// 获得窗体对象
			Window dialogWindow = tempDialog.getWindow();
			// 设置Dialog从窗体顶部弹出
			dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

			// The dialog is shown before it is sized and before setListener, which needs it to be
			// showing.
			tempDialog.show();
			// 获得窗体的属性
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			setListener();
			break;
		case R.id.btn_more_back:
			finish();
			finishActivityAnim();
			break;

		default:
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				if (ll != null) {
					Log.i("Application", "当前地理坐标：" + ll.longitude + "," + ll.latitude);
					// Geocoding is asynchronous; the city name arrives later in
					// onGetReverseGeoCodeResult.
					addressFloatToText(ll.latitude, ll.longitude);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 根据经纬度查询当前位置信息
	 * 
	 * @param lat
	 * @param lon
	 */
	public void addressFloatToText(double lat, double lon) {
		LatLng ptCenter = new LatLng(lat, lon);
		// Relies on citySearch, which exists only in the failed-location branch.
		citySearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			RemoveDupToastUtil.getInstance().showToast("抱歉，未能找到结果", this);
		} else {
			// The trailing "市" is stripped so the name matches the city list, for example "杭州市"
			// becomes "杭州". The location entry in the list shown on screen is updated as well.
			lastLocationCity = result.getAddressDetail().city.replace("市", "");
			array.get(0).setName(lastLocationCity);
			// Before the list has loaded there is no adapter; the renamed entry is then shown once
			// the adapter is built from cityList.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows of the city list are handled. The clicked city is saved with a fresh time so
		// it appears among the visited cities next time.
		if (parent.getId() == R.id.mListView) {
			O2OCityModel model = (O2OCityModel) parent
					.getItemAtPosition(position);
			CityDao dao = new CityDao(this);
			model.setAddTime(NormalUtil.getCurTime());
			dao.insert(model);
			// 发广播，将最后访问城市名通知给主页面
			Intent intent = new Intent();
			intent.setAction("ChangeCity");
			intent.putExtra("NewCityName", model.getName());
			sendBroadcast(intent);
			finish();
			finishActivityAnim();
		}
	}
    private void searchCityList(final String searchContent){
	allQueue = SingleRequestQueue.getRequestQueue(this);
	StringRequest SearchCityRequest = new StringRequest(Method.POST,
			"http://mall.shop.example/appmobile6/index.php?act=location&op=searchCity",
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
                   List<O2OCityModel> result = (List<O2OCityModel>) new O2ONetWork()
					.loadData(1003, response);
                   if(result!=null && result.size()>0 && cityList.size()<=3){
                	   // The hot and all-city groups have not loaded, and the adapter needs them.
                	   RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错啦！", O2OAllLocationListActivity.this);
                   }else if(result!=null && result.size()>0){
                	   // 更新列表数据和索引counts
					cityList.remove(0);
					cityList.add(0, result);
					// Rebuilt the same way as after the full load, but letters are counted from
					// group 3 of cityList.
					counts = new int[sections.length];
					counts[0] = cityList.subList(0, 3).size();
					for (O2OCityModel city : cityList.get(3)) {
						String firstCharacter = city.getSortKey();
						int index = sortKeyIndex(firstCharacter);
						if (index >= 0) {
							counts[index]++;
						}
					}
					firstListTitle = "搜索城市";
					// The handler then refreshes the existing adapter and scrolls to the '#'
					// section.
					handler.sendEmptyMessage(QUERY_CITY_FINISH);
				    
                   }else{
                	   RemoveDupToastUtil.getInstance().showToast("哎呀，木有该城市的信息!", O2OAllLocationListActivity.this);
                   }
				
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错啦！", O2OAllLocationListActivity.this);
				}
			}) {
		@Override
		protected Map<String, String> getParams()
				throws AuthFailureError {
			Map<String, String> map = new HashMap<String, String>();
			map.put("search_name", searchContent);
			return map;
		}
	};
	SearchCityRequest.setTag(TAG);
	allQueue.add(SearchCityRequest);
}
	private void hotAndAllCityList() {
		// The handler closes this dialog on success; the failure paths close it directly.
		loadingActivity.showDialog(this);
		cityListLoading = true;
		allQueue = SingleRequestQueue.getRequestQueue(this);
		StringRequest addCommunityRequest = new StringRequest(Method.POST,
				"http://mall.shop.example/appmobile6/index.php?act=location&op=City",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						cityListLoading = false;
                          List<List<O2OCityModel>> result = (List<List<O2OCityModel>>) new O2ONetWork()
								.loadData(1002, response);
						// Each returned group is appended after the two local ones, and an empty
						// first group is replaced by the location list. For example, a result
						// [first, second] gives cityList [location, visited, first, second].
						if(result!=null && result.size()>0){
							for(int i=0;i<result.size();i++){
								if(i==0){
									if(result.get(i)==null || result.get(i).size()==0){
										cityList.add(array);
									}else{
										cityList.add(result.get(i));
									}
								}else{
									cityList.add(result.get(i));
								}
							}
							counts = new int[sections.length];
							// Example: with four groups, counts[0] is 3, and each city in the
							// second returned group whose sort key is B adds 1 to counts[2].
							counts[0] = cityList.subList(0, 3).size();
							for (O2OCityModel city : result
									.get(1)) {
								String firstCharacter = city.getSortKey();
								int index = sortKeyIndex(firstCharacter);
								if (index >= 0) {
									counts[index]++;
								}
							}
							// The letter strip appears only once groups and counts exist, and it
							// is hidden again on any failure.
							mLetterListView.setVisibility(View.VISIBLE);
							handler.sendEmptyMessage(QUERY_CITY_FINISH);
						} else {
							loadingActivity.cancelDialog();
							mLetterListView.setVisibility(View.GONE);
							RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错啦！", O2OAllLocationListActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cityListLoading = false;
						loadingActivity.cancelDialog();
						mLetterListView.setVisibility(View.GONE);
						RemoveDupToastUtil.getInstance().showToast("哎呀，网络出错啦！", O2OAllLocationListActivity.this);
					}
				});
		addCommunityRequest.setTag(TAG);
		allQueue.add(addCommunityRequest);
	}
	
	/**
	 * Maps a sort key to its counts slot by its position in ALL_CHARACTER, for example # to 0 and
	 * A to 1. A null or unknown key gives -1, which callers skip. counts must already be set
	 * before this is called.
	 */
	private int sortKeyIndex(String sortKey) {
		if (sortKey == null) {
			return -1;
		}
		int index = ALL_CHARACTER.indexOf(sortKey);
		return index < counts.length ? index : -1;
	}

	/**
	 * Created on the main thread, so it handles messages on the main looper together with the UI
	 * updates it makes.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_CITY_FINISH:
				loadingActivity.cancelDialog();
				// The first message builds the indexer from counts and the adapter over cityList.
				// Later messages only notify the existing adapter and scroll to the '#' section at
				// the top.
				if (mAdapter == null) {
					mIndexer = new O2OLocationMySectionIndexer(sections, counts);
					mAdapter = new O2OCityListAdapter(cityList, mIndexer,
							getApplicationContext());
					mListView.setAdapter(mAdapter);
					mListView.setOnScrollListener(mAdapter);
					mListView.setPinnedHeaderView(LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.o2o_city_ist_group_item, mListView, false));
				} else if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					int section = ALL_CHARACTER.indexOf('#');
					int position = mIndexer.getPositionForSection(section);
					if (position != -1) {
						if (mListView!=null) {
							mListView.setSelection(position);
						}
					}
				}
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels every request tagged TAG, a pending search included; only an interrupted full
		// load is marked to be sent again.
		if (allQueue != null) {
			allQueue.cancelAll(TAG);
			if (cityListLoading) {
				cityListCancelled = true;
				loadingActivity.cancelDialog();
			}
		}
	}
}
