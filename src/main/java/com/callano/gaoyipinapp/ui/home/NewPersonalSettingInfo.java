/*
 * On start it posts the login key to the settings URL and fills the nickname and avatar from the
 * reply. The rename button opens a dialog prefilled with the current name, and confirming passes
 * the trimmed text to changeName, which posts it and updates the label only when the server
 * confirms. Both requests go through post, which adds the key, pairs showDialog with cancelDialog,
 * parses the body as JSON and handles network and parse errors. The listeners therefore see only
 * parsed replies.
 */
package com.callano.gaoyipinapp.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.ui.member.AddressListActivity;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：头像、昵称（可修改）和收货地址管理入口。
 * 读取 newPersonalSettingInitUrl {key} → datas{member_avatar, member_name}；
 * 改昵称 newPersonalNickNameUrl {key, member_name} → datas 为 "1" 表示成功，否则 datas.error。
 */
public class NewPersonalSettingInfo extends BaseActivity implements View.OnClickListener {

	private TextView tv_vip_name;
	private WebImageView img_vip_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting_area);
		setTitle("个人信息");
		tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
		img_vip_logo = (WebImageView) findViewById(R.id.img_vip_logo);
		findViewById(R.id.btn_change_vip_shop_name).setOnClickListener(this);
		findViewById(R.id.btn_manager_address).setOnClickListener(this);

		post(UrlManager.newPersonalSettingInitUrl, new HashMap<String, String>(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						// A missing or non-object datas leaves the name and avatar views as they
						// were.
						JSONObject datas = jo.optJSONObject("datas");
						if (datas != null) {
							tv_vip_name.setText(datas.optString("member_name"));
							img_vip_logo.setImageWithURL(NewPersonalSettingInfo.this,
									datas.optString("member_avatar"), R.drawable.new_personal_vip_default_logo);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_vip_shop_name:
			final EditText nameEditText = new EditText(this);
			// The editor is prefilled with the current label text, so confirming without edits
			// sends the same name again.
			nameEditText.setText(tv_vip_name.getText());
			new AlertDialog.Builder(this).setTitle("修改昵称").setView(nameEditText)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Trimming drops leading and trailing spaces, so a name made only of
							// spaces reaches changeName as "".
							changeName(nameEditText.getText().toString().trim());
						}
					}).show();
			break;
		case R.id.btn_manager_address:
			startActivity(new Intent(this, AddressListActivity.class));
			addActivityAnim();
			break;
		}
	}

	private void changeName(final String name) {
		if (isEmpty(name)) {
			showToast("昵称不能为空");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_name", name);
		post(UrlManager.newPersonalNickNameUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				JSONObject datas = jo.optJSONObject("datas");
				// Success means datas is not an object and its string form is "1". An object reply
				// shows its error text. Anything else, including a missing datas, shows the
				// generic failure message.
				if (datas == null && "1".equals(jo.optString("datas"))) {
					// The label is set from the name that was sent, not from the reply.
					tv_vip_name.setText(name);
					showToast("修改成功");
				} else {
					showToast(datas == null ? "修改失败" : datas.optString("error"));
				}
			}
		});
	}

	/** 带登录 key 的表单 POST；应答按 JSON 交给 listener */
	private void post(String url, final Map<String, String> params,
			final Response.Listener<JSONObject> listener) {
		// The key is written into the caller's map, so the map passed in is changed. Each caller
		// here passes a fresh HashMap.
		params.put("key", getKey());
		loadingActivity.showDialog(this);
		SingleRequestQueue.getRequestQueue(this).add(new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						JSONObject jo;
						try {
							// new JSONObject throws on a body that is not a JSON object, such as
							// an array or HTML.
							jo = new JSONObject(response);
						} catch (JSONException e) {
							showToast("数据异常，请稍后重试");
							// On a parse failure the dialog is already cancelled and the listener
							// is not called, so the screen stays as it was.
							return;
						}
						listener.onResponse(jo);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
						showToast("加载失败，请检查网络！");
					}
				}) {
			// Returning the map here makes Volley send it as a form-encoded POST body.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}
}
