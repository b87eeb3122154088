/*
 * Shows the member's coin payment records in a list and lets the user pay a typed amount of coins.
 * On start it asks the server for a new-message flag; the 1002 reply may flash an icon and then
 * always triggers the list load. Payments take one of two routes: amounts below
 * ideal_nopass_setting are sent with an empty password, while larger ones first go through a
 * password dialog. Every network call runs on its own thread and posts its result to the shared
 * handler. The handler updates the views on the main thread and closes the loading dialog.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.PinBiPaySuccessAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.PinBiPaySuccessModel;
import com.callano.gaoyipinapp.network.BussinessAllianceNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.PinBiPasswordsDialog;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼币支付成功列表页面
 */
public class PinBiPaySuccessActivity extends BaseActivity implements
		Animation.AnimationListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener, View.OnClickListener {

	/**
	 * Shared static flag read by onClick; a value other than 1 makes payment open the set-password
	 * prompt instead of paying.
	 */
	public static int is_paypwd = 0;// 判断是否设置支付密码
	private String memberId = "";
	private TextView payTextView;
	/**
	 * 是否有新消息
	 */
	private LinearLayout newMsgFlagLayout;
	private ImageView myIsMoney, myIsWell;
	private Animation anim;
	/**
	 * Copied from the "newmsgflag" extra; 1 or 2 picks which icon a 1002 reply may show, and 1
	 * also skips the loading dialog in getNewMsgFlag.
	 */
	private int flag = 0 ;

	private ListView listView;
	private PinBiPaySuccessAdapter pinBiPaySuccessAdapter;
	private List<PinBiPaySuccessModel> list;
	/**
	 * Static threshold: amounts strictly below it are paid without a password, e.g. with 100, an
	 * amount of 50 skips the dialog but 100 does not.
	 */
	public static int ideal_nopass_setting = 0; // 免密额度
	private EditText payNumEditText;
	private SwipeRefreshLayout layout_refreash;
	// 上拉下拉
	private int curpage = 1;

	/**
	 * Account id sent as "acc_memberid" inside every encrypted payment payload.
	 */
	private String acc_memberid = "";

	/**
	 * Receives every thread's result on the main thread; each message first closes the loading
	 * dialog, whichever request it answers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 1001:
				layout_refreash.setRefreshing(false);
				layout_refreash.setLoading(false);
				if (list != null && list.size() > 0) {
					// A new adapter is built on each load because getData replaces the list
					// reference itself rather than filling the old one.
					pinBiPaySuccessAdapter = new PinBiPaySuccessAdapter(
							PinBiPaySuccessActivity.this, list);
					listView.setAdapter(pinBiPaySuccessAdapter);
					// Jumps to the last row, so after a reload the newest end of the list is in
					// view.
					listView.setSelection(listView.getCount() - 1);
				} else {
					RemoveDupToastUtil.getInstance().showToast("哎呀，木有数据了~", PinBiPaySuccessActivity.this);
				}
				break;
			// The list is loaded after this reply arrives, whatever its value.
			case 1002:// 判断是否有新的消息
				String message = (String) msg.obj;
				if (!isEmpty(message)) {
					switch (flag) {
					// With flag 1 the money icon shows for any non-empty reply, whatever its
					// value.
					case 1:
						newMsgFlagLayout.setVisibility(View.VISIBLE);
						myIsMoney.setVisibility(View.VISIBLE);
						newMsgFlagLayout.startAnimation(anim);
						break;
					case 2:
						// With flag 2 the icon shows only when the reply is exactly "1".
						if ("1".equals(message)) {
							newMsgFlagLayout.setVisibility(View.VISIBLE);
							myIsWell.setVisibility(View.VISIBLE);
							newMsgFlagLayout.startAnimation(anim);
						}
						break;
					default:
						break;
					}
				}
				getData();
				break;
			case 1003:// 立即支付
				if (msg.obj != null) {
					ContentValues cv = (ContentValues) msg.obj;
					String datas = cv.getAsString("datas");
					String error = cv.getAsString("error");
					// A non-empty error ends handling here, so the list is not reloaded and the
					// typed amount is kept.
					if (!isEmpty(error)) {
						Toast.makeText(PinBiPaySuccessActivity.this,
								error, Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the reply "1" counts as success; on success the records reload and the
					// amount field is cleared for the next payment.
					if (datas.equals("1")) {
						Toast.makeText(PinBiPaySuccessActivity.this,
								"支付成功", Toast.LENGTH_SHORT).show();
						getData();
						payNumEditText.setText("");
					}else{
						Toast.makeText(PinBiPaySuccessActivity.this,
								"支付失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PinBiPaySuccessActivity.this,
							"支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinbipaysuccess);
		anim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
		// Keeps the faded state once the alpha animation ends; onAnimationEnd then hides the flag
		// views.
		anim.setFillAfter(true);
		anim.setAnimationListener(this);
		list = new ArrayList<PinBiPaySuccessModel>();
		Intent intent = getIntent();
		String topTitle = intent.getStringExtra("TopTitle");
		memberId = intent.getStringExtra("MemberID");
		acc_memberid = intent.getStringExtra("acc_memberid");
		flag = intent.getIntExtra("newmsgflag", 0);
		setTitle("" + topTitle);
		findViewById();
		// The member id and key sent here are the only inputs of the flag request; its reply leads
		// on to the first list load.
		ArrayList<NameValuePair> params = null;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("member_id", memberId));
		params.add(new BasicNameValuePair("key", getKey()));
		getNewMsgFlag(params);
	}

	private void getData() {
		// Always requests page 1, so pull-to-refresh and load-more both fetch the same first page.
		curpage = 1;
		new Thread(new Runnable() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1001;
				// The list field is overwritten from the worker thread before the 1001 message is
				// posted.
				list = BussinessAllianceNetWork.getPaySuccessData(getKey(),
						memberId, curpage + "");
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("ResourceAsColor")
	private void findViewById() {
		payNumEditText = (EditText) findViewById(R.id.payNumEditText);
		payNumEditText.setHint("请输入"+coin+"数量");
		newMsgFlagLayout = (LinearLayout) findViewById(R.id.newMsgFlagLayout);
		listView = (ListView) findViewById(R.id.listView);
		myIsMoney = (ImageView) findViewById(R.id.myIsMoney);
		myIsWell = (ImageView) findViewById(R.id.myIsWell);
		layout_refreash = (SwipeRefreshLayout) findViewById(R.id.layout_refreash);
		layout_refreash.setOnRefreshListener(this);
		layout_refreash.setOnLoadListener(this);

		// 上拉下拉 是否支持
		layout_refreash.setMode(SwipeRefreshLayout.Mode.DISABLED);
		// 是否不满一页自动加载
		layout_refreash.setLoadNoFull(true);

		// 再定义4种色值，SwipeRefreshLayout会自动轮动
		layout_refreash.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		payTextView = (TextView) findViewById(R.id.payTextView);
		payTextView.setOnClickListener(this);
	}

	/**
	 * Sends the flag request off the main thread and posts the raw string reply as message 1002.
	 */
	public void getNewMsgFlag(final ArrayList<NameValuePair> params) {
		if (this.flag != 1) {
			loadingActivity.showDialog(PinBiPaySuccessActivity.this);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = BussinessAllianceNetWork.getNewMsgFlag(params);
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1002;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides both icons and the container together, so the flash can start again from a clean
		// state.
		myIsMoney.setVisibility(View.GONE);
		myIsWell.setVisibility(View.GONE);
		newMsgFlagLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onLoad() {
		getData();
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payTextView:
			int pbnum = 0;
			try {
				// Any parse failure leaves pbnum at 0, so empty or non-numeric input gets the same
				// prompt as an amount of 0.
				pbnum = Integer.valueOf(payNumEditText.getText().toString());
			} catch (Exception e) {
			}
			if (pbnum == 0) {
				Toast.makeText(PinBiPaySuccessActivity.this, "请输入"+coin+"数量",
						Toast.LENGTH_SHORT).show();
			} else {
				if (is_paypwd != 1) {
					final MyAlertDialog md = new MyAlertDialog(
							PinBiPaySuccessActivity.this);
					md.setTitle("设置密码");
					TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
					contentTv.setVisibility(View.VISIBLE);
					contentTv.setText("您还没有设置密码，是否设置？");
					// In this dialog the confirm slot reads cancel and only dismisses, while the
					// cancel slot reads confirm and opens password setup.
					md.setConfirmText("取消").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									md.dismiss();
								}
							});
					md.setCancelText("确定").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									md.dismiss();
									Intent paypass_issettingIntent = new Intent(
											PinBiPaySuccessActivity.this,
											PayPasswordSetInfoActivity.class);
									paypass_issettingIntent.putExtra("submitorderback",
											"submitorderback");
									// Request code 1000 starts the setup screen; onActivityResult
									// reloads the list when that screen returns result code 1000.
									startActivityForResult(
											paypass_issettingIntent, 1000);
									addActivityAnim();
								}
							});
					md.show();
				} else if (pbnum < ideal_nopass_setting) {
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					JSONObject jo = new JSONObject();
					try {
						jo.put("acc_memberid", acc_memberid);
						jo.put("pb_num", pbnum);
						jo.put("pay_password", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The JSON payload is encrypted into a single "info" parameter, sent next to
					// the session key.
					String info = GYP_Encrypt.encryptCode(jo.toString(),
							"ENCRYPT_KEY_PLACEHOLDER");
					params.add(new BasicNameValuePair("info", info));
					params.add(new BasicNameValuePair("key", getKey()));
					goToPay(params);
				} else {
					passwordsTipDialog();
				}
			}
			break;
		}

	}

	// 立即支付
	private void commitData(final ArrayList<NameValuePair> params) {
		loadingActivity.showDialog(PinBiPaySuccessActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues cv = BussinessAllianceNetWork.commitData(params);
				Message msg = new Message();
				msg.obj = cv;
				msg.what = 1003;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	public void passwordsTipDialog() {
		final PinBiPasswordsDialog md = new PinBiPasswordsDialog(
				PinBiPaySuccessActivity.this);
		final MyEditText myEditText = (MyEditText) md
				.findViewById(R.id.passwordsEditText);
		
		// The button named btn_cancel acts as submit; it starts disabled and only turns on when
		// the password field reports complete input.
		final Button btn_cancel = (Button) md.findViewById(R.id.btn_cancel);
		
		btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
		btn_cancel.setClickable(false);
		btn_cancel.setEnabled(false);
		
		myEditText.setOnEditTextListener(new MyEditText.OnEditTextListener() {
			
			@Override
			public void inputComplete(int status, String numStr) {
				
				// Status 1 means the field reports complete input; any other status disables
				// submit again.
				if (status == 1) {
					btn_cancel.setTextColor(getResources().getColor(R.color.white));
					btn_cancel.setClickable(true);
					btn_cancel.setEnabled(true);
				}else{
					btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
					btn_cancel.setClickable(false);
					btn_cancel.setEnabled(false);
				}
				
			}
		});
		
		md.setConfirmText("取消").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						md.dismiss();
					}
				});
		md.setCancelText("提交").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String passwords = myEditText.getEditNumber();
				if (isEmpty(passwords)) {
					Toast.makeText(PinBiPaySuccessActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else {
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					JSONObject jo = new JSONObject();
					try {
						jo.put("acc_memberid", acc_memberid);
						// The amount is read again from the input field at submit time and sent as
						// a string, not the number used on the no-password route.
						int pbnum = Integer.valueOf(payNumEditText
								.getText().toString());
						jo.put("pb_num", pbnum + "");
						jo.put("pay_password", passwords);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String info = GYP_Encrypt.encryptCode(jo.toString(),
							"ENCRYPT_KEY_PLACEHOLDER");
					params.add(new BasicNameValuePair("info", info));
					params.add(new BasicNameValuePair("key", getKey()));
					goToPay(params);
					// The dialog is closed right after the request starts, so the result shows
					// only as a toast from the handler.
					md.dismiss();

				}
			}
		});
		md.show();
		// Opens the soft keyboard with the dialog and pans the window so the password field stays
		// visible.
		md.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 leads to a reload; other results leave the list as it is.
		switch (resultCode) {
		case 1000:
			getData();
			break;
		}
	}

	public void goToPay(ArrayList<NameValuePair> params) {
		// Shows the loading dialog before commitData, which shows it again; the handler closes it
		// when the 1003 reply arrives.
		loadingActivity.showDialog(PinBiPaySuccessActivity.this);
		commitData(params);
	}
}
