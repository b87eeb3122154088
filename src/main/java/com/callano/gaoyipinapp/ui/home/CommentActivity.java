/*
 * Shows a paged list of reviews for the goods id passed in the intent, with pull-to-refresh and
 * pull-to-load-more. asyLoad sends the current page number and goods id through GetListAsy;
 * accepted replies are appended, and page 1 replaces the list instead. The adapter is built on the
 * first accepted non-null reply and only notified after that. The hasmore flag kept by the
 * CommentListNetWork singleton decides whether loading more stays enabled.
 */
package com.callano.gaoyipinapp.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.model.CommentModel;
import com.callano.gaoyipinapp.network.CommentListNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.ProductInfoXListView;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品评价列表
 */
public class CommentActivity extends BaseActivity implements
		OnGetListAsyListioner, XListView.XListViewListener {

	/**
	 * Size of the loaded list after each accepted reply; public and static so it can be read
	 * without an instance.
	 */
	public static int commentSize = 0;
	private ProductInfoXListView listview;
	private BaseAdapter baseAdapter;
	private List<CommentModel> list = null;
	/**
	 * Page requested most recently; onRefresh resets it to 1 and onLoadMore raises it by one.
	 */
	public int curpage = 1;
	private String goodsId;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		listview = (ProductInfoXListView) findViewById(R.id.commmentListView);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		listview.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		listview.setPULL_LOAD_MORE_DELTA(50);
		listview.setSCROLL_DURATION(400);
		listview.setOFFSET_RADIO(3.0f);
		listview.setXListViewListener(this);
		list = new ArrayList<CommentModel>();
		goodsId = getIntent().getStringExtra("goodsId");
		asyLoad();
	}

	public void asyLoad() {
		// Snapshot of the page this request is for. If a refresh resets curpage to 1 while page 3
		// is in flight, the page-3 reply finds 3 != 1 and is ignored.
		final int page = curpage;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("curpage", "" + curpage));
		params.add(new BasicNameValuePair("goods_id", "" + goodsId));
		GetListAsy getListAsy = new GetListAsy(params,
				new CommentListNetWork());
		// A response for a page other than the current one is stale and is dropped.
		getListAsy.setOnGetListAsyListioner(new OnGetListAsyListioner() {
			@Override
			public void asyCallBack(Object paramObject) {
				if (page == curpage) {
					CommentActivity.this.asyCallBack(paramObject);
				}
			}
		});
		loadDate(getListAsy);
	}

	@Override
	public void asyCallBack(Object paramObject) {
		loadingActivity.cancelDialog();
		// A null reply leaves the list, the pull indicators and the load-more state untouched.
		if (paramObject != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setRefreshTime();
			// Boolean.valueOf gives true only for the text "true" in any letter case; null or any
			// other text turns load-more off.
			boolean hasmore = Boolean.valueOf(CommentListNetWork.getInstance()
					.getHasmore());
			if (hasmore) {
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
			// Page 1 replaces the list; later pages are added after the rows already shown.
			if (curpage == 1) {
				list.clear();
			}
			list.addAll((List<CommentModel>) paramObject);

			commentSize = list.size();
			if (baseAdapter == null) {
				baseAdapter = new BaseAdapter() {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						ViewHolder holder;
						// Each row view is inflated once, its child views cached in a ViewHolder
						// stored as the row's tag, and then reused on scroll.
						if (convertView == null) {
							convertView = LayoutInflater.from(
									CommentActivity.this).inflate(
									R.layout.adapter_comment_goods, null);
							holder = new ViewHolder();
							holder.tv_commentContent = (TextView) convertView
									.findViewById(R.id.tv_commentContent);
							holder.tv_goods_spec = (TextView) convertView
							.findViewById(R.id.tv_goods_spec);
							holder.tv_comment_p = (TextView) convertView
									.findViewById(R.id.tv_comment_p);
							holder.tv_comment_time = (TextView) convertView
									.findViewById(R.id.tv_comment_time);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}

						holder.tv_commentContent.setText(list.get(position)
								.getGeval_content());
						String specStr = list.get(position).getGoods_spec();
						// The spec line is cleared when empty so a recycled row does not keep the
						// previous review's spec.
						if (!NormalUtil.isEmpty(specStr)) {
							holder.tv_goods_spec.setText("规格："
									+ specStr);
						}else{
							holder.tv_goods_spec.setText("");
						}
						holder.tv_comment_p.setText(""
								+ NormalUtil.annoyDeal(list.get(position)
										.getGeval_frommembername()));
						holder.tv_comment_time.setText(""
								+ list.get(position).getGeval_addtime());
						return convertView;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						return list.get(position);
					}

					@Override
					public int getCount() {
						return list == null ? 0 : list.size();
					}

					class ViewHolder {
						TextView tv_commentContent;
						TextView tv_goods_spec;
						TextView tv_comment_p;
						TextView tv_comment_time;
					}
				};
				listview.setAdapter(baseAdapter);
			} else {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		curpage = 1;
		asyLoad();
	}

	@Override
	public void onLoadMore() {
		// Reads the flag from the last reply; without more pages the page number stays put and
		// load-more is switched off.
		boolean hasmore = Boolean.valueOf(CommentListNetWork.getInstance()
				.getHasmore());
		if (hasmore) {
			curpage++;
			asyLoad();
		} else {
			listview.setPullLoadEnable(false);
		}
	}
}
