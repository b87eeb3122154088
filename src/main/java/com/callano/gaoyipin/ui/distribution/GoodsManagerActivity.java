/*
 * Shows a paged list of the user's goods for one status ("1" or "2"), with two tabs that switch
 * the status and a selection mode in which checked rows can have their status flipped or be
 * deleted. Each network call runs on a fresh MyThread that posts a Message to handler, and handler
 * switches on msg.what to merge a list page, report a status change or report a delete. A
 * successful change or delete calls onRefresh, which reloads from page 1. The shared state is
 * curpage, status, arrayList (which the adapter also holds), the Boolean tag on btn_pre that marks
 * selection mode, and b_allSelect. findView must run first, because every other method uses the
 * views and helpers it sets up.
 */
package com.callano.gaoyipin.ui.distribution;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.GoodsManagerAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.GoodsManagerModel;
import com.callano.gaoyipinapp.network.GoodsManagerNetwork;
import com.callano.gaoyipinapp.network.SalesOrUndercarriageSetNetwork;
import com.callano.gaoyipinapp.pattern_interface.FacedePatternForShareMainClass;
import com.callano.gaoyipinapp.util.DistributeMyAlertDialog;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoodsManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.XListViewListener {

	/**
	 * Width of the tab underline, set to half the screen width in setBottomImage.
	 */
	private  int line_width;
	/**
	 * Index of the tab the underline sits under, 0 or 1; onPageSelected and the tab clicks compare
	 * against it before animating.
	 */
	private   int currIndex = 0;
	private  int displayWidth;
	/**
	 * Underline x positions per tab; on a 1080 px wide screen offset[1] becomes 540.
	 */
	private  int[] offset = new int[2];
	/**
	 * True while selection mode is on, kept in step with the btn_pre tag.
	 */
	public  Boolean isShow=false;
	public  String status="1";// "1"代表展示中  "2"代表下架中
	/**
	 * 1-based page number sent to the server; onLoadMore increments it, refreshes and tab switches
	 * reset it to 1, and a null page result steps it back.
	 */
	private int curpage=1;
	private Button reloadButton,nonetWorkReloadButton;
	private View nodataView,noNetWorkView;
	private ArrayList<GoodsManagerModel> arrayList;
	private XListView listView;
	private GoodsManagerNetwork pc;
	private SalesOrUndercarriageSetNetwork soun;
	private GoodsManagerAdapter adapter;
	/**
	 * Mirrors the all-select icon: true shows duoxuan, false shows duoxuana.
	 */
	public boolean b_allSelect=false;
	
	private RelativeLayout set_goods,add_goods;
	private TextView rightTextView,salse,undercarriage;
	private LinearLayout btn_pre,bottom_line;
	private ImageView iv_all_select,iv_off_line,iv_delete;
	private LinearLayout ly_all_select,ly_off_line,ly_delete;
	
	private TextView tv_add_goods,tv_off_line;
	
	private final int GetGoodsListFlag=1000;
	/**
	 * Flag5 and Flag4 are request codes passed to showUpdateDialog; MyThread maps them to
	 * CarriageDealFlag and DelGoodsFlag, so handler only ever sees those two codes plus
	 * GetGoodsListFlag.
	 */
	private final int Flag5=5;
	private final int Flag4=4;
	public final int CarriageDealFlag=1002;
	public final int DelGoodsFlag=1001;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadingActivity.cancelDialog();
			switch(msg.what){
			case GetGoodsListFlag:
				loadingActivity.cancelDialog();
				// A response for a page other than the current one is stale and is dropped.
				if(msg.arg1!=curpage)
					break;
				goodsListDeal(msg);
				break;
			// The toast wording comes from the current status, so with status "1" a success reads
			// as taking goods down. A non-empty "error" value is shown as it is; otherwise the
			// list reloads and all-select is reset.
			case CarriageDealFlag:{
				String tipStr="";
				if(status.equals("1"))
					tipStr="下架";
				else 
					tipStr="上架";
				if(msg.obj!=null)
				{
					ContentValues values=(ContentValues) msg.obj;
					String error_code=values.getAsString("error");
					if (!isEmpty(error_code)) {
						Toast.makeText(GoodsManagerActivity.this, error_code, 0).show();
					}else {
						Toast.makeText(GoodsManagerActivity.this, tipStr+"成功", 0).show();
						loadingActivity.cancelDialog();
						onRefresh();
						iv_all_select.setImageResource(R.drawable.duoxuana);
						b_allSelect = false;
					}
				}
				else {
					Toast.makeText(GoodsManagerActivity.this, tipStr+"失败", 0).show();
				}
			}
				
				break;				
			case DelGoodsFlag:
				if(msg.obj!=null)
				{
					String result=(String) msg.obj;
					// Only the exact string "1" counts as success; any other value, or a null
					// result, shows the failure toast.
					if("1".equals(result))
					{
						loadingActivity.cancelDialog();
						Toast.makeText(GoodsManagerActivity.this, "删除成功", 0).show();
						iv_all_select.setImageResource(R.drawable.duoxuana);
						b_allSelect = false;
						onRefresh();
					}else {
						Toast.makeText(GoodsManagerActivity.this, "删除失败", 0).show();
					}
				}
				else {
					Toast.makeText(GoodsManagerActivity.this, "删除失败", 0).show();
				}
				
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_manager);
		setTitle("商品管理");
		findView();
		dealNoNetWorkImage(640, 327);
		getDisplayWidth();
		setBottomImage();
		setTextColor(0);
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requests one page of 10 rows for the current status and curpage, and turns the pull gestures
	 * back on that selection mode turned off.
	 */
	public void getGoodsList() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("pagesize", "10"));
		params.add(new BasicNameValuePair("curpage", curpage + ""));
		getData(GetGoodsListFlag, params);
	}
	
	/**
	 * Each call starts an independent thread with no cancellation, so replies can arrive in any
	 * order; only list replies carry a page number to filter on.
	 */
	public void getData(final int flag,final ArrayList<NameValuePair> params) {
		loadingActivity.showDialog(this);
		new MyThread(flag, params).start();
	}
	
	private class MyThread extends Thread{

		private int flag;
		private ArrayList<NameValuePair> params;
		/**
		 * Captured when the thread object is built on the caller's thread. For example, a
		 * load-more asks for page 2, then a refresh resets curpage to 1; the late page-2 reply
		 * carries arg1 2 and handler drops it.
		 */
		private int page = curpage;
		
		public MyThread(int flag, ArrayList<NameValuePair> params) {
			super();
			this.flag = flag;
			this.params = params;
		}

		@Override
		public void run() {
			Message message=new Message();
			// Flag5 and CarriageDealFlag both send a status change, and Flag4 and DelGoodsFlag
			// both send a delete; message.what is always set to the code that handler expects.
			switch(flag){
			case GetGoodsListFlag:
				message.what=GetGoodsListFlag;
				message.arg1=page;
				message.obj=pc.getGoodsManagerData(params);
				handler.sendMessage(message);
				break;
			case Flag5:
				message.obj=soun.getOnOrOffLine(params);
				message.what=CarriageDealFlag;
				handler.sendMessage(message);
				break;
			case Flag4:
				message.what=DelGoodsFlag;
				message.obj=soun.getelete(params);
				handler.sendMessage(message);
				break;
			case CarriageDealFlag:
				message.what=CarriageDealFlag;
				message.obj=soun.getOnOrOffLine(params);
				handler.sendMessage(message);
				break;
			case DelGoodsFlag:
				message.obj=soun.getelete(params);
				message.what=DelGoodsFlag;
				handler.sendMessage(message);
				break;
				
			}
		}
		
	}
	
	/**
	 * Shares only when the row has a non-empty share address; position here indexes arrayList
	 * directly, with no header shift.
	 */
	public void share(int position) {
		if (!NormalUtil.isEmpty(arrayList.get(position).getShare_address()))
		{
			new FacedePatternForShareMainClass().getLocalImagePath(arrayList.get(position).getGoods_image_url(), this);
			Util.showShare(this,arrayList.get(position).getGoods_name(),"我发现一款很不错的东西，关注我的小伙伴们都来看一下吧!", arrayList.get(position).getShare_address(),arrayList.get(position).getGoods_image_url());				
		}
		else {
			Toast.makeText(this,"亲~获取分享地址失败", 0).show();
		}
	}

	/**
	 * Binds views and listeners and creates arrayList and the two network helpers. The btn_pre tag
	 * starts as false (not in selection mode) and is later read back with a Boolean cast.
	 */
	private void findView() {
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		nodataView = findViewById(R.id.nodataView);
		reloadButton = (Button)findViewById(R.id.reloadButton); 
		reloadButton.setText("添加商品");
		reloadButton.setOnClickListener(this); 
		noNetWorkView = findViewById(R.id.noNetWorkView);
		
		tv_off_line =(TextView) findViewById(R.id.tv_off_line);
		tv_add_goods=(TextView) findViewById(R.id.tv_add_goods);
		tv_add_goods.setOnClickListener(this);
		
		iv_all_select=(ImageView) findViewById(R.id.iv_all_select);
		iv_delete=(ImageView) findViewById(R.id.iv_delete);
		iv_off_line=(ImageView) findViewById(R.id.iv_off_line);
		
		ly_all_select=(LinearLayout) findViewById(R.id.ly_all_select);
		ly_all_select.setOnClickListener(this);
		ly_off_line=(LinearLayout) findViewById(R.id.ly_off_line);
		ly_off_line.setOnClickListener(this);
		ly_delete=(LinearLayout) findViewById(R.id.ly_delete);
		ly_delete.setOnClickListener(this);
		
		set_goods = (RelativeLayout) findViewById(R.id.set_goods) ;
		add_goods = (RelativeLayout) findViewById(R.id.add_goods) ;

		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		btn_pre.setTag(false);

		rightTextView  = (TextView)findViewById(R.id.rightTextView);
		rightTextView.setText("编辑");
		
		salse = (TextView) findViewById(R.id.salse); 
		undercarriage = (TextView) findViewById(R.id.undercarriage);
		bottom_line = (LinearLayout)findViewById(R.id.bottom_line);
		
		salse.setOnClickListener(this); 
		undercarriage.setOnClickListener(this); 
		
		salse.setText("出售中");
		undercarriage.setText("已下架");

		arrayList = new ArrayList<GoodsManagerModel>();
		pc = new GoodsManagerNetwork() ;
		soun = new SalesOrUndercarriageSetNetwork ();

		listView = (XListView) findViewById(R.id.goods_manager_listView);
		listView.setPullLoadEnable(true); 
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listView.setPULL_LOAD_MORE_DELTA(50);
		listView.setSCROLL_DURATION(400);
		listView.setOFFSET_RADIO(3);
		
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Slides the underline between offset[0] and offset[1] over 150 ms, and setFillAfter keeps it
	 * at the end position. The tab clicks call this directly, and only when the tapped tab differs
	 * from currIndex.
	 */
	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;
		switch (arg0) {
		case 0:
			setTextColor(0);
			if (currIndex == 1) {
				animation = new TranslateAnimation(offset[1], 0, 0, 0);
			}
			break;
		case 1:
			setTextColor(1);
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, offset[1], 0, 0);
			}
			break;
		} 
		currIndex = arg0; 
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(150);
		bottom_line.startAnimation(animation);
	}

	/**
	 * Must run after getDisplayWidth, since it halves displayWidth to size the underline.
	 */
	private void setBottomImage() {
		line_width = displayWidth / 2;// 设置底部线宽度
		offset[0] = 0;
		offset[1] = line_width;
		Matrix matrix = new Matrix();

		matrix.postTranslate(offset[0], 0);
		ViewGroup.LayoutParams para; 
		para = bottom_line.getLayoutParams();
		para.width = line_width;
		bottom_line.setLayoutParams(para);
	}

	/**
	 * Stores the default display's width in pixels.
	 */
	private void getDisplayWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels; 
	} 
	/**
	 * Page 1 replaces the list and later pages append to it. A null result keeps the old rows,
	 * shows a toast and steps a later page back. hasmore from the last response decides whether pull-to-load stays
	 * enabled.
	 */
	private void goodsListDeal(Message msg) {
		listView.stopLoadMore(); 
		listView.stopRefresh();
		// The flag is read from pc after the reply, so the last response decides whether more
		// pages can be pulled.
		if(pc.hasmore==true)
			listView.setPullLoadEnable(true);
		else
			listView.setPullLoadEnable(false);
		// Clearing happens only on a non-null page-1 reply, so a failed refresh leaves the old
		// rows on screen.
		if(curpage==1 && msg.obj!=null){
			arrayList.clear();
		}
		if(msg.obj!=null){
			arrayList.addAll((ArrayList<GoodsManagerModel>)msg.obj);
			
			if(arrayList.size() != 0){
				listView.setVisibility(View.VISIBLE);
				nodataView.setVisibility(View.GONE);
				// The adapter is built on the first non-empty reply and holds arrayList itself, so
				// later changes to the list only need notifyDataSetChanged.
				if(adapter==null)
				{
					adapter = new GoodsManagerAdapter(GoodsManagerActivity.this,arrayList);
					listView.setAdapter(adapter);
				}
				else {
					adapter.notifyDataSetChanged();
				}
			}
			else {
				listView.setVisibility(View.GONE);
				nodataView.setVisibility(View.VISIBLE);
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				if(status.equals("1"))
				{
					reloadButton.setText("去添加商品");
				}
					else{
						reloadButton.setText("去添加商品");
					}

			}
		}
		else {
			Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();
			// Stepping back lets the next load-more ask for the same page again: if page 3 fails,
			// curpage returns to 2 and the next pull requests 3.
			if(curpage>1)
				curpage--;
		}
	}

	/**
	 * Position 0 is ignored and position n maps to arrayList index n-1. In selection mode a tap
	 * toggles that row; otherwise it opens the detail screen with request code 1000, and a
	 * RESULT_OK return from it refreshes the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position>0){
			if((Boolean) btn_pre.getTag()){
				arrayList.get(position-1).setSelect(!arrayList.get(position-1).isSelect());
				adapter.notifyDataSetChanged();
				// Re-checks whether every row is now selected so the all-select icon stays
				// accurate.
				initAllCheck();
			}else{
				Intent intent=new Intent(this,DistributionGoodsDetailsActivity.class);
				intent.putExtra("goods_commonid", arrayList.get(position-1).getGoods_commonid());
				intent.putExtra("status", status);
				startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	public void onRefresh() {
		if(HttpUtil.isNetworkAvailable(this)){
			listView.setVisibility(View.VISIBLE);
			nodataView.setVisibility(View.GONE);
			noNetWorkView.setVisibility(View.GONE);
			curpage=1;
			getGoodsList();
		}else{
			listView.setVisibility(View.GONE);
			nodataView.setVisibility(View.GONE);
			noNetWorkView.setVisibility(View.VISIBLE);
			Toast.makeText(this, "加载失败，请检查网络连接！", 0).show();
		}
		updateView();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before fetching; if the reply is null, goodsListDeal undoes the step.
		curpage++;
		getGoodsList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_all_select:
			// Flips b_allSelect and applies the new value to every row.
			if (b_allSelect) {
				iv_all_select.setImageResource(R.drawable.duoxuana);
				b_allSelect = false;
			} else {
				iv_all_select.setImageResource(R.drawable.duoxuan);
				b_allSelect = true;
			}
			for (int i = 0; i < arrayList.size(); i++) {
				arrayList.get(i).setSelect(b_allSelect);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.ly_off_line:
			// Asks the server to move the selected goods to the other status: current "1" sends
			// "2" and current "2" sends "1". Nothing is sent, and a toast shows, when no row is
			// selected.
			ArrayList<NameValuePair> params5 = new ArrayList<NameValuePair>();
			params5.add(new BasicNameValuePair("key", getKey()));
			String offGoodsIds = getGoodsId();
			if (NormalUtil.isEmpty(offGoodsIds)) {
				Toast.makeText(GoodsManagerActivity.this, "请选择物品", Toast.LENGTH_SHORT).show();
			} else {
				params5.add(new BasicNameValuePair("goods_common_id", offGoodsIds));
				if (status.equals("1")) {
					//下架
					params5.add(new BasicNameValuePair("status", "2"));
					showUpdateDialog(Flag5, params5, "确定下架商品吗？");
				} else if (status.equals("2")) {
					//上架
					params5.add(new BasicNameValuePair("status", "1"));
					showUpdateDialog(Flag5, params5, "确定上架商品吗？");
				}
			}
			break;
		case R.id.ly_delete:
			// Deletes the selected goods after confirmation, using the same comma-joined ids as
			// the status change.
			final ArrayList<NameValuePair> params4 = new ArrayList<NameValuePair>();
			params4.add(new BasicNameValuePair("key", getKey()));
			String goodsIds = getGoodsId();
			if (NormalUtil.isEmpty(goodsIds)) {
				Toast.makeText(GoodsManagerActivity.this, "请选择物品", Toast.LENGTH_SHORT).show();
			} else {
				params4.add(new BasicNameValuePair("goods_common_id", goodsIds));
				showUpdateDialog(Flag4, params4, "确定删除商品吗？");
			}
			break;
		// The list is cleared and selection mode is left before status changes, so rows from the
		// old tab are not shown while the new page loads.
		case R.id.salse:{
			if (currIndex == 1) {
				onPageSelected(0);
			}
			arrayList.clear();
			if(adapter!=null)
				adapter.notifyDataSetChanged();
			isShow=false;
			btn_pre.setTag(false);
			rightTextView.setText("编辑");
			status="1";
			curpage=1;
			set_goods.setVisibility(View.GONE);
			add_goods.setVisibility(View.VISIBLE);
			onRefresh();
			salse.setTextColor(getResources().getColor(R.color.title_bg_red));
			undercarriage.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		case R.id.undercarriage:{
			if (currIndex == 0) {
				onPageSelected(1);
			}
			arrayList.clear();
			if(adapter!=null)
				adapter.notifyDataSetChanged();
			isShow=false;
			btn_pre.setTag(false);
			rightTextView.setText("编辑");
			status="2";
			curpage=1;
			set_goods.setVisibility(View.GONE); 
			add_goods.setVisibility(View.VISIBLE); 
			onRefresh();
			salse.setTextColor(getResources().getColor(R.color.black));
			undercarriage.setTextColor(getResources().getColor(R.color.title_bg_red));
			}
			break;
		case R.id.tv_add_goods://添加商品
			startActivity(new Intent(this, SelectGoodsManagerActivity.class));
			break;
		// Toggles selection mode and needs at least one row. Entering disables both pull gestures,
		// clears every selection and labels the action button by status. Leaving restores
		// pull-to-refresh, sets pull-to-load from hasmore and clears selections through
		// updateList(false).
		case R.id.btn_pre:
			if(arrayList.size()==0){
				Toast.makeText(GoodsManagerActivity.this, "没有可以选择的商品", Toast.LENGTH_SHORT).show();
			}else{
				boolean b_set= (Boolean) btn_pre.getTag();
				if(!b_set)//选择模式
				{
					rightTextView.setText("取消"); 
					listView.setPullRefreshEnable(false);
					listView.setPullLoadEnable(false);
					btn_pre.setTag(true);
					isShow=true;
					iv_all_select.setImageResource(R.drawable.duoxuana);
					b_allSelect=false;
					set_goods.setVisibility(View.VISIBLE); 
					add_goods.setVisibility(View.GONE);
					if("2".equals(status))
					{
						tv_off_line.setText("上架");
						iv_off_line.setImageResource(R.drawable.goods_up);
					}else {
						tv_off_line.setText("下架");
						iv_off_line.setImageResource(R.drawable.goods_down);
					}
					for(int i=0; i<arrayList.size(); i++){
						arrayList.get(i).setSelect(false);
					}
					if(adapter==null)
					{
						adapter = new GoodsManagerAdapter(GoodsManagerActivity.this,arrayList);
						listView.setAdapter(adapter);
					}
					else {
						adapter.notifyDataSetChanged();
					}
				}else{//退出选择模式
					rightTextView.setText("编辑");
					listView.setPullRefreshEnable(true);
					if(pc.hasmore==true)
						listView.setPullLoadEnable(true);
					else
						listView.setPullLoadEnable(false); 
					btn_pre.setTag(false);
					isShow=false;
					set_goods.setVisibility(View.GONE); 
					add_goods.setVisibility(View.VISIBLE);
					if(adapter==null)
					{
						adapter = new GoodsManagerAdapter(GoodsManagerActivity.this,arrayList);
						listView.setAdapter(adapter);
					}
					else {
						adapter.notifyDataSetChanged();
					}
					updateList(false);
				}
			}
			break; 
		case R.id.nonetWorkReloadButton:
			onRefresh();
			break;
		case R.id.reloadButton:
			startActivity(new Intent(this, SelectGoodsManagerActivity.class));
			addActivityAnim();
			break;
		}
	}
	
	/**
	 * Confirm dismisses the dialog and sends the request through getData for Flag4 or Flag5 only;
	 * cancel just dismisses it.
	 */
	public  void showUpdateDialog(final int flag, final ArrayList<NameValuePair> params,String title){
		final DistributeMyAlertDialog md = new DistributeMyAlertDialog(this);
		final TextView contentTv = (TextView)md.findViewById(R.id.contentTv);
		contentTv.setText(title);
		contentTv.setVisibility(View.VISIBLE);
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				md.dismiss();
				switch (flag) {
				
				case Flag4:
					getData(Flag4, params);
					break;
					case Flag5:
						getData(Flag5, params);
						break;
				}
			}
		});
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();
	}

	/**
	 * Colours the active tab red and the other half-black; values other than 0 and 1 change
	 * nothing.
	 */
	public  void setTextColor(int position) {
		int firstpagetab_bg = getResources().getColor(R.color.title_bg_red);
		int black = getResources().getColor(R.color.halfblack);
		switch (position) {
		case 0:
				salse.setTextColor(firstpagetab_bg);
				undercarriage.setTextColor(black);
			break;
		case 1:
				undercarriage.setTextColor(firstpagetab_bg);
				salse.setTextColor(black);
			break;
		}
	}
	
	/**
	 * Joins the commonids of selected rows: ids 12 and 30 build ",12,30", and replaceFirst strips
	 * the leading comma to give "12,30". No selected rows yields an empty string, which both
	 * callers treat as nothing selected.
	 */
	private String getGoodsId(){
		StringBuffer ids =new StringBuffer();
		for(int i=0; i<arrayList.size(); i++){
			if(arrayList.get(i).isSelect()){
				ids.append(",").append(arrayList.get(i).getGoods_commonid());
			}
		}
		return ids.toString().replaceFirst(",", "");
	}
	
	/**
	 * Only sets the flags; the caller must notify the adapter for the change to show.
	 */
	public void updateList(final boolean isCheck){
		for(int i=0; i<arrayList.size(); i++){
			arrayList.get(i).setSelect(isCheck);
		}
	}
	
	public void setAllCheckImage(final boolean isCheck){
		if(isCheck){
			iv_all_select.setImageResource(R.drawable.duoxuan);
			b_allSelect = isCheck;
		}else{
			iv_all_select.setImageResource(R.drawable.duoxuana);
			b_allSelect=isCheck;
		}
	}
	
	/**
	 * True only when every row is selected, so an empty list also counts as all selected.
	 */
	private void initAllCheck(){
		boolean isAllCheck=true;
		for(GoodsManagerModel goodsManagerModel:arrayList){
			if(!goodsManagerModel.isSelect()){
				isAllCheck=false;
				break;
			}
		}
		setAllCheckImage(isAllCheck);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 1000:
				onRefresh();
				break;
			}
		}
	}
	
	/**
	 * Resets the screen to normal mode. When onRefresh calls it, hasmore still holds the previous
	 * response, because the new page has not yet arrived.
	 */
	public void updateView() {
		rightTextView.setText("编辑");
		listView.setPullRefreshEnable(true); 
		if(pc.hasmore==true){
			listView.setPullLoadEnable(true);
		}else{
			listView.setPullLoadEnable(false);
		} 
		btn_pre.setTag(false);
		isShow=false;
		set_goods.setVisibility(View.GONE); 
		add_goods.setVisibility(View.VISIBLE);
	}
}
