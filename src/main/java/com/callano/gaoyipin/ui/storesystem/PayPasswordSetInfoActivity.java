/*
 * Lets the user set or change a six-digit payment password, and requires a bound phone number and
 * an SMS verification code to do so. Each onResume posts the user key to the status URL, and the
 * parsed reply fills member_mobile and is_pay_pass. That reply picks one of three screen setups: a
 * prompt to bind a phone, first-time set, or change. Every request goes through sendData, which
 * tags it with an int flag so one listener can branch. The SMS and submit clicks reuse
 * member_mobile and is_pay_pass from the last status reply, so they rely on that reply having
 * arrived.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.callano.gaoyipinapp.network.SetPayPasswordNetwork;
import com.callano.gaoyipinapp.ui.member.BindingPhoneNunmberActivity;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyEditText;
import com.callano.gaoyipinapp.weidget.MyEditTextNext;
import com.callano.gaoyipinapp.weidget.TargetBtnWeidget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayPasswordSetInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Error view shown in place of ly when a request fails or the status reply can't be parsed;
	 * tapping it requests the status again.
	 */
	private View no_network_layout;
	private  RelativeLayout ry_binding_phone,ry_yanzhengma;
	private  TextView hint_binding_phone_number,tv_set_pay_password;
	private  LinearLayout ly;
	private  int ideal_nopass_stutas;
	private  TextView tv_second_hint, tv_first_hint,tv_hint_phone;
	private  String stutas;
	/**
	 * Phone number from the last status reply, sent as "phone" with the SMS and submit requests;
	 * empty means no phone is bound.
	 */
	private  String member_mobile;
	private  EditText et_yanzhengma;
	private  TextView tv_yanzhengma, small_pay_hint,go_binding_phone;
	private  Button btn_submit;
	private  TargetBtnWeidget targetBtn;
	private  MyEditText first_input_password;
	private  MyEditTextNext second_input_password;
	private  JSONObject jo;
	private  SetPayPasswordNetwork setPayPasswordNetwork;
	private  RequestQueue CustomerQueue;
	/**
	 * 0 means no password exists yet (set mode) and 1 means one exists (change mode); it stays 0
	 * until the first status reply arrives, and any other value matches no branch in the submit
	 * handler.
	 */
	private  int is_pay_pass;

	/**
	 * Request tags passed to sendData and switched on in onResponse; they must stay distinct.
	 */
	private final int getYanzhengma = 2000;
	private final int submitPassword = 3000;
	private final int ifSetBinding = 1000;
	/**
	 * Extra from the launching intent, handed on unchanged to the phone-binding screen.
	 */
	private String submitorderback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_set_pay_password);
		Intent intent=getIntent();
		submitorderback=intent.getStringExtra("submitorderback");
		findView();
		dealNoNetWorkImage(640, 327);
	}
    //判断手机号是否获取
	@Override
	protected void onResume() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", getKey());
		sendData(ifSetBinding, UrlManager.ifSetPayPasswordUrl, params);
		super.onResume();
	}

	private void findView() {
		no_network_layout = findViewById(R.id.no_network_layout);
		no_network_layout.setOnClickListener(this);
		ly = (LinearLayout) findViewById(R.id.ly);
		setPayPasswordNetwork = new SetPayPasswordNetwork();
		hint_binding_phone_number = (TextView) findViewById(R.id.hint_binding_phone_number);
		tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
		tv_yanzhengma.setOnClickListener(this);
		tv_hint_phone = (TextView) findViewById(R.id.tv_hint_phone);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		second_input_password=(MyEditTextNext)findViewById(R.id.second_input_password);
		first_input_password=(MyEditText)findViewById(R.id.first_input_password);
		ry_binding_phone = (RelativeLayout) findViewById(R.id.ry_binding_phone);
		// The binding row stays hidden until a status reply shows that no phone is bound.
		ry_binding_phone.setVisibility(View.GONE);
		ry_yanzhengma = (RelativeLayout) findViewById(R.id.ry_yanzhengma);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		go_binding_phone=(TextView)findViewById(R.id.go_binding_phone);
		go_binding_phone.setOnClickListener(this);
	}
	
	/**
	 * Shows the loading dialog and posts params as form fields through the shared queue; flag
	 * decides how onResponse handles the reply, and the dialog is closed after handling or on
	 * error.
	 */
	public void sendData(final int flag, String url, final Map<String, String> params) {
		loadingActivity.showDialog(PayPasswordSetInfoActivity.this);
		CustomerQueue = SingleRequestQueue.getRequestQueue(PayPasswordSetInfoActivity.this);
		StringRequest stringRequest;
		stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								switch (flag) {
								case ifSetBinding:
									// loadData yields null for a reply it can't parse, which
									// switches the screen to the error view.
									jo = (JSONObject) setPayPasswordNetwork.loadData(ifSetBinding, response);
									if (jo != null) {
										ly.setVisibility(View.VISIBLE);
										no_network_layout.setVisibility(View.GONE);
										ideal_nopass_stutas=jo.optInt("ideal_nopass_stutas");//免密码支付开关
										member_mobile=jo.optString("member_mobile");//手机号
										is_pay_pass=jo.optInt("is_pay_pass");//是否设置
										// With no phone bound, the binding prompt wins whatever
										// is_pay_pass says.
										if(!NormalUtil.isEmpty(member_mobile)){
											if(is_pay_pass==0){
                                                setTitle("设置支付密码");
                                                judgmentNotSet();

											}else if(is_pay_pass==1){
												setTitle("修改支付密码");
												judgmentChange();
											}

										}else {
											setTitle("设置支付密码");
											judgmentBinding();
										}

									} else {
										ly.setVisibility(View.GONE);
										no_network_layout.setVisibility(View.VISIBLE);
										Toast.makeText(PayPasswordSetInfoActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
									}
									break;
								case getYanzhengma:
									jo = (JSONObject) setPayPasswordNetwork.loadData(getYanzhengma, response);
									if(jo!=null){
										// A reply counts as success when its "error" field is
										// empty or missing.
										if(NormalUtil.isEmpty(JSONObjectUtil.optString_JX(jo,"error"))){
											Toast.makeText(PayPasswordSetInfoActivity.this,"短信发送成功！",Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(PayPasswordSetInfoActivity.this,JSONObjectUtil.optString_JX(jo,"error"),Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(PayPasswordSetInfoActivity.this,"获取网络信息失败",Toast.LENGTH_SHORT).show();
									}
									break;
								case submitPassword:
									jo= (JSONObject) setPayPasswordNetwork.loadData(submitPassword,response);
									if(jo!=null){
										if(NormalUtil.isEmpty(JSONObjectUtil.optString_JX(jo,"error"))){

											// Only a first-time set returns result code 1000, so
											// the caller can tell a new password from a changed
											// one.
											if(is_pay_pass==0){
												Toast.makeText(PayPasswordSetInfoActivity.this,"设置密码成功！",Toast.LENGTH_SHORT).show();
												setResult(1000,getIntent());
											}else if(is_pay_pass==1){
												Toast.makeText(PayPasswordSetInfoActivity.this,"修改密码成功！",Toast.LENGTH_SHORT).show();
											}
											finish();
										}else{
											Toast.makeText(PayPasswordSetInfoActivity.this,JSONObjectUtil.optString_JX(jo,"error"),Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(PayPasswordSetInfoActivity.this,"获取网络信息失败",Toast.LENGTH_SHORT).show();
									}
									break;
								default:
									break;
								}
								loadingActivity.cancelDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Any request error, whatever the flag, hides the form, so a
								// failed SMS or submit request also leaves only the error view.
								ly.setVisibility(View.GONE);
								no_network_layout.setVisibility(View.VISIBLE);
								loadingActivity.cancelDialog();
								Toast.makeText(PayPasswordSetInfoActivity.this,"数据错误，请检查网络！", Toast.LENGTH_SHORT).show();
							}
						}) {
					// The caller's map becomes the POST body.
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return params;
					}
				};
		CustomerQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_layout:
			Map<String, String> refresh = new HashMap<String, String>();
			refresh.put("key", getKey());
			sendData(ifSetBinding, UrlManager.ifSetPayPasswordUrl, refresh);
			break;
		case R.id.tv_yanzhengma://验证码
			// SMS is requested only when both boxes hold exactly 6 characters after trimming, e.g.
			// "12345" is rejected; the two entries are not compared here.
			if(!NormalUtil.isEmpty(first_input_password.getEditNumber())&&
					!NormalUtil.isEmpty(second_input_password.getEditNumber())&&
							first_input_password.getEditNumber().toString().trim().length()==6&&
							second_input_password.getEditNumber().toString().trim().length()==6){
				Map<String, String> params = new HashMap<String, String>();
				params.put("key", getKey());
				params.put("phone",member_mobile);
				sendData(getYanzhengma, UrlManager.getYanzhengmaUrl, params);
			}else{
				Toast.makeText(this,"请先输入完整信息~",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_submit://提交
			// yanma stays null when there is no text, and the isEmpty check below then rejects it.
			String yanma=null;
			if(et_yanzhengma.getText()!=null){
                yanma=et_yanzhengma.getText().toString().trim();
			}
			if(!NormalUtil.isEmpty(first_input_password.getEditNumber())&&
					!NormalUtil.isEmpty(second_input_password.getEditNumber())&&
					!NormalUtil.isEmpty(yanma)&&
					first_input_password.getEditNumber().toString().trim().length()==6&&
					second_input_password.getEditNumber().toString().trim().length()==6){
				// Set mode requires both entries to match; change mode skips that check because
				// the first box holds the old password and the second the new one.
				if(is_pay_pass==0){
					if(first_input_password.getEditNumber().equals(second_input_password.getEditNumber())){
						String yzm=et_yanzhengma.getText().toString().trim();
						Map<String, String> params = new HashMap<String, String>();
						params.put("key", getKey());
						params.put("phone",member_mobile);
						params.put("yzm",yzm);
						// The new password from the second box is encrypted with
						// GYP_Encrypt.encryptCode and a fixed key string; "stutas" 0 marks a
						// first-time set.
						params.put("paypasswd", GYP_Encrypt.encryptCode(second_input_password.getEditNumber(),"PAY_PASSWORD_ENCRYPT_KEY_PLACEHOLDER"));
						params.put("stutas", "0");
						sendData(submitPassword, UrlManager.submitPassword, params);
					}else {
						Toast.makeText(this,"两次输入密码不一致，请重新输入!",Toast.LENGTH_LONG).show();
					}
				}else if(is_pay_pass==1){
					String yzm=et_yanzhengma.getText().toString().trim();
					Map<String, String> params = new HashMap<String, String>();
					params.put("key", getKey());
					params.put("phone",member_mobile);
					params.put("yzm",yzm);
					params.put("paypasswd", GYP_Encrypt.encryptCode(second_input_password.getEditNumber(),"PAY_PASSWORD_ENCRYPT_KEY_PLACEHOLDER"));
					params.put("stutas", "1");
					// The old password from the first box is encrypted with the same key, and
					// "stutas" 1 marks a change.
					params.put("oldpaypasswd", GYP_Encrypt.encryptCode(first_input_password.getEditNumber(),"PAY_PASSWORD_ENCRYPT_KEY_PLACEHOLDER"));
					sendData(submitPassword, UrlManager.submitPassword, params);

				}
			}else{
				Toast.makeText(this,"请先输入完整信息~",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
   //未绑定手机时提示去绑定
	private void judgmentBinding() {
      final   MyAlertDialog md=new MyAlertDialog(this);
		md.setTitle("提示");
		TextView contentTv= (TextView) md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("亲~您还没绑定手机，是否绑定？");
		md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                md.dismiss();
				finish();
			}
		});
		md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                md.dismiss();
                Intent intent=new Intent(PayPasswordSetInfoActivity.this,BindingPhoneNunmberActivity.class);
                intent.putExtra("flag", "none");

				intent.putExtra("submitorderback",submitorderback);
				startActivity(intent);
			}
		});
		md.show();
		// The hint views are looked up here and in the other two setups because findView does not
		// bind them.
		tv_first_hint = (TextView) findViewById(R.id.tv_first_hint);
		tv_second_hint = (TextView) findViewById(R.id.tv_second_hint);
		tv_second_hint.setText("再次输入：");
		hint_binding_phone_number.setVisibility(View.GONE);
		ry_yanzhengma.setVisibility(View.GONE);
		tv_hint_phone.setVisibility(View.GONE);
		tv_first_hint.setVisibility(View.GONE);
		ry_binding_phone.setVisibility(View.VISIBLE);
		// Submit stays disabled until a later status reply shows a bound phone.
		btn_submit.setEnabled(false);
	}

	private void judgmentNotSet() {
		tv_first_hint = (TextView) findViewById(R.id.tv_first_hint);
		tv_second_hint = (TextView) findViewById(R.id.tv_second_hint);
		tv_second_hint.setText("再次输入：");
		hint_binding_phone_number.setVisibility(View.VISIBLE);
		if(!NormalUtil.isEmpty(member_mobile)){
			// Masks the middle of the number, e.g. 13812345678 shows as 138****5678;
			// substring(7,11) needs at least 11 characters.
			hint_binding_phone_number.setText("请输入"+member_mobile.substring(0,3)+"****"+member_mobile.substring(7,11)+"收到的短信验证码");
		}
		ry_yanzhengma.setVisibility(View.VISIBLE);
		tv_hint_phone.setVisibility(View.VISIBLE);
		tv_first_hint.setVisibility(View.GONE);
		ry_binding_phone.setVisibility(View.GONE);
		btn_submit.setEnabled(true);
	}

	/**
	 * Change mode labels the first box "old password" and the second "new password".
	 */
	private void judgmentChange() {
		tv_first_hint = (TextView) findViewById(R.id.tv_first_hint);
		tv_first_hint.setText("旧密码：");
		tv_second_hint = (TextView) findViewById(R.id.tv_second_hint);
		tv_second_hint.setText("新密码：");
		hint_binding_phone_number.setVisibility(View.VISIBLE);
        if(!NormalUtil.isEmpty(member_mobile)){
			hint_binding_phone_number.setText("请输入"+member_mobile.substring(0,3)+"****"+member_mobile.substring(7,11)+"收到的短信验证码");
		}
		ry_yanzhengma.setVisibility(View.VISIBLE);
		tv_hint_phone.setVisibility(View.VISIBLE);
		tv_first_hint.setVisibility(View.VISIBLE);
		ry_binding_phone.setVisibility(View.GONE);
		// Re-enabled because an earlier resume may have run the binding setup, which disables it.
		btn_submit.setEnabled(true);
	}
}
