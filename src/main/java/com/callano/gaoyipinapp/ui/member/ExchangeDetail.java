/*
 * Shows the detail page for a goods item bought with points. Each onResume requests the item by
 * its id, adding the login key when logged in, on a CommitThread. The callback posts the result as
 * message 1000 to the handler. The handler fills the name, points, struck-through price, banner
 * and freight text from the returned ContentValues, or shows the error page when the result is
 * null or reading it throws. The kept values later feed the graphic-detail link, the exchange
 * button and the reload button.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.BannerAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.network.ExchangeDetailNetWork;
import com.callano.gaoyipinapp.ui.home.ExchangeDetailWebViewActivity;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.CircleFlowIndicator;
import com.callano.gaoyipinapp.weidget.ViewFlow;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分兑换详情
 *
 */
public class ExchangeDetail extends BaseActivity implements View.OnClickListener,OnCommitThreadListioner{
	private Button exchange_sure;//兑换按钮
	private ViewFlow viewflow;//图片轮播
	private CircleFlowIndicator viewflowindic;
	private ContentValues cv;
	private TextView tv_tuwenxiangqing;//图文详情
	private TextView tv_normal_price;//原先价格
	private TextView tv_integral_need;//所需积分
	private TextView exchange_goods_name;
	private String goodsid;//商品id
	private TextView goodsDetialExpress;
	private TextView goodsDetialExpress2;
	private Button nonetWorkReloadButton;
	
	private LinearLayout exchangeDetiallayout;
	private LinearLayout defaultPage;
	
	
	private TextView text_integral_need;//所需
	
	private ImageView hintDefaultImg;
	
	/**
	 * Read from the intent in findView with a default of false, so a missing extra disables the
	 * exchange button in onResume; findView runs in onCreate, so this is set before onResume
	 * unboxes it.
	 */
	private Boolean ExchangeStatus;//传过来true代表可以兑换，否则不可
	/**
	 * Created during field initialisation, so it is bound to the activity's creating thread and
	 * its message handling may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1000:
				// The dialog opened in getData is dismissed for every result, success or failure.
				loadingActivity.cancelDialog();
				if(msg.obj!=null){
					exchangeDetiallayout.setVisibility(View.VISIBLE);
					defaultPage.setVisibility(View.GONE);
					// Kept in a field because onClick reads goods_url and goods_id from it later.
					cv = (ContentValues)msg.obj;  
					try {
						double goods_storage = NormalUtil.stringToInt(cv.getAsString("goods_storage"));
						double need_points = NormalUtil.subtractionForString(cv.getAsString("member_points"),cv.getAsString("goods_points"));
						//加个判断
						if ((need_points>0&&goods_storage>0)==false) {	
						}
						exchange_goods_name.setText(cv.getAsString("goods_name"));
						tv_integral_need.setText(cv.getAsString("goods_points"));
						tv_normal_price.setText("￥"+cv.getAsString("goods_price"));
						tv_normal_price.getPaint().setFlags(tv_normal_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
						// The image field is a comma-separated list, so "a.jpg,b.jpg" gives two
						// banner pages; a missing key makes getAsString return null and split
						// throw, which the catch turns into the error page.
						String []giarr= cv.getAsString("goods_img_url").split(",");
						//装载广告
						changePic(giarr);
						// Only the exact string "0" means free shipping and hides the second
						// freight line; any other value shows both lines.
						if(cv.getAsString("is_freight").equals("0")){
							goodsDetialExpress.setText("免运费");
							goodsDetialExpress2.setVisibility(View.GONE);
						}else{
							goodsDetialExpress.setText("智能运费");
							goodsDetialExpress2.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						// Any exception while filling the views, such as a missing field, hides
						// the detail layout rather than showing it half-filled.
						exchangeDetiallayout.setVisibility(View.GONE);
						defaultPage.setVisibility(View.VISIBLE);
					}
				}else{
					exchangeDetiallayout.setVisibility(View.GONE);
					defaultPage.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_detail);
		findView();
		dealNoNetWorkImage(640,327);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!ExchangeStatus){
			exchange_sure.setEnabled(false);
		}
		// Runs on every resume, so returning from the exchange or web pages refetches the item.
		getData();
	}
	
	
	/***
	 * 获取数据
	 */
	private void getData(){
		loadingActivity.showDialog(this);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("id", goodsid));
		if(isLogin()){
			String temp_key = getKey();
			paramList.add(new BasicNameValuePair("key", temp_key));
		}
		// The result comes back through commitThreadCallBack, which this activity implements as
		// the listener.
		CommitThread commitThread = new CommitThread(new ExchangeDetailNetWork(), paramList);
		commitThread.setOnCommitThreadListioner(ExchangeDetail.this);
		commitThread.start();
	}


	private void findView() {
		text_integral_need = (TextView)findViewById(R.id.text_integral_need);
		text_integral_need.setText("所需"+jinBi+" :");
		// The id and status are read here, before onResume calls getData, which sends goodsid as
		// the request id.
		ExchangeStatus =  getIntent().getBooleanExtra("ExchangeStatus", false);
		goodsid = getIntent().getStringExtra("goodsid");
		exchange_sure = (Button)findViewById(R.id.exchange_sure);
		exchange_sure.setOnClickListener(this);
		tv_integral_need = (TextView)findViewById(R.id.tv_integral_need);
		tv_normal_price= (TextView)findViewById(R.id.tv_normal_price);
		viewflow = (ViewFlow) findViewById(R.id.viewflow);
		viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		wiv_productShopLogo = (WebImageView) findViewById(R.id.wiv_productShopLogo);
		// Making the banner as tall as the screen is wide gives a square area, e.g. a
		// 1080-pixel-wide screen gives a 1080-pixel-high banner.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams lp = viewflow.getLayoutParams();
		 lp.height = width;
		viewflow.setLayoutParams(lp);
		exchange_goods_name = (TextView)findViewById(R.id.exchange_goods_name);
		tv_tuwenxiangqing =(TextView)findViewById(R.id.tv_tuwenxiangqing);
		defaultPage =(LinearLayout)findViewById(R.id.layout_exchange_default_for_network_error);
		exchangeDetiallayout = (LinearLayout)findViewById(R.id.layout_exchange_detial);
		exchangeDetiallayout.setVisibility(View.VISIBLE);
		defaultPage.setVisibility(View.GONE);
		hintDefaultImg = (ImageView) findViewById(R.id.img_defualt_network_error);
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		// Must run after hintDefaultImg is found, since it resizes that view.
		dealDefaultLogoAdpated();
		goodsDetialExpress = (TextView)findViewById(R.id.tv_intergral_goods_detial_express);
		goodsDetialExpress2 = (TextView)findViewById(R.id.tv_intergral_goods_detial_express2);
		//监听事件
		tv_tuwenxiangqing.setOnClickListener(this);
		nonetWorkReloadButton.setOnClickListener(this);
	}
	
	/**
	 * 适配默认图片
	 */
	private void dealDefaultLogoAdpated(){
		// The default image becomes a square whose side is the screen width less 80dp, e.g. 720
		// pixels at density 2 gives 720 − 160 = 560 pixels.
		float screenWidth =  this.getWindowManager().getDefaultDisplay().getWidth();
		float scaleWidth = screenWidth - DensityUtil.dip2px(this, 80);
		LinearLayout.LayoutParams linearParams1=(LinearLayout.LayoutParams) hintDefaultImg.getLayoutParams();
		linearParams1.height  = (int) scaleWidth;
	    linearParams1.width = (int) scaleWidth;
	    hintDefaultImg.setLayoutParams(linearParams1);
	}
	
	
	/**
	 * 套用图片
	 * @param giarr
	 */
	private void changePic(String[] giarr) {
		// A fresh indicator is inflated each load and the dot container is cleared before adding
		// it, so repeated loads on resume do not stack indicators.
		View v =LayoutInflater.from(this).inflate(R.layout.circleflow_indicato, null);
		viewflowindic =(CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
		viewflow.setFlowIndicator(viewflowindic);
		// The side buffer equals the image count, e.g. three URLs give a buffer of 3.
		viewflow.setmSideBuffer(giarr.length);
		((LinearLayout) findViewById(R.id.exchange_detial_ad_dot)).removeAllViews();
		((LinearLayout) findViewById(R.id.exchange_detial_ad_dot)).addView(v);
		viewflow.setTimeSpan(4500);
		viewflow.startAutoFlowTimer();
		// The adapter is set last, after the indicator, buffer and timer are configured.
		viewflow.setAdapter(new BannerAdapter(giarr,this));
	}
	
	/**
	 * Assigned in findView.
	 */
	private WebImageView wiv_productShopLogo;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tuwenxiangqing://跳到h5
			// cv stays null until the first non-null result arrives, so before that only a toast
			// is shown.
			if(cv!=null){
				Intent inet = new Intent(this,ExchangeDetailWebViewActivity.class);
				inet.putExtra("exchange", cv.getAsString("goods_url"));
				startActivity(inet);
				addActivityAnim();
			}else{
				Toast.makeText(this, "暂无图文数据~", Toast.LENGTH_LONG).show();
			}
			break;
		// After handing the intent to sendActivityByLogin there is no break, so control falls into
		// the reload case and getData runs again.
		case R.id.exchange_sure://发送到下一页
			Intent intent = new Intent(this,ExchangeSure.class);
			intent.putExtra("goodsid", cv.getAsString("goods_id"));
			sendActivityByLogin(intent);
			//继续执行下面的重新加载
		    
		case R.id.nonetWorkReloadButton://加载失败整页
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		// Posting through the handler moves the result to the handler's thread before any view is
		// changed.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = paramContentValues;
		handler.sendMessage(msg);
		
	}

}
