/*
 * Shows the user's collected products in a paged pull-to-refresh XListView. onResume and onRefresh
 * reset to page 1, and onLoadMore moves to the next page while the last response reported more.
 * asyLoad runs the request through GetListAsy and loadDate; asyCallBack then replaces the list for
 * page 1 or appends for later pages and binds the adapter. An empty result shows a placeholder
 * that returns to the home tab, and a null result shows a reload button. Tapping an item copies
 * its fields into a ProductsListModel and opens ProductInfoActivity.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.CollectProductsAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.model.CollectProductsModel;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.network.CollectProductsListNetWork;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectProductsActivity extends BaseActivity implements OnGetListAsyListioner, XListView.XListViewListener, AdapterView.OnItemClickListener, OnCommitThreadListioner {
	/**
	 * The adapter holds this same list object, so it is changed in place and refreshed with
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<CollectProductsModel> list = null;
	private XListView listview;
	private CollectProductsAdapter oapt;
	/**
	 * 1-based page index; reset to 1 by onResume, onRefresh and the reload button, and incremented
	 * only by onLoadMore.
	 */
	private int curpage = 1;
	private View loadingView;
	private TextView infoTextView;
	private Button loadButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectproducts);
		setTitle(R.string.collectproducts);
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loadButton = (Button) findViewById(R.id.loadButton);
		loadingView = findViewById(R.id.loadingView);
		listview = (XListView) findViewById(R.id.productsListView);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3f);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		list = new ArrayList<CollectProductsModel>();
		// Shown once here; asyCallBack cancels it on each accepted response.
		loadingActivity.showDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, starting again from page 1.
		curpage = 1;
		asyLoad();
	}

	private void asyLoad() {
		// Snapshot of the page this request is for: if a refresh sets curpage to 1 while page 3 is
		// pending, the page-3 reply compares 3 with 1 and is ignored.
		final int page = curpage;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "10"));
		params.add(new BasicNameValuePair("curpage", "" + curpage));
		params.add(new BasicNameValuePair("key", getKey()));
		GetListAsy getListAsy = new GetListAsy(params, CollectProductsListNetWork.getInstance(handler));
		// A response for a page other than the current one is stale and is dropped.
		getListAsy.setOnGetListAsyListioner(new OnGetListAsyListioner() {
			@Override
			public void asyCallBack(Object paramObject) {
				if (page == curpage) {
					CollectProductsActivity.this.asyCallBack(paramObject);
				}
			}
		});
		loadDate(getListAsy);
	}

	@Override
	public void asyCallBack(Object paramObject) {
		loadingActivity.cancelDialog();
		if (paramObject != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setRefreshTime();
			// getHasmore is read from the shared CollectProductsListNetWork instance after
			// parsing. Boolean.valueOf gives true only for "true" in any case, so null or any
			// other text disables pull-to-load.
			boolean hasmore = Boolean.valueOf(CollectProductsListNetWork.getInstance(handler).getHasmore());
			if (hasmore) {
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
			// Page 1 replaces the contents and later pages append, so a reply for page 2 adds its
			// items after page 1's.
			if (curpage == 1) {
				list.clear();
			}
			list.addAll((List) paramObject);

			// The empty check runs on the merged list, so an empty later page still leaves the
			// earlier items shown.
			if (list.size() != 0) {
				loadingView.setVisibility(View.GONE);
				// The adapter is created on the first non-empty result; later results reuse it.
				if (oapt == null) {
					oapt = new CollectProductsAdapter(this, list);
					listview.setAdapter(oapt);
				} else {
					oapt.notifyDataSetChanged();
				}
			} else {
				loadingView.setVisibility(View.VISIBLE);
				infoTextView.setText(getResources().getString(R.string.nogoods));
				loadButton.setText(getResources().getString(R.string.goshoping));
				// This screen finishes first, then the "ChangerView" broadcast with activityID
				// HOME is sent.
				loadButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadingView.setVisibility(View.GONE);
						finish();
						Intent intent = new Intent("ChangerView");
						intent.putExtra("activityID", "HOME");
						sendBroadcast(intent);
					}
				});
			}
		} else {
			loadingView.setVisibility(View.VISIBLE);
			infoTextView.setText(getResources().getString(R.string.nonetline));
			loadButton.setText(getResources().getString(R.string.reload));
			loadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadingView.setVisibility(View.GONE);
					// Retrying through onRefresh also resets curpage to 1.
					onRefresh();
				}
			});
		}
	}

	/**
	 * 处理消息机制
	 */
	Handler handler = new Handler() {
		// No message is handled; the handler is only passed to
		// CollectProductsListNetWork.getInstance.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				return;
			}
		};
	};

	@Override
	public void onRefresh() {
		curpage = 1;
		asyLoad();
	}

	@Override
	public void onLoadMore() {
		// Decides from the most recent response: with no more pages, pull-to-load is turned off
		// and no request is made.
		boolean hasmore = Boolean.valueOf(CollectProductsListNetWork.getInstance(handler).getHasmore());
		if (hasmore) {
			curpage++;
			asyLoad();
		} else {
			listview.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one: position 0 is skipped, and position 3 reads list.get(2).
		if (position > 0) {
			CollectProductsModel collectProductsModel = list.get(position - 1);
			if (collectProductsModel != null) {
				Intent browseRecordsIntent = new Intent(CollectProductsActivity.this, ProductInfoActivity.class);// 跳转至详情界面
				Bundle bundle = new Bundle();
				// Fields that the collected-product model lacks are set to "". The goods id is
				// sent twice, inside the bundled model and as the "goodsid" extra.
				ProductsListModel productsListModel = new ProductsListModel();
				productsListModel.setEvaluation_count("" + collectProductsModel.getEvaluation_count());
				productsListModel.setEvaluation_good_star("");
				productsListModel.setGoods_id(collectProductsModel.getGoods_id());
				productsListModel.setGoods_image(collectProductsModel.getGoods_image());
				productsListModel.setGoods_image_url(collectProductsModel.getGoods_image_url());
				productsListModel.setGoods_marketprice("");
				productsListModel.setGoods_name("" + collectProductsModel.getGoods_name());
				productsListModel.setGoods_price("" + collectProductsModel.getGoods_price());
				productsListModel.setGoods_salenum("");
				productsListModel.setGroup_flag("");
				productsListModel.setStore_id(collectProductsModel.getStore_id());
				productsListModel.setStore_name("");
				productsListModel.setXianshi_flag("");// 限时购
				bundle.putSerializable("browseRecordsIntent", productsListModel);
				browseRecordsIntent.putExtra("bundle", bundle);
				browseRecordsIntent.putExtra("goodsid", collectProductsModel.getGoods_id());
				startActivity(browseRecordsIntent);
			}
		}
	}

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		// A "datas" value of exactly "1" counts as success and anything else as failure; a null
		// argument shows no toast.
		if (paramContentValues != null) {
			if ("1".equals(paramContentValues.getAsString("datas"))) {
				Toast.makeText(this, R.string.cancelcollectsucess, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.cancelcollectfailed, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
