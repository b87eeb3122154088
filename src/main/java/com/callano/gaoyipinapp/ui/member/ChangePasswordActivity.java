/*
 * Lets the user change their password in two steps: requesting a verification code, then
 * submitting the code with the new password. onClick checks the three ShakeEditText fields, builds
 * the form parameters and passes them to getData. getData starts a MyThread that calls
 * ChangePasswordNetwork off the UI thread and posts the returned JSONObject to handler with what
 * 1000 (code request) or 2000 (submit). handler runs on the main thread and shows a toast or
 * dialog according to the response's "flag" field. TimeCount locks sendCodeButton for 120 seconds
 * after a code request, and onDestroy cancels it.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.network.ChangePasswordNetwork;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.ShakeEditText;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private Button change_password, binding_phone_number;

	private ChangePasswordNetwork changePasswordNetwork;

	/**
	 * Started by the code request and cancelled in onDestroy; its callbacks write to
	 * sendCodeButton, so it must not keep ticking after the activity is gone.
	 */
	private TimeCount timeCount;

	/**
	 * codeEditText and sure_password are compared with each other as the two password entries;
	 * phoneNumEditText holds the verification code.
	 */
	private ShakeEditText phoneNumEditText, codeEditText, sure_password;

	private Button sendCodeButton, sure_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findView();

		setTitle("修改密码");

	}

	private void findView() {
		binding_phone_number = (Button) findViewById(R.id.binding_phone_number);
		change_password = (Button) findViewById(R.id.change_password);
		change_password.setOnClickListener(this);
		binding_phone_number.setOnClickListener(this);
		

		// 120000 ms total with 1000 ms ticks gives a 120-second lock; with 45300 ms left, onTick
		// shows 45300 / 1000 = "45秒".
		timeCount = new TimeCount(120000, 1000);
		changePasswordNetwork = new ChangePasswordNetwork();
		codeEditText = (ShakeEditText) findViewById(R.id.codeEditText);
		phoneNumEditText = (ShakeEditText) findViewById(R.id.phoneNumEditText);
		sure_password = (ShakeEditText) findViewById(R.id.sure_password);
		
		sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
		sendCodeButton.setOnClickListener(this);
		sure_button = (Button) findViewById(R.id.sure_button);
		sure_button.setOnClickListener(this);
	}

	
	/**
	 * flag selects the call in MyThread.run: 1000 for the code request, 2000 for the submit; any
	 * other value sends no message, so handler never reacts.
	 */
	private void getData(int flag, ArrayList<NameValuePair> list){
		new MyThread(flag ,list).start();
	}

	@Override
	public void backOnClick(View v) {
		// The caller receives result code REQESTRESULT (121) from both the title-bar back and the
		// hardware back key.
		setResult(REQESTRESULT);
		super.backOnClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so super does not handle it a second time; the result
		// is set before finish so the caller still receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(REQESTRESULT);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_phone_number:
			// Finishing here means back from the binding screen does not return to this one.
			startActivity(new Intent(ChangePasswordActivity.this, BindingPhoneNunmberActivity.class));
			finish();
			break;
		case R.id.sendCodeButton:
			//请求获取验证码
			if(!NormalUtil.isEmpty(codeEditText.getText().toString().trim()) && !NormalUtil.isEmpty(sure_password.getText().toString().trim()) ){
				if( codeEditText.getText().toString().trim().equals(sure_password.getText().toString().trim())){
					// The countdown starts before the request is made, so the button stays locked
					// for the full 120 s even if the request fails.
					timeCount.start();
					//请求获取验证码
					ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("key", getKey()));
					list.add(new BasicNameValuePair("step", "modpwd"));
					list.add(new BasicNameValuePair("nums", codeEditText.getText().toString().trim()));
					getData(1000, list);
				}else{
					
					final MyAlertDialog myAlertDialog = new MyAlertDialog(this);
					myAlertDialog.setTitle("提示");
					TextView contentTv = (TextView) myAlertDialog.findViewById(R.id.contentTv);
					contentTv.setVisibility(View.VISIBLE);
					contentTv.setText("两次输入密码不一致，请重新输入！");
					myAlertDialog.btnCancelGONE();
					myAlertDialog.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myAlertDialog.dismiss();
						}
					});
					myAlertDialog.show();
				}
			}else{
				// The two checks are independent, so when both fields are empty both of them
				// shake.
				if(NormalUtil.isEmpty(codeEditText.getText().toString().trim())){
					codeEditText.startShakeAnim();
				}
				if(NormalUtil.isEmpty(sure_password.getText().toString().trim())){
					sure_password.startShakeAnim();
				}
			}
			
			break;
		case R.id.sure_button:
			// All fields must be non-empty and the two passwords must match. phoneNumEditText goes
			// out as "ver_code" and codeEditText as "new_pwd".
			if (!NormalUtil.isEmpty(codeEditText.getText().toString().trim()) && !NormalUtil.isEmpty(phoneNumEditText.getText().toString().trim()) && !NormalUtil.isEmpty(sure_password.getText().toString().trim()) && codeEditText.getText().toString().trim().equals(sure_password.getText().toString().trim())) {
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("key", getKey()));
				list.add(new BasicNameValuePair("ver_code", phoneNumEditText.getText().toString().trim()));
				list.add(new BasicNameValuePair("new_pwd", codeEditText.getText().toString().trim()));
				// This loading dialog is dismissed at the start of handler case 2000, whatever the
				// response.
				loadingActivity.showDialog(this);
				getData(2000, list);
			}else {
				if(NormalUtil.isEmpty(codeEditText.getText().toString().trim())){
					codeEditText.startShakeAnim();
				}
				if(NormalUtil.isEmpty(phoneNumEditText.getText().toString().trim())){
					phoneNumEditText.startShakeAnim();
				}
				// sure_password shakes when it is empty and also when it differs from
				// codeEditText.
				if(NormalUtil.isEmpty(sure_password.getText().toString().trim()) || !codeEditText.getText().toString().trim().equals(sure_password.getText().toString().trim())){
					sure_password.startShakeAnim();
				}
			}
			break;
		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setClickable(true);
			sendCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling on every tick keeps the button locked; it is re-enabled only in onFinish,
			// which never runs if onDestroy cancels the timer.
			sendCodeButton.setClickable(false);
			sendCodeButton.setEnabled(false);
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Carries the flag and parameters to the background thread. message.obj is whatever the
	 * network call returns, and handler shows "获取数据错误" when that is null.
	 */
	private class MyThread extends Thread {
		private int flag;
		private ArrayList<NameValuePair> list;
		
		public MyThread(int flag, ArrayList<NameValuePair> list) {
			super();
			this.flag = flag;
			this.list = list;
		}

		public void run() {
			super.run();
			Message message = new Message();
			switch (flag) {
			case 1000:
				message.what = 1000;
				message.obj = changePasswordNetwork.getBindingDode(list);
				handler.sendMessage(message);
				break;
			case 2000:
				message.what = 2000;
				message.obj = changePasswordNetwork.submitChangePassword(list);
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	}
	
	private final int REQESTRESULT = 121;
	private final int RESULT = 3000;

	/**
	 * The field is created while the activity is constructed on the main thread, so handleMessage
	 * runs there and may update views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:// 获取验证码
				if (msg.obj != null) {
					JSONObject jsonData = (JSONObject) msg.obj;
					// optString gives "" when "flag" is absent, so a response without it falls to
					// the final else and the generic failure toast.
					final String flag = jsonData.optString("flag");
					if ("succ".equals(flag)) {
						Toast.makeText(ChangePasswordActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
					} else if ("error".equals(flag)) {
						final MyAlertDialog myAlertDialog = new MyAlertDialog(ChangePasswordActivity.this);
						myAlertDialog.setTitle("获取失败");
						TextView contentTv = (TextView) myAlertDialog.findViewById(R.id.contentTv);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText(jsonData.optString("message"));
						myAlertDialog.btnCancelGONE();
						myAlertDialog.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myAlertDialog.dismiss();
							}
						});
						myAlertDialog.show();
					} else {
						Toast.makeText(ChangePasswordActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ChangePasswordActivity.this, "获取数据错误", Toast.LENGTH_LONG).show();
				}

				break;
			case 2000:// 提交
				// The dialog is cancelled before the result is checked, so it also closes on a
				// null response.
				loadingActivity.cancelDialog();
				if (msg.obj != null) {
					JSONObject jsonData = (JSONObject) msg.obj;
					final String flag = jsonData.optString("flag");
					if ("succ".equals(flag)) {
						Toast.makeText(ChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
						// After a successful change, a "ChangerView" broadcast with activityID
						// PERSONAL is sent. MainActivity is then started and this screen finishes.
						Intent intent = new Intent("ChangerView");
						intent.putExtra("activityID", "PERSONAL");
						sendBroadcast(intent);
						startActivity(new Intent(ChangePasswordActivity.this,MainActivity.class));
						finish();
					} else if ("error".equals(flag)) {
						final MyAlertDialog myAlertDialog = new MyAlertDialog(ChangePasswordActivity.this);
						myAlertDialog.setTitle("提示");
						TextView contentTv = (TextView) myAlertDialog.findViewById(R.id.contentTv);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText(jsonData.optString("message"));
						myAlertDialog.btnCancelGONE();
						myAlertDialog.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myAlertDialog.dismiss();
							}
						});
						myAlertDialog.show();
					} else {
						Toast.makeText(ChangePasswordActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ChangePasswordActivity.this, "获取数据错误", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
