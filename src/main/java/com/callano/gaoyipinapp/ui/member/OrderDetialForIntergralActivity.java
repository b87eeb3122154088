/*
 * Shows the detail of a points-exchange order. onCreate binds the views, then starts a background
 * request for the order id passed as "orderItem". The reply is stored in a field and handed to the
 * UI thread by handler message 1001, where dealScoreDetialResult fills in state, logistics,
 * address, goods and totals. The pay button shows only for unpaid orders and opens
 * SelectPayStyleActivity with the shipping fee as the price. A result code of 147 from that screen
 * is passed on to this activity's caller and closes it. Long-pressing the logistics area offers to
 * copy the company and tracking number.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.ExchangeSureNetWorkOne;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetialForIntergralActivity extends BaseActivity implements
		View.OnLongClickListener, View.OnClickListener {

	private RelativeLayout expressLayout;
	private TextView expressCompanyTV;
	private TextView expressSNTV;
	private TextView mainAddressTV;
	private TextView detialAddressTV;
	private TextView receiverContentTV;
	private WebImageView goodsImg;
	private TextView goodsNameTv;
	private TextView goodsNumTv;
	private TextView goodsCusIntergralTv;
	private TextView goodsOrdinaryPriceTv;
	private TextView tv_allPriceTextView;
	private String point_orderid;
	private String point_orderstate_num;
	private String point_orderstate;
	private String point_shippingfee;
	private TextView tv_intergral_order_status;
	private String point_paysn;
	private Button toPayBtn;
	/**
	 * Used both as the request code for the payment screen and as the result code checked and
	 * passed back in onActivityResult.
	 */
	private final int RETURN_CODE = 147;
	private String body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_for_intergral);
		String scoreID = this.getIntent().getStringExtra("orderItem");
		findByID();
		getData(scoreID);
		initView();
	}

	/**
	 * Runs on the UI thread from the handler. Any missing "order", "address" or "goods" object
	 * throws JSONException, which stops filling at that point and leaves later views unchanged.
	 */
	private void dealScoreDetialResult(JSONObject scoreDetialResult2) {
		try {
			JSONObject orderObject = scoreDetialResult2
					.getJSONObject("order");
			// 订单ID
			point_orderid = JSONObjectUtil.optString_JX(orderObject,"point_orderid");
			// 支付ID
			point_paysn = JSONObjectUtil
					.optString_JX(orderObject, "point_paysn");
			// 订单状态
			point_orderstate_num = JSONObjectUtil.optString_JX(
					orderObject, "point_orderstate_num");
			point_orderstate = JSONObjectUtil.optString_JX(
					orderObject, "point_orderstate");
			// Either the numeric state "10" or the state text 未付款 ("unpaid") is enough to show the
			// pay button; every other state keeps it hidden.
			if("10".equals(point_orderstate_num)||"未付款".equals(point_orderstate)){
				toPayBtn.setVisibility(View.VISIBLE);
			}else{
				toPayBtn.setVisibility(View.GONE);
			}
			
			// 邮费
			point_shippingfee = JSONObjectUtil.optString_JX(
					orderObject, "point_shippingfee", "0");
			// 填充物流信息
			String expressCmp = JSONObjectUtil.optString_JX(
					orderObject, "point_shippingname");
			if (!NormalUtil.isEmpty(expressCmp)) {
				expressCompanyTV.setText("物流公司:" + expressCmp);
			}
			String expressCode = JSONObjectUtil.optString_JX(
					orderObject, "point_shippingcode");
			// Without a tracking code, the company line is overwritten with 暂无物流信息 even if a
			// company name was set. onLongClick checks for that exact text to decide whether
			// copying is offered.
			if (!NormalUtil.isEmpty(expressCode)) {
				expressSNTV.setText("单号:" + expressCode);
			} else {
				expressCompanyTV.setText("暂无物流信息");
			}

			tv_intergral_order_status.setText(point_orderstate);
			// address
			JSONObject addressObject = scoreDetialResult2
					.getJSONObject("address");
			mainAddressTV.setText(JSONObjectUtil.optString_JX(
					addressObject, "point_areainfo"));
			detialAddressTV.setText(JSONObjectUtil.optString_JX(
					addressObject, "point_address"));
			receiverContentTV.setText(JSONObjectUtil.optString_JX(
					addressObject, "point_truename")
					+ " "
					+ JSONObjectUtil.optString_JX(addressObject,
							"point_mobphone"));
			// goods
			JSONObject goodsObject = scoreDetialResult2
					.getJSONObject("goods");
			body = JSONObjectUtil.optString_JX(goodsObject,
					"point_goodsname");
			goodsNameTv.setText(body);
			String intergralPoints = JSONObjectUtil.optString_JX(
					goodsObject, "point_goodspoints");
			goodsCusIntergralTv.setText(intergralPoints);
			goodsImg.setImageWithURL(this, JSONObjectUtil.optString_JX(
					goodsObject, "point_goodsimage"), R.drawable.default_100);
			goodsNumTv.setText("x" + JSONObjectUtil.optString_JX(
					goodsObject, "point_goodsnum"));
			goodsOrdinaryPriceTv.setText("￥"+JSONObjectUtil.optString_JX(goodsObject,
					"pgoods_price","99999"));
		  // The fee was read with "0" as the fallback argument. For "8.00", parseDouble gives 8.0,
		  // so the total shows the freight plus the points; for "0" or "0.00", only the points are
		  // shown.
		  if(0!=Double.parseDouble(point_shippingfee)){
			  tv_allPriceTextView.setText("总计:运费"+point_shippingfee+"元+"+jinBi+intergralPoints);
		  }else{
			  tv_allPriceTextView.setText("总计: "+jinBi+intergralPoints);
		  }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONObject scoreDetialResult;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views that the worker
	 * thread must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog is closed for every message before the switch, including unknown
			// codes.
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 1001:
				if (scoreDetialResult != null) {
					dealScoreDetialResult(scoreDetialResult);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The network call runs off the UI thread. Its result is written to scoreDetialResult before
	 * message 1001 is sent, so the handler reads it only after it is set.
	 */
	private void getData(final String scoreID) {
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("key", getKey()));
				paramsList.add(new BasicNameValuePair("order_id", scoreID));
				scoreDetialResult = new ExchangeSureNetWorkOne()
						.getRecordDetialData(paramsList);

				Message msg = Message.obtain();
				msg.what = 1001;
				// Only the what code is sent; the JSON travels through the shared field, not the
				// message.
				handler.sendEmptyMessage(msg.what);
			}
		}).start();
	}

	private void initView() {
		setTitle("兑换详情");
	}

	private void findByID() {
		mainAddressTV = (TextView) findViewById(R.id.IntergerorderAddressTextView);
		detialAddressTV = (TextView) findViewById(R.id.intergralorderNameTextView);
		receiverContentTV = (TextView) findViewById(R.id.intergralPeopleContectTv);
		expressLayout = (RelativeLayout) findViewById(R.id.intergrallookgoodsFlowLayout);
		expressCompanyTV = (TextView) findViewById(R.id.expressCompanyTextView);
		expressSNTV = (TextView) findViewById(R.id.expressSNTextView);
		goodsImg = (WebImageView) findViewById(R.id.img_exchange_goods);
		goodsNameTv = (TextView) findViewById(R.id.tv_intergral_goods_name);
		goodsNumTv = (TextView) findViewById(R.id.tv_intergral_goods_num);
		goodsCusIntergralTv = (TextView) findViewById(R.id.tv_pay_intergral_num);
		goodsOrdinaryPriceTv = (TextView) findViewById(R.id.tv_intergral_order_detial_proprice);
		// Strikes through the ordinary price, since points replace it here.
		goodsOrdinaryPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);// 中划线
		tv_allPriceTextView = (TextView) findViewById(R.id.tv_allPriceTextView);
		tv_intergral_order_status = (TextView) findViewById(R.id.tv_intergral_order_status);
		toPayBtn = (Button) findViewById(R.id.btn_intergral_payButton);
		// Kept hidden until the order state is known; dealScoreDetialResult decides whether it
		// shows.
		toPayBtn.setVisibility(View.GONE);
		toPayBtn.setOnClickListener(this);
		expressLayout.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.intergrallookgoodsFlowLayout:
			// 创建对话框
			String companyAddress = expressCompanyTV.getText().toString()
					.trim();
			// Compares with the placeholder text set when there is no tracking code, so no copy
			// dialog appears without one.
			if (!"暂无物流信息".equals(companyAddress)) {
				MyAlertDialog dialog = MyAlertDialog.Create(this);
				dialog.tvTitle.setText("复制物流信息");
				dialog.setCancelText("返回");
				dialog.setConfirmText("复制");
				dialog.findViewById(R.id.btn_confirm).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String companyAddress = expressCompanyTV
										.getText().toString().trim();
								String expressSn = expressSNTV.getText()
										.toString().trim();
								// The copied text joins the labelled company line and the labelled
								// number with ":", for example "物流公司:X:单号:Y".
								NormalUtil.copyTextContent(companyAddress + ":"
										+ expressSn,
										OrderDetialForIntergralActivity.this);
								RemoveDupToastUtil.getInstance().showToast(
										"复制成功",
										OrderDetialForIntergralActivity.this);
								MyAlertDialog.DialogDismiss();
							}
						});
				dialog.findViewById(R.id.btn_cancel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								MyAlertDialog.DialogDismiss();
							}
						});
				MyAlertDialog.showDialog(dialog);
			}

			break;
		default:
			break;
		}
		// Returning true consumes the long press for every view, so no click follows it.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch checks the result code, not the request code: only a child finishing with 147
		// makes this screen pass 147 on and close.
		switch (resultCode) {
		case RETURN_CODE:
			setResult(RETURN_CODE);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_intergral_payButton:
			Intent intent = new Intent(this, SelectPayStyleActivity.class);
			intent.putExtra("subject", "示例店铺消费");
			intent.putExtra("body", body);
			// The cash amount sent to payment is the shipping fee, since the goods themselves are
			// paid in points.
			intent.putExtra("price", point_shippingfee);
			intent.putExtra("pay_sn", point_paysn);
			intent.putExtra("order_id", point_orderid);
			intent.putExtra("ISINTERGRALPAY", true);
			intent.putExtra("OrderType", "ExchangeSure");
			startActivityForResult(intent, RETURN_CODE);
			break;
		default:
			break;
		}
	}
}
