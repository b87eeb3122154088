/*
 * Shows the user's pin-bi bill records as a paged list, filtered by a bill type chosen in a radio
 * group. billType is the filter: the empty string means all records, and "1" or "2" select one
 * kind, as the method comment states. First-page loads come from onCreate, a radio change or a
 * pull-down refresh, and each replaces tempBillData. Pull-up loads append the next page while
 * UrlManager.hasMore is true. Worker threads fetch through
 * BussinessAllianceNetWork.getMyPinBiBussinessRecord and then message the handler. The handler
 * rebuilds the adapter on 1001 and shows a failure toast on 1005.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.BussinessAllicanceBillAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.BussinessAllienceFriendsModel;
import com.callano.gaoyipinapp.network.BussinessAllianceNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.List;

public class BussinessAlliancePinBiRecodActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	private TextView backBtn; // 返回按钮
	private TextView topTitle; // 标题
	/**
	 * Filter sent with every request. Only onCheckedChanged changes it, and refresh and paging
	 * reuse its current value.
	 */
	private String billType = ""; // 账单类型
	private RadioGroup radioBtnGroup;
	private ListView billRecordList;
	// 刷新
	private SwipeRefreshLayout layout_refreash_pinbi_bill_list;
	private BussinessAllicanceBillAdapter billAdapter;
	private List<BussinessAllienceFriendsModel> tempBillData;

	private List<BussinessAllienceFriendsModel> allBillData;
	private List<BussinessAllienceFriendsModel> inputBillData;
	private List<BussinessAllienceFriendsModel> outputBillData;

	private LinearLayout noDataLayout;// 没有数据
	private Button noDataHintBtn;

	/**
	 * Page number sent to the server. It is reset to 1 before each first-page load and advanced by
	 * onLoad.
	 */
	private int currentPage = 1;
	/**
	 * Runs on the main thread. Every message closes the loading dialog and stops both swipe
	 * indicators before the code is checked.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loadingActivity.cancelDialog();
			layout_refreash_pinbi_bill_list.setRefreshing(false);
			layout_refreash_pinbi_bill_list.setLoading(false);
			switch (msg.what) {
			// 1001 redraws with a new adapter over the whole tempBillData, so all pages loaded so
			// far are shown.
			case 1001:

				if (tempBillData != null && tempBillData.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
					billRecordList.setVisibility(View.VISIBLE);
					billAdapter = new BussinessAllicanceBillAdapter(BussinessAlliancePinBiRecodActivity.this, tempBillData);
					billRecordList.setAdapter(billAdapter);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					billRecordList.setVisibility(View.GONE);
				}

				break;
			case 1005:
				RemoveDupToastUtil.getInstance().showToast("获取失败，请检查网络重试！", BussinessAlliancePinBiRecodActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bussiness_alliance_bill_list);
		findByID();
		setListener();
		currentPage = 1;
		// The opening load uses the empty billType, which asks for all records.
		getBillListDataByType(billType);
	}

	/**
	 * @Description:获取组件
	 */
	private void findByID() {

		backBtn = (TextView) findViewById(R.id.btn_more_back);

		topTitle = (TextView) findViewById(R.id.more_top_title);
		topTitle.setText(getResources().getString(R.string.visual_money_bill_title));

		radioBtnGroup = (RadioGroup) findViewById(R.id.radio_btn_group);
		billRecordList = (ListView) findViewById(R.id.list_bussiness_allciance_bill_list);
		layout_refreash_pinbi_bill_list = (SwipeRefreshLayout) findViewById(R.id.layout_refreash_pinbi_bill_list);
		layout_refreash_pinbi_bill_list.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout_for_bill);
		noDataHintBtn = (Button) findViewById(R.id.reloadButton);
		noDataHintBtn.setVisibility(View.GONE);// 不显示重新加载按钮
	}

	/**
	 * @Description:添加监听器
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		radioBtnGroup.setOnCheckedChangeListener(this);
		layout_refreash_pinbi_bill_list.setOnRefreshListener(this);
		layout_refreash_pinbi_bill_list.setOnLoadListener(this);
		layout_refreash_pinbi_bill_list.setMode(SwipeRefreshLayout.Mode.BOTH);
		layout_refreash_pinbi_bill_list.setLoadNoFull(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @Description:获取下一页
	 */
	private void getNextPageData(final int cpage) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Both currentPage and billType are read from the fields when the thread runs, not
				// from the cpage argument.
				final List<BussinessAllienceFriendsModel> nextPageData = BussinessAllianceNetWork.getMyPinBiBussinessRecord(getKey(),
						currentPage, billType);
				if (nextPageData != null && nextPageData.size() > 0) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (tempBillData == null) {
								tempBillData = new ArrayList<BussinessAllienceFriendsModel>();
							}
							tempBillData.addAll(nextPageData);
						}
					});
					// The append was posted before this message is sent to the same handler queue,
					// so the handler redraws only after the new rows are in the list.
					Message message = Message.obtain();
					message.what = 1001;
					handler.sendEmptyMessage(message.what);

				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							layout_refreash_pinbi_bill_list.setLoading(false);
							// The page goes back only if it still equals cpage. For example, an
							// empty page 4 leaves currentPage at 3, so the next pull-up retries
							// page 4.
							if (currentPage == cpage) {
								currentPage = cpage - 1;
							}
						}
					});
					handler.sendEmptyMessage(1005);
				}
			}
		}).start();
	}

	/**
	 * @Description:获取第一页数据
	 * @param: 账单类型 1：收入的 2：支出的 为空则是所有账单记录
	 */
	private void getBillListDataByType(final String type) {

		// The loading dialog is shown only for first-page loads; the handler closes it.
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Replaces the previous list, so rows from an earlier filter or from later pages
				// are dropped.
				tempBillData = BussinessAllianceNetWork.getMyPinBiBussinessRecord(getKey(), currentPage, type);
				Message msg = Message.obtain();
				msg.what = 1001;
				handler.sendEmptyMessage(msg.what);
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checedId) {
		// Any radio change restarts at page 1 before the new type is fetched, so paging never
		// continues across filters.
		currentPage = 1;
		switch (checedId) {
		case R.id.btn_all_bussiness_bill_list:
			billType = "";
			getBillListDataByType(billType);
			break;
		case R.id.btn_input_bussiness_bill_list:
			billType = "1";
			getBillListDataByType(billType);
			break;
		case R.id.btn_output_bussiness_bill_list:
			billType = "2";
			getBillListDataByType(billType);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh keeps the current filter and reloads from the first page.
		currentPage = 1;
		getBillListDataByType(billType);

	}

	@Override
	public void onLoad() {
		// When the shared flag says there are no more pages, no thread runs. The indicators and
		// dialog are cleared here because the handler will not be called.
		if (UrlManager.hasMore) {
			currentPage = currentPage + 1;
			getNextPageData(this.currentPage);
		} else {
			loadingActivity.cancelDialog();
			layout_refreash_pinbi_bill_list.setRefreshing(false);
			layout_refreash_pinbi_bill_list.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("亲，没有更多数据了哟~", this);

		}
	}

}
