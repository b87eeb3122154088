/*
 * Shows a paged list of balance detail rows, given as JSON objects, with pull-to-refresh,
 * load-more and a retry control. Each fetch shows a loading dialog and starts a background thread.
 * The thread takes the page from curpage, asks the network class for that page and posts the
 * result to the main-thread handler as message 1000 with the page in arg1. The handler drops
 * replies for a page other than the current one. It then replaces the rows on page 1 or appends
 * them on later pages, and switches between the list, the no-data view and the no-network view.
 */
package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.DistributionBalanceDetailListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.DistributionBalanceDetailListModel;
import com.callano.gaoyipinapp.network.DistributionBalanceDetailListNetwork;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class DistributionBalanceDetailListActivity extends BaseActivity implements
		XListView.XListViewListener,View.OnClickListener {
	private Button reloadButton;
	private TextView nonetWorkReloadButton;
	private View no_network_layout;
	private View nodatalayout;
	private XListView listview;
	private DistributionBalanceDetailListModel distributionBalanceDetailListModel;
	private DistributionBalanceDetailListNetwork distributionBalanceDetailListNetwork;
	private DistributionBalanceDetailListAdapter distributionBalanceDetailListAdapter;
	/**
	 * One list instance, created in findView and handed to the adapter, so clearing or adding to
	 * it and then calling notifyDataSetChanged changes what the list shows.
	 */
	private ArrayList<JSONObject> arraylist=null;
	/**
	 * One-based page number: onRefresh resets it to 1, onLoadMore raises it before fetching, and a
	 * failed later page lowers it again.
	 */
	private int curpage=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_detail);
		setTitle("余额明细");
		// findView must run before getData, because the handler uses the views and the list it
		// sets up.
		findView();
		dealNoNetWorkImage(640, 327);
		getData();
	}
	private void getData(){
		// The dialog is dismissed only by the handler, and only for the reply whose page matches
		// curpage.
		loadingActivity.showDialog(this);
		new WithDrawThread().start();
	}
	private void findView(){
		reloadButton=(Button) findViewById(R.id.reloadButton);
		reloadButton.setVisibility(View.GONE);
		nonetWorkReloadButton=(TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);
		listview=(XListView) findViewById(R.id.distribution_detail_listview);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3.0f);
		distributionBalanceDetailListModel=new DistributionBalanceDetailListModel();
		distributionBalanceDetailListNetwork=new DistributionBalanceDetailListNetwork();
		arraylist=new ArrayList<JSONObject>();
	}
	@Override
	public void onRefresh() {
		curpage=1;
		getData();
	}
	@Override
	public void onLoadMore() {
		// Example: with page 1 shown, a pull-up makes curpage 2 and the new thread asks for page
		// "2"; a null reply brings curpage back to 1.
		curpage++;
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonetWorkReloadButton:
			// Retry fetches whatever page curpage holds now.
			getData();
			break;

		default:
			break;
		}
	}
	private class WithDrawThread extends Thread {
		/**
		 * Field initialisers run in the constructor on the main thread, so this is the page at the
		 * moment getData was called.
		 */
		private final int page = curpage;

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1000;
			message.arg1 = page;
			// The page is taken from curpage when the thread is created, so the page sent is
			// the one that was current at that moment.
			message.obj = distributionBalanceDetailListNetwork
					.getDistributionBalanceDetailList(getKey(),page+"");

			handler.sendMessage(message);
		}

	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Example: a load-more for page 2 is running when a refresh sets curpage to 1 and
				// asks for page 1; the page-2 reply has arg1 2, which is not 1, so it is ignored
				// and the dialog stays up for the page-1 reply.
				if (msg.arg1 != curpage) {
					break;
				}
				loadingActivity.cancelDialog();
				
				listview.stopLoadMore();
				listview.stopRefresh();
				// hasmore is a static flag on the network class, read here after the call;
				// pull-to-load stays enabled only while it is true.
				if (DistributionBalanceDetailListNetwork.hasmore) {
					listview.setPullLoadEnable(true);
				} else {
					listview.setPullLoadEnable(false);
				}
				if (msg.obj != null) {
					// Page 1 replaces all rows; any later page is appended to the rows already
					// shown.
					if (curpage == 1) {
						arraylist.clear();
					}
					// The cast relies on the network call returning an ArrayList of JSONObject.
					arraylist.addAll((ArrayList<JSONObject>) msg.obj);
					if (arraylist != null && arraylist.size() > 0) {
						nodatalayout.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else{
						nodatalayout.setVisibility(View.VISIBLE);
						no_network_layout.setVisibility(View.GONE);
						listview.setVisibility(View.GONE);
					}
					// The adapter is built on the first successful reply and keeps the shared
					// list; later replies only notify it.
					if (distributionBalanceDetailListAdapter == null) {
						distributionBalanceDetailListAdapter = new DistributionBalanceDetailListAdapter(
								DistributionBalanceDetailListActivity.this,arraylist);
						listview.setAdapter(distributionBalanceDetailListAdapter);
					} else {
						distributionBalanceDetailListAdapter.notifyDataSetChanged();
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
					Toast.makeText(DistributionBalanceDetailListActivity.this,
							"数据错误", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
