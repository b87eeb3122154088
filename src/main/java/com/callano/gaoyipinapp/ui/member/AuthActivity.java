/*
 * Signs a member in and reports the outcome to the calling screen through the activity result. The
 * username/password path runs LoginNetWork on a CommitThread, and commitThreadCallBack hands the
 * reply to handler. The QQ path runs Tencent login, then a profile fetch, then an avatar download,
 * and finally a server QQ_Login call; it is chained through hand with codes 238 and 236. Every
 * successful path saves a key and profile fields in the "userName" preferences, then finishes with
 * RESULT_OK. Leaving by back navigation finishes with BACK_CODE instead.
 */
package com.callano.gaoyipinapp.ui.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.network.LoginNetWork;
import com.callano.gaoyipinapp.util.JKF_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class AuthActivity extends BaseActivity implements
		View.OnClickListener, OnCommitThreadListioner {
	/**
	 * Name of the SharePreferenceUtil store; every saved profile field and the remembered "user"
	 * value live in this store.
	 */
	private String userName = "userName";
	/**
	 * App id passed to Tencent.createInstance; it is used only when the shared mTencent is still
	 * null.
	 */
	public final String MAPPID = "YOUR_QQ_APP_ID";// 自己的appid
	/**
	 * Result code for backing out, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the
	 * caller can tell a deliberate exit apart.
	 */
	public static final int BACK_CODE =65535;
	/**
	 * Static, so one Tencent instance and its session survive across instances of this activity;
	 * the static initOpenidAndToken also writes to it.
	 */
	public static Tencent mTencent;//qq登录
	private UserInfo mInfo;
	private ImageView eyeImageView;
	private LinearLayout btn_login_wx;// 微信登录
	private LinearLayout btn_login_qq;// qq登录
	private EditText userNameEditText;
	private EditText pwdEditText;
	private Button loginButton;
	private Button mobileLoginTextView;// 手机快速登录
	private Button mobileRegisterTextView;// 免费注册
	private Animation edit_anim;
	private SharePreferenceUtil spu;
	private String nickname;
	private String token;
	private String expires;
	private String openid;
	private IWXAPI api;
	protected Bitmap bitmap;
	/**
	 * Background thread that downloads the QQ avatar into bitmap; the thread started at 238 joins
	 * on it before calling the server.
	 */
	private Thread avatarThread;
	/**
	 * 手机类型
	 */
	private final String phoneType = "android";
	/**
	 * Holds the live instance from onCreate until onDestroy clears it.
	 */
	public static AuthActivity authActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Created only once per process, because the session held by mTencent must outlive this
		// screen.
		if (mTencent == null) {
			// 新建Tencent实例给予SDK使用
			mTencent = Tencent.createInstance(MAPPID, this);
		}
		// The store must exist before initView, which reads the remembered username from it.
		spu = new SharePreferenceUtil(this,userName);
		edit_anim = AnimationUtils.loadAnimation(AuthActivity.this,
				R.anim.edit_anim);
		setTitle(R.string.login);
		initView();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);// 这个是你申请的id
		api.registerApp("YOUR_WX_APP_ID");
		authActivity = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		authActivity = null;
	}

	// 初始化View控件
	public void initView() {
		eyeImageView = (ImageView) findViewById(R.id.eyeImageView);
		eyeImageView.setOnClickListener(this);

		btn_login_wx = (LinearLayout) findViewById(R.id.btn_login_wx);
		btn_login_wx.setOnClickListener(this);
		btn_login_qq = (LinearLayout) findViewById(R.id.btn_login_qq);
		btn_login_qq.setOnClickListener(this);
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		loginButton = (Button) findViewById(R.id.loginButton);
		mobileRegisterTextView = (Button) findViewById(R.id.mobileRegisterTextView);
		mobileLoginTextView = (Button) findViewById(R.id.mobileLoginTextView);

		loginButton.setOnClickListener(this);

		mobileLoginTextView.setOnClickListener(this);

		mobileRegisterTextView.setOnClickListener(this);

		// Prefills the last saved username and moves focus to the password field; a null or empty
		// value leaves the form blank.
		String userNameStr = spu.getStrData("user", null);
		if (!NormalUtil.isEmpty(userNameStr)) {
			userNameEditText.setText(userNameStr);
			pwdEditText.requestFocus();
		}
	}

	public void startEditAnim(EditText editext) {
		editext.startAnimation(edit_anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginButton:// 用户登陆
				// The username is checked first, so with both fields empty only the username field
				// shakes and no request is sent.
				if (NormalUtil.isEmpty(userNameEditText.getText().toString())) {
					startEditAnim(userNameEditText);
				}
				else if (NormalUtil.isEmpty(pwdEditText.getText().toString())) {
					startEditAnim(pwdEditText);
				} else {
					loginFunction();
				}
				break;
			case R.id.eyeImageView:
				// TYPE_NULL is 0, so this matches only the plain visible-password variation set
				// below. The initial type from initView does not match, so the first tap reveals
				// the text.
				if(pwdEditText.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_NULL)){
					//显示为密文
					pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					eyeImageView.setImageResource(R.drawable.eye);
				}else{
					//显示为字符
					pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_NULL);
					eyeImageView.setImageResource(R.drawable.eye1);
				}
				String value = pwdEditText.getText().toString();
				if(!isEmpty(value)){
					// Changing the input type resets the cursor, so it is moved back to the end of
					// the text.
					pwdEditText.setSelection(value.length());
				}
				break;
			case R.id.mobileRegisterTextView:// 手机快速注册
				Intent intentQuicklyRegister = new Intent(
						AuthActivity.this, QuicklyRegisterActivity.class);
				// Both sub-screens use request code 1000, and onActivityResult treats them the
				// same way.
				startActivityForResult(intentQuicklyRegister, 1000);
				break;
			case R.id.mobileLoginTextView:// 快速登录
				Intent intentQuicklyLogin = new Intent(AuthActivity.this,
						QuicklyLoginActivity.class);
				startActivityForResult(intentQuicklyLogin, 1000);
				break;
			case R.id.btn_login_qq:// qq登录
				loadingActivity.showDialog(AuthActivity.this);
				// With a session already valid, this tap only logs out and closes the dialog, and
				// a second tap is needed to start a login.
				if (!mTencent.isSessionValid()) {
					mTencent.login(this, "all", loginListener);
				} else {
					loadingActivity.cancelDialog();
					mTencent.logout(this);
				}
				break;
			case R.id.btn_login_wx:// 微信登录
				// The loading dialog stays up while the WeChat app handles the auth request with
				// scope "snsapi_userinfo"; nothing in this class closes it.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "demo_app_state";
				loadingActivity.showDialog(AuthActivity.this);
				api.sendReq(req);
				break;
			default:
				break;
		}
	}

	/**
	 * BaseUiListener first copies the token fields into this activity. This override then loads
	 * them into mTencent and requests the profile, in that order, because updateUserInfo needs a
	 * valid session.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * If any of the three keys is missing, getString throws and the exception is swallowed, so
	 * mTencent stays unchanged. All three values must also be non-empty before they are applied.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);// 设置token
				mTencent.setOpenId(openId); // 设置opendid
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取用户信息
	 */
	private void updateUserInfo() {
		// With no valid session this does nothing, and the dialog opened for the QQ tap stays up.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					loadingActivity.cancelDialog();
					Util.toastMessage(AuthActivity.this, getResources().getString(R.string.loginfail));
				}

				@Override
				public void onComplete(final Object response) {
					// Message 238 is posted after the avatar download starts. The login thread
					// waits for the download, so the bitmap is set before message 236 arrives.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 238;
					// Assigns bitmap only when the profile has a "figureurl" key. The image itself
					// is fetched from "figureurl_qq_2".
					avatarThread = new Thread() {

						@Override
						public void run() {
							JSONObject json = (JSONObject) response;
							if (json.has("figureurl")) {
								try {
									bitmap = Util
											.getbitmap(json.getString("figureurl_qq_2"));// 设置qq登录的头像（大图）
								} catch (JSONException e) {
								}
							}
						}

					};
					// The thread is started before the message is sent, so that the later join
					// really waits for it; joining a thread that has not started returns at once.
					avatarThread.start();
					hand.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					loadingActivity.cancelDialog();
					Util.toastMessage(AuthActivity.this, getResources().getString(R.string.loginfail));
				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * The username and password are sent as typed, along with the client type and two device
	 * identifiers from Util. The loading dialog is closed in handler when the reply arrives.
	 */
	private void loginFunction() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("username", userNameEditText.getText()
				.toString()));
		parms.add(new BasicNameValuePair("password", pwdEditText.getText()
				.toString()));
		parms.add(new BasicNameValuePair("client", phoneType));
		parms.add(new BasicNameValuePair("channelid", Util
				.getBaiduChannelId(AuthActivity.this)));
		parms.add(new BasicNameValuePair("machine_code", Util
				.getBaiduUserId(AuthActivity.this)));
		CommitThread commitThread = new CommitThread(new LoginNetWork(), parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(AuthActivity.this);
		commitThread.start();
	}

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		Message msg = new Message();
		msg.what = -65535;
		msg.obj = paramContentValues;
		handler.sendMessage(msg);
	}
	/**
	 *  正常登录处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -65535:
					loadingActivity.cancelDialog();
					// The cart refresh flag is set on every reply, including failed ones.
					UrlManager.isRefreshCart=true;
					ContentValues paramContentValues = (ContentValues) msg.obj;
					if (paramContentValues != null) {
						String username = paramContentValues.getAsString("username");
						String key = paramContentValues.getAsString("key");
						String code = paramContentValues.getAsString("code");
						String error = paramContentValues.getAsString("error");
						String member_truename = paramContentValues.getAsString("member_truename");
						String head_img = paramContentValues.getAsString("head_img");
						String is_fx = paramContentValues.getAsString("is_fx");//是否为分销商
						String people_type = paramContentValues.getAsString("people_type");//角色
						// A non-empty server error wins even if a key is also present. Without an
						// error, a key means success; with neither, the generic failure toast is
						// shown.
						if (!NormalUtil.isEmpty(error)) {
							Toast.makeText(AuthActivity.this, error,Toast.LENGTH_SHORT).show();
						} else if (!NormalUtil.isEmpty(key)) {
							saveKey(key);
							spu.saveStrData("member_truename",member_truename);
							spu.saveStrData("head_img",head_img);
							// This saved "user" value is what initView uses to prefill the
							// username next time.
							spu.saveStrData("user", username);
							spu.saveStrData("is_fx", is_fx);
							spu.saveStrData("people_type", people_type);
							Intent intent = getIntent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(AuthActivity.this,getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(AuthActivity.this,getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT).show();
					}

					break;

				default:
					break;
			}
		}
	};
	/* QQ登录返回处理 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null or empty response shows a result dialog and returns, so doComplete and the
			// profile fetch never run.
			if (null == response) {
				Util.showResultDialog(AuthActivity.this, "\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(AuthActivity.this, "\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd");
				return;
			}
			try {
				// Fills token, expires and openid for the 238 handler. If a key is missing, the
				// fields keep their earlier values, and doComplete still runs.
				JSONObject job = new JSONObject(response.toString());
				token = job.getString("access_token");
				expires = job.getString("expires_in");
				openid = job.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			doComplete((JSONObject) response);
		}

		/**
		 * Hook for subclasses, called only after the response passes both emptiness checks; it
		 * does nothing by default.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			loadingActivity.cancelDialog();
			Util.toastMessage(AuthActivity.this, "登录异常: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			loadingActivity.cancelDialog();
			Util.toastMessage(AuthActivity.this, "用户取消登录 ");
			Util.dismissDialog();
		}

	}

	/**
	 * Handles 238 (profile ready, so call the server) and then 236 (server reply, so save the
	 * session); each message arrives on the main thread.
	 */
	public Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject response = null;
			switch (msg.what) {
			case 238:// 完成qq登录请求
				response = (JSONObject) msg.obj;
				Log.i("Application", "qq登录用户信息：" + response.toString());
				String temp;
				// A profile without "nickname" stops the chain here, which leaves the loading
				// dialog open.
				if (response.has("nickname")) {
					try {
						nickname = response.getString("nickname");
						String open_id = openid;
						String gender = response.optString("gender");
						String city = response.optString("city");
						String province = response.optString("province");
						String figureurl_qq_2 = response.optString("figureurl_qq_2");
						JSONObject job = new JSONObject();
						try {
							job.put("open_id", open_id);
							job.put("client", "android");
							job.put("flag", "regMob");
							job.put("token", token);
							job.put("nikename", nickname);
							job.put("gender", gender);
							job.put("city", city);
							job.put("province", province);
							job.put("figureurl_qq_2", figureurl_qq_2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The payload is JSON, then Base64, then passport_encrypt, then
						// URL-encoded; parms holds the URL-encoded value.
						temp = job.toString();
						temp = Base64.encodeToString(temp.getBytes(), Base64.DEFAULT);
						temp = JKF_Encrypt.passport_encrypt(temp);
						try {
							temp = URLEncoder.encode(temp, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						final String parms = temp;
						try {
							temp = URLDecoder.decode(temp, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						temp = JKF_Encrypt.passport_decrypt(temp);
						temp = new String(Base64.decode(temp, Base64.DEFAULT));
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									avatarThread.join();
								} catch (InterruptedException e) {
								}
								// Runs after the avatar join, off the main thread, so the network
								// call does not block the UI; the raw reply goes back as 236.
								String result = LoginNetWork.QQ_Login(parms,AuthActivity.this);
								Message msg = new Message();
								msg.obj = result;
								msg.what = 236;
								hand.sendMessage(msg);
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case 236:// qq快速登录
				// The dialog is closed first, so every outcome below leaves it dismissed.
				loadingActivity.cancelDialog();
				if (msg.obj != null) {
					JSONObject jobResult;
					try {
						jobResult = new JSONObject(msg.obj.toString());
						JSONObject job = jobResult.optJSONObject("datas");
						// A reply without "datas" becomes an empty object: optString then yields
						// "", key is empty, and the failure toast is shown.
						if (job == null) {
							job = new JSONObject();
						}
						String key = job.optString("key");
						String username = job.optString("username");
						String message = job.optString("message");
						String code = job.optString("flag");
						String nickname = JSONObjectUtil.optString_JX(job,"member_truename");
						String people_type = JSONObjectUtil.optString_JX(job,"people_type");
						String is_fx = JSONObjectUtil.optString_JX(job, "is_fx");
						String head_img = JSONObjectUtil.optString_JX(job,"head_img");
						if (!NormalUtil.isEmpty(key)) {
							saveKey(key);
							spu.saveStrData("user", username);
							spu.saveStrData("is_fx", is_fx);
							spu.saveStrData("people_type", people_type);
							spu.saveStrData("member_truename", nickname);
							spu.saveStrData("head_img", head_img);
							// QQ头像以Base64编码保存
							String QQiconStr;
							// An empty string is stored when the avatar download failed.
							if (bitmap != null) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// PNG is lossless, so the quality of 100 has no effect; the bytes
								// are then Base64-encoded with flag 0, the same as Base64.DEFAULT.
								bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
								try {
									baos.flush();
									baos.close();

								} catch (IOException e) {
									e.printStackTrace();
								}
								byte[] bitmapBytes = baos.toByteArray();
								QQiconStr = Base64.encodeToString(bitmapBytes,0);
							} else {
								QQiconStr = "";
							}
							spu.saveStrData("QQiconStr", QQiconStr);
							Intent intent = getIntent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(
									AuthActivity.this,
									getResources().getString(
											R.string.loginfail),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						Toast.makeText(AuthActivity.this, getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT).show();
					}

				} else {
					// A null server reply is only logged; no toast is shown.
					Log.e("czherror", "qq快速登录异常");
				}

				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful register or quick login on a sub-screen is passed straight to the caller
		// with its data, and this screen closes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The result is set before super handles the key, so BACK_CODE is in place when the
		// default back handling finishes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(BACK_CODE,getIntent());
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void backOnClick(View view) {
        // The title-bar back button reports the same BACK_CODE as the hardware back key.
        setResult(BACK_CODE, getIntent());
        super.backOnClick(view);
    }
}
