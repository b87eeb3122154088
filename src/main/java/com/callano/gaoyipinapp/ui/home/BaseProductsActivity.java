/*
 * Shows a paged product list whose filters (keyword, gc_id, store_id, key, order) come from intent
 * extras, read at creation and again in onNewIntent. asyLoad sends the filters with curpage
 * through GetListAsy and ProductsListNetWork. The reply goes to asyCallBack, which replaces the
 * list on page 1, appends on later pages, and uses the network object's hasmore flag to switch
 * pull-to-load on or off. Pull-to-refresh resets curpage to 1 and load-more advances it; a failed
 * load steps it back and offers a reload. commitFunction separately sends a favourite cancellation
 * whose outcome commitThreadCallBack shows as a toast.
 */
package com.callano.gaoyipinapp.ui.home;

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
import com.callano.gaoyipinapp.adapter.ProductsListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.network.CollectProductItemClickNetWork;
import com.callano.gaoyipinapp.network.ProductsListNetWork;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 产品列表 请在oncreate后可加载产品列表,参数由onCreate加载
 */
public class BaseProductsActivity extends BaseActivity implements
		OnGetListAsyListioner, XListView.XListViewListener,
		AdapterView.OnItemClickListener ,OnCommitThreadListioner {

	/**
	 * 列表展示
	 */
	private XListView listview;
	/**
	 * 列表适配器
	 */
	private ProductsListAdapter oapt;
	/**
	 * 展示数据列表
	 */
	private List<ProductsListModel> list = null;
	/**
	 * 当前页码
	 */
	public int curpage = 1;
	/**
	 * 展示view
	 */
	private View loadingView;
	/**
	 * 其他view
	 */
	private View searchView;
	/**
	 * 加载后显示输入
	 */
	private TextView infoTextView;
	/**
	 * 加载后显示点击
	 */
	private Button loadButton;
	/**
	 * 关键字
	 */
	public String keyWord = null;
	/**
	 * 店铺id
	 */
	public String store_id = null;
	/**
	 * Sent unchanged as the key parameter of every list request. It is read from the key extra and
	 * is separate from the getKey() value that commitFunction sends.
	 */
	public String key = null;
	/**
	 * 排序
	 */
	public String order = null;
	/**
	 * 分类id
	 */
	public String gc_id = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productslist);
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loadButton = (Button) findViewById(R.id.loadButton);

		loadingView = findViewById(R.id.loadingView);
		searchView = findViewById(R.id.searchView);
		listview = (XListView) findViewById(R.id.productsListView);
		// Both pull directions start enabled; asyCallBack later turns pull-to-load on or off from
		// each reply's hasmore flag.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(
				R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3.0f);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		list = new ArrayList<ProductsListModel>();
		// A missing extra leaves its field null, and that null is still added as a request
		// parameter in asyLoad.
		keyWord = getIntent().getStringExtra("keyword");
		gc_id = getIntent().getStringExtra("gc_id");
		store_id = getIntent().getStringExtra("store_id");
		key = getIntent().getStringExtra("key");
		order = getIntent().getStringExtra("order");
		// The first page is requested straight away, with curpage at its initial 1.
		asyLoad();
	}

	/**
	 * 加载数据
	 */
	public void asyLoad() {
		loadingActivity.showDialog(this);
		// Captures the page this request is for, so the callback can compare it with curpage when
		// the reply arrives. Example: load-more asks for page 3, the user refreshes before the
		// reply comes back, curpage becomes 1, and the page 3 reply is ignored.
		final int page = curpage;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("order", order));
		params.add(new BasicNameValuePair("curpage", curpage + ""));
		params.add(new BasicNameValuePair("gc_id", gc_id));
		params.add(new BasicNameValuePair("keyword", keyWord));
		params.add(new BasicNameValuePair("store_id", store_id));
		GetListAsy getListAsy = new GetListAsy(params,
				ProductsListNetWork.getInstance(handler));
		// A response for a page other than the current one is stale and is dropped.
		getListAsy.setOnGetListAsyListioner(new OnGetListAsyListioner() {
			@Override
			public void asyCallBack(Object paramObject) {
				if (page == curpage) {
					BaseProductsActivity.this.asyCallBack(paramObject);
				}
			}
		});
		loadDate(getListAsy);
	}

	/**
	 * 返回
	 */
	@Override
	public void asyCallBack(Object paramObject) {
		loadingActivity.cancelDialog();
		if (paramObject != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setRefreshTime();
			// Boolean.valueOf is true only for the string true, ignoring case, so a null or any
			// other hasmore value disables pull-to-load. The flag is read from the shared
			// ProductsListNetWork instance, not from paramObject.
			boolean hasmore = Boolean
					.valueOf(ProductsListNetWork.getInstance(handler)
							.getHasmore());
			if (hasmore) {
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
			// Page 1 replaces the list, as on first load or refresh; later pages are appended, so
			// a page 2 reply adds its items after page 1's.
			if (curpage == 1) {
				list.clear();
			}
			list.addAll((List<ProductsListModel>) paramObject);
			if (list.size() > 0) {
				loadingView.setVisibility(View.GONE);
				searchView.setVisibility(View.GONE);
				// The adapter is built once around this same list object; later replies change
				// that list in place and only notify the adapter.
				if (oapt == null) {
					oapt = new ProductsListAdapter(this,

					list);
					listview.setAdapter(oapt);
				} else {
					oapt.notifyDataSetChanged();
				}

			} else {
				// Reached only when the accumulated list is empty, for example page 1 returning no
				// items; searchView is then shown in place of the list.
				loadingView.setVisibility(View.GONE);
				searchView.setVisibility(View.VISIBLE);
			}

		} else {
			listview.stopLoadMore();
			listview.stopRefresh();
			// A failed page is rolled back so the next load-more asks for it again: if page 3
			// fails, curpage returns to 2 and the next load-more requests 3 again. Page 1 is never
			// decremented.
			if (curpage > 1) {
				curpage -= 1;
			}
			loadingView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			infoTextView.setText(getResources().getString(R.string.nonetline));
			loadButton.setText(getResources().getString(R.string.reload));
			// The reload button always restarts from page 1 through onRefresh, not from the page
			// that failed.
			loadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadingView.setVisibility(View.GONE);
					onRefresh();
				}
			});
		}

	}

	/**
	 * Handles no messages; it is only passed to ProductsListNetWork.getInstance.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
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
		// hasmore is checked again because it comes from the last reply; without the check curpage
		// would advance past the last page.
		boolean hasmore = Boolean.valueOf(ProductsListNetWork.getInstance(
				handler).getHasmore());
		if (hasmore) {
			curpage += 1;
			asyLoad();
		} else {
			listview.setPullLoadEnable(false);
		}
	}

	/** 详情 item click */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the list index is position minus one, treating row 0 as a row
		// before the data; for example, position 3 opens list.get(2).
		if (position > 0) {
			ProductsListModel productsListModel = list.get(position - 1);
			Intent browseRecordsIntent = new Intent(this,
					ProductInfoActivity.class);
			browseRecordsIntent
					.putExtra("goodsid", productsListModel.getGoods_id());
			startActivity(browseRecordsIntent);
			addParentActivityAnim();
		}
	}

	/**
	 * 取消收藏商品
	 * 
	 * @param fav_id
	 */
	private void commitFunction(String fav_id) {
		// The request carries the favourite id together with the key from getKey(), not the key
		// field used for list requests.
		List<NameValuePair> parms = new ArrayList<>();
		parms.add(new BasicNameValuePair("fav_id", fav_id));
		parms.add(new BasicNameValuePair("key", getKey()));
		CommitThread commitThread = new CommitThread(
				new CollectProductItemClickNetWork(), parms);
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);
		commitThread.start();
	}

	/**
	 * 取消收藏商品返回
	 */
	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		if (paramContentValues != null) {
			// The string 1 in datas means success; any other value, including a missing one, shows
			// the failure toast, while a null result shows nothing.
			if ("1".equals(paramContentValues.getAsString("datas"))) {
				Toast.makeText(BaseProductsActivity.this,
						R.string.cancelcollectsucess, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(BaseProductsActivity.this,
						R.string.cancelcollectfailed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the lines below read the new extras;
		// an extra absent from it resets its field to null instead of keeping the old value.
		setIntent(intent);
		keyWord = getIntent().getStringExtra("keyword");
		gc_id = getIntent().getStringExtra("gc_id");
		store_id = getIntent().getStringExtra("store_id");
		key = getIntent().getStringExtra("key");
		order = getIntent().getStringExtra("order");
		// Restarts from page 1 so the list is rebuilt for the new filters instead of being
		// appended to the old results.
		onRefresh();
	}

}
