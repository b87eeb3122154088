/*
 * Shows a points-exchange screen: the user's points header with a check-in button, an ad banner,
 * and a paged list of goods that can be bought with points. onResume calls dealLogin, which picks
 * a path by login state. Logged in, a Volley request loads the header and, on success, chains the
 * first goods page. Logged out, it loads the goods page directly. Banner, next-page and check-in
 * calls run on plain threads and report back to the main thread through the Handler's message
 * codes. curPage, changeGoodsList, initLoginModel and the static UrlManager.hasMore flag are
 * shared between these paths.
 */
package com.callano.gaoyipinapp.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.HomeBannerAdapter;
import com.callano.gaoyipinapp.adapter.MyLoginChangeIntergralAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.BannerModel;
import com.callano.gaoyipinapp.model.IntergralChangeGoods;
import com.callano.gaoyipinapp.model.LoginGetIntergralModel;
import com.callano.gaoyipinapp.network.MyLoginGetIntergralNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.ui.member.RecordActivity;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CircleFlowIndicator;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换商城界面
 */
public class IntergralAreaActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	
	//公共字段
	private RequestQueue allQueue;
	/**
	 * Page sent to the server. Refresh and both load paths reset it to 1, onLoad increments it,
	 * and getNextPageGoodsInfo rolls it back when that page comes back empty.
	 */
	private int curPage = 1 ;
	private final int pageSize = 1 ;
	
	
	
	//常用控件
	private TextView backBtn,recordBtn;
	private TextView my_intergral;
	private ImageView animationIV;
	private RelativeLayout secLayoutBtn ;
	private LinearLayout defaultPage;
	
	//动画
	private AnimationDrawable animationDrawable;
	
	//第二个layout的控件
	private TextView myIntergralValueTV , loginDaysTV , continueLoginTV ;
	private TextView loginedHintMessage;
	private ViewFlow ADViewFlow ;
	private CircleFlowIndicator viewflowindic;
	//从网络请求获取的数据
	private LoginGetIntergralModel initLoginModel , updateLoginModel ;
	private List<BannerModel> adBannerModelList;
	/**
	 * Stays null until a header model passes updateSecTitleUI's checks; it is then handed to every
	 * new goods adapter.
	 */
	private String exchangeStatus = null;
	
	//积分兑换
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyListView changeProList;
	private List<IntergralChangeGoods> changeGoodsList;
	private MyLoginChangeIntergralAdapter intergralAdapter;
	private ImageView hintDefaultImg;
	private Button nonetWorkReloadButton;
	
	/**
	 * Only the two Volley requests carry this tag; the thread-based banner, next-page and check-in
	 * calls are not cancelled by onDestroy.
	 */
	private final String Tag = "LoginInfo";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intergral_for_buyer);
		TextView tv_intergral_top_title = (TextView) findViewById(R.id.tv_intergral_top_title);
		tv_intergral_top_title.setText(jinBi +"自由兑换区");
		
		// findByID must run first, because setListener and initView use the views it looks up.
		findByID();
		setListener();
		
		initView();
		//处理没网络的默认图片
		dealNoNetWorkImage(640, 327);
		allQueue = SingleRequestQueue.getRequestQueue(this);
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Runs on every resume, so data reloads each time the screen returns, and the record and
		// check-in views follow the current login state.
		dealLogin();
	}
	
	private void dealLogin(){
		if(isLogin()){
			recordBtn.setVisibility(View.VISIBLE);
			secLayoutBtn.setVisibility(View.VISIBLE);
			getAllData();
		}else{
			getUnLoginData();
			recordBtn.setVisibility(View.GONE);
			secLayoutBtn.setVisibility(View.GONE);
		}
	}
	
	//未登录状况下展示的数据
	private void getUnLoginData(){
		curPage = 1;
		// No header response comes to hide the error page here, so it is hidden before loading.
		defaultPage.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		//显示加载框
		loadingActivity.showDialog(this);
		//获取兑换产品数据
		getChangeGoodsInfo(curPage);
		//获取广告
		getADInfo();
	}
	
	//已经登录情况下展现的数据
	private void getAllData(){
		// The dialog is closed by handler code 1004 or by one of the error paths.
		loadingActivity.showDialog(this);
		/*开始启动动画*/
		startPigAnimation();
		curPage = 1 ;
		//获取首部积分数据
		getLoginInfo();
		//获取广告
		getADInfo();
	}
	
	/**
	 * The banner fetch blocks, so it runs off the main thread. Code 1003 builds the banner only
	 * for a non-empty list, so a failed fetch leaves any earlier banner in place.
	 */
	private void getADInfo(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//获取广告
				adBannerModelList = MyLoginGetIntergralNetWork.getBannerAD();
				//发送消息
				Message message = Message.obtain();
				// Only the what value is delivered; sendEmptyMessage builds its own message and
				// this obtained one is never sent.
				message.what = 1003;
				handler.sendEmptyMessage(message.what);
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消请求
		if(allQueue != null){
			allQueue.cancelAll(Tag);
		}
	}
	
	/**
	 * POSTs the user key for the header data. The goods request is issued only from the success
	 * listener, so an HTTP error or a key exception shows the error page and skips the goods list.
	 */
	private void getLoginInfo() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				UrlManager.loginGetIntergralUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						//判断Key异常与否
						
						try {
							// The static flag is read right after this call; when set, the error
							// page replaces the list and no goods are requested.
							NormalUtil.dealLoginExceptionForJSON(response);
							if(NormalUtil.isLoginKeyException){
								loadingActivity.cancelDialog();
								defaultPage.setVisibility(View.VISIBLE);
								swipeRefreshLayout.setVisibility(View.GONE);
								return ;
							}else{
								defaultPage.setVisibility(View.GONE);
								swipeRefreshLayout.setVisibility(View.VISIBLE);
							}
							
							// If parsing throws here, initLoginModel keeps the model from any
							// earlier load (or null), and the goods page is still requested below.
							JSONObject jsonObject = new JSONObject(
									response).getJSONObject("datas");
	
							initLoginModel = new LoginGetIntergralModel();
							initLoginModel.setFlag(jsonObject.optString("flag"));
							initLoginModel.setIntegral(jsonObject.optString("integral"));
							initLoginModel.setTimes(jsonObject.optString("times"));
							initLoginModel.setContinuemaxday(jsonObject.optString("continuemaxday"));//连续签到最大天数
							initLoginModel.setDaymaxrate(jsonObject.optString("daymaxrate"));//达到最大天数后增加的积分
	
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(initLoginModel != null){
							updateSecTitleUI(initLoginModel);
						}
						getChangeGoodsInfo(curPage);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("Application", error.toString());
						loadingActivity.cancelDialog();
						defaultPage.setVisibility(View.VISIBLE);
						swipeRefreshLayout.setVisibility(View.GONE);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("key", getKey());
				return param;
			}
	
			@Override
			public Request.Priority getPriority() {
				// HIGH lets the queue dispatch this ahead of the goods request, which keeps the
				// default NORMAL priority.
				return Request.Priority.HIGH;
			}
		};
		
		// The tag lets onDestroy cancel this request. The goods request is tagged the same way.
		stringRequest.setTag(Tag);
		allQueue.add(stringRequest);
	}
	
	//获取能兑换的产品
	private void getChangeGoodsInfo(int cpage) {
		StringRequest ChangeGoods_StringRequest =new StringRequest(Request.Method.POST, UrlManager.loginChangeProUrl, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONArray jsonArray = new JSONObject(response).getJSONArray("datas");
							// A new list on each response, so a refresh drops pages that onLoad
							// appended.
							changeGoodsList = new ArrayList<IntergralChangeGoods>();
							IntergralChangeGoods tempModel = null;
							for(int i = 0 ; i < jsonArray.length(); i++){
								tempModel = new IntergralChangeGoods();
								JSONObject tempObj = jsonArray.getJSONObject(i);
								tempModel.setGoodsId(tempObj.optString("goods_id"));
								tempModel.setGoodsImageUrl(tempObj.optString("goods_image"));
								tempModel.setGoodsName(tempObj.optString("goods_name"));
								//是否停止兑换
								tempModel.setIsStopChange(JSONObjectUtil.optString_JX(tempObj, "goods_storage", "0"));
								//需要的积分
								tempModel.setNeedChangeIntergral(JSONObjectUtil.optString_JX(tempObj, "goods_integrate", "0.0"));
								tempModel.setOrdinaryPrice(JSONObjectUtil.optString_JX(tempObj, "goods_marketprice", "0.0"));
								tempModel.setIntegrate_price(JSONObjectUtil.optString_JX(tempObj, "integrate_price", "0.0"));
								changeGoodsList.add(tempModel);
							}
							// Boolean.parseBoolean is true only for "true" in any case; "1", a
							// missing key or anything else gives false, which stops onLoad.
							String pageObject = new JSONObject(response).optString("hasmore","false");
							UrlManager.hasMore = Boolean.parseBoolean(pageObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent even after a JSONException, so the dialog and spinners still stop
						// and any items parsed before the error are shown.
						handler.sendEmptyMessage(1004);
					}
				}, 
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						loadingActivity.cancelDialog();
						// Swaps to the error page only if it is not already showing.
						if(defaultPage.getVisibility() == View.GONE){
							defaultPage.setVisibility(View.VISIBLE);
							swipeRefreshLayout.setVisibility(View.GONE);
						}
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setLoading(false);
						RemoveDupToastUtil.getInstance().showToast("哎呀，获取兑换产品数据失败了！", IntergralAreaActivity.this);
					}
				}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("curpage", String.valueOf(cpage));
				return param;
			}
		};
		
		// 10 s timeout with one retry; the backoff multiplier of 1 doubles the timeout, so the
		// retry waits 10000 + 10000 × 1 = 20000 ms.
		ChangeGoods_StringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		
		ChangeGoods_StringRequest.setTag(Tag);
		allQueue.add(ChangeGoods_StringRequest);
	}
	
	/**
	 * Loads page cpage on a worker thread and appends it. Example: onLoad raises curPage to 3; an
	 * empty result sets it back to 2, so the next pull asks for page 3 again. The check curPage ==
	 * cpage skips the rollback if a refresh has changed curPage meanwhile.
	 */
	private void getNextPageGoodsInfo(final int cpage){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				final List<IntergralChangeGoods> nextPageData = MyLoginGetIntergralNetWork.getChangeGoodsList(cpage);
				if(nextPageData != null && nextPageData.size() > 0 ){
					// The append runs on the main thread so the list is not changed from the
					// worker while the adapter may be reading it.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(changeGoodsList == null){
								changeGoodsList = new ArrayList<IntergralChangeGoods>();
							}
							changeGoodsList.addAll(nextPageData);
							Message message = Message.obtain();
							message.what = 1004;
							// Code 1004 builds a new adapter over the whole combined list.
							handler.sendEmptyMessage(message.what);
						}
					});
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(curPage == cpage){
								curPage --;
							}
							swipeRefreshLayout.setLoading(false);
						}
					});
					// Sent from the worker thread; it only shows the network toast, while the
					// posted runnable above stops the loading spinner.
					handler.sendEmptyMessage(1005);
				}
			}
		}).start();
	}
	
	/**
	 * Sends the check-in with the key and the times and integral values of initLoginModel. onClick
	 * calls this only when both values are non-empty.
	 */
	private void applyLogin(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//发送签到的请求
				updateLoginModel = MyLoginGetIntergralNetWork.sendLoginApply(getKey(), initLoginModel.getTimes(), initLoginModel.getIntegral());
				Message message = Message.obtain();
				message.what = 1002;
				handler.sendEmptyMessage(message.what);
			}
		}).start();
	}
	
	/**
	 * Created as a field during construction on the main thread, so every case below runs on the
	 * main looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				if (initLoginModel != null) {
					updateSecTitleUI(initLoginModel);
				}else {
					RemoveDupToastUtil.getInstance().showToast("哎呀，"+jinBi+"页面加载出错啦！", IntergralAreaActivity.this);
				}
				break;
			case 1002:
				// Returns before any UI change when the shared key-exception flag is set.
				if(NormalUtil.isLoginKeyException){
					loadingActivity.cancelDialog();
					return ;
				}
				if(updateLoginModel != null){
					if(initLoginModel != null){
						// Only a tap while the header flag is "0" shows the success text. Copying
						// the returned flag into initLoginModel makes later taps show the repeat
						// text until getLoginInfo reloads the model.
						if("0".equals(initLoginModel.getFlag())){
							loginedHintMessage.setText(getResources().getString(R.string.intergral_login_success));
							initLoginModel.setFlag(updateLoginModel.getFlag());
						}else{
							loginedHintMessage.setText(getResources().getString(R.string.intergral_login_again));
						}
					}else{
						loginedHintMessage.setText(getResources().getString(R.string.intergral_login_again));
					}
					
					updateSecTitleUI(updateLoginModel);
					/*启动倒计时*/
					new MyTimerDown(3000 ,1000).start();
					loginedHintMessage.setVisibility(View.VISIBLE);
					Animation animationHintTv = AnimationUtils.loadAnimation(IntergralAreaActivity.this, R.anim.login_hint_text_start_anim);
					loginedHintMessage.startAnimation(animationHintTv);
				}else{
					RemoveDupToastUtil.getInstance().showToast("哎呀，签到出错了~", IntergralAreaActivity.this);
				}
				break;
				
			case 1003:
				if(adBannerModelList != null && adBannerModelList.size() > 0){
					initADBanner(adBannerModelList);
				}
				break;
			case 1004:
				loadingActivity.cancelDialog();
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setLoading(false);
				if(changeGoodsList != null && changeGoodsList.size() > 0){
					// Rebuilt on every load so the adapter gets the current points value and login
					// state.
					intergralAdapter = new MyLoginChangeIntergralAdapter(
							IntergralAreaActivity.this, changeGoodsList , exchangeStatus , isLogin());
					changeProList.setAdapter(intergralAdapter);
				}else{
					RemoveDupToastUtil.getInstance().showToast("哎呀，兑换产品暂无数据！",IntergralAreaActivity.this);
				}
				
				break;
			case 1005:
				RemoveDupToastUtil.getInstance().showToast("获取失败，请检查网络重试！", IntergralAreaActivity.this);
				break;
			}
		}
	};
	
	/**
	 * Start some animations
	 */
	private void startPigAnimation() {
		// Sets a fresh frame drawable on each call. onClick casts this view's drawable back to
		// AnimationDrawable, and the check-in view is visible only on the logged-in path, which
		// runs this first.
		animationIV.setImageResource(R.drawable.animation);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.setOneShot(false);// 設置是否只播放一次，true是一次、false是循環
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();// 開始播放
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView(){
		// Gradient height is 1.5 times 16dp; for example, if dip2px gives 32 for 16dp, tempPX is
		// 48, so the text fades from white to orange over 48 px and mirrors below that.
		int tempPX = (int) (DensityUtil.dip2px(this, 16) * 1.5);	
		Shader intergralTvShader = new LinearGradient(0, 0, 0, tempPX, Color.parseColor("#ffffff"), Color.parseColor("#F7A808"),Shader.TileMode.MIRROR);
		myIntergralValueTV.getPaint().setShader(intergralTvShader);	
		swipeRefreshLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}
	
	/*更新第二部分布局的数据信息*/
	private void updateSecTitleUI(LoginGetIntergralModel tempModel){
		// Any empty field shows the error page and leaves the header text and exchangeStatus
		// unchanged.
		if(NormalUtil.isEmpty(tempModel.getIntegral()) || NormalUtil.isEmpty(tempModel.getTimes()) ||
				NormalUtil.isEmpty(tempModel.getContinuemaxday()) || NormalUtil.isEmpty(tempModel.getDaymaxrate())){
			loadingActivity.cancelDialog();
			defaultPage.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setVisibility(View.GONE);
			return ;
		}
		exchangeStatus = tempModel.getIntegral();
		myIntergralValueTV.setText(tempModel.getIntegral());
		loginDaysTV.setText("已签到" + tempModel.getTimes() + "天");
		continueLoginTV.setText("连续签到"+tempModel.getContinuemaxday()+"天"+ jinBi +"+"+tempModel.getDaymaxrate()+"~");
	}
	
	/*初始化广告Banner*/
	private void initADBanner(List<BannerModel> tempBannerModel) {		
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// The dot container is cleared before the new indicator is added, so repeated banner loads
		// do not stack indicators.
		View v = inflater.inflate(R.layout.circleflow_indicato, null);
		viewflowindic = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);		
		ADViewFlow.setFlowIndicator(viewflowindic);   
		/* 设置用来存储某一侧页面数量  */   
		ADViewFlow.setmSideBuffer(tempBannerModel.size());
		((LinearLayout)findViewById(R.id.intergral_layout_for_ad_dot)).removeAllViews();
		((LinearLayout)findViewById(R.id.intergral_layout_for_ad_dot)).addView(v);
		ADViewFlow.setTimeSpan(4500);		
		ADViewFlow.startAutoFlowTimer(); // start auto flow
		ADViewFlow.setAdapter(new HomeBannerAdapter(tempBannerModel,this)); 
		
		// Scales a 250-high banner from a 640-wide design; a 1080 px screen gives 1080 / 640 =
		// 1.6875 and a height of 421 px.
		float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		double imgH = (screenWidth) / 640.0;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ADViewFlow.getLayoutParams();
		lp.height = (int) (250 *imgH);
		ADViewFlow.setLayoutParams(lp);	
	}
	
	private void setListener() {
		secLayoutBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		// BOTH turns on pull-to-refresh (onRefresh) and pull-to-load (onLoad).
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadNoFull(false);
		nonetWorkReloadButton.setOnClickListener(this);
	}

	private void findByID() {
		my_intergral = (TextView) findViewById(R.id.my_intergral);
		my_intergral.setText("我的" + jinBi);
		
		animationIV = (ImageView) findViewById(R.id.img_for_intergral_sec_title);
		secLayoutBtn = (RelativeLayout) findViewById(R.id.layout_intergral_second_title);
		backBtn = (TextView) findViewById(R.id.btn_intergral_back);
		recordBtn = (TextView) findViewById(R.id.tv_login_in_record);
		
		myIntergralValueTV = (TextView) findViewById(R.id.tv_my_intergral_values);
		
		loginDaysTV = (TextView) findViewById(R.id.tv_login_days);
		loginedHintMessage = (TextView) findViewById(R.id.tv_login_hint_message);
		// 230 of 255 leaves the background about 90 percent opaque.
		loginedHintMessage.getBackground().setAlpha(230);//设置背景的透明度
		ADViewFlow = (ViewFlow) findViewById(R.id.viewflow_AD_for_login);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_change_product);
		changeProList = (MyListView) findViewById(R.id.list_change_for_intergral);
		continueLoginTV = (TextView) findViewById(R.id.tv_continue_login_hint);
		
		defaultPage = (LinearLayout) findViewById(R.id.layout_default_for_network_error);
		// Starts with the list showing; the error page appears only after a failure.
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		defaultPage.setVisibility(View.GONE);
		
		//默认无网络的图片
		hintDefaultImg = (ImageView) findViewById(R.id.img_defualt_network_error);
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		dealDefaultLogoAdpated();
	}
	
	/**
	 * Makes the error image a square of screen width minus 80dp; for example, 1080 px minus 240 px
	 * (80dp at density 3) gives 840 × 840.
	 */
	private void dealDefaultLogoAdpated(){
		float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		float scaleWidth = screenWidth - DensityUtil.dip2px(this, 80);
		/*动态使中间的DefaultLogo的图片自适应高度*/
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) hintDefaultImg.getLayoutParams();
		linearParams1.height = (int) scaleWidth;
		linearParams1.width = (int) scaleWidth;
		hintDefaultImg.setLayoutParams(linearParams1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_intergral_second_title:
			// Stops the frame animation and resets it to its first frame before the check-in is
			// sent.
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();			
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
			if(initLoginModel != null && !NormalUtil.isEmpty(initLoginModel.getIntegral()) && !NormalUtil.isEmpty(initLoginModel.getTimes())){
				applyLogin();
			}else{
				RemoveDupToastUtil.getInstance().showToast("数据异常，请刷新页面重试！", IntergralAreaActivity.this);
			}
			break;
		case R.id.btn_intergral_back:
			finish();
			break;
		case R.id.tv_login_in_record:
			Intent intent = new Intent(IntergralAreaActivity.this,RecordActivity.class);
			sendActivityByLogin(intent);
			break;
		case R.id.nonetWorkReloadButton:
			// Retries the whole load for the current login state, the same path as onResume.
			dealLogin();
			break;	
		}
	}
	
	/*刷新*/
	@Override
	public void onRefresh() {
		curPage = 1;
		dealLogin();
	}
	
	/*加载下页*/
	@Override
	public void onLoad() {
		// hasMore comes from the last first-page response only; getNextPageGoodsInfo never updates
		// it.
		if(UrlManager.hasMore){
			curPage ++;
			getNextPageGoodsInfo(curPage);
		}else{
			swipeRefreshLayout.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("亲，没有更多兑换商品了~", IntergralAreaActivity.this);
		}
	}
	
	/* 定义一个倒计时的内部类 */
	class MyTimerDown extends CountDownTimer {
		public MyTimerDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Animation animationHintTv = AnimationUtils.loadAnimation(IntergralAreaActivity.this, R.anim.login_hint_text_finish_anim);
			loginedHintMessage.startAnimation(animationHintTv);
			loginedHintMessage.setVisibility(View.GONE);
			secLayoutBtn.setClickable(true);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// CountDownTimer fires its first tick as soon as it starts, so the view is locked at
			// once; each tick also stops any refresh spinner.
			secLayoutBtn.setClickable(false);
			swipeRefreshLayout.setRefreshing(false);
		}
	}
}
