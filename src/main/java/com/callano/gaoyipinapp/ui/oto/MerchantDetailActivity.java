/*
 * Loads one store's detail, keyed by the store_id intent extra, and fills in the header, rating,
 * opening hours, address, phone, comment count and a preview list of comments. getData checks the
 * network and posts through the shared Volley queue. The parsed O2OMerchantDetailModel is kept in
 * a field and drawn by initView, which also adds one clickable function view for each buy type the
 * server lists. onClick dispatches on fixed ids for those function views and on the layout ids of
 * the address, phone, comment and reload views, opening other screens or confirmation dialogs.
 * With no network, or a failed load before any data arrives, the content is swapped for the reload
 * layout.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OCommentAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2OMerchantDetailModel;
import com.callano.gaoyipinapp.network.O2OMerchantDetailNetWork;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.MyScrollView;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.HashMap;
import java.util.Map;

public class MerchantDetailActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback, AdapterView.OnItemClickListener {
	private Context context;
	private O2OMerchantDetailNetWork o2oMerchantDetailNetWork;
	/**
	 * store_name starts from the intent and is replaced by the server's name when initView gets a
	 * non-empty one. Both values are passed on to the screens opened from onClick.
	 */
	private String store_id, store_name;
	/**
	 * This is null until a response parses. The address and comment cases, onItemClick and the
	 * error handler each treat null as nothing loaded.
	 */
	private O2OMerchantDetailModel o2oMerchantDetailModel;
	private RequestQueue requestQueue;
	private LinearLayout merchantFunctionLayout, no_network_layout;
	private MyScrollView myScrollView;

	private WebImageView webImageView;
	private TextView merchantNameTextView, commentNumTextView, openTimeTextView,
			addressTextView, phoneTextView, commentListTextView,
			nonetWorkReloadButton;
	private MyListView commmentListView;
	private RatingBar merchantRatingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_merchantdetail);
		store_id = getIntent().getStringExtra("store_id");
		store_name = getIntent().getStringExtra("store_name");
		o2oMerchantDetailNetWork = new O2OMerchantDetailNetWork();
		findViewById();
		// This title is only a first value; initView may replace it with the name from the server.
		setTitle(store_name);
		dealNoNetWorkImage(640, 327);
		getData();
	}

	private void findViewById() {
		merchantFunctionLayout = (LinearLayout) findViewById(R.id.merchantFunctionLayout);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		no_network_layout = (LinearLayout) findViewById(R.id.no_network_layout);
		webImageView = (WebImageView) findViewById(R.id.webImageView);
		merchantNameTextView = (TextView) findViewById(R.id.merchantNameTextView);
		merchantRatingBar = (RatingBar) findViewById(R.id.merchantRatingBar);
		commentNumTextView = (TextView) findViewById(R.id.commentNumTextView);
		openTimeTextView = (TextView) findViewById(R.id.openTimeTextView);
		addressTextView = (TextView) findViewById(R.id.addressTextView);
		addressTextView.setOnClickListener(this);
		phoneTextView = (TextView) findViewById(R.id.phoneTextView);
		phoneTextView.setOnClickListener(this);
		commentListTextView = (TextView) findViewById(R.id.commentListTextView);
		commentListTextView.setOnClickListener(this);
		commmentListView = (MyListView) findViewById(R.id.commmentListView);
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		commmentListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 10001:消费商城 10002:送货到家 10003:预约服务 10004:在线买单
		switch (v.getId()) {
		case 10001:
			Intent intentShop = new Intent(context, StoreAndHomeActivity.class);
			intentShop.putExtra("store_id", store_id);
			intentShop.putExtra("store_name", store_name);
			// The two store and home cases open the same screen and differ only in consume_type.
			intentShop.putExtra("consume_type", "consm_st");
			startActivity(intentShop);
			break;
		case 10002:
			Intent intentHome = new Intent(context, StoreAndHomeActivity.class);
			intentHome.putExtra("store_id", store_id);
			intentHome.putExtra("store_name", store_name);
			intentHome.putExtra("consume_type", "consm_hm");
			startActivity(intentHome);
			break;
		case 10003:
			Intent intentService = new Intent(context,
					ReservationServiceActivity.class);
			intentService.putExtra("store_id", store_id);
			intentService.putExtra("store_name", store_name);
			startActivity(intentService);
			break;
		case 10004:
			Intent intentBuyOnLine = new Intent(context,
					O2OPayOnlineActivity.class);
			intentBuyOnLine.putExtra("store_id", store_id);
			intentBuyOnLine.putExtra("shopinfo", o2oMerchantDetailModel);
			// The whole detail model goes as the shopinfo extra, so it must be Serializable or
			// Parcelable. The launch goes through sendActivityByLogin rather than startActivity.
			sendActivityByLogin(intentBuyOnLine);
			break;
		case R.id.addressTextView:
			// A tap before the detail has loaded does nothing.
			if (o2oMerchantDetailModel == null) {
				break;
			}
			final MyAlertDialog md = new MyAlertDialog(context);
			md.setTitle("是否查看地图");
			TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText(o2oMerchantDetailModel.getAddress());
			// The button set through setConfirmText only dismisses the dialog. The one set through
			// setCancelText dismisses it and opens the map.
			md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					md.dismiss();
				}
			});
			md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					md.dismiss();
					Intent intentLocation = new Intent(context,
							O2OScanStoreLocation.class);
					double longitude = 0d;
					try {
						// A missing or non-numeric coordinate stays 0, and the map screen still
						// opens with that 0.
						longitude = Double.valueOf(o2oMerchantDetailModel
								.getLongitude());
					} catch (Exception e) {
					}
					double latitude = 0d;
					try {
						latitude = Double.valueOf(o2oMerchantDetailModel
								.getLatitude());
					} catch (Exception e) {
					}
					intentLocation.putExtra("longitude", longitude);
					intentLocation.putExtra("latitude", latitude);
					startActivity(intentLocation);
				}
			});
			md.show();
			break;
		case R.id.phoneTextView:
			// The dialog is offered only once initView has filled in the phone text, and the
			// dialer gets that displayed text as the number.
			if (!isEmpty(phoneTextView.getText().toString())) {
				final MyAlertDialog md1 = new MyAlertDialog(context);
				md1.setTitle("是否拨打电话");
				((TextView) md1.findViewById(R.id.contentTv))
						.setVisibility(View.GONE);
				md1.setConfirmText("取消").setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								md1.dismiss();
							}
						});
				md1.setCancelText("确定").setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								md1.dismiss();
								NormalUtil.startTelPhone(context,
										phoneTextView.getText().toString());
							}
						});
				md1.show();
			}
			break;
		case R.id.commentListTextView:
			int commentNum = 0;
			try {
				// A null model or an unparsable count throws inside the try and leaves 0. A count
				// of "12" opens MerChantCommentActivity, while an empty string or no model shows a
				// toast.
				commentNum = Integer.valueOf(o2oMerchantDetailModel
						.getComment_count());
			} catch (Exception e) {
			}
			if (commentNum == 0) {
				Toast.makeText(context, "当前商铺还没有评价", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, MerChantCommentActivity.class);
			intent.putExtra("store_id", store_id);
			startActivity(intent);
			break;
		case R.id.nonetWorkReloadButton:
			getData();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Unlike the comment screen, no key or curpage is sent; the request carries only store_id and
	 * page.
	 */
	private void getData() {
		if (!HttpUtil.isNetworkAvailable(context)) {
			myScrollView.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		} else {
			myScrollView.setVisibility(View.VISIBLE);
			no_network_layout.setVisibility(View.GONE);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("store_id", store_id);
			hashMap.put("page", "3");
			commitData(hashMap);
		}
	}

	public void commitData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Method.POST,
				UrlManager.O2OShopDetailUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						o2oMerchantDetailModel = (O2OMerchantDetailModel) o2oMerchantDetailNetWork
								.loadData(0, response);
						// A null parse result leaves the screen as it was, and no error layout is
						// shown.
						if (o2oMerchantDetailModel != null) {
							initView();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the dialog is closed and a message is shown. If nothing was
						// loaded yet, the reload layout replaces the empty content.
						loadingActivity.cancelDialog();
						Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
						if (o2oMerchantDetailModel == null) {
							myScrollView.setVisibility(View.GONE);
							no_network_layout.setVisibility(View.VISIBLE);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// The loading dialog is shown before queuing, and both callbacks cancel it.
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	@SuppressWarnings("static-access")
	public void initView() {
		webImageView.setImageWithURL(context,
				o2oMerchantDetailModel.getLogo(), R.drawable.default_100);
		merchantNameTextView.setText(o2oMerchantDetailModel.getStore_name());
		if (!isEmpty(o2oMerchantDetailModel.getStore_name())) {
			store_name = o2oMerchantDetailModel.getStore_name();
			setTitle(o2oMerchantDetailModel.getStore_name());
		}
		// A blank or non-numeric score leaves the rating bar at 0.
		float rating = 0f;
		try {
			rating = Float.valueOf(o2oMerchantDetailModel.getStore_score());
		} catch (Exception e) {
		}
		merchantRatingBar.setRating(rating);
		commentNumTextView.setText(o2oMerchantDetailModel.getComment_count()
				+ "条评价");
		openTimeTextView.setText("营业时间："
				+ o2oMerchantDetailModel.getBusiness_hour_start() + "-"
				+ o2oMerchantDetailModel.getBusiness_hour_end());
		O2OMerchantDetailModel.O2OMerchantDetailBuyTypeModel o2oBuyTypeModel;
		try {
			// Each server buy type id from 1 to 4 maps to one view id: 1 to 10002, 2 to 10004, 3
			// to 10001, 4 to 10003. onClick routes each of those to its screen, and any other id
			// adds nothing. The surrounding try means a null list adds no views, and an exception
			// partway keeps the views already added.
			for (int i = 0; i < o2oMerchantDetailModel.getO2oBuyTypeList()
					.size(); i++) {
				o2oBuyTypeModel = o2oMerchantDetailModel.getO2oBuyTypeList()
						.get(i);
				// 10001:消费商城 10002:送货到家 10003:预约服务 10004:在线买单
				if ("1".equals(o2oBuyTypeModel.getId())) {
					TextView merchantFunItem = (TextView) LayoutInflater.from(
							context).inflate(R.layout.merchant_item_layout,
							null);
					merchantFunItem.setId(10002);
					merchantFunItem.setOnClickListener(this);
					// addView must come before setItemWidth. The view was inflated without a
					// parent and has no layout params until LinearLayout gives it default ones
					// here, and setItemWidth casts and edits those params.
					merchantFunctionLayout.addView(merchantFunItem);
					setItemWidth(merchantFunItem);
					merchantFunItem.setText(o2oMerchantDetailModel
							.getO2oBuyTypeList().get(i).getName());
					setTextDrawTop(merchantFunItem, R.drawable.sendhome_icon);
				}
				if ("2".equals(o2oBuyTypeModel.getId())) {
					TextView merchantFunItem = (TextView) LayoutInflater.from(
							context).inflate(R.layout.merchant_item_layout,
							null);
					merchantFunItem.setId(10004);
					merchantFunItem.setOnClickListener(this);
					merchantFunctionLayout.addView(merchantFunItem);
					setItemWidth(merchantFunItem);
					merchantFunItem.setText(o2oMerchantDetailModel
							.getO2oBuyTypeList().get(i).getName());
					setTextDrawTop(merchantFunItem,
							R.drawable.buyorderonline_icon);
				}
				if ("3".equals(o2oBuyTypeModel.getId())) {
					TextView merchantFunItem = (TextView) LayoutInflater.from(
							context).inflate(R.layout.merchant_item_layout,
							null);
					merchantFunItem.setId(10001);
					merchantFunItem.setOnClickListener(this);
					merchantFunctionLayout.addView(merchantFunItem);
					setItemWidth(merchantFunItem);
					merchantFunItem.setText(o2oMerchantDetailModel
							.getO2oBuyTypeList().get(i).getName());
					setTextDrawTop(merchantFunItem, R.drawable.buyshop_icon);
				}
				if ("4".equals(o2oBuyTypeModel.getId())) {
					TextView merchantFunItem = (TextView) LayoutInflater.from(
							context).inflate(R.layout.merchant_item_layout,
							null);
					merchantFunItem.setId(10003);
					merchantFunItem.setOnClickListener(this);
					merchantFunctionLayout.addView(merchantFunItem);
					setItemWidth(merchantFunItem);
					merchantFunItem.setText(o2oMerchantDetailModel
							.getO2oBuyTypeList().get(i).getName());
					setTextDrawTop(merchantFunItem, R.drawable.orderservice_icon);
				}
			}
		} catch (Exception e) {
		}
		addressTextView.setText(o2oMerchantDetailModel.getAddress());
		phoneTextView.setText(o2oMerchantDetailModel.getTelephone());
		commentListTextView.setText("网友点评("
				+ o2oMerchantDetailModel.getComment_count() + ")");
		// The preview uses the comment list inside the detail response, and each row tap goes to
		// onItemClick.
		commmentListView.setAdapter(new O2OCommentAdapter(context,
				o2oMerchantDetailModel.getO2oEvaluetionList()));
	}

	public void setItemWidth(View view) {
		// A quarter of the display width, so four function views fill one row; a 1080 px display
		// gives 270 px per item.
		int itemWidth = (int) (getWindowManager().getDefaultDisplay()
				.getWidth() / 4f);
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		linearParams1.width = itemWidth;
		view.setLayoutParams(linearParams1);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int commentNum = 0;
		try {
			commentNum = Integer.valueOf(o2oMerchantDetailModel
					.getComment_count());
		} catch (Exception e) {
		}
		if (commentNum == 0) {
			Toast.makeText(context, "当前商铺还没有评价", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(context, MerChantCommentActivity.class);
		intent.putExtra("store_id", store_id);
		startActivity(intent);
	}

	public void setTextDrawTop(TextView tv, int drawableId) {
		Drawable drawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with the drawable's current bounds, which start empty.
		// Setting them to the minimum size first is what makes the icon appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, drawable, null, null); // 设置上图标
	}
}
