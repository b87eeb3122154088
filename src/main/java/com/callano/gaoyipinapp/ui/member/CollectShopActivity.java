/*
 * Shows the user's collected shops in a GridView and reloads the whole list each time the screen
 * returns to the foreground, with no paging. asyLoad sends only the login key through GetListAsy
 * and loadDate. asyCallBack replaces the list and binds the adapter, or shows an empty-state or
 * network-error placeholder. Tapping a shop passes its store id and name to
 * ShopInfoWebViewActivity through sendActivityByLogin.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.CollectShopAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.model.CollectShopModel;
import com.callano.gaoyipinapp.network.CollectShopListNetWork;
import com.callano.gaoyipinapp.ui.home.ShopInfoWebViewActivity;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectShopActivity extends BaseActivity implements OnGetListAsyListioner, AdapterView.OnItemClickListener {
	/**
	 * The adapter shares this list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<CollectShopModel> list = null;
	private CollectShopAdapter oapt;
	private View loadingView;
	private TextView infoTextView;
	private Button loadButton;
	private GridView shopGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectshop);
		setTitle(R.string.collectshop);
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loadButton = (Button) findViewById(R.id.loadButton);
		loadingView = findViewById(R.id.loadingView);
		shopGridView = (GridView) findViewById(R.id.shopGridView);
		shopGridView.setOnItemClickListener(this);
		list = new ArrayList<CollectShopModel>();
		// Shown only once; a retry from the reload button runs without it.
		loadingActivity.showDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		asyLoad();
	}

	private void asyLoad() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));
		GetListAsy getListAsy = new GetListAsy(params, CollectShopListNetWork.getInstance(handler));
		getListAsy.setOnGetListAsyListioner(this);
		loadDate(getListAsy);
	}

	@Override
	public void asyCallBack(Object paramObject) {
		loadingActivity.cancelDialog();
		if (paramObject != null) {
			// Each reply replaces the whole contents, since every request fetches the full list.
			list.clear();
			list.addAll((List) paramObject);
			if (list.size() != 0) {
				loadingView.setVisibility(View.GONE);
				// The adapter is built on the first non-empty result and only notified afterwards.
				if (oapt == null) {
					oapt = new CollectShopAdapter(this, list);
					shopGridView.setAdapter(oapt);
				} else {
					oapt.notifyDataSetChanged();
				}
			} else {
				loadingView.setVisibility(View.VISIBLE);
				infoTextView.setText(getResources().getString(R.string.nogoods));
				loadButton.setText(getResources().getString(R.string.goshoping));
				loadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadingView.setVisibility(View.GONE);
						// Finishes this screen, then sends a "ChangerView" broadcast with
						// activityID HOME.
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
					// Retries directly with the same key-only request.
					asyLoad();
				}
			});
		}
	}

	/**
	 * 处理消息机制
	 */
	Handler handler = new Handler() {
		// All messages are ignored; the handler only serves as the argument to
		// CollectShopListNetWork.getInstance.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				return;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, with no header offset. The "" + concatenation turns a
		// null id or name into the text "null".
		Intent intent = new Intent(this, ShopInfoWebViewActivity.class);
		intent.putExtra("storeid", "" + list.get(position).getStore_id());
		intent.putExtra("storeName", "" + list.get(position).getStore_name());
		sendActivityByLogin(intent);
	}

}
