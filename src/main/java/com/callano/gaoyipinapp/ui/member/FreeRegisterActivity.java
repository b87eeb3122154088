/*
 * Registration screen that checks the user name, password and confirmation, then posts them with
 * client=android on a CommitThread. The thread's result comes back through commitThreadCallBack,
 * which wraps the ContentValues in a Message so the handler processes it on the thread that
 * created it. A reply with a non-empty key counts as success: the key and user name are stored,
 * RESULT_OK is returned with the launching intent and the screen closes. Otherwise the server's
 * error text, or a generic failure text, is shown.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.network.RegisterNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.ShakeEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户注册页面
 */
public class FreeRegisterActivity extends BaseActivity implements View.OnClickListener, OnCommitThreadListioner {
	private ShakeEditText userNameEditText;
	private ShakeEditText userPwdEditText;
	private Button loginButton;
	private ShakeEditText userConfirmPwdEditText;
	private TextView infoTextView;
	private LinearLayout btn_back;
	/**
	 * Preferences store opened under the name in userName; on success the registered user name is
	 * saved there under the key "user".
	 */
	private SharePreferenceUtil spu;
	/**
	 * Used as the preference store name, not as an account name.
	 */
	private String userName = "userName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeregister);
		setTitle(R.string.register);
		spu = new SharePreferenceUtil(this, userName);
		initView();
	}

	public void initView() {
		userNameEditText = (ShakeEditText) findViewById(R.id.userNameEditText);
		userPwdEditText = (ShakeEditText) findViewById(R.id.userPwdEditText);
		userConfirmPwdEditText = (ShakeEditText) findViewById(R.id.userConfirmPwdEditText);
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loginButton = (Button) findViewById(R.id.loginButton);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		infoTextView.setOnClickListener(this);
		infoTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infoTextView:
			Intent intent = new Intent(FreeRegisterActivity.this, UseRulesActivity.class);
			startActivity(intent);
			break;
		case R.id.loginButton:
			// Checks stop at the first failure: an empty field shakes, while a bad name format or
			// a password mismatch shows a toast. The mismatch test trims both sides, so "abc " and
			// "abc" match.
			if (isEmpty(userNameEditText.getText().toString())) {
				userNameEditText.startShakeAnim();
				return;
			}
			if (!NormalUtil.checkUserName(userNameEditText.getText().toString())) {
				showToast(R.string.ursernameform);
				return;
			}
			if (isEmpty(userPwdEditText.getText().toString())) {
				userPwdEditText.startShakeAnim();
				return;
			}
			if (isEmpty(userConfirmPwdEditText.getText().toString())) {
				userConfirmPwdEditText.startShakeAnim();
				return;
			}
			if (!userPwdEditText.getText().toString().trim().equals(userConfirmPwdEditText.getText().toString().trim())) {
				showToast(R.string.twopwderror);
				return;
			}
			commitFunction();
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	/**
	 * Sends trimmed values; the loading dialog shown here is cancelled by the handler whatever the
	 * reply.
	 */
	private void commitFunction() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("username", userNameEditText.getText().toString().trim()));
		parms.add(new BasicNameValuePair("password", userPwdEditText.getText().toString().trim()));
		parms.add(new BasicNameValuePair("password_confirm"
				, userConfirmPwdEditText.getText().toString().trim()));
		parms.add(new BasicNameValuePair("client", "android"));
		CommitThread commitThread = new CommitThread(new RegisterNetWork(), parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(FreeRegisterActivity.this);
		commitThread.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingActivity.cancelDialog();
			// A null ContentValues means there is no usable reply and gives the generic failure
			// text.
			ContentValues contentValues = (ContentValues) msg.obj;
			if (contentValues != null) {
				String username = (String) contentValues.getAsString("username");
				String key = (String) contentValues.getAsString("key");
				String error = (String) contentValues.getAsString("error");
				// Success is decided by key alone; the error field is read only when key is empty.
				if (!isEmpty(key)) {
					saveKey(key);
					spu.saveStrData("user", username);
					showToast(R.string.registersuccess);
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					// 处理错误
					if (!NormalUtil.isEmpty(error)) {
						showToast(error);
					} else {
						showToast(R.string.registerfail);
					}
				}
			} else {
				showToast(R.string.registerfail);
			}
		}

	};

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		Message msg = new Message();
		// The handler never checks what; it reads only obj.
		msg.what = -65535;
		msg.obj = paramContentValues;
		handler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		System.out.println("222222222222");
		super.onResume();
	}
}
