/*
 * Hosts the two customer order lists as embedded activities behind a pair of tab buttons. Each tap
 * restyles the buttons through updateTitleView, then calls loadActivity, which starts the chosen
 * activity through the local activity manager and puts its window's decor view into contentLayout.
 * onCreate loads the left list without calling updateTitleView, so the buttons start with the
 * styles the layout gives them.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OCustomerBookListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;

/**
 * 顾客订单列表
 *
 */
public class O2OCutomerOrderListActivity extends BaseActivity implements View.OnClickListener {
	public final static String OrderStatus = "CUSTOMER";
	private boolean orderIDFlag = true;
	private TextView backBtn, orderListBtn, bookOrderListBtn;
	private O2OCustomerBookListAdapter bookOrderListAdapter;
	private LinearLayout contentLayout;
	private LocalActivityManager manager = null;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_shopper_order_list_layout);
		findByID();
		setListener();
		// Must run after findByID, because loadActivity writes into contentLayout.
		loadActivity(O2OCutomerOrderListLeftActivity.class); // 默认加载
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		orderListBtn.setOnClickListener(this);
		bookOrderListBtn.setOnClickListener(this);
	}

	/** 根据资源ID采集控件 */
	private void findByID() {
		backBtn = (TextView) findViewById(R.id.btn_o2o_cus_order_back);
		orderListBtn = (TextView) findViewById(R.id.btn_o2o_cus_order_list);
		bookOrderListBtn = (TextView) findViewById(R.id.btn_o2o_cus_book_order_list);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
	}

	/** 更新标题布局 */
	public void updateTitleView(int type) {
		// Type 1 fills the left button red and outlines the right one, and type 2 does the
		// reverse; any other value leaves both unchanged.
		switch (type) {
		case 1: // 订单管理
			orderListBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_red_l));
			orderListBtn.setTextColor(getResources().getColor(R.color.white));
			bookOrderListBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_redstroke_r));
			bookOrderListBtn.setTextColor(getResources().getColor(R.color.title_bg_red));
			break;
		case 2: // 预约订单
			orderListBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_redstroke_l));
			bookOrderListBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_red_r));
			bookOrderListBtn.setTextColor(getResources().getColor(R.color.white));
			orderListBtn.setTextColor(getResources().getColor(R.color.title_bg_red));
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_o2o_cus_order_back:
			finish();
			break;
		case R.id.btn_o2o_cus_order_list: // 订单列表
			updateTitleView(1);
			loadActivity(O2OCutomerOrderListLeftActivity.class);
			break;
		case R.id.btn_o2o_cus_book_order_list: // 预约订单
			updateTitleView(2);
			loadActivity(O2OCutomerOrderListRightActivity.class);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void loadActivity(Class<? extends Activity> cls) {
		// Clears the old content first, so only the newly loaded list's view is ever shown.
		contentLayout.removeAllViews();
		Intent intent = new Intent(context, cls);
		// The class name is the id under which the local activity manager tracks the embedded
		// activity.
		Window subActivity = getLocalActivityManager()
				.startActivity(cls.getName(), intent);
		View view = subActivity.getDecorView();
		// Both dimensions use MATCH_PARENT, so the embedded list fills the whole content area.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		contentLayout.addView(view, lp);
	}
}
