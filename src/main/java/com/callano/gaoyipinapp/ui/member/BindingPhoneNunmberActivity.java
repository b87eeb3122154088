/*
 * Binds a phone number to the account in two steps: the send-code button requests a verification
 * code, and the confirm button submits it. Each request runs on a MyThread worker that calls
 * ChangePasswordNetwork and posts the JSON reply to the handler with what 1000 (code request) or
 * 2000 (submission), where it is shown as a toast or dialog. A 120-second TimeCount keeps the send
 * button disabled after each code request. After a successful binding the activity either just
 * finishes or opens ChangePasswordActivity, depending on the submitorderback intent extra.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.ChangePasswordNetwork;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.ShakeEditText;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BindingPhoneNunmberActivity extends BaseActivity implements
		OnClickListener {

	private TimeCount timeCount;
	private ShakeEditText codeEditText;
	private ShakeEditText phoneNumEditText;
	private Button sendCodeButton, loginButton;

	// network
	private ChangePasswordNetwork changePasswordNetwork;
	private Button change_password;
	private TextView hint;
	private Button binding_phone_number;
	/**
	 * Holds the submitorderback intent extra; when it equals "submitorderback", a successful
	 * binding closes this screen instead of moving on to ChangePasswordActivity.
	 */
	private String submitorderback;

	/**
	 * Result code, not request code, that makes onActivityResult simply finish this activity.
	 */
	private final int REQESTRESULT = 121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone_number);
		submitorderback=getIntent().getStringExtra("submitorderback");
		findView();
		// Must run after findView because it needs hint and change_password assigned, and because
		// setOnClickListener in findView makes the button clickable, so setClickable(false) here
		// has to come later to take effect.
		ifGone();
		setTitle("绑定手机号");
	}

	/**
	 * @Description:判断头部文件是否显示
	 */
	private void ifGone() {
		// Any flag other than "none", including a missing extra, is treated as an already bound
		// number and leaves change_password clickable.
		String flag = getIntent().getStringExtra("flag");
		if ("none".equals(flag)) {
			hint.setText("您还没有绑定手机号，绑定后即可修改密码。");
			change_password.setClickable(false);
			Toast.makeText(this, "您还没有绑定手机号，绑定后即可修改密码。", Toast.LENGTH_LONG)
					.show();
		} else {
			hint.setText("您已经绑定手机号，可以换绑手机号。");
			change_password.setClickable(true);
			Toast.makeText(this, "您已经绑定手机号，可以换绑手机号。", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void findView() {
		hint = (TextView) findViewById(R.id.hint);
		binding_phone_number = (Button) findViewById(R.id.binding_phone_number);
		change_password = (Button) findViewById(R.id.change_password);
		change_password.setOnClickListener(this);
		binding_phone_number.setOnClickListener(this);
		// 120000 ms in total with 1000 ms ticks, so the send button stays disabled for two minutes
		// after each code request.
		timeCount = new TimeCount(120000, 1000);
		changePasswordNetwork = new ChangePasswordNetwork();
		codeEditText = (ShakeEditText) findViewById(R.id.codeEditText);
		phoneNumEditText = (ShakeEditText) findViewById(R.id.phoneNumEditText);
		sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
		sendCodeButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
	}

	/**
	 * Result code that is passed on to the caller through setResult before finishing, so the
	 * caller sees the same 3000.
	 */
	private final int RESULT = 3000;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only and ignores requestCode, so any child activity returning 121
		// or 3000 closes this screen.
		switch (resultCode) {
		case REQESTRESULT:
			finish();
			break;
		case RESULT:
			setResult(RESULT);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * @Description:处理网络请求结果
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the value returned by the ChangePasswordNetwork call in MyThread, cast to
			// JSONObject; null shows the data error toast.
			switch (msg.what) {
			// 获取验证码
			case 1000:
				if (msg.obj != null) {
					JSONObject jsonData = (JSONObject) msg.obj;
					// For a reply without a flag, optString returns an empty string, which matches
					// neither "succ" nor "error" and ends in the failure toast.
					String flag = jsonData.optString("flag");
					if ("succ".equals(flag)) {
						Toast.makeText(BindingPhoneNunmberActivity.this,
								"验证码已发送", Toast.LENGTH_LONG).show();
					} else if ("error".equals(flag)) {
						// The server's message field is shown in a dialog with only a confirm
						// button, and the dialog is shown only while the activity is not
						// finishing.
						final MyAlertDialog myAlertDialog = new MyAlertDialog(BindingPhoneNunmberActivity.this);
						myAlertDialog.setTitle("提示");
						TextView contentTv = (TextView) myAlertDialog.findViewById(R.id.contentTv);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText(jsonData.optString("message"));
						myAlertDialog.btnCancelGONE();
						myAlertDialog.setConfirmText("确定").setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								myAlertDialog.dismiss();
							}
						});
						if (!BindingPhoneNunmberActivity.this.isFinishing()) {
							myAlertDialog.show();
						}
					} else {
						Toast.makeText(BindingPhoneNunmberActivity.this,
								"获取数据失败", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(BindingPhoneNunmberActivity.this,
							"获取数据错误", Toast.LENGTH_LONG).show();
				}
				break;
			//提交验证码
			case 2000:
				// Closes the loading dialog that the confirm button opened before starting this
				// request; the code request opens none, so case 1000 has nothing to cancel.
				loadingActivity.cancelDialog();
				if (msg.obj != null) {
					JSONObject jsonData = (JSONObject) msg.obj;
					String flag = jsonData.optString("flag");
					if ("succ".equals(flag)) {
						Toast.makeText(BindingPhoneNunmberActivity.this,
								"已成功绑定手机", Toast.LENGTH_LONG).show();
						// Both branches finish this activity; only the branch without the
						// submitorderback extra opens the password screen first.
						if("submitorderback".equals(submitorderback)){
							finish();
						}else{							
							startActivity(new Intent(BindingPhoneNunmberActivity.this,ChangePasswordActivity.class));
							finish();
						}
					} else if ("error".equals(flag)) {
						final MyAlertDialog myAlertDialog = new MyAlertDialog(BindingPhoneNunmberActivity.this);
						myAlertDialog.setTitle("提示");
						TextView contentTv = (TextView) myAlertDialog.findViewById(R.id.contentTv);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText(jsonData.optString("message"));
						myAlertDialog.btnCancelGONE();
						myAlertDialog.setConfirmText("确定").setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								myAlertDialog.dismiss();
							}
						});
						if (!BindingPhoneNunmberActivity.this.isFinishing()) {
							myAlertDialog.show();
						}
					} else {
						Toast.makeText(BindingPhoneNunmberActivity.this,
								"获取数据失败", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(BindingPhoneNunmberActivity.this,
							"获取数据错误", Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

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
			sendCodeButton.setClickable(false);
			sendCodeButton.setEnabled(false);
			// Integer division floors the remaining time: with 119400 ms left the button reads
			// 119秒.
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 获取数据线程
	 * 
	 * @param flag
	 *            1000标志获取验证码，2000标志提交验证码
	 * @param list
	 */
	private void getData(int flag, ArrayList<NameValuePair> list) {
		MyThread mThread = new MyThread(flag, list);
		mThread.start();
	}

	private class MyThread extends Thread {
		private int flag;
		/**
		 * Each thread builds its own Message, so two requests running at once never share one.
		 */
		Message message;
		private ArrayList<NameValuePair> list;

		public MyThread(int flag, ArrayList<NameValuePair> list) {
			this.flag = flag;
			this.list = list;
			message = new Message();
		}

		@Override
		public void run() {
			// A flag other than 1000 or 2000 sends no message, so the handler never hears from
			// that thread.
			switch (flag) {
			case 1000:
				message.what = 1000;
				// The blocking network call runs on this worker thread; the handler, created on
				// the main thread with the activity, receives the result there.
				message.obj = changePasswordNetwork.getBindingDode(list);
				handler.sendMessage(message);
				break;
			case 2000:
				message.what = 2000;
				message.obj = changePasswordNetwork.submitBindingDode(list);
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password:
			startActivity(new Intent(BindingPhoneNunmberActivity.this, ChangePasswordActivity.class));
			finish();
			break;
		case R.id.sendCodeButton:// 发送验证码
			// 验证手机号
			if (NormalUtil.isEmpty(codeEditText.getText().toString().trim())) {
				codeEditText.startShakeAnim();
			} else {
				// The countdown starts before the request is sent and is not stopped when the
				// reply is an error, so the button stays locked for the full two minutes either
				// way.
				timeCount.start();
				// 设置参数
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("key", getKey()));
                list.add(new BasicNameValuePair("step", "bindphone"));
				list.add(new BasicNameValuePair("nums", codeEditText.getText().toString().trim()));
				getData(1000, list);
			}
			break;
		case R.id.loginButton:// 确定
			// If both fields are empty both shake; the request is sent only when neither is empty.
			if (NormalUtil.isEmpty(codeEditText.getText().toString().trim())
					|| NormalUtil.isEmpty(phoneNumEditText.getText().toString()
							.trim())) {
				// 验证手机号
				if (NormalUtil.isEmpty(codeEditText.getText().toString().trim())) {
					codeEditText.startShakeAnim();
				}
				if (NormalUtil.isEmpty(phoneNumEditText.getText().toString().trim())) {
					phoneNumEditText.startShakeAnim();
				}
			} else {
				// 设置参数
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("key", getKey()));
				// The text of phoneNumEditText goes out as ver_code and that of codeEditText as
				// phonenum, the same field that was sent as nums in the code request.
				list.add(new BasicNameValuePair("ver_code", phoneNumEditText.getText()
						.toString().trim()));
				list.add(new BasicNameValuePair("phonenum", codeEditText.getText()
						.toString().trim()));
				// The loading dialog is shown before the thread starts and is cancelled in handler
				// case 2000.
				loadingActivity.showDialog(BindingPhoneNunmberActivity.this);
				getData(2000, list);
			}
			break;
		default:
			break;
		}
	}
}
