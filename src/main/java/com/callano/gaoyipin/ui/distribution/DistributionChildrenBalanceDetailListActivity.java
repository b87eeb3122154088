/*
 * Shows cashback or earnings records for one period, paged with pull-to-refresh and load-more. The
 * intent extra "type" picks the mode: "1" hides the tab bar and sets the title from "situation",
 * and any other value shows three tabs that set situation to "7", "30" or "all" and slide an
 * underline under the chosen tab. Each fetch raises requestSeq and starts a background thread. The
 * thread sends the key, curpage, type and situation to the network class and posts the result
 * tagged with that sequence. The handler acts only on the reply to the latest request, then
 * replaces or appends rows and switches between the list, no-data and no-network views.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.DistributionChildrenBalanceDetailListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.DistributionChildrenBalanceDetailListModel;
import com.callano.gaoyipinapp.network.DistributionChildrenBalanceDetailListNetwork;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;

public class DistributionChildrenBalanceDetailListActivity extends BaseActivity
		implements XListView.XListViewListener, View.OnClickListener {
	private View no_network_layout;
	private View nodatalayout;
	private TextView allRecommendTextView;
	private TextView alreadyAddTextView;
	private TextView allRecommendTextView_all;
	private Button reloadButton;
	private TextView nonetWorkReloadButton;
	private XListView listview;
	private ArrayList<DistributionChildrenBalanceDetailListModel> arrayList;
	private DistributionChildrenBalanceDetailListNetwork distributionChildrenBalanceDetailListNetwork;
	private DistributionChildrenBalanceDetailListAdapter distributionChildrenBalanceDetailListAdapter;
	private int curpage = 1;
	/**
	 * Raised on the main thread by every getData; a reply carrying an older number is thrown away,
	 * so only the newest request updates the list and closes the dialog.
	 */
	private int requestSeq = 0;
	private DistributionChildrenBalanceDetailListActivity context = this;
	private ImageView bottom_line;
	private int currIndex = 0;
	/**
	 * Left x positions of the underline for the three tabs, filled in setBottomImage; on a 1080 px
	 * wide screen they are 0, 360 and 720.
	 */
	private int offset[] = new int[3];
	private int displayWidth;
	private int line_width;
	Animation anim = null;
	private String type;// type为1时只显示收益记录，隐藏标签栏
	private String situation;// 收益时段：7 30 all tomorrow yesterday today
	private LinearLayout title_linearLayout;
	private View activity_distribution_children_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribution_children_detail);
		
		type=getIntent().getStringExtra("type");
		situation=getIntent().getStringExtra("situation");
		// The root view of the inflated layout; its background is set below depending on type.
		activity_distribution_children_detail=((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		findView();
		dealNoNetWorkImage(640, 327);
		// getDisplayWidth must come before setBottomImage, which divides the width into thirds,
		// and both must come before the animations below, which read offset.
		getDisplayWidth();		
		setBottomImage();
		setTextColor(0);
		if("1".equals(type)){
			// "tomorrow" is rewritten to "all" before any request, so the network receives "all"
			// for it.
			if("tomorrow".equals(situation)){
				situation="all";
				setTitle("近期收益");
			}else if("yesterday".equals(situation)){
				setTitle("昨日收益");
			}else if("today".equals(situation)){
				setTitle("今日收益");
			}else if("all".equals(situation)){
				setTitle("收益记录");
			}
			activity_distribution_children_detail.setBackgroundColor(0xffffffff);
			title_linearLayout.setVisibility(View.GONE);
		}else{
			setTitle("下级返现明细");
			activity_distribution_children_detail.setBackgroundColor(getResources().getColor(R.color.banner_bg));
			title_linearLayout.setVisibility(View.VISIBLE);
		}
		// Only "7", "30" and "all" move the underline here. Any other period keeps the first tab red from
		// setTextColor(0) above, with the line at offset 0 from setBottomImage.
		if("7".equals(situation)){
			setTextColor(0);
			// Both ends are 0, so the line stays on the first tab; for "30" and "all" both ends
			// are the same offset, so the line jumps there and setFillAfter holds it in place.
			anim = new TranslateAnimation(offset[0], 0, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(150);
			bottom_line.startAnimation(anim);
		}else if("30".equals(situation)){
			setTextColor(1);
			anim = new TranslateAnimation(offset[1],offset[1], 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(150);
			bottom_line.startAnimation(anim);
		}else if("all".equals(situation)){
			setTextColor(2);
			anim = new TranslateAnimation(offset[2],offset[2], 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(150);
			bottom_line.startAnimation(anim);
		}
		getData();
	}

	private void getData() {
		loadingActivity.showDialog(this);
		// Raised before the thread is created because the thread copies requestSeq in its
		// constructor.
		requestSeq++;
		new MyThread().start();
	}

	private void findView() {
		// 无网络界面
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);

		nodatalayout = findViewById(R.id.nodatalayout);
		title_linearLayout=(LinearLayout) findViewById(R.id.title_linearLayout);
		allRecommendTextView = (TextView) findViewById(R.id.allRecommendTextView);// 近七日
		allRecommendTextView_all = (TextView) findViewById(R.id.allRecommendTextView_all);
		alreadyAddTextView = (TextView) findViewById(R.id.alreadyAddTextView);
		allRecommendTextView.setOnClickListener(this);
		alreadyAddTextView.setOnClickListener(this);
		allRecommendTextView_all.setOnClickListener(this);
		bottom_line = (ImageView) findViewById(R.id.bottom_line);
		// This list instance is the one the adapter holds, so changes made here appear after
		// notifyDataSetChanged.
		arrayList = new ArrayList<DistributionChildrenBalanceDetailListModel>();
		distributionChildrenBalanceDetailListNetwork = new DistributionChildrenBalanceDetailListNetwork();
		listview = (XListView) findViewById(R.id.children_withdraw_detail);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3.0f);
	}

	@Override
	public void onRefresh() {
		curpage = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		curpage++;
		getData();
	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Example: tapping "30" sends sequence 2, and tapping "all" quickly after sends 3;
				// when the reply for 2 arrives, 2 is not 3, so it is ignored.
				if (msg.arg1 != requestSeq) {
					break;
				}

				loadingActivity.cancelDialog();
				listview.stopLoadMore();
				listview.stopRefresh();
				// hasmore is a static flag on the network class, read here after each call; it
				// decides whether pull-to-load stays enabled.
				if (DistributionChildrenBalanceDetailListNetwork.hasmore) {
					listview.setPullLoadEnable(true);
				} else {
					listview.setPullLoadEnable(false);
				}
				if (msg.obj != null) {
					// Page 1 replaces all rows; later pages are appended.
					if (curpage == 1) {
						arrayList.clear();
					}
					arrayList.addAll((ArrayList<DistributionChildrenBalanceDetailListModel>) msg.obj);
					if (arrayList != null && arrayList.size() > 0) {
						nodatalayout.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else{
						nodatalayout.setVisibility(View.VISIBLE);
						no_network_layout.setVisibility(View.GONE);
						listview.setVisibility(View.GONE);
					}
					// The adapter is created on the first successful reply; after that the shared
					// list is changed in place and the adapter is only notified.
					if (distributionChildrenBalanceDetailListAdapter == null) {
						distributionChildrenBalanceDetailListAdapter = new DistributionChildrenBalanceDetailListAdapter(
								DistributionChildrenBalanceDetailListActivity.this,
								arrayList);
						listview.setAdapter(distributionChildrenBalanceDetailListAdapter);
					} else {
						distributionChildrenBalanceDetailListAdapter
								.notifyDataSetChanged();
					}
				} else {
					// A failed later page steps curpage back and keeps the rows shown.
					if (curpage > 1) {
						curpage--;
					} else {
						nodatalayout.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					Toast.makeText(DistributionChildrenBalanceDetailListActivity.this,
							"数据错误", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allRecommendTextView:
			if("7".equals(situation)){
				// The animation starts at the offset of the tab that was active and ends at this
				// tab, so the line slides across; for example, going from "all" to "7" on a 1080
				// px screen moves it from 720 to 0. Any other situation starts it at offset[0].
				anim = new TranslateAnimation(offset[0], offset[0], 0f, 0f);
			}else if("30".equals(situation)){
				anim = new TranslateAnimation(offset[1], offset[0], 0f, 0f);
			}else if("all".equals(situation)){
				anim = new TranslateAnimation(offset[2], offset[0], 0f, 0f);
			}else{
				anim = new TranslateAnimation(offset[0], offset[0], 0f, 0f);
			}
			// situation is set before getData because the thread reads situation when it runs, not
			// when it is created.
			situation="7";
			setTextColor(0);
			// The old period's rows are dropped and curpage is reset to 1, so the reply replaces
			// the list instead of being appended to another period's rows.
			arrayList.clear();
			curpage=1;
			getData();
			
			anim.setFillAfter(true);
			anim.setDuration(150);
			bottom_line.startAnimation(anim);
			break;
		case R.id.alreadyAddTextView:
			if("7".equals(situation)){
				anim = new TranslateAnimation(offset[0], offset[1], 0f, 0f);
			}else if("30".equals(situation)){
				anim = new TranslateAnimation(offset[1], offset[1], 0f, 0f);
			}else if("all".equals(situation)){
				anim = new TranslateAnimation(offset[2], offset[1], 0f, 0f);
			}else{
				anim = new TranslateAnimation(offset[0], offset[1], 0f, 0f);
			}
			situation="30";
			setTextColor(1);
			arrayList.clear();
			curpage=1;
			getData();
			
			anim.setFillAfter(true);
			anim.setDuration(150);
			bottom_line.startAnimation(anim);
			break;
		case R.id.allRecommendTextView_all:
			if("7".equals(situation)){
				anim = new TranslateAnimation(offset[0], offset[2], 0f, 0f);
			}else if("30".equals(situation)){
				anim = new TranslateAnimation(offset[1], offset[2], 0f, 0f);
			}else if("all".equals(situation)){
				anim = new TranslateAnimation(offset[2], offset[2], 0f, 0f);
			}else{
				anim = new TranslateAnimation(offset[0], offset[2], 0f, 0f);
			}
			situation="all";
			setTextColor(2);
			arrayList.clear();
			curpage=1;
			getData();
			anim.setFillAfter(true);
			anim.setDuration(150);
			bottom_line.startAnimation(anim);
			break;
		// Retry repeats the current page and period.
		case R.id.nonetWorkReloadButton:
			getData();
			break;
		default:
			break;
		}
	}

	private void getDisplayWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	private void setBottomImage() {// 下面那根滚动的线
		// Example: 1080 / 3 gives a 360 px line, and integer division drops any remainder.
		line_width = displayWidth / 3;
		offset[0] = 0;
		offset[1] = (line_width);
		offset[2] = (line_width * 2);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset[0], 0);
		bottom_line.setImageMatrix(matrix);
		// 下划线宽度为屏幕宽度的三分之一
		ViewGroup.LayoutParams para = bottom_line.getLayoutParams();
		para.width = line_width;
		bottom_line.setLayoutParams(para);
	}

	/**
	 * Marks the tab at position in red and the other two in the half-black colour; a position
	 * outside 0 to 2 leaves all three as they were.
	 */
	public void setTextColor(int position) {
		int title_bg_red = getResources().getColor(R.color.title_bg_red);
		int title_bg_gray = getResources().getColor(R.color.halfblack);
		switch (position) {
		case 0:
			allRecommendTextView.setTextColor(title_bg_red);
			alreadyAddTextView.setTextColor(title_bg_gray);
			allRecommendTextView_all.setTextColor(title_bg_gray);
			break;
		case 1:
			alreadyAddTextView.setTextColor(title_bg_red);
			allRecommendTextView.setTextColor(title_bg_gray);
			allRecommendTextView_all.setTextColor(title_bg_gray);
			break;
		case 2:
			allRecommendTextView_all.setTextColor(title_bg_red);
			allRecommendTextView.setTextColor(title_bg_gray);
			alreadyAddTextView.setTextColor(title_bg_gray);
			break;
		}
	}

	private class MyThread extends Thread {
		/**
		 * Copied in the constructor on the main thread; curpage, type and situation are read only
		 * when run executes on the background thread.
		 */
		private final int seq = requestSeq;

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1000;
			message.arg1 = seq;
			message.obj = distributionChildrenBalanceDetailListNetwork
					.getDistributionChildrenBalanceDetailList(getKey(),
							curpage + "", type, situation);
			handler.sendMessage(message);
		}

	}

}
