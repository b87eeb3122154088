/*
 * Settings screen showing the app version, with entries for about, terms, update check, password
 * change, pay password and logout. Worker threads and a CommitThread post results as messages to
 * handler, which dismisses the loading dialog and acts by message code: 1000 for the version
 * check, 1001 after logout, 1002 for the phone-binding query. A receiver for the
 * ChangeToLogoutView broadcast re-runs ifLogin so the login-only rows hide or show. It is
 * registered in onCreate and unregistered in onDestroy. Child screens started for a result close
 * this one by returning RESULT.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.PayPasswordSetActivity;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.network.ChangePasswordNetwork;
import com.callano.gaoyipinapp.network.CheckVersionNetWork;
import com.callano.gaoyipinapp.network.LoginNetWork;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.UpdateManager;
import com.callano.gaoyipinapp.util.UpdateService;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能：设置
 */
public class MemberMoreActivity extends BaseActivity implements
		View.OnClickListener, OnCommitThreadListioner {

	private SharePreferenceUtil spu;
	private TextView backBtn;
	private RelativeLayout aboutUsBtn;
	private RelativeLayout useRulesBtn;
	private RelativeLayout btn_more_app_vision;

	private TextView tv_now_version;
	private LinearLayout logoutBtn;
	private TextView topTitle;
	private String loginOutResult;
	private LinearLayout ly_change_password;
	private LinearLayout ly_set_pay_password;
	private RelativeLayout rly_change_password;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_more);
		// Preferences file "userName"; newPersonLoginOut reads its "user" entry.
		spu = new SharePreferenceUtil(this, "userName");
		// findByID must run before setListener, which dereferences the views it assigns.
		findByID();
		setListener();
		// 判断登录状态
		ifLogin();
		startBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag is true only while this screen is in the foreground; onPause clears it
		// again.
		NormalUtil.isInCartOrPersonalAreaFlag = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		NormalUtil.isInCartOrPersonalAreaFlag = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in startBroadcast; leaving the receiver registered would
		// keep this destroyed activity referenced.
		unregisterReceiver(changeViewReceiver);
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		aboutUsBtn.setOnClickListener(this);
		useRulesBtn.setOnClickListener(this);
		btn_more_app_vision.setOnClickListener(this);
		ly_set_pay_password.setOnClickListener(this);
	}

	private void findByID() {
		tv_now_version = (TextView) findViewById(R.id.tv_now_version);

		// The label reads "V" plus versionName, so 1.4.2 becomes "V1.4.2"; if the package lookup
		// fails, the label keeps its layout text.
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;

			String versionText = "V" + versionName;

			tv_now_version.setText(versionText);

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}

		backBtn = (TextView) findViewById(R.id.btn_more_back);
		aboutUsBtn = (RelativeLayout) findViewById(R.id.btn_more_about_us);
		useRulesBtn = (RelativeLayout) findViewById(R.id.use_agreement);
		logoutBtn = (LinearLayout) findViewById(R.id.cancel_login);
		ly_change_password = (LinearLayout) findViewById(R.id.ly_change_password);

		// 修改密碼
		rly_change_password = (RelativeLayout) findViewById(R.id.rly_change_password);
		// This row gets its listener here rather than in setListener, but it is still routed
		// through the same onClick.
		rly_change_password.setOnClickListener(this);

		topTitle = (TextView) findViewById(R.id.more_top_title);
		topTitle.setText("设置");
		btn_more_app_vision = (RelativeLayout) findViewById(R.id.check_updata);
		ly_set_pay_password = (LinearLayout) findViewById(R.id.ly_set_pay_password);
	}

	// 判断登录状态
	private void ifLogin() {
		// The password, pay-password and logout rows appear only when isLogin is true; this runs
		// again on every ChangeToLogoutView broadcast.
		if (!isLogin()) {
			ly_change_password.setVisibility(View.GONE);
			ly_set_pay_password.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);

		} else {
			ly_change_password.setVisibility(View.VISIBLE);
			ly_set_pay_password.setVisibility(View.VISIBLE);
			logoutBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: any child returning 3000 closes this screen
		// too, for example the password screens opened from message 1002.
		switch (resultCode) {
		case RESULT:
			finish();
			break;
		}
	}

	/**
	 * Receivers registered this way run on the main thread, so ifLogin can change views directly.
	 */
	private BroadcastReceiver changeViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ifLogin();
		}
	};

	private void startBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangeToLogoutView");
		// The priority only affects ordering when the broadcast is sent as an ordered one.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(changeViewReceiver, filter);
	}

	/**
	 * Serves as the request code for the password screens and as the result code that closes this
	 * screen.
	 */
	private final int RESULT = 3000;

	private void newPersonLoginOut() {
		loadingActivity.showDialog(MemberMoreActivity.this);
		// Read on the main thread before the worker starts; null when no user is stored.
		final String user = spu.getStrData("user", null);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The server reply is kept in loginOutResult, but the message carries only code
				// 1001, so the handler logs out locally whatever the reply was.
				loginOutResult = LoginNetWork.LoginOut(getKey(), user);
				Message msg = Message.obtain();
				msg.what = 1001;
				handler.sendEmptyMessage(msg.what);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// When logged in, a worker thread asks whether the account has a bound phone and posts
		// message 1002 with the JSON reply or null; otherwise the user is prompted and sent to
		// AuthActivity.
		case R.id.rly_change_password:
			if (isLogin()) {
				loadingActivity.showDialog(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ChangePasswordNetwork changePasswordNetwork = new ChangePasswordNetwork();
						ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("key", getKey()));
						Message message = new Message();
						message.what = 1002;
						message.obj = changePasswordNetwork.getIfBindingData(params);
						handler.sendMessage(message);
					}
				}).start();

			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				startActivity(new Intent(MemberMoreActivity.this,AuthActivity.class));
				addActivityAnim();
			}

			break;
		case R.id.ly_set_pay_password:
			if (isLogin()) {
				startActivity(new Intent(this, PayPasswordSetActivity.class));
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				startActivity(new Intent(MemberMoreActivity.this,AuthActivity.class));
				addActivityAnim();
			}
			break;
		case R.id.btn_more_about_us:
			startActivity(new Intent(MemberMoreActivity.this,AboutUsActivity.class));
			break;
		case R.id.use_agreement:
			startActivity(new Intent(MemberMoreActivity.this,UseRulesActivity.class));
			break;
		case R.id.check_updata:
			checkIsUpdate();
			break;
		case R.id.cancel_login:
			// Confirmation dialog: the button set through setConfirmText only dismisses, while the
			// one set through setCancelText starts the logout.
			final MyAlertDialog md = new MyAlertDialog(this);
			md.setTitle("提示");
			TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText("亲~确定注销登录吗？");

			md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
				}
			});
			md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
					newPersonLoginOut();
				}
			});
			md.show();
			break;
		case R.id.btn_more_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes the screen directly and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void checkIsUpdate() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		// The parameter list is empty; CommitThread reports through commitThreadCallBack on its
		// own thread, which is why the result is relayed through handler.
		CommitThread commitThread = new CommitThread(new CheckVersionNetWork(),parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}

	@Override
	public void commitThreadCallBack(ContentValues cv) {

		// Wraps the ContentValues in message 1000 so the version comparison and dialogs run on the
		// main thread.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = cv;
		handler.sendMessage(msg);

	}

	/**
	 * Created on the main thread while the activity is constructed, so its messages are handled
	 * there; every message first cancels the loading dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 1000:
				ContentValues cv = (ContentValues) msg.obj;
				try {

					// The update dialog appears only when serviceVersion is present and greater
					// than the local versionCode: local 12 and server 13 offer an update. A server
					// value of 12, a missing value or a null cv show the up-to-date dialog.
					// apkName and downloadUrl are stored in UpdateManager's static fields before
					// the dialog opens.
					int localVersion = getApplicationContext()
							.getPackageManager().getPackageInfo(
									getPackageName(), 0).versionCode;
					if (cv != null) {
						if (cv.getAsInteger("serviceVersion") != null) {
							if (localVersion < cv.getAsInteger("serviceVersion")) {
								UpdateManager.apkName = cv
										.getAsString("apkName");
								UpdateManager.downUrl = cv
										.getAsString("downloadUrl");
								showUpdateDialog();
							} else {
								showVersionDialog();
							}
						} else {
							showVersionDialog();
						}
					} else {

						showVersionDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1001:
				loadingActivity.cancelDialog();
				// Resets the key-exception flag, then clears local login state, confirms with a
				// toast and closes the settings screen.
				NormalUtil.isLoginKeyException = false;
				logOut();
				showToast("注销成功");
				finish();
				break;
			case 1002:
				loadingActivity.cancelDialog();
				if (msg.obj != null) {
					JSONObject jsonObject = (JSONObject) msg.obj;
					String flag = jsonObject.optString("flag");
					// Flag "already" opens ChangePasswordActivity and "none" opens
					// BindingPhoneNunmberActivity, each passed the same flag and started with
					// request code RESULT; any other flag, or a null reply, shows a failure toast.
					if ("already".equals(flag)) {
						Intent intent = new Intent(MemberMoreActivity.this, ChangePasswordActivity.class);
						intent.putExtra("flag", "already");
						startActivityForResult(intent, RESULT);
					} else if ("none".equals(flag)) {
						Intent intent = new Intent(MemberMoreActivity.this, BindingPhoneNunmberActivity.class);
						intent.putExtra("flag", "none");
						startActivityForResult(intent, RESULT);
					} else {
						Toast.makeText(MemberMoreActivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MemberMoreActivity.this, "获取数据错误",Toast.LENGTH_SHORT).show();
				}
				break;
			}

		};
	};

	private void showUpdateDialog() {

		final MyAlertDialog md = new MyAlertDialog(this);
		md.setTitle("应用版本");
		TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("发现新版本，是否更新？");
		md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				md.dismiss();

			}
		});
		// The button set through setCancelText starts UpdateService; the other button only
		// dismisses.
		md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				md.dismiss();
				Intent intent = new Intent(MemberMoreActivity.this,UpdateService.class);
				startService(intent);
			}
		});
		md.show();
	}

	private void showVersionDialog() {

		try {

			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			final MyAlertDialog md = new MyAlertDialog(this);
			md.setTitle("应用版本");
			TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText("当前是最新版本\n版本名：" + versionName);
			// Hides the second button so the dialog offers a single acknowledgement.
			md.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
			md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();

				}
			});
			md.show();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
	}

}
