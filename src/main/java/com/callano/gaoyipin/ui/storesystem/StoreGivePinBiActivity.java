/*
 * Lets a store choose an amount of coin to give away, then either open ScanCodeGetPinBiActivity
 * with that amount or send it to a phone number through SelectPicPopupWindow. On the phone route
 * the popup starts a contact picker on this activity, and onActivityResult copies the picked
 * number into the popup's field. The popup's send button then calls sendData, which POSTs through
 * the shared Volley queue and toasts the outcome. The window is dimmed while the popup shows, and
 * the dismiss listener restores it.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.StorePinBiNetWork;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.Map;

import org.json.JSONObject;

public class StoreGivePinBiActivity extends BaseActivity implements View.OnClickListener{
	private Context context = this;
	/**
	 * Flag passed through sendData to select the response branch; as a constant final int it can
	 * serve as a case label there.
	 */
	final public int sendMessage = 1111;
	private Button erweimaButton, msgButton;
	private StorePinBiNetWork storePinBiNetWork;
	private RequestQueue customerQueue;
	private EditText pinbiNumEditText;
	private TextView textView1;
	/**
	 * Replaced on each msgButton tap; onActivityResult fills the phone field of the current
	 * instance.
	 */
	private SelectPicPopupWindow popu;
	private JSONObject jo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storegivepinbi);
		erweimaButton = (Button) findViewById(R.id.erweimaButton);
		msgButton = (Button) findViewById(R.id.msgButton);
		erweimaButton.setOnClickListener(this);
		msgButton.setOnClickListener(this);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("赠送" + coin + "数量");
		pinbiNumEditText = (EditText) findViewById(R.id.pinbiNumEditText);
		storePinBiNetWork = new StorePinBiNetWork();
		// Moves the cursor to the end of any preset text in the amount field.
		try {
			pinbiNumEditText.setSelection(pinbiNumEditText.getText().toString()
					.length());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {// 判断startActivityForResult中的请求码
			case 1010:// 请求码1010，是联系人
				try {
					ContentResolver reContentResolverol = getContentResolver();
					Uri contactData = data.getData();
					// Reads the picked contact's id, then queries all phone rows stored under that
					// id.
					Cursor cursor = managedQuery(contactData, null, null, null,
							null);
					cursor.moveToFirst();
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor phones = reContentResolverol.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[] { contactId }, null);
					try {
					while (phones.moveToNext()) {
						// Spaces and the +86 prefix are stripped, e.g. "+86 138 0000 0000" becomes
						// "13800000000"; each row overwrites the field, so a contact with several
						// numbers ends with the last one.
						String usernumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
								.replace(" ", "").replace("+86", "");
						popu.et_phone_number.setText(usernumber);
					}
					} finally {
						phones.close();
					}
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erweimaButton:
			String str = pinbiNumEditText.getText().toString().trim();
			if (isEmpty(str)) {
				Toast.makeText(context, "请输入" + coin + "数量", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// A non-numeric entry leaves num at 0, so "abc" and "0" get the same prompt as an
			// empty field.
			long num = 0;
			try {
				num = Long.valueOf(str);
			} catch (Exception e) {
			}
			if (num == 0) {
				Toast.makeText(context, "请输入" + coin + "数量", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent scanCodeGetPinBiIntent = new Intent(this,
						ScanCodeGetPinBiActivity.class);
				// The trimmed text is passed on as entered, not the parsed number.
				scanCodeGetPinBiIntent.putExtra("PinBiNum", str);
				startActivity(scanCodeGetPinBiIntent);
				addActivityAnim();
			}
			break;
		case R.id.msgButton:
			String s = pinbiNumEditText.getText().toString().trim();
			// No separate empty check here: an empty string fails Long.valueOf and leaves pinbiNum
			// at 0.
			long pinbiNum = 0;
			try {
				pinbiNum = Long.valueOf(s);
			} catch (Exception e) {
			}
			if (pinbiNum == 0) {
				Toast.makeText(context, "请输入" + coin + "数量", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The amount is re-formatted from the parsed long, so an entry of "007" reaches the
			// popup as "7".
			popu = new SelectPicPopupWindow(StoreGivePinBiActivity.this,""+pinbiNum);
			popu.setHeight(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			popu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// 显示窗口
			backgroundAlpha(0.5f);// 设置屏幕透明度
			// The dimming must be undone however the popup closes, and this listener restores full
			// opacity on each dismissal.
			popu.setOnDismissListener(new poponDismissListener());
			popu.showAtLocation(
					(View) findViewById(R.id.give_pinbi),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
			break;
		}
	}

	// 设置屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the activity's whole window: 0.5 while the popup shows, 1 after it
		// closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	// 关闭窗口后屏幕恢复不透明
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Shows the shared loading dialog, POSTs params to url and routes the reply by flag; both
	 * listeners cancel the dialog first.
	 */
	public void sendData(final int flag,String url,final Map<String, String> params){
		
		loadingActivity.showDialog(context);
		customerQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						switch (flag) {
						case sendMessage:						
							// A non-empty message means success; otherwise the reply's error text
							// is shown. A null result from loadData is reported as a failure to
							// get network information.
							jo = (JSONObject) storePinBiNetWork.loadData(sendMessage,response);
							if(jo != null){
								if(!isEmpty(JSONObjectUtil.optString_JX(jo, "message"))){
									Toast.makeText(context, "短信发送成功！", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, JSONObjectUtil.optString_JX(jo, "error"), Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(context, "获取网络信息失败", Toast.LENGTH_SHORT).show();
							}
							
							break;
						default:
							break;
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
						Toast.makeText(context, "数据错误，请检查网络！", Toast.LENGTH_SHORT).show();
					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		customerQueue.add(stringRequest);
		
	}

	
}
