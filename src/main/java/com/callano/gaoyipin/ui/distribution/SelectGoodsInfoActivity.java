/*
 * Shows a distributable product's details and lets the user add it to their shop. onCreate reads
 * goods_commonid and distribute_num from the intent, wires the views and sizes the tab underline,
 * then shows a loading dialog and starts a GetGoodsInfoThread. That thread posts its network
 * result to handler, so handleMessage runs on the main thread, dismisses the dialog and either
 * fills the views through updateView or reports the add outcome. The confirm dialog from
 * showUpdateDialog calls addGoodsInfo, which reuses the same thread class with addGoodsFlag. A
 * successful add sets isUpdate, and leaving through the back key or back button then returns
 * RESULT_OK to the caller.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.DistributorsADBannerAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.DistributeGoodsInfoModel;
import com.callano.gaoyipinapp.network.SelectGoodsInfoNetWork;
import com.callano.gaoyipinapp.util.DistributeMyAlertDialog;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CircleFlowIndicator;
import com.callano.gaoyipinapp.weidget.ProductInfoWebView;
import com.callano.gaoyipinapp.weidget.ViewFlow;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectGoodsInfoActivity extends BaseActivity implements Handler.Callback,View.OnClickListener {
	private TextView goodsDetailTextView,distributeSayTextView;
	private Context context=this;
	/**
	 * Built with this activity as its callback while the activity is constructed on the main
	 * thread, so messages sent from GetGoodsInfoThread are handled on the UI thread.
	 */
	private Handler handler=new Handler(this);
	private TextView goods_name,distribution_price,profit,stock,sellPriceTextView,mailFee,distribute_descTextView,goodsParamsTextView,tv_productInfoParams,userInfoTextView;
	private Button selectMyShopButton;
	private SelectGoodsInfoNetWork selectGoodsInfoNetWork;
	private ProductInfoWebView goods_detail_webview;
	/**
	 * The message codes below are used in two places: GetGoodsInfoThread.run switches on them to
	 * pick the request, and handleMessage switches on them to pick how to handle the result.
	 */
	private final int getGoodsInfoFlag=1000;
	private final int addGoodsFlag=1001;
	private SharePreferenceUtil sharePreferenceUtil;
	private String goods_commonid;
	private DistributeGoodsInfoModel distributeGoodsInfoModel;
	
	private WebImageView webImageView;
	private RelativeLayout stepLayout;
	private LinearLayout userInfoLayout;
	private LinearLayout phoneImageView,ll_productInfoParams;
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;
	private ImageView bottom_line;
	/**
	 * offset[0] is the x of the first tab's underline and offset[1] the x of the second, both set
	 * in setBottomImage.
	 */
	private int[] offset = new int[2];// 动画图片偏移量
	private int line_width = 0;// 动画图片宽度
	private int displayWidth;
	/**
	 * This is the number of products the user may still add. The add button checks it is above
	 * zero, and each successful add decrements it locally.
	 */
	private int distribute_num;
	/**
	 * Set after a successful add; decides whether leaving the screen reports RESULT_OK.
	 */
	private boolean isUpdate=false;
	/**
	 * Selected tab: 0 shows the detail web view, 1 shows the store info. setTextColor is called
	 * only when this changes.
	 */
	private int flag = 0;// 当前选中的标签
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_selectgoodsinfo);
		goods_commonid=getIntent().getStringExtra("goods_commonid");
		distribute_num=getIntent().getIntExtra("distribute_num", 0);
		sharePreferenceUtil=new SharePreferenceUtil(context, "CzhGaoYiPinAPP");
		setTitle("商品详情");
		initView();
		// Must run before setBottomImage, which divides displayWidth; with the width still 0 the
		// underline would get zero width.
		getDisplayWidth();
		setBottomImage();
		// Cancelled in handleMessage, which runs for both success and failure of the request
		// started next.
		loadingActivity.showDialog(context);
		getGoodsInfo();
	}

	/**
	 * 获取商品详情
	 */
	private void getGoodsInfo() {
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key",getKey()));
		list.add(new BasicNameValuePair("goods_commonid", goods_commonid));
		// Province and city fall back to empty strings when none are stored in preferences.
		list.add(new BasicNameValuePair("province",sharePreferenceUtil.getStrData("province", "")));
		list.add(new BasicNameValuePair("city",sharePreferenceUtil.getStrData("city", "")));
		GetGoodsInfoThread getGoodsInfoThread=new GetGoodsInfoThread(getGoodsInfoFlag, list);
		getGoodsInfoThread.start();
	}

	private void initView() {
		goodsDetailTextView=(TextView) findViewById(R.id.goodsDetailTextView);
		distributeSayTextView=(TextView) findViewById(R.id.distributeSayTextView);
		stepLayout=(RelativeLayout) findViewById(R.id.stepLayout);//等级忠诚度布局
		stepLayout.setOnClickListener(this);
		goodsDetailTextView.setOnClickListener(this);
		distributeSayTextView.setOnClickListener(this);
		distribute_descTextView=(TextView) findViewById(R.id.distribute_descTextView);
		bottom_line = (ImageView) findViewById(R.id.bottom_line);
		viewflow=(ViewFlow) findViewById(R.id.viewflow);
		// The banner's height is set to the screen width, making it square; for example, a 1080 px
		// wide screen gives a 1080 px tall banner.
		int width=getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams lp=viewflow.getLayoutParams();
		lp.height=width;
		viewflow.setLayoutParams(lp);
		selectGoodsInfoNetWork=new SelectGoodsInfoNetWork();
		selectMyShopButton=(Button) findViewById(R.id.selectMyShopButton);
		selectMyShopButton.setOnClickListener(this);
		goods_name=(TextView) findViewById(R.id.goods_name);
		distribution_price=(TextView) findViewById(R.id.distribution_price);
		profit=(TextView) findViewById(R.id.profit);
		stock=(TextView) findViewById(R.id.stock);
		mailFee=(TextView) findViewById(R.id.mailFee);
		goodsParamsTextView=(TextView) findViewById(R.id.goodsParamsTextView);
		goodsParamsTextView.setOnClickListener(this);
		ll_productInfoParams=(LinearLayout) findViewById(R.id.ll_productInfoParams);
		tv_productInfoParams=(TextView)findViewById(R.id.tv_productInfoParams);
		goods_detail_webview=(ProductInfoWebView) findViewById(R.id.goods_detail_webview);
		// Must follow the lookup of goods_detail_webview, because the method reads that view's
		// layout params.
		dealWebViewHeigth();
		sellPriceTextView=(TextView) findViewById(R.id.sellPriceTextView);
		
		//官号网
		userInfoLayout=(LinearLayout) findViewById(R.id.userInfoLayout);
		webImageView=(WebImageView)findViewById(R.id.webImageView);
		userInfoTextView=(TextView) findViewById(R.id.userInfoTextView);
		phoneImageView=(LinearLayout) findViewById(R.id.phoneImageView);
		phoneImageView.setOnClickListener(this);
	}
	

	/**
	 * 处理webView的高度
	 */
	public void dealWebViewHeigth(){
		try {
			Display mDisplay = getWindowManager().getDefaultDisplay();
			float screenWidth = (float) mDisplay.getWidth();
			float screenHeigth = (float) mDisplay.getHeight();
			// 取webview当前的布局参数
			LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) goods_detail_webview.getLayoutParams();
			// The int cast binds to screenHeigth before the multiply, so the rest is integer
			// arithmetic; a 1920 px screen gives 1920*2/3 = 1280.
			linearParams1.height = (int) screenHeigth*2/3;
			linearParams1.width = (int) screenWidth;
			goods_detail_webview.setLayoutParams(linearParams1); // 使设置好的布局参数应用到webview
		} catch (Exception e) {
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed first for every message, so a failed load or add never leaves the spinner up.
		loadingActivity.cancelDialog();
		switch (msg.what) {
		case getGoodsInfoFlag:
			// A null result leaves the model null. The views keep their layout defaults, and
			// addGoodsInfo later refuses to add.
			if (msg.obj!=null) {
				distributeGoodsInfoModel=(DistributeGoodsInfoModel) msg.obj;
				updateView(distributeGoodsInfoModel);
			}
			break;
		case addGoodsFlag:
			if (msg.obj!=null) {
				ContentValues cv=(ContentValues) msg.obj;
				String datas=cv.getAsString("datas");
				String error=cv.getAsString("error");
				// A non-empty error is shown as is. Otherwise datas is shown as the number of
				// products the user can still add.
				if (!isEmpty(error)) {
					Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context,"添加成功,您还可以添加"+datas+"件商品",Toast.LENGTH_SHORT).show();
					isUpdate=true;
					// The local count shrinks so the distribute_num > 0 check on the add button
					// blocks further adds once it reaches zero.
					distribute_num--;
				}
			}else {
				Toast.makeText(context,"添加失败",Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	private void updateView(DistributeGoodsInfoModel dgiModel) {
		if (!isEmpty(dgiModel.getDistribute_desc())) {
			distribute_descTextView.setText(Html.fromHtml(dgiModel.getDistribute_desc()));
		}
		goods_name.setText(dgiModel.getGoods_name());
		// The same goods price fills both the unified market price line and the sell price line.
		if (!isEmpty(dgiModel.getGoods_price())) {
			distribution_price.setText("市场统一价：￥"+dgiModel.getGoods_price());
		}
		if (!isEmpty(dgiModel.getProfit())) {
			profit.setText("利润:￥"+dgiModel.getProfit()+"/件");
		}
		stock.setText(Html.fromHtml("<font color='#999999'>库存    </font>"+dgiModel.getGoods_storage()));
		if (!isEmpty(dgiModel.getGoods_price())) {
			sellPriceTextView.setText(Html.fromHtml("售价:<font color='#CE1817'>￥"+dgiModel.getGoods_price()+"</font>"));
		}
		if (!isEmpty(dgiModel.getStore_tel())) {
			phoneImageView.setVisibility(View.VISIBLE);
		}else {
			phoneImageView.setVisibility(View.GONE);
		}
		// Freight that is missing or not numeric stays 0.0. Anything below 0.1 shows as free
		// shipping, so "0.05" shows free and "8" shows "8.0元".
		double d=0.0;
		try {
		d=Double.valueOf(dgiModel.getGoods_freight());
		} catch (Exception e) {
		}
		if (d < 0.1) {
			mailFee.setText(Html.fromHtml("<font color='#999999'>运费    </font>"+"免运费"));
		} else {
			mailFee.setText(Html.fromHtml("<font color='#999999'>运费    </font>"+d+"元"));
		}
		goods_detail_webview.loadUrl(dgiModel.getPic_detail());
		//商品轮播图
		try {
		// A null image string throws here and is caught, which skips the banner. Otherwise each
		// comma-separated URL becomes one banner page.
		String[] giarr=dgiModel.getGoods_image().split(",");
		if (giarr!=null) {
			changePic(giarr);
		}
		} catch (Exception e) {
		}
		//动态显示参数键值对
		try {
			// Each attribute becomes a grey "key：" label followed by its value and a line break.
			// For example, {颜色=红} becomes "<font color='#999999'>颜色：</font>红<br/>". A null map
			// throws and the params text stays unchanged.
			Iterator<Map.Entry<String, String>> iter=dgiModel.getGoods_attr().entrySet().iterator();
			StringBuffer ptxt=new StringBuffer();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry=iter.next();
				ptxt.append("<font color='#999999'>"+entry.getKey()+"："+"</font>"+entry.getValue()+"<br/>");
			}
			// The last <br/> is removed so the params text does not end with an empty line.
			if (ptxt.toString().endsWith("<br/>")) {
				ptxt.delete(ptxt.length()-"<br/>".length(), ptxt.length());
			}
			tv_productInfoParams.setText(Html.fromHtml(ptxt.toString()));
		} catch (Exception e2) {
		}
		//用户信息
		userInfoTextView.setText(new StringBuilder(String.valueOf(dgiModel.getStore_name()))
				.append("\n联系电话：").append(dgiModel.getStore_tel()).toString());
		webImageView.setImageWithURL(context,dgiModel.getStore_label(),R.drawable.default_100);
	}
	
	
	/**
	 * 添加商品
	 */
	private void addGoodsInfo() {
		// The model is null if loading failed or has not returned yet. The loading dialog shown by
		// the confirm button is cancelled here because no message will arrive to cancel it.
		if (distributeGoodsInfoModel==null) {
			loadingActivity.cancelDialog();
			Toast.makeText(context,"添加失败",Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key",getKey()));
		// The id is sent from the loaded model under the key goods_common_id, not taken from the
		// intent extra.
		list.add(new BasicNameValuePair("goods_common_id", distributeGoodsInfoModel.getGoods_commonid()));
		GetGoodsInfoThread getGoodsInfoThread=new GetGoodsInfoThread(addGoodsFlag, list);
		getGoodsInfoThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stepLayout:
			Intent stepIntent =new Intent(this,DistributorLevelIntroduceActivity.class);
			stepIntent.putExtra("WebContent", "Level");
			startActivity(stepIntent);
			addActivityAnim();
			break;
		case R.id.goodsParamsTextView:
			// Toggles the params panel and swaps the arrow drawable. setCompoundDrawables draws
			// nothing unless bounds are set first, so setBounds comes before it.
			if (ll_productInfoParams.getVisibility() == View.GONE) {
				// 如果隐藏就显示
				ll_productInfoParams.setVisibility(View.VISIBLE);
				Drawable drawShow = getResources().getDrawable(R.drawable.product_chakan_spec_xiabg);
				Drawable drawRight = getResources().getDrawable(R.drawable.chanpincanshu_bg);
				drawRight.setBounds(0, 0, drawRight.getMinimumWidth(), drawRight.getMinimumHeight());
				drawShow.setBounds(0, 0, drawShow.getMinimumWidth(), drawShow.getMinimumHeight());
				goodsParamsTextView.setCompoundDrawables(null, null, drawShow, null);
			} else {
				// 如果显示就隐藏
				ll_productInfoParams.setVisibility(View.GONE);
				Drawable drawUp = getResources().getDrawable(R.drawable.product_chakan_spec_bg);
				Drawable drawRight = getResources().getDrawable(R.drawable.chanpincanshu_bg);
				drawRight.setBounds(0, 0, drawRight.getMinimumWidth(), drawRight.getMinimumHeight());
				drawUp.setBounds(0, 0, drawUp.getMinimumWidth(), drawUp.getMinimumHeight());
				goodsParamsTextView.setCompoundDrawables(null, null, drawUp, null);
			}
			break;
		case R.id.goodsDetailTextView:
			// The underline animation only replays when the selected tab actually changes.
			if (flag!=0) {
				setTextColor(0);
				flag = 0;
			}
			userInfoLayout.setVisibility(View.GONE);
			goods_detail_webview.setVisibility(View.VISIBLE);
			break;
		case R.id.distributeSayTextView:
			//官言
			if (flag!=1) {
				setTextColor(1);
				flag = 1;
			}
			userInfoLayout.setVisibility(View.VISIBLE);
			goods_detail_webview.setVisibility(View.GONE);
			break;
		case R.id.phoneImageView://打电话
			// ACTION_CALL dials directly rather than opening the dialer, and it needs the
			// CALL_PHONE permission. It reads the loaded model's phone number.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ distributeGoodsInfoModel.getStore_tel()));
			startActivity(intent);
			break;
		case R.id.selectMyShopButton:
			// The local remaining-slot count gates the confirm dialog.
			if (distribute_num>0) {
				showUpdateDialog();
			}else {
				Toast.makeText(context, "您可分销的商品数量已达到上限，不能 再分销了！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	
	public void showUpdateDialog() {
		final DistributeMyAlertDialog md = new DistributeMyAlertDialog(context);
		TextView contentTv=(TextView) md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("确定选入该商品吗？");
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
                // This dialog is cancelled either by handleMessage when the add result arrives or
                // by the early return in addGoodsInfo.
                loadingActivity.showDialog(context);
				addGoodsInfo();
			}
		});
		md.show();
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.show();
	}

	public void setTextColor(int position) {
		int firstpagetab_bg = getResources().getColor(R.color.title_bg_red);
		int black = getResources().getColor(R.color.halfblack);
		Animation anim  = null;
		switch (position) {
		case 0:
			goodsDetailTextView.setTextColor(firstpagetab_bg);
			distributeSayTextView.setTextColor(black);
			// Tab 0 slides the underline from offset[1] back to 0, and tab 1 slides it from 0 to
			// offset[1]; on a 1080 px screen that is a 540 px move.
			anim = new TranslateAnimation(offset[1], 0, 0, 0);
			break;
		case 1:
			goodsDetailTextView.setTextColor(black);
			distributeSayTextView.setTextColor(firstpagetab_bg);
			anim = new TranslateAnimation(0, offset[1], 0, 0);
			break;
		default:
			break;
		}
		// The animation does not move the view itself, so fill-after is what keeps the underline
		// under the chosen tab.
		anim.setFillAfter(true);// True:图片停在动画结束位置
		anim.setDuration(150); // 150毫秒
		bottom_line.startAnimation(anim);
	}

	
	
	
	private void changePic(String[] giarr) {
		// A new indicator is inflated on each call, and the parent's children are removed before
		// adding it, so repeated loads do not stack indicators.
		View v = LayoutInflater.from(this).inflate(R.layout.circleflow_indicato, null);
		viewflowindic = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
		viewflow.setFlowIndicator(viewflowindic);
		// The side buffer is set to the number of image URLs.
		viewflow.setmSideBuffer(giarr.length);// 实际图片数量
		((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent)).removeAllViewsInLayout();
		((LinearLayout) findViewById(R.id.ll_circleFlowIndicator_parent)).addView(v);
		// The banner auto-advances every 4500 ms.
		viewflow.setTimeSpan(4500);
		viewflow.startAutoFlowTimer(); // 启动自动播放
		viewflow.setAdapter(new DistributorsADBannerAdapter(giarr, this));
	}
	/**
	 * 设置动画条图片
	 */
	private void setBottomImage() {
		// Each of the two tabs gets half the screen. For example, 1080 px gives a 540 px
		// underline, and the second tab starts at x = 540.
		line_width = displayWidth/2;
		offset[0] = 0;
		offset[1] = displayWidth/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset[0], 0);
		bottom_line.setImageMatrix(matrix);
		ViewGroup.LayoutParams para;
		para = bottom_line.getLayoutParams();
		para.width = displayWidth/2;
		bottom_line.setLayoutParams(para);
	}

	/**
	 * 获取设备的宽度
	 */
	private void getDisplayWidth() {
		// 获取用户设备显示的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in physical pixels, which is the unit the animation offsets and layout widths use.
		displayWidth = dm.widthPixels;
	}
	
	/**
	 * 使用后台线程向服务器发出网络请求
	 * 
	 */
	class GetGoodsInfoThread extends Thread{
		/**
		 * Picks which network call run makes. It shadows the activity's tab flag inside this
		 * class.
		 */
		private int flag;
		ArrayList<NameValuePair> list;
		public GetGoodsInfoThread(int flag, ArrayList<NameValuePair> list) {
			this.flag = flag;
			this.list = list;
		}
		@Override
		public void run() {
			super.run();
			switch (flag) {
			case getGoodsInfoFlag:
				// The network call runs off the main thread. Its result, which may be null, is
				// posted to handler with the matching what code.
				Message msg =new Message();
				msg.obj=selectGoodsInfoNetWork.getCommmitData(list);
				msg.what=getGoodsInfoFlag;
				handler.sendMessage(msg);
				break;
			case addGoodsFlag:
				Message msg1 =new Message();
				msg1.obj=selectGoodsInfoNetWork.addaddMydistributeGoods(list);
				msg1.what=addGoodsFlag;
				handler.sendMessage(msg1);
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (isUpdate) {
				// Sends the launching intent back with RESULT_OK so the caller knows a product was
				// added.
				setResult(RESULT_OK, getIntent());
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void backOnClick(View view) {
		// Same result rule as the back key, so both ways of leaving report an add.
		if (isUpdate) {
			setResult(RESULT_OK, getIntent());
		}
		super.backOnClick(view);
	}
}
