/*
 * Builds a screen where a member enters or picks a phone number and recommends it to the server,
 * after loading the reward score and validity time that the tip lines show. On each resume a
 * Volley POST fetches time and score and passes them as ContentValues to the main-thread handler
 * under code 1000, which fills the tips or switches to the network-error page. Submitting a valid
 * number runs the recommend call on a worker thread, which stores the result in recommendModel and
 * signals code 1001; a flag of "10" opens the success screen with the cached time and score.
 * Layout sizes are set from the display size once in onCreate.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.model.RecommendEntry;
import com.callano.gaoyipinapp.network.RecommendNetWork;
import com.callano.gaoyipinapp.ui.member.RecommendActivity;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RecomendActivity extends BaseActivity implements View.OnClickListener, OnCommitThreadListioner{

	private TextView backBtn;
	private Button toRecommendBtn;
	private Button toCheckRecordBtn;
	private Button nonetWorkReloadButton;
	private EditText inputTelNumEdit;
	/**
	 * Last trimmed text taken from the input box when the recommend button was pressed.
	 */
	private String tempTelNum = null;

	private ImageView topLogo;
	private LinearLayout centerLogo;
	private ImageView bottomLogo;
	private ImageView hintDefaultImg;
	private LinearLayout defaultPage;

	private ImageView edit_input_address_book;
	private RelativeLayout goodsDetialLayout;

	private RelativeLayout editLayout;

	private LinearLayout hintMessageLayout;

	private String username;
	private String usernumber;

	private TextView tipTextView;
	private TextView scoreTipTextView;
	private TextView timeTipTextView;

	RequestQueue RecommedQueue = null;
	/**
	 * Strings from the tips request; time is treated as seconds, divided by 60 for the tip text
	 * and multiplied by 1000 for the success screen.
	 */
	private String time , score;
	
	/**
	 * Written by the worker thread in getData and read by the handler under code 1001, so it must
	 * be assigned before the 1001 message is sent.
	 */
	private  RecommendEntry recommendModel;

	// 在主线程中处理网络请求和子线程发来的结果
	private Handler handler = new Handler() {
		// Every message first dismisses the loading dialog, because both getTip and getData show
		// it before their requests start.
		public void handleMessage(android.os.Message msg) {

			loadingActivity.cancelDialog();
			switch (msg.what) {
				case 1000 :// 1000：获取time和score的结果
	
					if (msg.obj != null) {
						// A JSON error in getTip leaves these values empty, so both reads give
						// null and the else branch closes the screen.
						ContentValues cv = (ContentValues) msg.obj;
						time = cv.getAsString("time");
						score = cv.getAsString("score");
						if (!isEmpty(time) && !isEmpty(score)) {
							scoreTipTextView.setText("1.您的小伙伴使用该手机号注册登录后，您可获得" + score
									+ jinBi + "。");
							// Example: time "1800" gives 1800 / 60 = 30 minutes in the second tip.
							int temp = Integer.valueOf(time).intValue();
							timeTipTextView.setText("2.每次推荐有效时间为"
									+ temp / 60 + "分钟，过时自动失效。");
	
							tipTextView.setText("3.如系统检测到刷" + jinBi + "的情况，"
									+ jinBi + "恕不发放。");
						} else {
							Toast.makeText(RecomendActivity.this,"网络连接失败，请检查网络连接~", Toast.LENGTH_SHORT).show();
							RecomendActivity.this.finish();
						}
					}else{
						// Null values come only through commitThreadCallBack, because getTip
						// always sends a ContentValues object; this branch shows the error page
						// with the green back icon.
						goodsDetialLayout.setVisibility(android.view.View.GONE);
						defaultPage.setVisibility(android.view.View.VISIBLE);
						Drawable drawable = getResources().getDrawable(
								R.drawable.recommend_back_green);
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						backBtn.setCompoundDrawables(drawable,
								null, null, null);
						backBtn.setTextColor(getResources().getColor(R.color.recomend_default_text_color));
					}
					break;
				case 1001 :// 1001：推荐请求的结果
					if(recommendModel != null && !NormalUtil.isEmpty(recommendModel.getFlag())){
						String message = recommendModel.getMessage() ;
						RemoveDupToastUtil.getInstance().showToast(message, RecomendActivity.this);
						// Only flag "10" opens the success screen; any other non-empty flag just
						// shows the server's message.
						if(recommendModel.getFlag().equals("10")){
							Intent intent = new Intent(RecomendActivity.this,RecommendSuccessActivity.class);
							intent.putExtra("RecomendURL", recommendModel.getReturl());
							// Seconds converted to milliseconds, e.g. "1800" becomes 1800000L.
							intent.putExtra("time", Long.valueOf(time)*1000);
							intent.putExtra("score", score);
							startActivity(intent);
						}
					}else{
						RemoveDupToastUtil.getInstance().showToast("推荐失败，请检查网络重试！", RecomendActivity.this);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend_layout);

		findByID();
		setListener();
		initView();

		// Passes the 640x327 pixel size of the network-error image to the base activity's handler
		// for it.
		dealNoNetWorkImage(640, 327);

		// The queue is created here, before onResume calls getTip, which needs it.
		RecommedQueue = SingleRequestQueue.getRequestQueue(this);
	}

	private void getTip() {
		loadingActivity.showDialog(RecomendActivity.this);
		StringRequest timeAndIntergralRequest = new StringRequest(Request.Method.POST, UrlManager.getRecommondTime,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ContentValues cv = new ContentValues();

						// An empty body does not change the layout; it only closes the dialog, and
						// no handler message is sent.
						if (!NormalUtil.isEmpty(response)) {
							try {
								JSONObject jSONObject = new JSONObject(response);
								JSONObject innerJsonObject = jSONObject.getJSONObject("datas");

								String time = innerJsonObject.optString("time");
								String score = innerJsonObject.optString("score");

								cv.put("time", time);
								cv.put("score", score);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
							// Restores the normal header look in case an earlier failure switched
							// to the green error style.
							Drawable drawable = getResources().getDrawable(R.drawable.recommend_back);
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							backBtn.setCompoundDrawables(drawable, null, null, null);
							backBtn.setTextColor(getResources().getColor(R.color.white));
							goodsDetialLayout.setVisibility(View.VISIBLE);
							defaultPage.setVisibility(View.GONE);

							Message msg = new Message();
							msg.obj = cv;
							msg.what = 1000;
							handler.sendMessage(msg);
						} else {
							loadingActivity.cancelDialog();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
						
						Drawable drawable = getResources().getDrawable(
								R.drawable.recommend_back_green);
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						backBtn.setCompoundDrawables(drawable,
								null, null, null);
						goodsDetialLayout.setVisibility(View.GONE);
						backBtn.setTextColor(getResources().getColor(R.color.recomend_default_text_color));
						defaultPage.setVisibility(View.VISIBLE);
					}
				});
		// Ten-second timeout, one retry, and a backoff multiplier of 1.
		timeAndIntergralRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		RecommedQueue.add(timeAndIntergralRequest);
	}

	private void initView() {
		reDrawLayout();
	}
	
	
	private void getData(final String phone){
		loadingActivity.showDialog(RecomendActivity.this);
		// Placeholder result, replaced when the worker thread finishes.
		recommendModel= new RecommendEntry() ; 
		
		Thread rThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
			
				// Runs off the main thread; the handler reads the result only after the message
				// below is sent.
				recommendModel = RecommendNetWork.sendRecommendMsg(getKey(), phone);
				Message message = Message.obtain() ;
				message.what = 1001 ; 
				// Only the code is sent; the result travels through the recommendModel field, not
				// the message.
				handler.sendEmptyMessage(message.what);
			}
		});
		rThread.start();

	}
	
	

	@SuppressWarnings("deprecation")
	private void reDrawLayout() {

		Display display = getWindowManager().getDefaultDisplay();
		// Each logo is sized from the screen height minus 100 px, split into quarters, with width
		// kept at a 581:238 ratio. Example: height 1380 gives 1280, tempHeight 320, tempWidth
		// about 781.18, so the top logo is 781x320 and the bottom logo 781 wide by 87 high (65/581
		// of the width).
		float usefulHeight = display.getHeight() - 100.0f;
		float tempHeight = usefulHeight / 4.0f;
		float tempWidth = 581.0f * tempHeight / 238.0f;

		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) topLogo.getLayoutParams();
		linearParams1.height = (int) tempHeight;
		linearParams1.width = (int) tempWidth;
		topLogo.setLayoutParams(linearParams1);

		LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) centerLogo.getLayoutParams();
		linearParams2.width = (int) tempWidth;
		centerLogo.setLayoutParams(linearParams2);

		LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) bottomLogo.getLayoutParams();
		linearParams3.width = (int) tempWidth;
		linearParams3.height = (int) (65.0f * tempWidth / 581.0f);
		bottomLogo.setLayoutParams(linearParams3);

		LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
		// The input row and the recommend button are 80 dip narrower than the logos; the hint
		// block is 30 dip narrower.
		linearParams4.width = (int) tempWidth - DensityUtil.dip2px(this, 80f);
		editLayout.setLayoutParams(linearParams4);

		LinearLayout.LayoutParams linearParams5 = (LinearLayout.LayoutParams) toRecommendBtn.getLayoutParams();
		linearParams5.width = (int) tempWidth - DensityUtil.dip2px(this, 80f);
		toRecommendBtn.setLayoutParams(linearParams5);

		LinearLayout.LayoutParams linearParams6 = (LinearLayout.LayoutParams) hintMessageLayout.getLayoutParams();
		linearParams6.width = (int) tempWidth - DensityUtil.dip2px(this, 30f);
		hintMessageLayout.setLayoutParams(linearParams6);
	}
	
	private void setListener(){
		backBtn.setOnClickListener(this);
		toRecommendBtn.setOnClickListener(this);
		toCheckRecordBtn.setOnClickListener(this);
		nonetWorkReloadButton.setOnClickListener(this);
	}

	/**
	 * Looks up the views and sets the first visible state: white back text with its normal icon,
	 * detail layout shown and error page hidden, before any request result arrives.
	 */
	private void findByID() {
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		scoreTipTextView = (TextView) findViewById(R.id.scoreTipTextView);
		timeTipTextView = (TextView) findViewById(R.id.timeTipTextView);
		
		backBtn = (TextView) findViewById(R.id.btn_recommend_back);
		toRecommendBtn = (Button) findViewById(R.id.btn_make_sure_recommend);
		toCheckRecordBtn = (Button) findViewById(R.id.btn_chenck_recomend_record);
		
		inputTelNumEdit = (EditText) findViewById(R.id.edit_input_tel_num);

		topLogo = (ImageView) findViewById(R.id.img_recomend_top_logo);
		centerLogo = (LinearLayout) findViewById(R.id.layout_recomend_center_logo);
		bottomLogo = (ImageView) findViewById(R.id.img_recomend_bottom_logo);

		hintMessageLayout = (LinearLayout) findViewById(R.id.layout_tv_hint_message);
		edit_input_address_book = (ImageView) findViewById(R.id.edit_input_address_book);
		edit_input_address_book.setOnClickListener(this);
		editLayout = (RelativeLayout) findViewById(R.id.layout_edit_num);

		Drawable drawable = getResources().getDrawable(R.drawable.recommend_back);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
		// size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		backBtn.setCompoundDrawables(drawable, null, null, null);
		backBtn.setTextColor(getResources().getColor(R.color.white));

		goodsDetialLayout = (RelativeLayout) findViewById(R.id.layout_recomend_detial);
		goodsDetialLayout.setVisibility(View.VISIBLE);

		defaultPage = (LinearLayout) findViewById(R.id.layout_recommend_default_for_network_error);
		defaultPage.setVisibility(View.GONE);
		hintDefaultImg = (ImageView) findViewById(R.id.img_defualt_network_error);
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);

		dealDefaultLogoAdpated();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the tips every time the screen comes back to the front, including after the
		// contact picker closes.
		getTip();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the loading dialog so it does not stay open when another screen covers this one.
		loadingActivity.cancelDialog();
	}

	private void dealDefaultLogoAdpated() {
		// hintDefaultImg
		float usefulWidth = 0;
		Display display = getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		// The error image is a square whose side is the screen width minus 80 dip; if dip2px turns
		// 80 into 160, a 720-px screen gives a 560x560 image.
		usefulWidth = width - DensityUtil.dip2px(this, 80f);

		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) hintDefaultImg.getLayoutParams();
		linearParams1.height = (int) usefulWidth;
		linearParams1.width = (int) usefulWidth;
		hintDefaultImg.setLayoutParams(linearParams1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_input_address_book : {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.PICK");
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Request code 1010 is matched in onActivityResult to read the picked contact's
				// number.
				startActivityForResult(intent, 1010);
				addActivityAnim();
			}
				break;
	
			case R.id.btn_make_sure_recommend : {
				
				tempTelNum = inputTelNumEdit.getText().toString().trim();
				// An empty box and a number that fails Util.matchPhoneNum each give their own
				// toast, and no request is sent.
				if (!NormalUtil.isEmpty(tempTelNum)) {
					if(Util.matchPhoneNum(RecomendActivity.this,tempTelNum)){
						getData(tempTelNum);
					}else{
						RemoveDupToastUtil.getInstance().showToast("手机格式无法匹配，请重新输入！", RecomendActivity.this);
					}
					
				} else {
					RemoveDupToastUtil.getInstance().showToast("请输入推荐的手机号！", RecomendActivity.this);
				}
			}
				break;
	
			case R.id.btn_chenck_recomend_record : {
				startActivity(new Intent(RecomendActivity.this, RecommendActivity.class));
			}
				break;
	
			case R.id.btn_recommend_back : {
				finish();
			}
				break;
	
			// Retries the tips request from the error page; on success getTip shows the detail
			// layout again.
			case R.id.nonetWorkReloadButton :
				getTip();
				break;
		}
	}

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		// Sends outside results through the same code-1000 path as getTip, so a null argument
		// shows the error page.
		Message msg = new Message();
		msg.obj = paramContentValues;
		msg.what = 1000;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1010 :
					try {
						ContentResolver reContentResolverol = getContentResolver();
						Uri contactData = data.getData();
						// 获得联系人的ID号
						Cursor cursor = managedQuery(contactData, null, null, null, null);
						cursor.moveToFirst();
						String contactId = cursor.getString(cursor.getColumnIndex("_id"));
	
						// 根据联系人的ID号查询此联系人的电话号码
						Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
								new String[] { contactId }, null);
						try {
							// Each number of the contact overwrites the field, so the last row is
							// what stays in the box.
							while (phone.moveToNext()) {
								// Spaces and "+86" are removed, e.g. "+86 139 1234 5678" becomes
								// "13912345678".
								String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER)).replace(" ", "")
										.replace("+86", "");
								inputTelNumEdit.setText(usernumber);
							}
						} finally {
							phone.close();
						}
					} catch (Exception e) {
						// Any failure in the lookup ends it with no message, leaving the field as
						// it was.
						break ; 
					}
			}
		}
	}
}
