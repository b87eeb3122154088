/*
 * Shows the user's coin account and links to the coin actions. On each resume, and on
 * pull-to-refresh, getData posts the user's key to UrlManager.pinbiChangeUrl. PinBiChargeNetWork
 * turns the response into a ContentValues, and setView reads the balance, the frozen amount and
 * the user type from it. The two counts go into labels, and the user type decides whether the
 * store section is visible. Clicks go to the withdrawal, friends, bill, receive and dispatch
 * screens, or open a scanner to pay. The dispatch screen gets the balance from the last parsed
 * response, which is 0 until a response has been read.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.PinBiChargeNetWork;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;

import java.util.HashMap;
import java.util.Map;

/**
 * One onClick, chosen by view id, serves every view registered in findViewById.
 */
public class PinBiChangeActivity extends BaseActivity implements View.OnClickListener{

	private TextView receiveMoneyTextView;//收币
	private TextView payMoneyTextView;//付币
	private TextView storeReceiveMoneyTextView;//商家领取
	private TextView storePayMoneyTextView;//商家派发
	private TextView myFriendTextView;//币友
	private TextView myPinBiAccountTextView;//豌豆账单

	private TextView tv_pinbi_balance;//币的余额
	private TextView tv_freeze_pinbi;//币的冻结
	private TextView textView5;
	private ImageView hideImageView;
	/**
	 * Filled by setView and passed to the store dispatch screen as "myallpinbinum".
	 */
	private int pb_amount=0;//币的余额
	private int freeze_pb=0;//冻结的币数
	/**
	 * In setView, 0 hides storeView and 1 or 2 shows it; any other value leaves its visibility as
	 * it was.
	 */
	private int people_type=0;//用户类型


	private RelativeLayout freeze_pinbi,pinbi_balance;
	private View storeView;
	private RelativeLayout tipLayout;

	private TextView lastPinBiTextView;//剩余豌豆
	private TextView sizePinBiTextView;//冻结豌豆
	private RequestQueue CustomerQueue;
	private PinBiChargeNetWork pinBiChargeNetWork;
	/**
	 * Request code used when the scanner is started from the pay action.
	 */
	private final int SCANNIN_GREQUEST_CODE = 1000;
	private Context context = this;
	private TextView pinbiChangeMoneyTextView;
	private CustomSwipeToRefresh customSwipeToRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById() runs, because it looks up every view in it.
		setContentView(R.layout.activity_pinbichange);
		pinBiChargeNetWork = new PinBiChargeNetWork();

		// coin is not declared in this class, so it comes from BaseActivity; it is also used in
		// every label built below.
		setTitle(coin+"交易");
		findViewById();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Data is reloaded on every resume, so the counts update after returning from screens
		// opened here; both Volley listeners cancel this dialog.
		loadingActivity.showDialog(context);
		getData();
	}

	private void findViewById() {
		// swipeLayout is also not declared in this class and comes from BaseActivity.
		swipeLayout = (CustomSwipeToRefresh) findViewById(R.id.customSwipeToRefresh);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull runs the same request without the loading dialog; both listeners stop the
				// spinner.
				getData();
			}
		});
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		receiveMoneyTextView = (TextView) findViewById(R.id.receiveMoneyTextView);
		payMoneyTextView = (TextView) findViewById(R.id.payMoneyTextView);
		storeReceiveMoneyTextView = (TextView) findViewById(R.id.storeReceiveMoneyTextView);
		storePayMoneyTextView = (TextView) findViewById(R.id.storePayMoneyTextView);

		myFriendTextView = (TextView) findViewById(R.id.myFriendTextView);
		myPinBiAccountTextView = (TextView) findViewById(R.id.myPinBiAccountTextView);
		myPinBiAccountTextView.setText(coin+"账单");
		receiveMoneyTextView.setOnClickListener(this);
		payMoneyTextView.setOnClickListener(this);
		storeReceiveMoneyTextView.setOnClickListener(this);
		storePayMoneyTextView.setOnClickListener(this);
		myFriendTextView.setOnClickListener(this);
		myPinBiAccountTextView.setOnClickListener(this);
		lastPinBiTextView = (TextView) findViewById(R.id.lastPinBiTextView);
		sizePinBiTextView = (TextView) findViewById(R.id.sizePinBiTextView);

		hideImageView = (ImageView) findViewById(R.id.hideImageView);
		hideImageView.setOnClickListener(this);

		freeze_pinbi= (RelativeLayout) findViewById(R.id.freeze_pinbi);
		pinbi_balance= (RelativeLayout) findViewById(R.id.pinbi_balance);
		tipLayout= (RelativeLayout) findViewById(R.id.tipLayout);
		tipLayout.setOnClickListener(this);
		pinbi_balance.setOnClickListener(this);
		freeze_pinbi.setOnClickListener(this);
		tipLayout= (RelativeLayout) findViewById(R.id.tipLayout);
		pinbiChangeMoneyTextView= (TextView) findViewById(R.id.pinbiChangeMoneyTextView);
		pinbiChangeMoneyTextView.setText(coin+"提现");
		pinbiChangeMoneyTextView.setOnClickListener(this);

		storeView=findViewById(R.id.storeView);
		tv_freeze_pinbi= (TextView) findViewById(R.id.tv_freeze_pinbi);
		tv_freeze_pinbi.setText("冻结的"+coin);
		tv_pinbi_balance= (TextView) findViewById(R.id.tv_pinbi_balance);
		tv_pinbi_balance.setText(coin+"余额");

		textView5= (TextView) findViewById(R.id.textView5);
		textView5.setText("订单中使用的"+coin+"会暂时被冻结，完成支付后平台会划到商家账号，退款或取消订单，冻结的"+coin+"即会退回至余额。");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.pinbiChangeMoneyTextView:
				//交易显示提现页面
				Intent intentPinBiWithDraw = new Intent(this,PinBiWithDrawActivity.class);
				startActivity(intentPinBiWithDraw);
				break;
			case R.id.pinbi_balance:
				//交易显示提现页面
				Intent intentPinBiWithDrawPinbi_balance = new Intent(this,PinBiWithDrawActivity.class);
				startActivity(intentPinBiWithDrawPinbi_balance);
				break;
			case R.id.freeze_pinbi:
				// Tapping the frozen row toggles the explanation panel; tapping the panel itself
				// only hides it.
				if(tipLayout.getVisibility()==View.VISIBLE){
					tipLayout.setVisibility(View.GONE);
				}else{
					tipLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tipLayout:
				tipLayout.setVisibility(View.GONE);
				break;
			case R.id.myFriendTextView://币友
				Intent myFriendIntent = new Intent(this,BussinessAllianceFriendsActivity.class);
				startActivity(myFriendIntent);
				addActivityAnim();
				break;
			case R.id.myPinBiAccountTextView://币账单
				Intent myPinBiBillIntent = new Intent(this,BussinessAlliancePinBiRecodActivity.class);
				startActivity(myPinBiBillIntent);
				addActivityAnim();
				break;
			case R.id.storeReceiveMoneyTextView://商家领取
				Intent storeReceiveMoneyIntent = new Intent(this,
						MyFriendGetPinBiActivity.class);
				// The same screen serves store receiving with "1" and personal receiving with "2"
				// below.
				storeReceiveMoneyIntent.putExtra("state", "1");
				startActivity(storeReceiveMoneyIntent);
				addActivityAnim();
				break;
			case R.id.storePayMoneyTextView://商家派发
				Intent scanCodeGetPinBiIntent = new Intent(this,
						StoreGivePinBiActivity.class);
				// Sends the int balance from the latest setView; with no successful response yet
				// it is 0.
				scanCodeGetPinBiIntent.putExtra("myallpinbinum", pb_amount);
				startActivity(scanCodeGetPinBiIntent);
				addActivityAnim();
				break;
			case R.id.receiveMoneyTextView://收币
				Intent receiveMoneyIntent = new Intent(this,
						MyFriendGetPinBiActivity.class);
				receiveMoneyIntent.putExtra("state", "2");
				startActivity(receiveMoneyIntent);//收币
				addActivityAnim();
				break;
			case R.id.payMoneyTextView://付币
			Intent intent = new Intent();
			// These extras mark the scan as started from this screen's pay action.
			intent.putExtra("pinbi_change_flag","pinbi_change_flag");
			intent.setClass(this, MipcaActivityCapture.class);
			// If the scanner activity is already in the task, CLEAR_TOP finishes the activities
			// above it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("IsPinBiPayScanFlag", "");
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;

			default:
				break;

			}

		}
	public void getData(){
		// The queue comes from SingleRequestQueue rather than being built here.
		CustomerQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest sr = new StringRequest(Request.Method.POST,UrlManager.pinbiChangeUrl,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Success and failure both stop the refresh spinner and close the dialog, so
				// neither is left showing after a request.
				if (swipeLayout != null) {
					swipeLayout.setRefreshing(false);
				}
				loadingActivity.cancelDialog();
				setView(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(swipeLayout!=null){
					swipeLayout.setRefreshing(false);
				}
				loadingActivity.cancelDialog();
				Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// The key from getKey() is the only POST parameter; the response must carry every
				// displayed value.
				params.put("key", getKey());

				return params;
			}
		};
		CustomerQueue.add(sr);
	}

	public void setView(String response){
		// Each field is parsed in its own try, so one bad field falls back to 0 without resetting
		// the others. For example, with pb_amount "120" and freeze_pb absent, getAsString returns
		// null, Integer.valueOf(null) throws, and the labels show 120 and 0. If cv is null, every
		// read throws and all three fields become 0.
		ContentValues cv = (ContentValues) pinBiChargeNetWork.loadData(1000, response);
		try {
			pb_amount = Integer.valueOf(cv.getAsString("pb_amount"));
		} catch (Exception e) {
			pb_amount=0;
		}
		try {
			freeze_pb = Integer.valueOf(cv.getAsString("freeze_pb"));
		} catch (Exception e) {
			freeze_pb=0;
		}
		try {
			people_type = Integer.valueOf(cv.getAsString("people_type"));
		} catch (Exception e) {
			people_type=0;
		}

		// Appending "" makes a String, so setText takes a CharSequence instead of treating the int
		// as a resource id.
		lastPinBiTextView.setText(pb_amount+"");
		sizePinBiTextView.setText(freeze_pb+"");

			// Only types 1 and 2 show the store actions.
			switch (people_type) {
				case 0:
					storeView.setVisibility(View.GONE);
					break;
				case 1://商家
					storeView.setVisibility(View.VISIBLE);
					break;
				case 2://服务生
					storeView.setVisibility(View.VISIBLE);
					break;
			}

	}

}
