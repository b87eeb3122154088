/*
 * A form for adding or editing a delivery address. An "id" extra above -1 prefills the fields, the
 * city and area ids and the default flag from extras, while MyAlertDialogArea reports a picked
 * area through setArea. Tapping btn_pre runs saveAddress_click, which validates the fields, builds
 * an AddressModel and, when a city id is set, sends it on a background thread through edit_address
 * or add_address. The handler shows the result, and on success it sets RESULT_OK and finishes.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.network.AddressNetWork;
import com.callano.gaoyipinapp.util.MyAlertDialogArea;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑和添加地址界面
 */
public class AddressAddActivity extends BaseActivity {
	private TextView address;
	private TextView addressArea;
	private TextView consignee;
	private TextView consigneePhone;
	private TextView postcode;
	private String city_id;
	private String area_id;
	private String addressArea_str;
	private String address_str;
	private String consignee_str;
	private String consigneePhone_str;
	private String postcode_str;
	/**
	 * Set only from the "is_default" extra in edit mode and passed to the model unchanged; this
	 * screen has no control that changes it.
	 */
	private boolean isDefualt = false;

	// 当序列化标志不为-1时即为编辑地址
	private int id;
	private TextView rightTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText(R.string.confirm);
		
		LinearLayout btnPre = (LinearLayout) findViewById(R.id.btn_pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveAddress_click(v);
				
			}
		});
		
		addressArea = (TextView) findViewById(R.id.et_area);
		addressArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAlertDialogArea md = MyAlertDialogArea.create(AddressAddActivity.this);
				md.show();
			}
		});

		address = (TextView) findViewById(R.id.et_address);
		consignee = (TextView) findViewById(R.id.et_consignee);
		consigneePhone = (TextView) findViewById(R.id.et_phone);
		postcode = (TextView) findViewById(R.id.et_protcode);
		

		Intent intent = getIntent();
		// -1 when the extra is absent, which selects add mode and the add title.
		id = intent.getIntExtra("id", -1);
		if (id > -1) {
			addressArea_str = intent.getStringExtra("addressArea_str");
			addressArea.setText(addressArea_str);
			address_str = intent.getStringExtra("address_str");
			address.setText(address_str);
			consignee_str = intent.getStringExtra("consignee_str");
			consignee.setText(consignee_str);
			consigneePhone_str = intent.getStringExtra("consigneePhone_str");
			consigneePhone.setText(consigneePhone_str);
			postcode_str = intent.getStringExtra("postcode_str");
			postcode.setText(postcode_str);
			city_id = intent.getStringExtra("city_id");
			area_id = intent.getStringExtra("area_id");
			isDefualt = intent.getBooleanExtra("is_default", false);
			setTitle("编辑收货地址");
		}else{
			setTitle("添加收货地址");
		}
	}

	/**
	 * The area text and both ids change together; a pick here, or the edit extras, is the only
	 * source of city_id, which saveAddress_click needs before it sends anything.
	 */
	public void setArea(String area, String city_id, String area_id) {
		addressArea.setText(area);
		this.city_id = city_id;
		this.area_id = area_id;
	}
// 保存button
	public void saveAddress_click(View v) {

		if (address.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "地址不能为空!", Toast.LENGTH_LONG).show();
		} else if (addressArea.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "区域不能为空！", Toast.LENGTH_LONG).show();
		} else if (consignee.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "收件人不能为空！", Toast.LENGTH_LONG).show();
		} else if (consigneePhone.getText().toString().trim().length() != 11 || !consigneePhone.getText().toString().trim().startsWith("1")){
			Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_LONG).show();
		} else if (postcode.getText().toString().trim().length() > 0 && postcode.getText().toString().trim().length() != 6) {
			Toast.makeText(this, "邮编格式不正确！", Toast.LENGTH_LONG).show();
		} else {
			final AddressModel addressModel = new AddressModel();
			// The model gets the untrimmed text, although validation checked trimmed values.
			addressModel.setAddress(address.getText().toString());
			addressModel.setAddressArea(addressArea.getText().toString());

			addressModel.setConsignee(consignee.getText().toString());
			addressModel.setConsigneePhone(consigneePhone.getText().toString());
			addressModel.setPostcode(postcode.getText().toString());
			addressModel.setCid(city_id);
			addressModel.setAid(area_id);
			addressModel.setDefault(isDefualt);
			// The request is sent only when city_id is non-empty; otherwise the tap ends here with
			// no toast.
			if (city_id != null && city_id.length() != 0) {
				new Thread(new Runnable() {
					String result;

					@Override
					public void run() {

						// A positive id selects edit_address and is copied into the model as the
						// address id; otherwise add_address is used.
						if (id > 0) {
							addressModel.setAddressId(id+""); //为了标记编辑还是添加
							result = AddressNetWork.edit_address(
									addressModel, getKey());
						} else {
							result = AddressNetWork.add_address(
									addressModel, getKey());
						}
						Log.i("Application",
								"添加地址结果》》》》》》》》》》》》》:" + result);

						Message msg = new Message();
						msg.obj = result;
						// The handler ignores what and reads only obj, so the message code has no
						// effect on handling.
						msg.what = 1202;
						hand.sendMessage(msg);
					}
				}).start();
			}

		}

	}

	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A null result, from a failed request, shows nothing and leaves the form open.
			if (msg.obj != null) {

				String result = msg.obj.toString();
				// Any occurrence of "error" in the response counts as failure. The reason is read
				// from datas.error with a fallback text, and a response that does not parse gives
				// the generic toast.
				if (result.contains("error")) {
					JSONObject job;
					try {
						job = new JSONObject(result).getJSONObject("datas");
						Toast.makeText(AddressAddActivity.this,
								"添加失败："+job.optString("error", "未知原因！"),
								Toast.LENGTH_LONG).show();
						Log.e("Application", "添加失败，原因解析:" + job);
					} catch (JSONException e) {

						Toast.makeText(AddressAddActivity.this,
								"添加失败：未知原因！",
								Toast.LENGTH_LONG).show();
						Log.e("Application", "添加失败，原因解析失败");
						e.printStackTrace();
					}
				} else {
					Toast toast = Toast.makeText(AddressAddActivity.this, "添加成功！",
							Toast.LENGTH_LONG);
					toast.show();
					// RESULT_OK is set before finish, so the caller receives it when this screen
					// closes.
					setResult(RESULT_OK);
					AddressAddActivity.this.finish();
				}
			}
		};
	};

}
