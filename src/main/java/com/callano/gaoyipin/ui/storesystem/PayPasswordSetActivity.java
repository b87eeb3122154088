/*
 * Shows the pay-password settings screen and its switch for password-free small payments. Each
 * onResume posts the user key to ask whether a pay password exists and whether the switch is on,
 * then fills the hint and the switch from the reply. Toggling the switch posts the new status only
 * when a password is set; otherwise it forces the switch off and prompts. Both requests go through
 * sendData, which tags each with a flag so the shared listener knows how to parse the reply, and
 * is_pay_pass and stutas carry state from one request to the next.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.SetPayPasswordNetwork;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.TargetBtnWeidget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//支付设置
public class PayPasswordSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Fetched again from SingleRequestQueue on every sendData call.
	 */
	private RequestQueue CustomerQueue;
	SetPayPasswordNetwork setPayPasswordNetwork;
	private JSONObject jo;
	private TextView tv_set_pay_password;// 设置支付密码
	/**
	 * Request flags passed to loadData and used as switch cases in the response listener, so the
	 * two values must stay distinct.
	 */
	private final int ifSetBinding = 1000;// 判断是否设置支付密码接口
	private final int submitState = 4000;// 修改开关状态
	private LinearLayout ly;
	private View no_network_layout;
	private String member_mobile;
	private TargetBtnWeidget targetBtn;
	/**
	 * is_pay_pass is 1 when the server reports a password set and gates the switch callback; it
	 * stays 0 until a lookup succeeds.
	 */
	private int is_pay_pass, ideal_nopass_stutas;
	private TextView small_pay_hint;
	/**
	 * Last status sent, "1" for on and "0" for off, kept so a rejected submit can set the switch
	 * back to the opposite state.
	 */
	private String stutas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_set);
		setTitle("支付密码设置");
		findView();
		dealNoNetWorkImage(640, 327);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", getKey());
		// Sent from onResume so returning from PayPasswordSetInfoActivity refreshes is_pay_pass
		// and the switch.
		sendData(ifSetBinding, UrlManager.ifSetPayPasswordUrl, params);
	}

	private void findView() {
		no_network_layout = findViewById(R.id.no_network_layout);
		no_network_layout.setOnClickListener(this);
		ly = (LinearLayout) findViewById(R.id.ly);
		small_pay_hint = (TextView) findViewById(R.id.small_pay_hint);
		setPayPasswordNetwork = new SetPayPasswordNetwork();
		tv_set_pay_password = (TextView) findViewById(R.id.tv_set_pay_password);
		tv_set_pay_password.setOnClickListener(this);
		targetBtn = (TargetBtnWeidget) findViewById(R.id.targetBtn);
		targetBtn.setTargetBtnCallBack(new TargetBtnWeidget.TargetBtnCallBack() {
			@Override
			public void callback(boolean isOpen) {
				if (is_pay_pass == 1) {
					if (isOpen) {
						stutas = "1";
					} else {
						stutas = "0";
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("key", getKey());
					params.put("stutas", stutas);
					sendData(submitState, UrlManager.smallMoneySet, params);
				}else{
					// Undoes the user's toggle because there is no password to fall back on.
					targetBtn.setClock(false);
					Toast.makeText(PayPasswordSetActivity.this, "亲~您还没设置支付密码！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_layout:
			// Calling onResume resends the lookup as a retry.
			onResume();
			break;
		case R.id.tv_set_pay_password:
			Intent intent = new Intent(this, PayPasswordSetInfoActivity.class);
			intent.putExtra("submitorderback", "submitorderback");
			startActivity(intent);
			break;
		}
	}

	public void sendData(final int flag, String url, final Map<String, String> params) {
		// The dialog opens before posting and is cancelled in both the success and error
		// listeners.
		loadingActivity.showDialog(this);
		CustomerQueue = SingleRequestQueue.getRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingActivity.cancelDialog();
				switch (flag) {
				case ifSetBinding:
					// A null result from loadData marks an unusable reply.
					jo = (JSONObject) setPayPasswordNetwork.loadData(ifSetBinding, response);
					if (jo != null) {
						ly.setVisibility(View.VISIBLE);
						no_network_layout.setVisibility(View.GONE);
						ideal_nopass_stutas = jo.optInt("ideal_nopass_stutas");
						member_mobile = jo.optString("member_mobile");
						is_pay_pass = jo.optInt("is_pay_pass");//是否设置支付密码
						small_pay_hint.setText("*开启后"+jo.optInt("ideal_nopass_setting")+coin+"以下交易免密码支付");
					} else {
						ly.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.VISIBLE);
						Toast.makeText(PayPasswordSetActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
					}
					// Runs even when jo is null, so the previous ideal_nopass_stutas (0 on a first
					// load) then decides the switch.
					if (ideal_nopass_stutas == 1) {
						targetBtn.setClock(true);
					} else {
						targetBtn.setClock(false);
					}
					break;
				case submitState:
					jo = (JSONObject) setPayPasswordNetwork.loadData(submitState, response);
					if (jo != null) {
						// A missing "datas" value means the change was refused: the "error" text
						// is shown and the switch is reverted, so with stutas "1" it goes back
						// off.
						if (JSONObjectUtil.optString_JX(jo, "datas") == null) {
							Toast.makeText(PayPasswordSetActivity.this, JSONObjectUtil.optString_JX(jo, "error"), Toast.LENGTH_SHORT).show();
							if ("1".equals(stutas)) {
								targetBtn.setClock(false);
							} else {
								targetBtn.setClock(true);
							}
						} else {
							Toast.makeText(PayPasswordSetActivity.this, JSONObjectUtil.optString_JX(jo, "datas"), Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(PayPasswordSetActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
						if ("1".equals(stutas)) {
							targetBtn.setClock(false);
						} else {
							targetBtn.setClock(true);
						}
					}
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Either request failing lands here, so even a failed toggle replaces the page
				// with the no-network view.
				ly.setVisibility(View.GONE);
				no_network_layout.setVisibility(View.VISIBLE);
				loadingActivity.cancelDialog();
				Toast.makeText(PayPasswordSetActivity.this, "数据错误，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends these entries as form fields of the POST body.
				return params;
			}
		};
		CustomerQueue.add(stringRequest);
	}
}
