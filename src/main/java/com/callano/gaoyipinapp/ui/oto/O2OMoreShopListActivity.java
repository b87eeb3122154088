/*
 * Lists community O2O stores fetched by a Volley POST and opens a store's merchant page when its
 * row is tapped. getData checks connectivity and toggles the no-network layout, then passes the
 * user key to commitData. commitData posts the key and parses the reply with
 * O2OMoreShopListNetWork.loadData into StoreModel items, which are appended to the shared list
 * behind the adapter. The adapter is created on the first non-null result. A separate path,
 * itemClick, posts a delayed Handler message whose handling opens LogistCheckActivity.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OMoreShopListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.StoreModel;
import com.callano.gaoyipinapp.network.O2OMoreShopListNetWork;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 社区O2o 更多商家列表
 */
public class O2OMoreShopListActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,Handler.Callback {
	private O2OMoreShopListActivity context = this;
	private ListView o2oMoreShopListView;
	private O2OMoreShopListAdapter o2oMoreShopListAdapter;
	/**
	 * Fetched again from SingleRequestQueue on every commitData call rather than once in onCreate.
	 */
	private RequestQueue requestQueue;

	/*
	 * 自定义标题
	 */
	private LinearLayout btn_pre;
	private TextView rightTextView;

	private Button reloadButton;
	private TextView nonetWorkReloadButton;//点击屏幕重新加载
	/* 无网络和无数据的背景 */
	private View no_network_layout;
	private View nodatalayout;
	/**
	 * Backs the adapter and is indexed by onItemClick with the row position, so rows and entries
	 * stay aligned only while they share this one list.
	 */
	private ArrayList<StoreModel> list;
	private O2OMoreShopListNetWork o2oMoreShopListNetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_more_shop_service);
		// Must exist before getData, because the response listener calls it.
		o2oMoreShopListNetWork = new O2OMoreShopListNetWork();
		// Runs before getData because getData and the response listener touch the views and the
		// list created here.
		findViewById();
		setTitle("名称不固定");
		dealNoNetWorkImage(640, 327);
		getData();
	}
	
    public void getData(){
        // When offline, the list is hidden, the no-network layout is shown, a toast appears and no
        // request is sent. nonetWorkReloadButton calls getData again.
        if (!HttpUtil.isNetworkAvailable(context)) {
            o2oMoreShopListView.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
            Toast.makeText(context,"亲～，请检查网络连接",Toast.LENGTH_SHORT).show();
            return;
        } else {
            o2oMoreShopListView.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
        }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", getKey());
            commitData(params);

    }

	private void findViewById() {
		// Created before any request, so the response listener can always append to it.
		list = new ArrayList<StoreModel>();
		o2oMoreShopListView = (ListView) findViewById(R.id.o2oMoreShopListView);
		reloadButton= (Button) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(this);
		reloadButton.setText("去逛逛");

		nonetWorkReloadButton= (TextView) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);

		no_network_layout = findViewById(R.id.no_network_layout);
		nodatalayout = findViewById(R.id.nodatalayout);

		o2oMoreShopListView.setOnItemClickListener(this);

		/*自定义标题 begin*/
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("商铺首页");
		/*自定义标题 end*/
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre:
			Toast.makeText(context, "功能后面添加", Toast.LENGTH_SHORT).show();
			break;
		case R.id.nonetWorkReloadButton:
					// Retry path: the network check is repeated and, if it passes, a fresh request
					// is sent.
					getData();
			break;
		default:
			break;
		}
	}

	public void commitData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Method.POST,
				UrlManager.getO2OShopListUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Closed on every reply before parsing, so the dialog disappears even when
						// parsing yields null.
						loadingActivity.cancelDialog();
						ArrayList<StoreModel> temp = (ArrayList<StoreModel>) o2oMoreShopListNetWork
								.loadData(0, response);
						if (temp != null) {
							// Results are appended to what the list already holds rather than
							// replacing it.
							list.addAll(temp);
							// The adapter is built once around the shared list, and later replies
							// only notify it of the change.
							if (o2oMoreShopListAdapter == null) {
								o2oMoreShopListAdapter = new O2OMoreShopListAdapter(
										context, list);
								o2oMoreShopListView
										.setAdapter(o2oMoreShopListAdapter);
							} else {
								o2oMoreShopListAdapter.notifyDataSetChanged();
							}

						}
						// The check uses the total list size, so it also runs when temp is null.
						// For example, an unparsable first reply leaves the size at 0 and shows
						// the no-data layout.
						if(list.size() == 0){
							o2oMoreShopListView.setVisibility(View.GONE);
							nodatalayout.setVisibility(View.VISIBLE);
						}else{
							o2oMoreShopListView.setVisibility(View.VISIBLE);
							nodatalayout.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request only closes the dialog, and the list and empty-state
						// views keep their current visibility.
						loadingActivity.cancelDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// Shown just before the request is queued, and both listeners close it.
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,CommunityMerchantActivity.class);
		// The store at the tapped position supplies the class_id and title extras for
		// CommunityMerchantActivity.
		intent.putExtra("class_id", list.get(position).getClass_id());
		intent.putExtra("title", list.get(position).getClass_name());
		startActivity(intent);

	}
	
	/**
	 * Handler(this) routes messages to this activity's handleMessage on the thread that built the
	 * activity, which is the main thread.
	 */
	private Handler handler = new Handler(this);

	public void itemClick(int position)
	{
		// The message carries what=1000 with the position in arg1 and is delivered 200 ms later.
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 1000;
		handler.sendMessageDelayed(msg,200);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what=1000 is handled, and it opens LogistCheckActivity.
		switch (msg.what) {
			case 1000:
				Intent intent = new Intent(context, LogistCheckActivity.class);
                startActivity(intent);
				break;

			default:
				break;
		}
		// Returning false means the Handler also runs its own handleMessage after this callback.
		return false;
	}
}
