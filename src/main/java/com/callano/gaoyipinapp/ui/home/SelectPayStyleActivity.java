/*
 * Reads the order text, price, pay_sn, order_id and order type from the starting Intent, lets the
 * user switch between two payment methods, and on confirm builds a request for the chosen one. For
 * Alipay, a worker thread runs PayTask and hands the raw result string to the main-thread Handler,
 * where dealAlipayResult reads resultStatus, sets the result code and finishes. notifyUrl picks
 * the server callback URL from Intent flags for both methods, so the same screen serves several
 * kinds of order.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.UrlManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 选择支付方式（支付宝或微信）并发起支付。
 * 支付宝应答 resultStatus 为 9000 才算付款成功：打开支付成功页，并以结果码 147 返回，下单页据此连续关闭；
 * 其余应答（如 6001 用户取消）只提示，并以 RESULT_CANCELED 返回，订单仍是待付款。
 * 微信支付的应答由微信交给 wxapi 的回调页，不回到本页。
 */
public class SelectPayStyleActivity extends BaseActivity implements View.OnClickListener {

	/** 付款成功时返回给调用方的结果码 */
	public static final int RESULT_PAID = 147;
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private TextView zhifubaoTextView, weiXinPayTextView;
	/**
	 * True means Alipay. onCreate sets it again through selectStyle(true), so Alipay is always
	 * preselected.
	 */
	private boolean isAlipay = true;
	private String subject, body, price, pay_sn, order_id, orderType;

	// 支付宝的应答在子线程取得，这里回到主线程处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the String returned by PayTask.pay; only this one kind of message is
			// sent.
			dealAlipayResult((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpaystyle);
		setTitle("选择支付方式");
		Intent intent = getIntent();
		subject = intent.getStringExtra("subject");
		body = intent.getStringExtra("body");
		price = intent.getStringExtra("price");
		pay_sn = intent.getStringExtra("pay_sn");
		order_id = intent.getStringExtra("order_id");
		orderType = intent.getStringExtra("OrderType");

		((TextView) findViewById(R.id.productInfoTextView)).setText(dealStrNull(body));
		((TextView) findViewById(R.id.priceTextView)).setText("￥" + dealStrNull(price));
		zhifubaoTextView = (TextView) findViewById(R.id.zhifubaoTextView);
		weiXinPayTextView = (TextView) findViewById(R.id.weiXinPayTextView);
		zhifubaoTextView.setOnClickListener(this);
		weiXinPayTextView.setOnClickListener(this);
		findViewById(R.id.confirmPayButton).setOnClickListener(this);
		selectStyle(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhifubaoTextView:
			selectStyle(true);
			break;
		case R.id.weiXinPayTextView:
			selectStyle(false);
			break;
		case R.id.confirmPayButton:
			if (isAlipay) {
				aliPay();
			} else {
				weiXinPay();
			}
			break;
		}
	}

	/**
	 * The chosen row shows the checked icon on its right and the other row the unchecked one. The
	 * left icons stay fixed.
	 */
	private void selectStyle(boolean alipay) {
		isAlipay = alipay;
		zhifubaoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhifubaopay, 0,
				alipay ? R.drawable.check_on : R.drawable.check_off, 0);
		weiXinPayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weixinpay, 0,
				alipay ? R.drawable.check_off : R.drawable.check_on, 0);
	}

	/**
	 * 服务端收支付结果的地址：积分兑换、O2O 线上买单、O2O 线下订单和普通订单各有一个。
	 */
	private String notifyUrl(boolean alipay) {
		// The flag order sets priority: the points-exchange flag wins over O2O, and O2O wins over
		// a normal order. ISONLINE must equal "ONLINE" exactly; any other value, including null,
		// selects the offline URL.
		if (getIntent().getBooleanExtra("ISINTERGRALPAY", false)) {
			return alipay ? UrlManager.exchangeSureZhiFuBaoNorifyUrl : UrlManager.exchangeSureWinXinPayNotifyUrl;
		}
		if (getIntent().getBooleanExtra("ISO2OPAY", false)) {
			boolean online = "ONLINE".equals(getIntent().getStringExtra("ISONLINE"));
			if (alipay) {
				return online ? UrlManager.O2OZhiFuBaoOnline : UrlManager.O2OZhiFuBaounderLine;
			}
			return online ? UrlManager.O2OWXOnline : UrlManager.O2OWXunderLine;
		}
		return alipay ? UrlManager.ZhiFuBaoCallBack : UrlManager.WeiXinCallBack;
	}

	/**
	 * 支付宝订单串。商户的签名私钥不在本应用里，串不带签名。
	 */
	private void aliPay() {
		// Each value is inserted between double quotes exactly as received from the Intent.
		// total_fee is the price string unchanged.
		final String orderInfo = "partner=\"YOUR_ALIPAY_PARTNER\"&seller_id=\"YOUR_ALIPAY_SELLER\""
				+ "&out_trade_no=\"" + pay_sn + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl(true)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// PayTask.pay 会阻塞，不能在主线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(SelectPayStyleActivity.this).pay(orderInfo);
				// obtainMessage puts the result in obj, and sendToTarget posts it to the Handler
				// created on the main thread, so dealAlipayResult runs there.
				handler.obtainMessage(0, result).sendToTarget();
			}
		}).start();
	}

	/**
	 * 应答形如 resultStatus={6001};memo={用户取消};result={}
	 */
	private void dealAlipayResult(String result) {
		// A missing resultStatus gives "", which falls through to the generic failure toast.
		String status = resultValue(result, "resultStatus");
		if ("9000".equals(status)) {
			// The success page is started before finish, so it becomes the next visible screen
			// while the caller receives RESULT_PAID.
			startActivity(new Intent(this, PaySuccessActivity.class)
					.putExtra("orderItem", order_id).putExtra("OrderType", orderType));
			setResult(RESULT_PAID);
		} else {
			if ("6001".equals(status)) {
				showToast("支付已取消");
			} else if ("8000".equals(status)) {
				showToast("支付结果确认中");
			} else {
				showToast("支付失败");
			}
			// The status extra lets the caller see the exact code, for example "6001".
			setResult(RESULT_CANCELED, new Intent().putExtra("resultStatus", status));
		}
		finish();
	}

	private static String resultValue(String result, String key) {
		// Example: for "resultStatus={6001};memo={...}", indexOf returns 0. start then moves past
		// the 14 characters of "resultStatus={" to 14, and the substring up to the next '}' is
		// "6001".
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		return result.substring(start, result.indexOf('}', start));
	}

	/**
	 * 微信预支付单以本店支付单号 pay_sn 为准；付款结果由微信交给 wxapi 的回调页。
	 */
	private void weiXinPay() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = pay_sn;
		req.packageValue = "Sign=WXPay";
		// The nonce comes from System.nanoTime, and the timestamp is in whole seconds.
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// extData carries the notify URL chosen for WeChat by notifyUrl(false).
		req.extData = notifyUrl(false);
		// If sendReq returns false, only a toast is shown and the screen stays open for another
		// try.
		if (!api.sendReq(req)) {
			showToast("无法调起微信支付");
		}
	}
}
