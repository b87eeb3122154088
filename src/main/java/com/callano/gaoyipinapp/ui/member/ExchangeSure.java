/*
 * Shows a confirmation screen for redeeming one item with points, for the goodsid passed in the
 * launching intent, and submits the redemption. onCreate loads the item, a default address and a
 * freight_hash on a worker thread, then posts message 102 so the handler fills the views. Picking
 * another address triggers a freight request that posts 104, and the submit button posts 103 with
 * the server reply. Worker threads pass their results to the handler through fields written before
 * each message is sent, and a reply carrying pay_sn starts payment under request code 147.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.network.ExchangeSureNetWorkOne;
import com.callano.gaoyipinapp.ui.home.SelectAddressActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认兑换
 */
public class ExchangeSure extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent as the OrderType extra when the payment screen is started for a redeemed item.
	 */
	public static final String order_type = "ExchangeSure";
	private LinearLayout ll_Address;
	private WebImageView wiv_goods_picurl;
	private TextView tv_goods_title, tv_exchange_integral;
	private TextView tvAddressArea;
	private TextView tvAddress, tv_postcode, tv_consigneePhone, tv_consignee,tvadd_AddressArea;

	private Button btn_submitOrder;
	private String goodsid;
	private TextView tv_total, tv_exchange_price, text_exchange_integral,
			freightallTV;
	private LinearLayout ll_address;
	/**
	 * Filled from the load reply and sent back with every freight request for a newly chosen
	 * address; stays empty if the load throws before it is assigned.
	 */
	private String freight_hash = "";
	/**
	 * Freight amount as text, read from the goods object on load and replaced by the content entry
	 * "1" after an address change; empty or zero means free shipping.
	 */
	private String pgoods_freightall = "";
	/**
	 * Replaced by the select_address extra returned from the address picker, which may be null.
	 */
	AddressModel addressModel = new AddressModel();

	/**
	 * Written on worker threads and read by the handler after the matching message: goods and
	 * address data with 102, the submit reply with 103.
	 */
	private JSONObject exchangeSureListOne, exchangeSureListTwo, submitResult;
	/**
	 * Freight reply for a newly chosen address, read by message 104; null means the request gave
	 * nothing back.
	 */
	JSONObject tempJob = null;
	/**
	 * Bound to the thread that creates the activity, so every view update from the worker threads
	 * goes through its three codes: 102 load done, 103 submit done, 104 freight for a new address.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:

				// When the load request throws, the goods field is never set, so the screen shows
				// a stock or network error and closes.
				if (exchangeSureListOne == null) {
					Toast.makeText(ExchangeSure.this,
							"库存不足或网络错误!", Toast.LENGTH_LONG).show();
					ExchangeSure.this.finish();
					break;
				}
				tv_exchange_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				try {
					// Without an address object, showAddress is not called and address_id stays
					// null, so submit asks for an address until one is picked.
					if (exchangeSureListTwo != null) {
						address_id = exchangeSureListTwo
								.optString("address_id");
						showAddress();
					}
					// Only the first entry of pointprod_list is shown; a missing or empty array
					// throws into the catch below, which closes the screen.
					JSONObject jobg = exchangeSureListOne.getJSONArray(
							"pointprod_list").getJSONObject(0);
					body = jobg.optString("pgoods_name");
					tv_goods_title.setText(body);
					tv_exchange_integral.setText(jobg
							.optString("pgoods_points"));
					tv_exchange_price.setText("￥"
							+ jobg.optString("pgoods_price"));
					wiv_goods_picurl.setImageWithURL(ExchangeSure.this, jobg
							.optString("pgoods_image"), R.drawable.default_100);
					// Kept so that message 104 can rebuild the total line after the freight
					// changes.
					intergralTotal = jobg.optString("pgoods_points");
					// ------------------邮费处理--------------------
					pgoods_freightall = JSONObjectUtil.optString_JX(
							exchangeSureListOne, "pgoods_freightall","0");
					// Nonzero freight shows cash plus points, e.g. "12" gives "￥12+" followed by
					// jinBi and the points; "0", "0.00" or empty give the free-shipping text.
					// Non-numeric text throws NumberFormatException, and the catch closes the
					// screen.
					if (!NormalUtil.isEmpty(pgoods_freightall)
							&& 0.0d != Double.parseDouble(pgoods_freightall)) {
						freightallTV.setText("￥" + pgoods_freightall);
						tv_total.setText("￥" + pgoods_freightall + "+"
								+ jinBi + intergralTotal);
					} else {
						freightallTV.setText("免运费");
						tv_total.setText("使用" + jinBi + " ：" + intergralTotal);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ExchangeSure.this, "信息错误!", Toast.LENGTH_LONG)
							.show();
					ExchangeSure.this.finish();
				}

				break;
			case 103:
				try {
					loadingActivity.cancelDialog();
					// A null submitResult throws here, and the catch shows the redemption-failed
					// toast while the screen stays open.
					String errorEx = submitResult.optString("error");
					// An empty "error" field means the server accepted the order. In that case the
					// screen closes, except when payment is started, where it waits for the payment
					// result. A non-empty error keeps the screen open so the user can retry.
					if (errorEx == null || errorEx.trim().length() == 0) {
						String resultEx = submitResult.optString("success");
						if (resultEx == null || resultEx.trim().length() == 0) {
							resultEx = "";
						}
						// A non-empty success text is only shown as a toast, and control falls
						// through to finish; payment is reached only when success is empty and
						// pay_sn is present.
						if (!isEmpty(resultEx)) {
							Toast.makeText(ExchangeSure.this, resultEx,
									Toast.LENGTH_LONG).show();
						} else {
							String pay_sn = JSONObjectUtil.optString_JX(
									submitResult, "pay_sn");
							String order_id = JSONObjectUtil.optString_JX(
									submitResult, "order_id");
							String total_money = JSONObjectUtil.optString_JX(
									submitResult, "total_money");
							if (!NormalUtil.isEmpty(pay_sn)) {
								Intent intent = new Intent(ExchangeSure.this,
										SelectPayStyleActivity.class);
								intent.putExtra("subject", "示例商城消费");
								intent.putExtra("body", body);
								intent.putExtra("price", total_money);
								intent.putExtra("pay_sn", pay_sn);
								intent.putExtra("order_id", order_id);
								intent.putExtra("ISINTERGRALPAY", true);
								intent.putExtra("OrderType", order_type);
								ExchangeSure.this.startActivityForResult(
										intent, 147);
								// Leaving the switch here skips finish, so this screen stays open
								// until onActivityResult handles request 147.
								break;
							}
						}
						ExchangeSure.this.finish();
					} else if (!isEmpty(errorEx)) {
						Toast.makeText(ExchangeSure.this, errorEx,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ExchangeSure.this, "兑换失败！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 104:
				loadingActivity.cancelDialog();
				JSONObject resultObject = tempJob;
				if (tempJob != null) {
					// A missing error field yields the NoError marker, and only that value counts
					// as success; any other text is shown as a toast, and the address views stay
					// as they were.
					String error = JSONObjectUtil.optString_JX(resultObject,
							"error", "NoError");
					if (error.equals("NoError")) {
						try {
							JSONObject tempJoson = resultObject
									.getJSONObject("content");
							// The new freight sits under content at key "1"; the total is rebuilt
							// from intergralTotal saved at load.
							pgoods_freightall = JSONObjectUtil.optString_JX(
									tempJoson, "1");
							if (!NormalUtil.isEmpty(pgoods_freightall)
									&& 0.0d != Double
											.parseDouble(pgoods_freightall)) {
								freightallTV.setText("￥" + pgoods_freightall);
								tv_total.setText("￥" + pgoods_freightall + "+"
										+ jinBi + intergralTotal);
							} else {
								freightallTV.setText("免运费");
								tv_total.setText("使用" + jinBi + " ："
										+ intergralTotal);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// address_id changes only here, after a successful freight reply, so a
						// failed freight request leaves the earlier address in effect for submit.
						if (addressModel != null) {
							tvAddressArea.setText(addressModel
									.getAddressArea());
							tvAddress.setText(addressModel
									.getAddress());
							tv_postcode.setText(addressModel
									.getPostcode());
							tv_consignee.setText(addressModel
									.getConsignee());
							tv_consigneePhone.setText(addressModel
									.getConsigneePhone());
							ll_Address.setVisibility(View.VISIBLE);
							tvadd_AddressArea.setVisibility(View.GONE);
							address_id = addressModel
									.getAddressId();
							break;
						} else {
							ll_Address.setVisibility(View.GONE);
							tvadd_AddressArea.setVisibility(View.VISIBLE);
							break;
						}
					} else {
						// 错误
						RemoveDupToastUtil.getInstance().showToast(error,
								ExchangeSure.this);
						break;
					}
				} else {
					RemoveDupToastUtil.getInstance().showToast("更换失败，无法获取邮费",
							ExchangeSure.this);
					break;
				}
			}
		};
	};
	/**
	 * Sent as address_options on submit; if it is empty, submit stops and asks for an address.
	 */
	private String address_id;
	private String intergralTotal = "0";
	private String body = "";
	/**
	 * 0x93 is 147, the same number as the payment request code, and is handed back to the caller
	 * once payment returns result 147.
	 */
	private final int RETURN_CODE = 0x93;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode: 253 carries a picked address, 147 closes with RETURN_CODE, and
		// any other result closes the screen only when it answers payment request 147.
		switch (resultCode) {
		case 253:
			// This branch expects a non-null data Intent.
			addressModel = (AddressModel) data
					.getSerializableExtra("select_address");
			if (addressModel != null) {
				String areaId = addressModel.getAid();
				String cityId = addressModel.getCid();
				// The views and address_id are not touched yet; they change only when message 104
				// reports success.
				getNewAddressFreight(areaId, cityId);
			} else {
				ll_Address.setVisibility(View.GONE);
				tvadd_AddressArea.setVisibility(View.VISIBLE);
			}
			break;
		case 147:
			setResult(RETURN_CODE);
			finish();
			break;
		default:
			// The order is already placed, so a payment that was not made closes this screen too.
			if (requestCode == 147)
				finish();
			break;
		}
	}

	/**
	 * Fills the address views from the load reply's address object and shows that block, or shows
	 * the add-address prompt when the object is null.
	 */
	private void showAddress() {
		if (exchangeSureListTwo != null) {
			try {
				tvAddressArea.setText(exchangeSureListTwo
						.optString("area_info"));
				tvAddress.setText(exchangeSureListTwo.optString("address"));
				tv_postcode
						.setText(exchangeSureListTwo.optString("postal_code"));
				tv_consignee.setText(exchangeSureListTwo.optString("true_name"));
				tv_consigneePhone.setText(exchangeSureListTwo
						.optString("mob_phone"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			ll_Address.setVisibility(View.VISIBLE);
			tvadd_AddressArea.setVisibility(View.GONE);
		} else {
			ll_Address.setVisibility(View.GONE);
			tvadd_AddressArea.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_sure);
		setTitle("确认兑换");
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ExchangeSure.this.startActivityForResult(new Intent(
						ExchangeSure.this, SelectAddressActivity.class), 253);
			}
		});
		// goodsid is first checked only at submit time; a null value still goes into the load
		// request.
		goodsid = getIntent().getStringExtra("goodsid");
		text_exchange_integral = (TextView) findViewById(R.id.text_exchange_integral);
		text_exchange_integral.setText(new StringBuilder(String.valueOf(jinBi)).append(":")
				.toString());
		btn_submitOrder = (Button) findViewById(R.id.btn_submitOrder);
		btn_submitOrder.setOnClickListener(this);
		tv_total = (TextView) findViewById(R.id.tv_total);
		wiv_goods_picurl = (WebImageView) findViewById(R.id.wiv_goods_picurl);
		tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
		tv_exchange_integral = (TextView) findViewById(R.id.tv_exchange_integral);
		tv_exchange_price = (TextView) findViewById(R.id.tv_exchange_price);
		tvAddressArea = (TextView) findViewById(R.id.tvAddressArea);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tv_postcode = (TextView) findViewById(R.id.tv_postcode);
		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_consigneePhone = (TextView) findViewById(R.id.tv_consigneePhone);
		tvadd_AddressArea = (TextView) findViewById(R.id.tvadd_AddressArea);
		freightallTV = (TextView) findViewById(R.id.tv_intergral_goods_freightall);
		// Both the address block and the add-address prompt open the address picker with request
		// code 253.
		tvadd_AddressArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_address:
					ExchangeSure.this.startActivityForResult(new Intent(
							ExchangeSure.this, SelectAddressActivity.class),
							253);
					break;
				}
				ExchangeSure.this.startActivityForResult(new Intent(
						ExchangeSure.this, SelectAddressActivity.class),
						253);
			}
		});
		ll_Address = (LinearLayout) findViewById(R.id.ll_Address);
		// Message 102 is sent whether or not the request succeeded, and the handler treats a null
		// goods object as failure.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("key", getKey()));
				paramsList
						.add(new BasicNameValuePair("goodsid", goodsid));
				try {
					ExchangeSureNetWorkOne netWorkOne = new ExchangeSureNetWorkOne();
					JSONObject job = netWorkOne
							.getExchangeSureList(paramsList);
					freight_hash = JSONObjectUtil.optString_JX(job,
							"freight_hash");
					exchangeSureListOne = job.getJSONObject("goods");
					// If the reply has no address object, this throws after goods was set, so the
					// item still shows, with no default address.
					exchangeSureListTwo = job.getJSONObject("address");
				} catch (Exception e) {
				}

				handler.sendEmptyMessage(102);

			}
		}).start();
	}

	/** 获取新地址的运费 */
	private void getNewAddressFreight(final String areaid, final String cityid) {
		// The loading dialog shown here is cancelled by message 104, and the load's freight_hash
		// travels with the chosen city and area ids.
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("key", getKey()));
				paramsList.add(new BasicNameValuePair("city_id", cityid));
				paramsList.add(new BasicNameValuePair("area_id", areaid));
				paramsList.add(new BasicNameValuePair("freight_hash",
						freight_hash));
				ExchangeSureNetWorkOne netWorkOne = new ExchangeSureNetWorkOne();
				tempJob = netWorkOne.getNewAddressFreight(paramsList);
				Message msg = Message.obtain();
				msg.what = 104;
				// Only the what code is sent; the reply reaches the handler through tempJob.
				handler.sendEmptyMessage(msg.what);
			}

		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submitOrder:
			ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("key", getKey()));
			// Checks run in order, goodsid and then address_id, and a failure shows a toast and
			// sends nothing.
			if (isEmpty(goodsid)) {
				Toast.makeText(ExchangeSure.this, "产品信息错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (isEmpty(address_id)) {
				Toast.makeText(ExchangeSure.this, "请填写您的收货地址",
						Toast.LENGTH_SHORT).show();
				return;
			}
			paramsList.add(new BasicNameValuePair("goodsid", goodsid + ""));
			paramsList.add(new BasicNameValuePair("address_options",
					address_id + ""));
			// This dialog is cancelled when message 103 arrives.
			loadingActivity.showDialog(this);
			submitOrder(paramsList);
			break;
		}

	}

	/**
	 * Runs the redemption request on a worker thread and passes the reply to the handler through
	 * submitResult and message 103.
	 */
	public void submitOrder(final ArrayList<NameValuePair> paramsList) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ExchangeSureNetWorkOne netWorkOne = new ExchangeSureNetWorkOne();
				submitResult = netWorkOne.submitExchangeSure(paramsList);
				handler.sendEmptyMessage(103);
			}
		}).start();
	}
}
