/*
 * Shows a store page: a PluginWebView loads the store info URL built from the "storeid" extra,
 * while a background thread fetches a ShopDetailModel and posts it to the handler, which switches
 * between the store layout and a network-error page and fills in the title and icon. A second
 * thread asks whether the store is collected and posts 135 or 136, and the collect button toggles
 * that state through ShopNerwork on yet another thread. Tapping the icon opens ShopDetailActivity
 * once a model has arrived, and the product row opens ProductListActivity for the same store id.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.ShopDetailModel;
import com.callano.gaoyipinapp.network.ShopDetailNetWork;
import com.callano.gaoyipinapp.network.ShopNerwork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.member.ShopDetailActivity;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.PluginWebView;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopInfoWebViewActivity extends BaseActivity implements View.OnClickListener {

	private TextView textView;
	private Button nonetWorkReloadButton;
	
	private LinearLayout defaultPage;
	private FrameLayout shopInfoLayout;
	private LinearLayout ll_store_product;
	
	private LinearLayout iconLayout;
	private WebImageView shopIcon;
	/**
	 * Assigned only in the handler, from a non-null fetch result; until then it is null, and the
	 * icon click checks it before opening the detail screen.
	 */
	private ShopDetailModel shopDetailModel;
	
	private PluginWebView wv_proinfo;
	
	private ImageView iv_productInfoCollec;

	private String storeId;
	private String storeName;

	private LinearLayout ll_collectShop;
	/**
	 * isCollect mirrors the last 135 or 136 message; collectPending stays true from a tap until a
	 * reply with arg1 == 1 arrives, so repeat taps during a request are ignored.
	 */
	private boolean isCollect = false;
	private boolean collectPending = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productwebview);
		
		textView = (TextView) findViewById(R.id.textView);
		textView.setTextSize(17f);
		
		iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
		iv_productInfoCollec = (ImageView) findViewById(R.id.iv_productInfoCollec);
		shopIcon = (WebImageView) findViewById(R.id.shopIcon);
		
		defaultPage = (LinearLayout) findViewById(R.id.layout_ShopInfo_default_for_network_error);
		shopInfoLayout = (FrameLayout) findViewById(R.id.layout_shop_detial);
		shopInfoLayout.setVisibility(View.VISIBLE);
		defaultPage.setVisibility(View.GONE);
		
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the web page and repeats the detail fetch; only the fetch result decides
				// whether the error page stays.
				wv_proinfo.loadUrl(UrlManager.shopInfo+"store_id="+storeId);
				getData();
			}
		});
		
		dealNoNetWorkImage(640, 327);
		
		iconLayout.setOnClickListener(this);

		ll_store_product = (LinearLayout) findViewById(R.id.ll_store_product);
		ll_store_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cateIntent = new Intent(
						ShopInfoWebViewActivity.this,
						ProductListActivity.class);
				cateIntent.putExtra("store_id", storeId);
				ShopInfoWebViewActivity.this.startActivity(cateIntent);
			}
		});

		Intent productInfoIntent = getIntent();

		// The listeners above read storeId when they are clicked, not when they are created, so
		// reading the extra after registering them still gives them the value.
		storeId = productInfoIntent.getStringExtra("storeid");
		storeName = productInfoIntent.getStringExtra("storeName");
		
		textView.setText(storeName);
		
		Log.i("Application", "商铺id::" + storeId);

		wv_proinfo = (PluginWebView) findViewById(R.id.wv_productinfo);
		wv_proinfo.setFocusable(false);
		wv_proinfo.loadUrl(UrlManager.shopInfo+"store_id="+storeId);

		ll_collectShop = (LinearLayout) findViewById(R.id.ll_collectShop);
		ll_collectShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no key the tap opens AuthActivity and makes no network call.
				if (getKey() == null) {
					ShopInfoWebViewActivity.this.startActivity(new Intent(
							ShopInfoWebViewActivity.this, AuthActivity.class));
				} else if (!collectPending) {
					collectPending = true;
					new Thread(new Runnable() {

						@Override
						public void run() {

							if (isCollect) {
								boolean flag = ShopNerwork.delCollectShop(
										getKey(), storeId);
								// The codes depend on the branch: a successful delete posts 136
								// (not collected), while a failed one posts 135 so the star stays
								// lit. arg1 = 1 marks this as a reply to a tap, so the handler
								// clears collectPending.
								hand.sendMessage(hand.obtainMessage(flag ? 136 : 135, 1, 0));

							} else {
								boolean flag = ShopNerwork.collcetShop(getKey(),
										storeId);

								hand.sendMessage(hand.obtainMessage(flag ? 135 : 136, 1, 0));
							}

						};

					}).start();
				}

			}
		});

		// The initial check posts arg1 0, so it never clears collectPending; with no key it
		// reports "not collected" without calling the network.
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (getKey() == null) {
					hand.sendEmptyMessage(136);
				} else {
					boolean flag = ShopNerwork.isCollectShop(getKey(), storeId);
					hand.sendEmptyMessage(flag ? 135 : 136);
				}

			}
		}).start();
		getData();
	}

	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			// -65535 carries the detail result. A null obj, or a non-empty error field, shows the
			// error page with a fallback title. Otherwise the store label goes to the icon and the
			// store name replaces the intent's title; the "" + turns a null value into the text
			// "null" instead of throwing.
			case -65535:
				loadingActivity.cancelDialog();
				if (msg.obj== null) {
					shopInfoLayout.setVisibility(View.GONE);
					defaultPage.setVisibility(View.VISIBLE);
					textView.setText("商家店铺");	
				} else {
					shopDetailModel = (ShopDetailModel) msg.obj;
					if (!isEmpty(shopDetailModel.getError())) {
						shopInfoLayout.setVisibility(View.GONE);
						defaultPage.setVisibility(View.VISIBLE);
						textView.setText("商家店铺");	
					} else {
						shopInfoLayout.setVisibility(View.VISIBLE);
						defaultPage.setVisibility(View.GONE);
						shopIcon.setImageWithURL(
								ShopInfoWebViewActivity.this,
								""+shopDetailModel.getStore_label(),
								R.drawable.default_100);
						String name = shopDetailModel.getStore_name();
						textView.setText(""+name);
					}
				}
				break;
			case 135: // 已经收藏
				// Only replies to taps carry arg1 == 1; the startup check must leave
				// collectPending untouched.
				if (msg.arg1 == 1) collectPending = false;
				isCollect = true;
				iv_productInfoCollec
						.setImageResource(R.drawable.detailsstaractived);

				break;
			case 136: // 未收藏
				if (msg.arg1 == 1) collectPending = false;
				isCollect = false;
				iv_productInfoCollec.setImageResource(R.drawable.detailsstar);

				break;
			}

		};

	};
	
	/**
	 * Shows the loading dialog on the UI thread before starting the fetch; the -65535 branch
	 * cancels it whatever the result.
	 */
	private void getData() {
		loadingActivity.showDialog(this);
		new GetShopDetailThread().start();
	}
	
	class GetShopDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Sends store_id as the only parameter. The local variable shadows the field, and the
			// possibly null result is posted unchanged so the UI thread decides how to show it.
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("store_id",storeId));
			ShopDetailNetWork shopDetailNetWork = new ShopDetailNetWork();
			ShopDetailModel shopDetailModel = shopDetailNetWork.commitData(parms); 
			
			Message msg = new Message();
			msg.what = -65535;
			msg.obj = shopDetailModel;
			hand.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iconLayout:
			if (shopDetailModel != null) {
				Intent intent = new Intent(this,ShopDetailActivity.class);
				intent.putExtra("store_id", storeId);
				intent.putExtra("shopDetailModel", shopDetailModel);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
}
