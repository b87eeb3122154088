/*
 * Lets the user pick a delivery address from their list on the server. onCreate requests the list
 * through GetListAsy with AddressNetWork and the user's key, and asyCallBack fills the list view
 * or shows the empty layout. Tapping a row returns that AddressModel under "select_address" with
 * result code 253 and finishes. The add button and btn_pre open AddressAddActivity, and any
 * RESULT_OK return triggers the same reload. The handler updates the list and adapter that
 * asyCallBack last set.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.AddressAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.GetListAsy;
import com.callano.gaoyipinapp.base.net.OnGetListAsyListioner;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.network.AddressNetWork;
import com.callano.gaoyipinapp.ui.member.AddressAddActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectAddressActivity extends BaseActivity implements
		OnGetListAsyListioner, View.OnClickListener {

	private ListView listview;
	private BaseAdapter apt;
	private View noAddressLayout;
	private Button addAddressButton;
	private List<AddressModel> list;
	private TextView rightTextView;

	/**
	 * Handles the result codes 102 to 105. Cases 102 and 104 need list and apt from a non-empty
	 * load, and msg.obj must be an AddressModel in that list.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:// 删除成功
				list.remove(msg.obj);
				apt.notifyDataSetChanged();
				break;
			case 103:
				Toast.makeText(SelectAddressActivity.this, "删除失败",
						Toast.LENGTH_LONG).show();
				break;
			case 104:// 设置默认地址成功
				// Clears the default flag on every address first, so only msg.obj is marked
				// default afterwards.
				for (AddressModel a : list) {
					a.setDefault(false);
				}
				((AddressModel) msg.obj).setDefault(true);
				apt.notifyDataSetChanged();
				break;
			case 105:
				Toast.makeText(SelectAddressActivity.this, "设置默认地址失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		setTitle("选择地址");
		noAddressLayout = findViewById(R.id.noAddressLayout);
		addAddressButton = (Button) findViewById(R.id.addAddressButton);
		addAddressButton.setOnClickListener(this);

		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("+添加");

		LinearLayout llb = (LinearLayout) findViewById(R.id.btn_pre);
		llb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(SelectAddressActivity.this,
						AddressAddActivity.class);
				startActivityForResult(i, 2365);
			}
		});

		this.listview = (ListView) findViewById(R.id.lv_addresslist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long coloum) {
				AddressModel m = (AddressModel) arg0
						.getItemAtPosition(arg2);
				Intent i = new Intent();
				i.putExtra("select_address", m);
				// Result code 253 carries the chosen address back to the caller under
				// "select_address".
				setResult(253, i);
				finish();

			}
		});

		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		// The request carries only the user's key from getKey.
		parm.add(new BasicNameValuePair("key", getKey()));

		GetListAsy getListAsy = new GetListAsy(parm, new AddressNetWork());
		getListAsy.setOnGetListAsyListioner(this);
		loadDate(getListAsy);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only the result code, so RESULT_OK from any started activity reloads the list.
		switch (resultCode) {
		case RESULT_OK:
			List<NameValuePair> parm = new ArrayList<NameValuePair>();
			parm.add(new BasicNameValuePair("key", getKey()));

			GetListAsy getListAsy = new GetListAsy(parm, new AddressNetWork());
			getListAsy.setOnGetListAsyListioner(this);
			loadDate(getListAsy);
			break;

		default:
			break;
		}
	}

	@Override
	public void asyCallBack(Object paramObject) {

		if (paramObject!=null) {
			// A non-null result replaces list. When it is empty the adapter is removed, so the
			// empty layout is all that shows.
			list = (List<AddressModel>) paramObject;
			if (list.size() > 0) {
				noAddressLayout.setVisibility(View.GONE);
				apt = new AddressAdapter(this, list);
				listview.setAdapter(apt);
			} else {
				noAddressLayout.setVisibility(View.VISIBLE);
				listview.setAdapter(null);
			} 
		}else {
			// A null result shows the empty layout but keeps the previous list and adapter.
			noAddressLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.addAddressButton:
			startActivityForResult(new Intent(this, AddressAddActivity.class),
					2365);
			break;
		}
	}
}
