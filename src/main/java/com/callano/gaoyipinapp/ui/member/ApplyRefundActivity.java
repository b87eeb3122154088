/*
 * Lets the user request a refund for the order whose id comes in the orderid extra. On start, a
 * worker thread fetches the refund amount and signals 1001; the handler then shows it in both
 * money fields or a failure toast. Submitting needs a non-empty reason: it disables the button,
 * sends the reason on another thread and signals 1002, after which the handler reports the result
 * and closes the screen. Results pass through the refundAmount and applyResult fields, not the
 * message.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.OrderDetailNetWork;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;

public class ApplyRefundActivity extends BaseActivity implements android.view.View.OnClickListener{
	private LinearLayout backBtn;
	private TextView topTitle;
	private String orderID;
	private TextView orderPayMoney;
	private TextView refundMoney;
	private EditText reasonRefundEdit;
	private Button summitRefundApply;

	private String refundAmount;
	private String refundReason;
	private String applyResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		// findByID must run first, because setListener and the handler use the views it assigns.
		findByID();
		setListener();
		getData();
		initView();
	}

	private void initView() {

	}

	private void getData() {
		Intent intent=getIntent();
		orderID=intent.getStringExtra("orderid");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; handler case 1001 reads the field after the empty
				// message arrives.
				refundAmount = OrderDetailNetWork.getRefundMoney(orderID,getKey());
				Message message = Message.obtain();
				message.what = 1001;
				handler.sendEmptyMessage(message.what);
			}
		}).start();
	}

	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// An amount that IsEmpty reports as empty is treated as a failed request, and the
				// fields keep their layout text.
				if (!CommonUtils.IsEmpty(refundAmount)) {
					orderPayMoney.setText("￥"+refundAmount);
					refundMoney.setText("￥"+refundAmount);
				}else{
					RemoveDupToastUtil.getInstance().showToast("请求数据失败，请退出重试！", ApplyRefundActivity.this);
				}
				break;
			case 1002:
				// "1" means the request was accepted; any other non-empty text is shown as the
				// failure reason, and an empty result as an error. Every branch finishes the
				// activity.
				if ("1".equals(applyResult)) {
					RemoveDupToastUtil.getInstance().showToast("申请已提交，审核中~", ApplyRefundActivity.this);
				}else if (!CommonUtils.IsEmpty(applyResult)) {
					RemoveDupToastUtil.getInstance().showToast("提交失败"+":"+applyResult, ApplyRefundActivity.this);
				}else {
					RemoveDupToastUtil.getInstance().showToast("提交异常！", ApplyRefundActivity.this);
				}
				finish();
				break;
			}
		}
	};
	/**
	 *	设置点击事件监听器
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		summitRefundApply.setOnClickListener(this);
	}
	/**
	 * 根据ID找控件
	 */
	private void findByID() {
		backBtn=(LinearLayout) findViewById(R.id.btn_back);
		topTitle=(TextView) findViewById(R.id.titleTextView);
		topTitle.setText("申请退款");
		orderPayMoney=(TextView) findViewById(R.id.tv_order_money);
		refundMoney=(TextView) findViewById(R.id.tv_refund_money);
		reasonRefundEdit=(EditText) findViewById(R.id.edit_introduce);
		summitRefundApply=(Button) findViewById(R.id.btn_submmit_refund);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submmit_refund://提交
			// The reason is trimmed, so input made only of spaces counts as empty and only shows
			// the reminder toast.
			refundReason=reasonRefundEdit.getText().toString().trim();
			if (!CommonUtils.IsEmpty(refundReason)) {
				// Disabled before the request so repeated taps cannot submit twice; it stays
				// disabled because case 1002 closes the screen.
				summitRefundApply.setEnabled(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						applyResult = OrderDetailNetWork.submitRefundApply(orderID,refundReason,getKey());
						Message message = Message.obtain();
						message.what = 1002;
						handler.sendEmptyMessage(message.what);
					}
				}).start();
			}else{
				RemoveDupToastUtil.getInstance().showToast("亲，您还没有填写退货理由哦~", this);
			}
			break;
		case R.id.btn_back://返回
			finish();
			break;
		default:
			break;
		}
		
	}
}
