/*
 * Shows one product's detail page. The goods id, the distribution flag and the common id come from
 * the launching intent. A single tagged Volley POST fetches the detail, and the response is parsed
 * twice: Fastjson builds testModel for display, and org.json builds the attribute map in globalPM.
 * Results then pass through the Handler in a fixed chain: message 0 binds the views, 123 embeds
 * the comment view, starts a freight thread that reports on 124, and saves a footprint. Collection
 * checks and toggles run on plain threads and report on 125 or 126. onStop cancels the tagged
 * request, and onResume reloads it if it was still pending.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.DistributorLevelIntroduceActivity;
import com.callano.gaoyipinapp.adapter.BannerAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.FootprintDBHelper;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.model.CommentModel;
import com.callano.gaoyipinapp.model.FootprintModel;
import com.callano.gaoyipinapp.model.NewProcuctInfoModel;
import com.callano.gaoyipinapp.model.ProductInfoModel;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.network.ProductInfoNetWork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.member.TianMaoGoodsDefaultActivity;
import com.callano.gaoyipinapp.util.FastJsonUtils;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.SinglePatternDialogUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CircleFlowIndicator;
import com.callano.gaoyipinapp.weidget.MarqueeTextView;
import com.callano.gaoyipinapp.weidget.ProductInfoWebView;
import com.callano.gaoyipinapp.weidget.ViewFlow;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Its own onClick serves only the distribution tip and the spec selector. Other buttons get inline
 * listeners or go through the public methods that take a View, which nothing in this class calls.
 */
public class ProductInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * RoboGuice fills the injected views once setContentView runs, so initView, which runs after
	 * it in onCreate, can use them.
	 */
	@InjectView(R.id.distributeTip)
	private MarqueeTextView distributeTip;

	public Context getApplicationContext() {

		return super.getApplicationContext();
	}

	private LinearLayout defaultPage;
	private ImageView hintDefaultImg;
	private Button reloadDataBtn;
	/**
	 * Created in initView. It supplies the province and city used for the freight request and the
	 * destination label.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	private LinearLayout goodsDetialLayout;
	@InjectView(R.id.distributePriceLayout)
	private LinearLayout distributePriceLayout;
	@InjectView(R.id.tv_productDistributePrice)
	private TextView tv_productDistributePrice;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_productinfo);
		// initView has to run first, because the request callbacks use the request queue and the
		// views it assigns.
		initView();
		allRequestNetWork();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// detailStopped is true only when onStop cancelled a detail request that had not answered
		// yet. The old dialog is cancelled before loadGoodsInfo shows a new one.
		if (detailStopped) {
			detailStopped = false;
			loadingActivity.cancelDialog();
			loadGoodsInfo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancelAll removes only requests tagged "GoodsInfo"; the collection and freight threads
		// keep running. detailStopped copies detailLoading, so a reload on resume happens only for
		// a request that was still in flight.
		if (goodDetialQueue != null) {
			goodDetialQueue.cancelAll(Tag);
			detailStopped = detailLoading;
		}
	}

	/**
	 * Shown instead of the detail layout when the server reports the goods as missing; its button
	 * simply finishes the page.
	 */
	private LinearLayout noDataLayout;
	private Button noDataButton;

	// 实例化控件
	private void initView() {
		// setFlags replaces the whole paint flag set, so anti-aliasing has to be switched on again
		// after it.
		distributeTip.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		distributeTip.getPaint().setAntiAlias(true);
		distributeTip.setOnClickListener(this);

		noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout_for_produce_info);
		noDataButton = (Button) findViewById(R.id.reloadButton);
		noDataButton.setText("回去再瞅瞅~");
		noDataButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		setTitle(R.string.productinfo);
		// goodsid can be null on the distribution path. In that case it is filled from the
		// response inside getGoodsInfo.
		goodsid = getIntent().getStringExtra("goodsid");

		distribution_flag = getIntent().getStringExtra("distribution_flag");
		goods_common_id = getIntent().getStringExtra("goods_commonid");

		// The queue is also the handle onStop uses to cancel the tagged detail request.
		goodDetialQueue = SingleRequestQueue.getRequestQueue(this);
		viewflow = (ViewFlow) findViewById(R.id.viewflow);
		// 轮播图高度等于屏幕宽度
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Makes the banner square, with height equal to the screen width: a 720 px wide screen
		// gives a 720 by 720 banner.
		ViewGroup.LayoutParams lp = viewflow.getLayoutParams();
		lp.height = width;
		viewflow.setLayoutParams(lp);

		wiv_productShopLogo = (WebImageView) findViewById(R.id.wiv_productShopLogo);
		ll_collectbian = (LinearLayout) findViewById(R.id.ll_collectbian);
		tv_productInfoprice1 = (TextView) findViewById(R.id.tv_productInfoprice1);
		tv_productInfoprice2 = (TextView) findViewById(R.id.tv_productInfoprice2);
		tv_productInfoTitle = (TextView) findViewById(R.id.tv_productInfoTitle);
		tv_productInfoCollec = (TextView) findViewById(R.id.tv_productInfoCollec);
		iv_productInfoCollec = (ImageView) findViewById(R.id.iv_productInfoCollec);
		tv_productFromArea = (TextView) findViewById(R.id.tv_productFromArea);
		tv_productToArea = (TextView) findViewById(R.id.tv_productToArea);
		tv_productXiaoliang = (TextView) findViewById(R.id.tv_productXiaoliang);
		tv_haopinglv = (TextView) findViewById(R.id.tv_haopinglv);

		tv_productParms = (TextView) findViewById(R.id.tv_productParms);
		tv_storeName = (TextView) findViewById(R.id.tv_storeName);
		tv_productMiaoshuxiangfu = (TextView) findViewById(R.id.tv_productMiaoshuxiangfu);
		tv_productFuwutaidu = (TextView) findViewById(R.id.tv_productFuwutaidu);
		tv_productFahuosudu = (TextView) findViewById(R.id.tv_productFahuosudu);
		tv_tuwenxiangqing = (TextView) findViewById(R.id.tv_tuwenxiangqing);
		tv_productInfoParams = (LinearLayout) findViewById(R.id.tv_productInfoParams);
		tv_productkuaidi = (TextView) findViewById(R.id.tv_productkuaidi);
		addCartBtn = (Button) findViewById(R.id.addCartBtn);

		productDetailWebView = (ProductInfoWebView) findViewById(R.id.productDetailWebView);
		// Has to follow the productDetailWebView lookup, because it resizes that view's layout
		// params.
		dealWebViewHeigth();
		productContentLayout = (LinearLayout) findViewById(R.id.productContentLayout);
		toGoodsCartBtn = (LinearLayout) findViewById(R.id.cartLayout);
		sharePreferenceUtil = new SharePreferenceUtil(this, "CzhGaoYiPinAPP");
		goodsDetialLayout = (LinearLayout) findViewById(R.id.layout_goods_detial_page);
		goodsDetialLayout.setVisibility(View.VISIBLE);
		defaultPage = (LinearLayout) findViewById(R.id.layout_default_layout_for_network_error);
		defaultPage.setVisibility(View.GONE);
		hintDefaultImg = (ImageView) findViewById(R.id.img_defualt_network_error);
		reloadDataBtn = (Button) findViewById(R.id.nonetWorkReloadButton);
		dealDefaultLogoAdpated();

		// Reload repeats the full start-up work, the collection check and the detail load, after a
		// network error.
		reloadDataBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				allRequestNetWork();
			}
		});

		toGoodsCartBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// First broadcasts "ChangerView" with activityID CART, then brings MainActivity
				// forward. REORDER_TO_FRONT reuses an instance already in the task instead of
				// stacking a new one.
				Intent in = new Intent("ChangerView");
				in.putExtra("activityID", "CART");
				sendBroadcast(in);
				Intent intent1 = new Intent(ProductInfoActivity.this,
						MainActivity.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent1);
			}
		});

		tv_tuwenxiangqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before the detail response arrives testModel is null, and the toast is shown
				// instead of opening the picture page.
				if (testModel != null
						&& testModel.getDatas().getGoods_info().getGoods_id() != null) {
					Intent inet = new Intent(ProductInfoActivity.this,
							ProductInfoWebViewActivity.class);
					inet.putExtra("goodsid", testModel.getDatas()
							.getGoods_info().getGoods_id());
					startActivity(inet);
					addActivityAnim();
				} else {
					showToast("商品信息错误！");
				}

			}
		});

		tv_productSelect = (TextView) findViewById(R.id.tv_productSelect);

		// With extra "f" equal to 1 the cart entry points and the spec selector are hidden.
		// productSpec_click reads the same extra to go straight to ordering.
		int flag = getIntent().getIntExtra("f", 0);
		if (flag == 1) {
			addCartBtn.setVisibility(View.GONE);
			toGoodsCartBtn.setVisibility(View.GONE);
			tv_productSelect.setVisibility(View.GONE);
		}

		tv_productSelect.setOnClickListener(this);

		// 商品参数
		tv_productParms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the attribute panel and swaps the right-hand arrow. ll_productInfoParams
				// is assigned further down in initView, which is enough because the listener only
				// runs after initView returns.
				if (ll_productInfoParams.getVisibility() == View.GONE) {
					ll_productInfoParams.setVisibility(View.VISIBLE);

					Drawable drawable = getResources().getDrawable(
							R.drawable.product_chakan_spec_xiabg);
					Drawable drawable1 = getResources().getDrawable(
							R.drawable.chanpincanshu_bg);

					// setCompoundDrawables draws with the bounds already set on each drawable, so
					// both need their bounds set from their minimum size first.
					drawable1.setBounds(0, 0,
							drawable1.getMinimumWidth(),
							drawable1.getMinimumHeight());
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_productParms.setCompoundDrawables(drawable1, null,
							drawable, null);
				} else {
					ll_productInfoParams.setVisibility(View.GONE);
					Drawable drawable = getResources().getDrawable(
							R.drawable.product_chakan_spec_bg);
					Drawable drawable1 = getResources().getDrawable(
							R.drawable.chanpincanshu_bg);

					drawable1.setBounds(0, 0,
							drawable1.getMinimumWidth(),
							drawable1.getMinimumHeight());
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_productParms.setCompoundDrawables(drawable1, null,
							drawable, null);
				}
			}
		});

		ll_productInfoParams = (LinearLayout) findViewById(R.id.ll_productInfoParams);
		tv_intergral_goods_price = (TextView) findViewById(R.id.tv_intergral_goods_price);
	}

	/**
	 * 所有的请求网络操作
	 */
	private void allRequestNetWork() {
		// On the distribution path the real goods id is unknown until the response arrives, so the
		// collection check is deferred to the response handler.
		if (!"distribution_flag".equals(distribution_flag)) {
			isGoodsCollected();
		}
		loadGoodsInfo();
	}

	/**
	 * Runs the freight lookup off the main thread and stores the answer in the shared freight
	 * field. Message 124 then reads that field on the Handler's thread.
	 */
	private void getExpressPrice() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				freight = ProductInfoNetWork.getEight(sharePreferenceUtil
						.getStrData("province", null), sharePreferenceUtil
						.getStrData("city", null), goodsid);
				hand.sendEmptyMessage(124);
			}
		}).start();
	}

	/**
	 * 调取网络获得商品的收藏状态
	 */
	private void isGoodsCollected() {
		// Without a key no check runs. The collect view's tag stays unset until
		// productInfoCollec_click sets it to false.
		if (getKey() != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 是否商品已收藏
					collectGoodsid = ProductInfoNetWork.isCollecGoods(goodsid,
							getKey());
					hand.sendEmptyMessage(125);
				}
			}).start();
		}
	}

	/*
	 * 获得商品的评论信息
	 */
	private void getGoodsComment() {
		// Only posts 123, so the comment view is built on the Handler's thread after message 0 has
		// finished binding.
		hand.sendEmptyMessage(123);
	}

	/*
	 * 对图片自适应
	 */
	private void dealDefaultLogoAdpated() {
		float screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) hintDefaultImg
				.getLayoutParams();
		// Keeps a 640 by 327 aspect. The cast applies to screenWidth before the integer
		// arithmetic: a width of 1080 gives 1080*327/640 = 551 after truncation.
		linearParams1.height = (int) screenWidth * 327 / 640;
		linearParams1.width = (int) screenWidth;
		hintDefaultImg.setLayoutParams(linearParams1);
	}

	/*
	 * 加载商品的详细信息
	 */
	private void loadGoodsInfo() {
		// detailLoading stays true until the response or error listener clears it; onStop relies
		// on this to decide whether to reload.
		loadingActivity.showDialog(this);
		detailLoading = true;
		// The id sent here must match the key getParams picks: goods_common_id on the distribution
		// path, goods_id otherwise.
		if (distribution_flag != null
				&& "distribution_flag".equals(distribution_flag)) {
			getGoodsInfo(goods_common_id);
		} else {
			getGoodsInfo(goodsid);
		}

	}

	/**
	 * 将本游览过的商品记录下来
	 */
	private void saveProduct() {
		// /保存本条商品游览记录
		ProductsListModel productsListModel = new ProductsListModel();
		productsListModel.setGoods_id(testModel.getDatas().getGoods_info()
				.getGoods_id());

		productsListModel.setGoods_image(testModel.getDatas().getGoods_image());
		productsListModel.setGoods_image_url(testModel.getDatas()
				.getGoods_image());
		productsListModel.setGoods_price(testModel.getDatas().getGoods_info()
				.getGoods_price());
		productsListModel.setGoods_name(testModel.getDatas().getGoods_info()
				.getGoods_common_name());

		productsListModel.setIs_integrate_goods(testModel.getDatas()
				.getGoods_info().getIs_integrate_goods());
		productsListModel.setIs_distribute(testModel.getDatas().getGoods_info()
				.getIs_distribute());

		saveBrowseRecords(productsListModel);
	}

	/**
	 * A null tag is treated as not collected. An add reports to 125. A delete passes the stored
	 * collect id, overwrites it with the delete result when that is "-100" and reports to 126.
	 */
	public void productInfoCollec_click(View v) {
		if (!isLogin()) {
			startActivity(new Intent(ProductInfoActivity.this, AuthActivity.class));
			addActivityAnim();
		} else {
			if (v.getTag() == null) {
				v.setTag(false);
			}
			// The tag is the shared collected flag that messages 125 and 126 rewrite. A click
			// therefore adds when it is false and deletes when it is true.
			if (!(Boolean) v.getTag()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The returned value is read by message 125. A value of "-1", or one
						// containing "error", marks the goods as not collected.
						collectGoodsid = ProductInfoNetWork.addCollect(goodsid,
								getKey());
						hand.sendEmptyMessage(125);
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String delResult = ProductInfoNetWork.delCollect(
								collectGoodsid, getKey());
						if ("-100".equals(delResult)) {
							collectGoodsid = delResult;
						}
						hand.sendEmptyMessage(126);
					}
				}).start();
			}
		}
	}

	/**
	 * Returns true when testModel, its datas or its goods_info is null. Callers dereference
	 * getDatas().getGoods_info() only after it returns false.
	 */
	private boolean GoodsIsNotRight(NewProcuctInfoModel tempModel) {
		return testModel == null
				|| (testModel != null && testModel.getDatas() == null)
				|| (testModel != null && testModel.getDatas() != null && testModel
						.getDatas().getGoods_info() == null);
	}

	/*
	 * 当点击店铺名称的时候
	 */
	public void product_llshop_click(View v) {
		if (GoodsIsNotRight(testModel)) {
			showToast("商品信息错误！");
		} else {
			// ShopInfoWebViewActivity receives the store id and store name taken from goods_info.
			Intent i = new Intent(this, ShopInfoWebViewActivity.class);
			i.putExtra("storeid", testModel.getDatas().getGoods_info()
					.getStore_id());
			i.putExtra("storeName", testModel.getDatas().getGoods_info()
					.getStore_name());
			startActivity(i);
			addActivityAnim();
		}
	}

	/**
	 * 保存游览商品记录
	 */
	private void saveBrowseRecords(ProductsListModel productsListModel) {
		// Copies goods, store and rating fields from testModel. The name and the group and xianshi
		// flags come from the passed model. The image url is localGoodsImageUrl, the first banner
		// image set by message 0. The record is then inserted through FootprintDBHelper.
		FootprintModel footprintModel = new FootprintModel();
		footprintModel.setGoods_id(testModel.getDatas().getGoods_info()
				.getGoods_id());
		footprintModel.setStore_id(testModel.getDatas().getGoods_info()
				.getStore_id());
		footprintModel.setGoods_name(productsListModel.getGoods_name());
		footprintModel.setGoods_price(testModel.getDatas().getGoods_info()
				.getGoods_price());
		footprintModel.setGoods_marketprice(testModel.getDatas()
				.getGoods_info().getGoods_marketprice());
		footprintModel
				.setGoods_image(testModel.getDatas().getGoods_image());
		footprintModel.setGoods_salenum(testModel.getDatas().getGoods_info()
				.getGoods_salenum());
		footprintModel.setEvaluation_good_star(testModel.getDatas()
				.getGoods_info().getEvaluation_good_star());
		footprintModel.setEvaluation_count(testModel.getDatas().getGoods_info()
				.getEvaluation_count());
		footprintModel.setStore_name(testModel.getDatas().getGoods_info()
				.getStore_name());
		footprintModel.setGroup_flag(productsListModel.getGroup_flag());
		footprintModel.setXianshi_flag(productsListModel.getXianshi_flag());
		footprintModel.setGoods_image_url(localGoodsImageUrl);

		footprintModel.setIs_integrate_goods((testModel.getDatas()
				.getGoods_info().getIs_integrate_goods()));
		footprintModel.setIs_distribute(testModel.getDatas()
				.getGoods_info().getIs_distribute());

		// 保存游览记录
		FootprintDBHelper footprintDBHelper = new FootprintDBHelper(this);
		footprintDBHelper.insert(footprintModel);
	}
	
	
	/**
	 * Holds the intent extra. The code treats the exact text "distribution_flag" as the
	 * distribution path, and compares with equals on the literal so a null value is handled.
	 */
	private String distribution_flag;
	public void productSpec_click(View v) {
		// With extra "f" equal to 1 and loaded goods, the order page opens with the goods id as
		// cart_id and the method returns.
		int flag = getIntent().getIntExtra("f", 0);

		if (flag == 1 && !GoodsIsNotRight(testModel)) {
			Intent i = new Intent(this, NewSubmitOrderActivity.class);
			i.putExtra("cart_id", testModel.getDatas().getGoods_info()
					.getGoods_id());
			startActivityForResult(i, RETURN_CODE);
			addActivityAnim();
			return;
		}

		if (GoodsIsNotRight(testModel)) {
			showToast("商品信息错误！");
			return;
		} else if (!CommonUtils.IsEmpty(testModel.getDatas().getGoods_info()
				.getGoods_fromurl())
				&& testModel.getDatas().getGoods_info().getGoods_fromurl()
						.contains("http://")) {
			startActivity(
					new Intent(ProductInfoActivity.this,
							TianMaoGoodsDefaultActivity.class).putExtra(
							"extranlUrl",
							testModel.getDatas().getGoods_info()
									.getGoods_fromurl()));
		} else if (getKey() == null) {
			startActivity(new Intent(this, AuthActivity.class));
			addActivityAnim();
			return;
		} else {
			switch (v.getId()) {
			case R.id.addCartBtn:
				// 根据相应商品信息绘制购物车内容

				String Is_integrate = testModel.getDatas().getGoods_info()
						.getIs_integrate_goods();
				String Is_distribute = testModel.getDatas().getGoods_info()
						.getIs_distribute();

				// Goods marked as integral or distribution goods get a confirm dialog before the
				// spec page. Its tip text depends on which of the two flags is "1".
				if ("1".equals(Is_integrate) || "1".equals(Is_distribute)) {
					View view = LayoutInflater.from(this).inflate(
							R.layout.dialog_for_intergrate_goods_to_add_cart,
							null);
					SinglePatternDialogUtil.getIntence().createDialog(this,
							view);

					TextView tipTextView = (TextView) view
							.findViewById(R.id.tipTextView);

					if ("1".equals(Is_integrate)
							&& "1".equals(Is_distribute)) {
						tipTextView.setText("加入购物车的商品,无法使用" + jinBi
								+ "也不再享有分销利润提成了哦~");
					} else if ("1".equals(Is_integrate)) {
						tipTextView.setText("加入购物车的商品,无法使用" + jinBi + "了哦~");
					} else if ("1".equals(Is_distribute)) {
						tipTextView.setText("加入购物车的商品,不再享有分销利润提成了哦~");
					}

					view.findViewById(R.id.btn_add_cart_make_sure)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									SinglePatternDialogUtil.getIntence()
											.DismissDialog();

									Intent spacIntent = new Intent(
											ProductInfoActivity.this,
											NewProSpacActivity.class);
									spacIntent.putExtra("goods_id",
											testModel.getDatas().getGoods_info()
													.getGoods_id());
									// The add-cart path passes flag 1 and buy-now passes 2. Both
									// start for result with RETURN_CODE, so that result closes
									// this page.
									spacIntent.putExtra("flag", 1);
									startActivityForResult(spacIntent,
											RETURN_CODE);
									addActivityAnim();
								}
							});
					view.findViewById(R.id.btn_add_cart_cancel)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									SinglePatternDialogUtil.getIntence()
											.DismissDialog();
								}
							});

				} else {
					Intent spacIntent = new Intent(this,
							NewProSpacActivity.class);
					spacIntent.putExtra("goods_id", testModel.getDatas()
							.getGoods_info().getGoods_id());
					spacIntent.putExtra("flag", 1);
					startActivityForResult(spacIntent, RETURN_CODE);
					addActivityAnim();
				}
				break;
			case R.id.buyNowBtn:
				Intent spacIntent = new Intent(this, NewProSpacActivity.class);
				spacIntent.putExtra("goods_id", testModel.getDatas()
						.getGoods_info().getGoods_id());
				spacIntent.putExtra("flag", 2);
				startActivityForResult(spacIntent, RETURN_CODE);
				addActivityAnim();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The spec selector repeats the validity and external-url checks of productSpec_click but
		// has no login check and sends no flag extra.
		switch (v.getId()) {
		case R.id.distributeTip:
			Intent distributIntent = new Intent(this,
					DistributorLevelIntroduceActivity.class);
			distributIntent.putExtra("WebContent", "Level");
			startActivity(distributIntent);
			break;
		case R.id.tv_productSelect:
			if (GoodsIsNotRight(testModel)) {
				showToast("商品信息错误！");
				return;
			} else if (!CommonUtils.IsEmpty(testModel.getDatas().getGoods_info()
					.getGoods_fromurl())
					&& testModel.getDatas().getGoods_info().getGoods_fromurl()
							.contains("http://")) {
				startActivity(
						new Intent(ProductInfoActivity.this,
								TianMaoGoodsDefaultActivity.class).putExtra(
								"extranlUrl",
								testModel.getDatas().getGoods_info()
										.getGoods_fromurl()));
			} else {
				Intent spacIntent = new Intent(this, NewProSpacActivity.class);
				spacIntent.putExtra("goods_id", testModel.getDatas()
						.getGoods_info().getGoods_id());
				startActivityForResult(spacIntent, RETURN_CODE);
				addActivityAnim();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any child that returns 147 closes the detail
		// page.
		switch (resultCode) {
		case RETURN_CODE:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Decor view of the embedded CommentActivity. It stays null until message 123 runs, which is
	 * why the tab switcher checks it.
	 */
	private View sayView = null;
	private ImageView iv_productInfoCollec;
	// 收藏有关
	private TextView tv_productSelect;
	/**
	 * Written by background threads and read in the Handler. It holds the collect id from the
	 * server, a failure value ("-1" or text containing "error"), or "-100" after a delete.
	 */
	private String collectGoodsid;
	private LinearLayout ll_collectbian;
	/**
	 * Parsed by Fastjson for display, while globalPM holds the attribute map built separately with
	 * org.json.
	 */
	private NewProcuctInfoModel testModel;
	private ProductInfoModel globalPM;
	/**
	 * Set on the detail request so onStop can cancel it by tag.
	 */
	private final String Tag = "GoodsInfo";
	private LinearLayout toGoodsCartBtn;
	private TextView tv_productInfoTitle;
	private TextView tv_haopinglv;
	private TextView tv_storeName;
	private TextView tv_productMiaoshuxiangfu;
	private TextView tv_productFuwutaidu;
	private TextView tv_productFahuosudu;
	private TextView tv_tuwenxiangqing;
	private TextView tv_productInfoCollec;
	private TextView tv_productkuaidi;
	private Button addCartBtn;
	private TextView tv_productParms;
	private LinearLayout ll_productInfoParams;
	private LinearLayout productContentLayout;
	private String localGoodsImageUrl;
	/**
	 * 接受各种消息
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:// 商品详细信息完成
					// A null model here means the Fastjson parse failed, so the network-error page
					// with its reload button is shown instead.
					if (testModel == null) {
						goodsDetialLayout.setVisibility(View.GONE);
						defaultPage.setVisibility(View.VISIBLE);
						break;
					}
					if (testModel != null
							&& testModel.getDatas().getGoods_image() != null) {
						// Image urls are comma separated. For example, "a.jpg,b.jpg" gives two
						// banner pages, and "a.jpg" becomes the footprint image.
						String[] giarr = testModel.getDatas().getGoods_image()
								.split(",");
						if (giarr != null && giarr.length > 0) {
							localGoodsImageUrl = giarr[0];
							changePic(giarr);
						}
					}

					tv_productInfoprice1
							.setText("￥"
									+ testModel.getDatas().getGoods_info()
											.getGoods_marketprice());
					// Shows the market price struck through next to the selling price set below.
					tv_productInfoprice1.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);

					tv_productInfoprice2.setText(testModel.getDatas()
							.getGoods_info().getGoods_price());
					tv_productInfoTitle.setText(testModel.getDatas()
							.getGoods_info().getGoods_common_name());
					tv_productXiaoliang.setText(testModel.getDatas()
							.getGoods_info().getGoods_salenum());
					tv_storeName.setText(testModel.getDatas().getGoods_info()
							.getStore_name());
					tv_productMiaoshuxiangfu.setText(""
							+ testModel.getDatas().getStore_desccredit());
					tv_productFuwutaidu.setText(""
							+ testModel.getDatas().getStore_servicecredit());
					tv_productFahuosudu.setText(""
							+ testModel.getDatas().getStore_deliverycredit());
					// The rating is shown with a "%" suffix appended.
					tv_haopinglv.setText(testModel.getDatas()
							.getGoods_evaluate_info() + "%");

					// Integral goods show an extra price. A zero integrate_price shows only the
					// integral amount followed by jinBi. Otherwise both are shown, e.g. price "10"
					// and integral "200" give "(￥10+200" then jinBi and ")". A non-numeric
					// integrate_price leaves only the integral price unset.
					try {
					if (!NormalUtil.isEmpty(testModel.getDatas()
							.getGoods_info().getIs_integrate_goods())
							&& !"0".equals(testModel.getDatas()
									.getGoods_info().getIs_integrate_goods())) {

						// 转化字符串为Double类型的数据
						double intergrate_price = Double
								.parseDouble(testModel.getDatas()
										.getGoods_info().getIntegrate_price());

						if (intergrate_price == 0.0) {
							tv_intergral_goods_price.setText("("
									+ testModel.getDatas().getGoods_info()
											.getGoods_integrate() + jinBi
									+ ")");
						} else {
							tv_intergral_goods_price.setText("(￥"
									+ testModel.getDatas().getGoods_info()
											.getIntegrate_price() + "+"
									+ testModel.getDatas().getGoods_info()
											.getGoods_integrate() + jinBi
									+ ")");
						}
					}
					} catch (Exception e) {
						Log.e("Application", "积分价格异常：" + e.getMessage());
					}
					try {
						// Concatenating with "" lets a null flag compare as "null" rather than
						// throwing. The price range loses its spaces, so "10 - 20" is shown as
						// "￥10-20". Any exception leaves both views at their layout visibility.
						if (("" + testModel.getDatas().getGoods_info()
								.getIs_distribute()).equals("1")) {
							distributePriceLayout.setVisibility(View.VISIBLE);
							distributeTip.setVisibility(View.VISIBLE);

							tv_productDistributePrice.setText("￥"
									+ testModel.getDatas().getGoods_info()
											.getGoods_price_range().replace(" ",
													""));
						} else {
							distributePriceLayout.setVisibility(View.GONE);
							distributeTip.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

					// 显示商品参数
					try {
						// Rebuilds one row per attribute. removeAllViews runs first so a reload
						// does not add duplicates. The rows follow HashMap iteration order, and a
						// null globalPM just leaves the list untouched.
						Iterator<Map.Entry<String, String>> iter = globalPM.getGoods_attr().entrySet().iterator();
						tv_productInfoParams.removeAllViews();
						while (iter.hasNext()) {
							Map.Entry<String,String> entry = iter.next();
							
							//添加模板
							View view = LayoutInflater.from(ProductInfoActivity.this).inflate(R.layout.product_params_item, null);
							TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
							TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
							titleTextView.setText(""+entry.getKey());
							contentTextView.setText(""+entry.getValue());
							tv_productInfoParams.addView(view);
						}
					} catch (Exception e) {
					}
					// Derives the origin label from the space-separated company address. One token
					// drops a trailing 省, so "广东省" gives "广东". Two tokens use the second and drop
					// a trailing 市, so "广东省 深圳市" gives "深圳". Three or more tokens set an empty
					// label.
					String[] aarr = testModel.getDatas().getCompany_address() == null ? null
							: testModel.getDatas().getCompany_address().split(" ");

					if (aarr != null && aarr.length > 0) {
						String aaciy = "";
						if (aarr.length == 1) {
							if (aarr[0].endsWith("省")) {
								aaciy = aarr[0].substring(0, aarr[0].length() - 1);
							}else {
								aaciy = aarr[0];
							}
						}else if (aarr.length == 2) {
							if (aarr[1].endsWith("市")) {
								aaciy = aarr[1].substring(0, aarr[1].length() - 1);
							}else {
								aaciy = aarr[1];
							}
						}
						
						tv_productFromArea.setText(aaciy);
					}

					//商店logo
					wiv_productShopLogo.setImageWithURL(ProductInfoActivity.this, testModel.getDatas().getStore_label(), R.drawable.default_100);

					// Starts the 123 step, which needs the bound model, then hides the dialog
					// opened by loadGoodsInfo.
					getGoodsComment();// 获得评论信息
					loadingActivity.cancelDialog();
					break;
				case 123:// 加载评论页面

					Intent intent = new Intent(ProductInfoActivity.this,
							CommentActivity.class);
					intent.putExtra("goodsId", testModel.getDatas()
							.getGoods_info().getGoods_id());
					// Starts CommentActivity under the fixed id "subActivity" in the local
					// activity manager and takes its decor view for embedding.
					sayView = getLocalActivityManager().startActivity(
							"subActivity", intent).getDecorView();
					try {
						// The view is removed first because addView throws when the child already
						// has a parent, which can happen if this step runs again.
						productContentLayout.removeView(sayView);
					} catch (Exception e) {
					}
					productContentLayout.addView(sayView);
					// Matches the comment view's visibility to the current tab, so tab 3 shows it
					// at once.
					if (currentFocusItem == 3) {
						sayView.setVisibility(View.VISIBLE);
					} else {
						sayView.setVisibility(View.GONE);
					}
					// Freight lookup and footprint saving begin only after the comment view has
					// been attached.
					getExpressPrice();
					saveProduct();
					break;
				case 124:// 运费价格获得完成
					// A usable freight is non-null, not "-1", and has no "error" text. It is shown
					// raw when above zero, so "8.00" stays "8.00", and "0" shows the free-shipping
					// label. Unparseable text falls back to goods_freight, and break leaves the
					// case.
					if (freight != null && !"-1".equals(freight)
							&& freight.indexOf("error") == -1) {
						// The destination label uses the same stored city that was sent with the
						// freight request.
						tv_productToArea.setText(sharePreferenceUtil.getStrData(
								"city", ""));

						double douft = 0;
						try {
							douft = Double.parseDouble(freight);
						} catch (Exception ex) {
							Log.i("Application", "运费价格异常：" + ex.getMessage());
							if (testModel != null) {
								tv_productkuaidi.setText(testModel.getDatas()
										.getGoods_info().getGoods_freight());
								break;
							}
						}
						if (douft > 0) {
							tv_productkuaidi.setText(freight);
						} else {
							tv_productkuaidi.setText("免运费");
						}
					} else {
						if (testModel != null) {
							// Fallback when the lookup failed: goods_freight is parsed and printed
							// back from the double, so "12" is shown as "12.0". A parse error
							// reaches the outer catch and leaves the label unchanged.
							double tempFreight = Double
									.parseDouble(testModel.getDatas()
											.getGoods_info().getGoods_freight());
							if (tempFreight > 0) {
								tv_productkuaidi.setText(tempFreight + "");
							} else {
								tv_productkuaidi.setText("免运费");
							}
						}
					}
					break;
				case 125:// 获得收藏状态完成
					// Sets both the star image and the tag that productInfoCollec_click reads to
					// choose between add and delete.
					if (collectGoodsid != null
							&& !collectGoodsid.equals("-1")
							&& collectGoodsid.indexOf("error") == -1) {
						ll_collectbian.setTag(true);
						iv_productInfoCollec
								.setImageResource(R.drawable.detailsstaractived);
					} else {
						ll_collectbian.setTag(false);
						iv_productInfoCollec
								.setImageResource(R.drawable.detailsstar);
					}
					break;
				case 126:// 取消收藏商品完成
					// Only "-100", stored by the delete thread, counts as removed; any other value
					// keeps the goods shown as collected.
					if (!"-100".equals(collectGoodsid)) {
						ll_collectbian.setTag(true);
						iv_productInfoCollec
								.setImageResource(R.drawable.detailsstaractived);
					} else {
						iv_productInfoCollec
								.setImageResource(R.drawable.detailsstar);
						ll_collectbian.setTag(false);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				loadingActivity.cancelDialog();
			}
		}
	};

	/**
	 * Builds a fresh indicator on every call and replaces the previous one in its parent. The side
	 * buffer equals the image count, the banner flips every 4500 ms, and the adapter is set last.
	 */
	private void changePic(String[] giarr) {

		View v = LayoutInflater.from(this).inflate(
				R.layout.circleflow_indicato, null);
		viewflowindic = (CircleFlowIndicator) v
				.findViewById(R.id.viewflowindic);

		viewflow.setmSideBuffer(giarr.length);
		viewflow.setFlowIndicator(viewflowindic);

		((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent))
				.removeAllViewsInLayout();
		((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent))
				.addView(v);
		viewflow.setTimeSpan(4500);
		viewflow.startAutoFlowTimer();
		viewflow.setAdapter(new BannerAdapter(giarr, this));
	}

	private ViewFlow viewflow;
	private final int RETURN_CODE = 147;// 规格、下单页面返回时关闭详情页的结果码
	private CircleFlowIndicator viewflowindic;
	private String goodsid;
	private String goods_common_id;
	private WebImageView wiv_productShopLogo;
	private String freight = null;
	private TextView tv_productInfoprice1;
	private TextView tv_productInfoprice2;
	private TextView tv_productFromArea;
	private TextView tv_productToArea;
	private TextView tv_productXiaoliang;
	private List<CommentModel> list;
	private ProductInfoWebView productDetailWebView;
	private TextView tv_intergral_goods_price;// 购物积分价格

	/**
	 * Assigned in initView from the shared queue. Both getGoodsInfo and onStop use it.
	 */
	RequestQueue goodDetialQueue = null;
	private boolean detailLoading = false;
	private boolean detailStopped = false;

	/**
	 * POSTs to productsInfoUrl. On success it parses the response, shows the detail page and posts
	 * message 0. On failure it shows the network-error page. Either way detailLoading is cleared.
	 */
	public void getGoodsInfo(final String id) {
			String url = UrlManager.productsInfoUrl;
			StringRequest goodInfoRequest = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Cleared first, so an onStop arriving after the response does not
							// trigger a reload on resume.
							detailLoading = false;
							try {
								defaultPage.setVisibility(View.GONE);
								JSONObject job = new JSONObject(response)
										.getJSONObject("datas");
								String error = JSONObjectUtil.optString_JX(job, "error",
										"goods_exist");
								// When the error text equals the goods-missing message, the page
								// switches to noDataLayout. The return also skips the web view
								// load at the end.
								if (error.equals("商品不存在")) {
									loadingActivity.cancelDialog();
									goodsDetialLayout.setVisibility(View.GONE);
									noDataLayout.setVisibility(View.VISIBLE);
									RemoveDupToastUtil.getInstance().showToast(
											"" + error, ProductInfoActivity.this);
									return;
								}
								noDataLayout.setVisibility(View.GONE);
								goodsDetialLayout.setVisibility(View.VISIBLE);

								// 使用Fastjson
								try {
									// A failed parse leaves testModel at its earlier value, null
									// on a first load, which message 0 then shows as the error
									// page.
									testModel = FastJsonUtils.getSingleBean(response,
											NewProcuctInfoModel.class);
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								JSONObject jo = job.getJSONObject("goods_info");
								final ProductInfoModel p = new ProductInfoModel();

								// On the distribution path the response supplies the real goods
								// id. The collection check skipped in allRequestNetWork runs now.
								if ("distribution_flag".equals(distribution_flag)
										&& testModel != null) {
									goodsid = testModel.getDatas().getGoods_info()
											.getGoods_id();
									isGoodsCollected();
								}

								try {
									p.setGoods_attr(new HashMap<String, String>());
									JSONObject joattr = jo
											.getJSONObject("goods_attr");

									JSONArray joArrAttr = joattr.names();

									// Each attribute is an object whose second key's value becomes
									// the row title and whose first key's value becomes the
									// content. For example, {"a":"Red","b":"Color"} gives Color →
									// Red. Entries with fewer than two keys are skipped, and a
									// repeated title overwrites the earlier one.
									for (int i = 0; i < joArrAttr.length(); i++) {
										JSONObject jjv = joattr
												.getJSONObject(joArrAttr
														.getString(i));
										JSONArray jarrv = jjv.names();
										if (jarrv.length() > 1) {
											p.getGoods_attr().put(
													jjv.getString(jarrv.getString(1)),
													jjv.getString(jarrv.getString(0)));
										}
									}
								} catch (Exception e) {
									Log.e("Application", "解析goods_attr失败");
								}
								// globalPM is assigned even when attribute parsing failed part
								// way, so it may hold a partial map. Message 0 is posted after
								// this so the Handler sees both models.
								globalPM = p;
								hand.sendEmptyMessage(0);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// Loads the picture detail page by appending the goods id as a query
							// parameter. This runs after the parsing block whenever a model is
							// available.
							if (testModel != null) {
								productDetailWebView.loadUrl(UrlManager.productsTvPic
										+ "&goods_id="
										+ testModel.getDatas().getGoods_info()
												.getGoods_id());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							// A network failure clears the loading state and shows the default
							// page, whose button calls allRequestNetWork again.
							detailLoading = false;
							loadingActivity.cancelDialog();
							goodsDetialLayout.setVisibility(View.GONE);
							defaultPage.setVisibility(View.VISIBLE);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> passKeys = new HashMap<String, String>();
					// The key name follows the same flag test as loadGoodsInfo, so the id and its
					// parameter name always match.
					if (distribution_flag != null
							&& "distribution_flag".equals(distribution_flag)) {
						passKeys.put("goods_common_id", id);
					}else {
						passKeys.put("goods_id", id);
					}
					return passKeys;
				}
			};
			goodInfoRequest.setTag(Tag);
			// Gives a 10 s timeout and one retry. With backoff 1.0 Volley doubles the timeout for
			// the retry, so the second attempt waits 20 s.
			goodInfoRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			goodDetialQueue.add(goodInfoRequest);
	}

	// / 图文详情webview高度的处理
	public void dealWebViewHeigth() {
		try {
			float screenWidth = this.getWindowManager().getDefaultDisplay()
					.getWidth();
			float screenHeigth = this.getWindowManager().getDefaultDisplay()
					.getHeight();
			LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) productDetailWebView
					.getLayoutParams();
			linearParams1.height = (int) screenHeigth * 2 / 3;
			linearParams1.width = (int) screenWidth;
			productDetailWebView.setLayoutParams(linearParams1);
		} catch (Exception e) {
		}

	}

	/**
	 * Holds the attribute rows built in message 0. It is visible only while tab 2 is selected.
	 */
	private LinearLayout tv_productInfoParams;

	/**
	 * The tab switcher uses 1 for the picture web view, 2 for attributes and 3 for comments.
	 * Message 123 checks for 3.
	 */
	private int currentFocusItem = 1;// 默认是 tab 1

	/**
	 * Restyles the three tab headers and switches content only when the selected tab changes. The
	 * views are looked up again on every call.
	 */
	public void myProductInfoClick(View view) {
		ImageView topLineImageView1 = (ImageView) findViewById(R.id.topLineImageView1);
		ImageView topLineImageView2 = (ImageView) findViewById(R.id.topLineImageView2);
		ImageView topLineImageView3 = (ImageView) findViewById(R.id.topLineImageView3);
		TextView iconTextView1 = (TextView) findViewById(R.id.iconTextView1);
		TextView iconTextView2 = (TextView) findViewById(R.id.iconTextView2);
		TextView iconTextView3 = (TextView) findViewById(R.id.iconTextView3);
		ImageView iconImageView1 = (ImageView) findViewById(R.id.iconImageView1);
		ImageView iconImageView2 = (ImageView) findViewById(R.id.iconImageView2);
		ImageView iconImageView3 = (ImageView) findViewById(R.id.iconImageView3);
		RelativeLayout picDetailLayout = (RelativeLayout) findViewById(R.id.picDetailLayout);
		RelativeLayout paramsDetailLayout = (RelativeLayout) findViewById(R.id.paramsDetailLayout);
		RelativeLayout sayDetailLayout = (RelativeLayout) findViewById(R.id.sayDetailLayout);
		switch (view.getId()) {
		case R.id.picDetailLayout:
			if (currentFocusItem != 1) {
				topLineImageView1.setVisibility(View.VISIBLE);
				topLineImageView2.setVisibility(View.INVISIBLE);
				topLineImageView3.setVisibility(View.INVISIBLE);
				iconTextView1.setTextColor(getResources().getColor(
						R.color.title_bg_red));
				iconTextView2.setTextColor(getResources().getColor(
						R.color.halfblack));
				iconTextView3.setTextColor(getResources().getColor(
						R.color.halfblack));
				picDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
				paramsDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				sayDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				iconImageView1.setImageDrawable(getResources().getDrawable(
						R.drawable.detailspicactive));
				iconImageView2.setImageDrawable(getResources().getDrawable(
						R.drawable.detailspro));
				iconImageView3.setImageDrawable(getResources().getDrawable(
						R.drawable.detailsevaluation));

				tv_productInfoParams.setVisibility(View.GONE);
				productDetailWebView.setVisibility(View.VISIBLE);
				if (sayView != null) {
					sayView.setVisibility(View.GONE);
				}
			}
			currentFocusItem = 1;
			break;
		case R.id.paramsDetailLayout:
			if (currentFocusItem != 2) {
				topLineImageView1.setVisibility(View.INVISIBLE);
				topLineImageView2.setVisibility(View.VISIBLE);
				topLineImageView3.setVisibility(View.INVISIBLE);
				iconTextView1.setTextColor(getResources().getColor(
						R.color.halfblack));
				iconTextView2.setTextColor(getResources().getColor(
						R.color.title_bg_red));
				iconTextView3.setTextColor(getResources().getColor(
						R.color.halfblack));
				picDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				paramsDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
				sayDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				iconImageView1.setImageDrawable(getResources().getDrawable(
						R.drawable.detailspic));
				iconImageView2.setImageDrawable(getResources().getDrawable(
						R.drawable.detailspro00active));
				iconImageView3.setImageDrawable(getResources().getDrawable(
						R.drawable.detailsevaluation));

				tv_productInfoParams.setVisibility(View.VISIBLE);
				productDetailWebView.setVisibility(View.GONE);
				if (sayView != null) {
					sayView.setVisibility(View.GONE);
				}
			}
			// 检查是否有商品参数
			if (globalPM == null
					|| globalPM.getGoods_attr() == null
					|| (globalPM != null && globalPM.getGoods_attr() != null && globalPM
							.getGoods_attr().size() == 0)) {
				RemoveDupToastUtil.getInstance().showToast("该商品现在没有参数", this);
			}
			currentFocusItem = 2;
			break;
		case R.id.sayDetailLayout:
			if (currentFocusItem != 3) {
				topLineImageView1.setVisibility(View.INVISIBLE);
				topLineImageView2.setVisibility(View.INVISIBLE);
				topLineImageView3.setVisibility(View.VISIBLE);
				picDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				paramsDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				sayDetailLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
				iconTextView1.setTextColor(getResources().getColor(
						R.color.halfblack));
				iconTextView2.setTextColor(getResources().getColor(
						R.color.halfblack));
				iconTextView3.setTextColor(getResources().getColor(
						R.color.title_bg_red));
				iconImageView1.setImageDrawable(getResources().getDrawable(
						R.drawable.detailspic));
				iconImageView2.setImageDrawable(getResources().getDrawable(
						R.drawable.detailspro));
				iconImageView3.setImageDrawable(getResources().getDrawable(
						R.drawable.detailsevaluationactive));

				tv_productInfoParams.setVisibility(View.GONE);
				productDetailWebView.setVisibility(View.GONE);
				if (sayView != null) {
					sayView.setVisibility(View.VISIBLE);
				}
				// Reads the static count kept by CommentActivity. The no-comments toast appears
				// only when switching to tab 3, not on repeated taps.
				if (CommentActivity.commentSize == 0) {
					Toast.makeText(ProductInfoActivity.this, "该商品现在没有评论", 0)
							.show();
				}
			}
			currentFocusItem = 3;
			break;
		default:
			break;
		}
	}

}
