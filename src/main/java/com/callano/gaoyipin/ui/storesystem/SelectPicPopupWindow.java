/*
 * Shows a bottom-anchored popup where the user types or picks a phone number to receive the amount
 * passed in by StoreGivePinBiActivity. The contact icon starts a contact picker on the owning
 * activity, whose result handler writes the chosen number back into et_phone_number. The send
 * button packs key, amount and phone into a parameter map and hands it to the activity's sendData,
 * so the popup itself sends no request. The cancel icon or a tap above the inner pop_layout closes
 * it.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.HashMap;
import java.util.Map;

class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {
	private StoreGivePinBiActivity context;
	private ImageView iv_cancel;
	private ImageView add_phone;
	private Button btn_send;
	/**
	 * Public so the activity's contact-pick result handler can fill in the chosen number.
	 */
	public EditText et_phone_number;
	private View activity_pinbi_send_message;
	/**
	 * Amount as text, sent unchanged as the pbnum parameter.
	 */
	private String pinBiNum;
	public SelectPicPopupWindow(final StoreGivePinBiActivity context,String pinBiNum) {
		super(context);
		this.context = context;
		this.pinBiNum = pinBiNum;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		activity_pinbi_send_message = inflater.inflate(
				R.layout.activity_pinbi_send_message, null);
		iv_cancel = (ImageView) activity_pinbi_send_message
				.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);

		btn_send = (Button) activity_pinbi_send_message
				.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		add_phone = (ImageView) activity_pinbi_send_message
				.findViewById(R.id.add_phone);
		add_phone.setOnClickListener(this);
		et_phone_number = (EditText) activity_pinbi_send_message
				.findViewById(R.id.et_phone_number);
		// 设置SelectPicPopupWindow的View
		this.setContentView(activity_pinbi_send_message);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// activity_pinbi_send_message添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		activity_pinbi_send_message.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Top edge of pop_layout within the content view; touches whose y lies above it
				// count as outside the panel.
				int height = activity_pinbi_send_message.findViewById(
						R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every event that reaches the root view, whether or not
				// it dismissed the popup.
				return true;
			}
		});

	}
	public void setHeight(LinearLayout.LayoutParams layoutParams) {
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_cancel:
			dismiss();
			break;
		case R.id.add_phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 1010 must match the case in StoreGivePinBiActivity.onActivityResult,
			// which reads the picked contact's phone numbers.
			context.startActivityForResult(intent, 1010);
			break;
		case R.id.btn_send:
			// An empty number stops here with a toast; only emptiness is checked, not the number's
			// format.
			if(NormalUtil.isEmpty(et_phone_number.getText().toString())){
				Toast.makeText(context, "请先输入手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", context.getKey());
			params.put("pbnum", pinBiNum);
			params.put("mobphone", et_phone_number.getText().toString().toString());
			// Passing sendMessage selects the SMS branch of the response switch in sendData.
			context.sendData(context.sendMessage, UrlManager.sendPinbiPhoneUrl, params);
			break;
		
		}
	}

}
