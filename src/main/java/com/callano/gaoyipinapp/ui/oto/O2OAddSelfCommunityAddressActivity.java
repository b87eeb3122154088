/*
 * Lets a user request that an unlisted residential community be added. The city comes from the
 * last saved location in the "LastTimeLocationCity" preferences. The submit button checks the
 * typed name, then posts key, name and city through the shared Volley queue behind a loading
 * dialog and reacts to the JSON reply. Success closes the screen; server errors and network
 * failures only show a toast.
 */
package com.callano.gaoyipinapp.ui.oto;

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
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请添加小区：找不到自己的小区时填写小区名，连同上次定位的区域提交。
 * O2OAddCommunityLocationUrl {key, village_name, city_name} → datas 为 "1" 表示已提交，否则 datas.error。
 */
public class O2OAddSelfCommunityAddressActivity extends BaseActivity implements View.OnClickListener {

	private EditText communityEditText;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_add_self_location);
		// Defaults to "" when nothing was saved. The value "LocationFail" is shown as a failure
		// message here and sent as an empty city below.
		city = new SharePreferenceUtil(this, "LastTimeLocationCity").getStrData("LastCity", "");
		((TextView) findViewById(R.id.tv_current_location)).setText("当前区域："
				+ ("LocationFail".equals(city) ? "定位失败" : city));
		communityEditText = (EditText) findViewById(R.id.edit_cur_commuinty_name);
		findViewById(R.id.btn_020_left_back).setOnClickListener(this);
		findViewById(R.id.btn_020_submit_add_apply_info).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back and submit buttons use this listener, so anything other than back is a
		// submit.
		if (v.getId() == R.id.btn_020_left_back) {
			finish();
			return;
		}
		// Trimming means a name made only of spaces is refused.
		String name = communityEditText.getText().toString().trim();
		if (isEmpty(name)) {
			showToast("请输入小区名称");
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("key", getKey());
		params.put("village_name", name);
		params.put("city_name", "LocationFail".equals(city) ? "" : city);
		// The dialog is cancelled in both the success and the error callback.
		loadingActivity.showDialog(this);
		SingleRequestQueue.getRequestQueue(this).add(new StringRequest(Request.Method.POST,
				UrlManager.O2OAddCommunityLocationUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						// A reply that is not valid JSON leaves jo null and falls through to the
						// generic failure toast.
						JSONObject jo = null;
						try {
							jo = new JSONObject(response);
						} catch (Exception e) {
						}
						// On success datas is the string "1". When datas is an object instead, its
						// error field carries the server's message.
						if (jo != null && "1".equals(jo.optString("datas"))) {
							showToast("提交成功，我们会尽快开通您的小区");
							finish();
						} else if (jo != null && jo.optJSONObject("datas") != null) {
							showToast(jo.optJSONObject("datas").optString("error"));
						} else {
							showToast("提交失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
						showToast("提交失败，请检查网络！");
					}
				}) {
			// Volley sends this map as the form-encoded POST body.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}
}
