/*
 * Shows the merchant details passed in the intent and lets the user enter an amount to pay that
 * merchant online. The pay button checks that the field is not empty, and getData then checks
 * connectivity and an amount above 0.009. It posts key, merchant_id and price, and
 * O2OPayOnlineNetWork parses the reply into ContentValues. When order_id, price and pay_sn are all
 * present, SelectPayStyleActivity is started for a result, and its return closes this page. An
 * InputFilter caps the amount field at two digits after the decimal point.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.callano.gaoyipinapp.model.O2OMerchantDetailModel;
import com.callano.gaoyipinapp.network.O2OPayOnlineNetWork;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.HashMap;
import java.util.Map;

public class O2OPayOnlineActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	/**
	 * Sent to the payment page in both the OrderType and the ISONLINE extras.
	 */
	public static final String OnLinePay = "ONLINE";
	private O2OPayOnlineNetWork o2oPayOnlineNetWork;
	private RequestQueue requestQueue;
	private EditText payNumEditText;
	private Button btn_make_sure_pay;
	private String store_id;
    private ContentValues cv;

	/*自定义标题begin*/
	private LinearLayout btn_pre;
	private TextView rightTextView;
	/*自定义标题 end*/

	private TextView shopNameTextView;
	private TextView tv_shop_address;
	private TextView tv_020_shop_tel_hint;
	private Button tv_020_call_shopper;
	private TextView shopTimeTextView;
	private TextView shopIntroduceTextView;
	private O2OMerchantDetailModel o2oMerchantDetailModel;
    /**
     * onActivityResult acts only on this request code.
     */
    private final int RETURN_CODE = 147;//本页面跳转支付页面带的返回参数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_money_online);
		// The store_id extra becomes the merchant_id request parameter. The "shopinfo" model may
		// be absent, so initView and the call button both check it for null.
		store_id = getIntent().getStringExtra("store_id");
		o2oPayOnlineNetWork = new O2OPayOnlineNetWork();
		o2oMerchantDetailModel = (O2OMerchantDetailModel) getIntent().getSerializableExtra("shopinfo");
		setTitle("在线买单");
		findViewById();
		initView();
	}

	private void findViewById() {
		shopNameTextView = (TextView) findViewById(R.id.shopNameTextView);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_020_shop_tel_hint = (TextView) findViewById(R.id.tv_020_shop_tel_hint);
		tv_020_call_shopper = (Button) findViewById(R.id.tv_020_call_shopper);
		shopTimeTextView = (TextView) findViewById(R.id.shopTimeTextView);
		shopIntroduceTextView = (TextView) findViewById(R.id.shopIntroduceTextView);
		payNumEditText = (EditText) findViewById(R.id.payNumEditText);
		// Installs the two-decimal filter defined at the bottom of the class.
		payNumEditText.setFilters(new InputFilter[] {lengthfilter});
		btn_make_sure_pay = (Button) findViewById(R.id.btn_make_sure_pay);

		/*自定义标题*/
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("记录");

		tv_020_call_shopper.setOnClickListener(this);
		btn_make_sure_pay.setOnClickListener(this);
	}

	private void initView() {
		// With no model, the text views keep whatever the layout gives them.
		if (o2oMerchantDetailModel != null) {
			shopNameTextView.setText(o2oMerchantDetailModel.getStore_name());
			tv_shop_address.setText(o2oMerchantDetailModel.getAddress());
			tv_020_shop_tel_hint.setText(o2oMerchantDetailModel.getTelephone());
			// Start and end hours are joined with a dash. For example, "08:00" and "22:00" give
			// "08:00-22:00".
			shopTimeTextView
					.setText(o2oMerchantDetailModel.getBusiness_hour_start()
							+ "" + "-" + o2oMerchantDetailModel.getBusiness_hour_end());
			// Only the "简介:" label sits inside the font tag, with a size derived from dip2px(16).
			// The description is appended after the closing tag.
			shopIntroduceTextView.setText(Html.fromHtml("<font color='#282828'"
					+ "size=" + DensityUtil.dip2px(context, 16) + ">"
					+ "简介:  " + "   " + "</font>"
					+ o2oMerchantDetailModel.getDescription()));
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return carrying RETURN_CODE closes this page, whatever the resultCode, so leaving
        // the payment page in any way also leaves this one.
        switch (requestCode) {
            case RETURN_CODE:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_020_call_shopper:
			if (o2oMerchantDetailModel != null) {
				NormalUtil.startTelPhoneWithDialog(context, o2oMerchantDetailModel.getTelephone());
			}
			break;
		case R.id.btn_make_sure_pay:
			String money = payNumEditText.getText().toString();
			// The first check stops an empty field. getData then rejects values that do not parse
			// or are too small.
			if (isEmpty(money)) {
				Toast.makeText(context, "请输入金额",Toast.LENGTH_SHORT).show();
				return;
			}
			getData();

			break;
		case R.id.btn_pre:
			Intent intent=new Intent(this, CheckOnlineRecordActivity.class);
			// The record page is opened through the base-class sendActivityByLogin helper.
			sendActivityByLogin(intent);
			break;
		default:
			break;
		}
	}
	
	private void getData(){
		if (!HttpUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "哎呀~，网络出错了", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// A parse failure leaves 0, which fails the threshold below. For example, an input of
			// "." throws and ends in the "请输入金额" toast.
			float moneyNum = 0;
			try {
				moneyNum = Float.valueOf(payNumEditText.getText().toString());
			} catch (Exception e) {

			}
			// With the threshold at 0.009, "0.01" parses to a float above it and passes, while
			// "0.00" or "0" is rejected.
			if (moneyNum <= 0.009) {
				Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("key", getKey());
			hashMap.put("merchant_id", store_id);
			// The float is sent in its string form, so an input of "10" is sent as "10.0" and
			// "12.5" as "12.5".
			hashMap.put("price", moneyNum + "");
			commitData(hashMap);
		}
	}

	public void commitData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Method.POST,
				UrlManager.purchase_onlineURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						// This local shadows the cv field, and the field itself is never assigned
						// in this class.
						ContentValues cv = (ContentValues) o2oPayOnlineNetWork
								.loadData(0, response);
						if (cv != null) {
							String order_id = cv.getAsString("order_id");
							String price = cv.getAsString("price");
							String pay_sn = cv.getAsString("pay_sn");
							Log.d("Appla", "order_id:"+order_id+" price:"+price+" pay_sn:"+pay_sn);
							// If any of the three values is missing, the server's "error" text is
							// shown, or "支付失败" when that is empty too, and nothing else happens.
							if (isEmpty(order_id)||isEmpty(price)||isEmpty(pay_sn)) {
								String error = cv.getAsString("error");
								Toast.makeText(context, isEmpty(error) ? "支付失败" : error,Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent = new Intent(context,SelectPayStyleActivity.class);
							intent.putExtra("subject", "示例商城O2O在线支付");
							intent.putExtra("body", "示例商城O2O在线支付");
							intent.putExtra("price", price);//价格
							intent.putExtra("pay_sn", pay_sn);//支付号
							intent.putExtra("order_id", order_id);//订单号
							intent.putExtra("OrderType",OnLinePay);//在线支付ONLINE
							intent.putExtra("ISO2OPAY",true);
							intent.putExtra("ISONLINE",OnLinePay);//在线买单字段
							// Started for a result so that onActivityResult, matching RETURN_CODE,
							// can finish this page once payment returns.
							startActivityForResult(intent,RETURN_CODE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
						// A network failure closes the dialog and shows a toast, and the typed
						// amount stays in the field for another try.
						Toast.makeText(context, "哎呀~，网络出错了", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return params;
			}
		};
		// Shown before the request is queued, and both listeners close it.
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	/**
	 * The number of digits allowed after the decimal point, used by lengthfilter.
	 */
	private static final int DECIMAL_DIGITS = 2;// 小数点后保留几位
	/**
	 * Filters each edit of the amount field. Returning null accepts the edit unchanged, and
	 * returning a subsequence keeps only that part of the inserted text.
	 */
	InputFilter lengthfilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// 删除等特殊字符，直接返回
			if ("".equals(source.toString())) {
				return null;
			}
			String dValue = dest.toString();
			// split drops trailing empty parts, so "12." yields one element and the check below
			// only applies once at least one digit follows the dot.
			String[] splitArray = dValue.split("\\.");
			if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
				String dotValue = splitArray[1];
				// The result is the decimal length after the edit minus the allowed two. For
				// example, with dest "3.14" and "5" typed at the end, dstart=dend=4 and diff = 2 -
				// 0 + 1 - 2 = 1. The source is then cut to an empty range and the keystroke is
				// dropped.
				int diff = dotValue.length() - (dend - dstart) + (end - start) - DECIMAL_DIGITS;
				if (diff > 0) {
					// The check applies only when the insertion lands after the dot, and counts
					// the replaced range. It cuts diff characters off the end of the
					// inserted text.
					return source.subSequence(start, end - diff);
				}
			}
			// Edits before the dot, or with at most two decimals, pass unchanged.
			return null;
		}
	};
}
