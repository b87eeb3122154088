/*
 * Shows the address list for the key from getKey, fetched on creation and again whenever a child
 * screen returns RESULT_OK. Results arrive in asyCallBack, which shows either the list, an
 * empty-state layout or a reload prompt. Tapping a row makes it the default address, and a long
 * press offers edit or delete. Those network calls run on plain threads and report back to the
 * hand handler by message code: 102/103 for delete and 104/105 for default. The handler then
 * updates the shared list and adapter on the main thread.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddressListActivity extends BaseActivity implements OnGetListAsyListioner,View.OnClickListener
{
	private ListView listview;
	/**
	 * Backing data for apt; replaced on each successful load and changed in place by hand, which
	 * notifies the adapter after each change.
	 */
	private List<AddressModel> list;
	/**
	 * Created only when a load returns at least one address; the delete and default handlers use
	 * it, and they can only be reached from rows of a non-empty list.
	 */
	private BaseAdapter apt;
	private TextView rightTextView;
	/**
	 * Shown when the server returns an empty list or when the last address is deleted.
	 */
	private View noAddressLayout;
	private Button addAddressButton;

	private TextView infoTextView;
	private Button loadButton;
	/**
	 * Used for the no-network state together with infoTextView and loadButton, and hidden once
	 * data arrives.
	 */
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		//设置标题
		setTitle("地址列表");
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		loadButton = (Button) findViewById(R.id.loadButton);
		loadingView = findViewById(R.id.loadingView);

		noAddressLayout = findViewById(R.id.noAddressLayout);
		addAddressButton = (Button) findViewById(R.id.addAddressButton);
		addAddressButton.setOnClickListener(this);
		rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("+添加");
		// The btn_pre view acts as the add button here; it and addAddressButton both open
		// AddressAddActivity with request code 2365 and no extras.
		LinearLayout add_btn = (LinearLayout)findViewById(R.id.btn_pre);
		add_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddressListActivity.this,AddressAddActivity.class), 2365);
			}
		});
		listview = (ListView) findViewById(R.id.lv_addresslist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The row's model is passed on through msg.obj so that the handler can mark that
				// same object as default.
				AddressModel am = (AddressModel)parent.getItemAtPosition(position);
				final AddressModel addressModel = am;
				//把当前地址设为默认地址
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						Message msg = new Message();
						msg.obj = addressModel;
						Log.i("Application", "要设置的地址id："+addressModel.getAddressId());
						// The network call runs off the main thread; views are touched only later,
						// in hand.
						if(AddressNetWork.set_default_address(getKey(), addressModel.getAddressId()))
						{
							msg.what = 104;
						}else
						{
							msg.what = 105;
						}
						hand.sendMessage(msg);
					}
				}).start();
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long rowId) 
			{
				Log.i("Application", "长安事件");
				AddressModel addressModel = (AddressModel)parent.getItemAtPosition(position);
				final AddressModel am = addressModel;
				// Parsed before the dialog is shown, so the address id must be a numeric string,
				// or parseInt throws NumberFormatException.
				final int id = Integer.parseInt(addressModel.getAddressId());
				final MyAlertDialog md = new MyAlertDialog(AddressListActivity.this);
				md.setTitle("请选择对地址的操作项！");

				// The confirm button is relabelled to edit: it opens the editor with request code
				// 2365 and every field of the row, so a save that returns RESULT_OK triggers a
				// reload in onActivityResult.
				md.setConfirmText("编辑").setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						md.dismiss();//关闭对话框
						//跳转到地址页并把详细地址信息传递过去
						startActivityForResult(new Intent(AddressListActivity.this,AddressAddActivity.class)
						.putExtra("id",id)
						.putExtra("addressArea_str", am.getAddressArea())
						.putExtra("address_str", am.getAddress())
						.putExtra("consignee_str", am.getConsignee())
						.putExtra("consigneePhone_str", am.getConsigneePhone())
						.putExtra("postcode_str", am.getPostcode())
						.putExtra("city_id", am.getCid())
						.putExtra("area_id", am.getAid())
						.putExtra("is_default", am.isDefault())
						, 2365);
					}
				});

				// The cancel button is relabelled to delete; the row is removed from the list only
				// after the server confirms with message 102, so a failed call leaves it in place.
				md.setCancelText("删除").setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						md.dismiss();
						//如果删除成功，再从界面删除
						new Thread(new Runnable()
						{
							public void run()
							{
								Message msg = new Message();
								msg.obj = am;
								Log.i("Application", "要删除的地址id："+am.getAddressId());
								if(AddressNetWork.del_address(getKey(), am.getAddressId()))
								{
									msg.what = 102;
								}
								else
								{
									//删除失败
									msg.what = 103;
								}
								hand.sendMessage(msg);
							}
						}).start();
					}
				});
				// A dialog needs a live activity window, so it is not shown while the activity is
				// finishing.
				if (!AddressListActivity.this.isFinishing()) 
				{
					md.show();
				}
				// Returning true consumes the long press, so the row's normal click, which sets
				// the default, does not also fire.
				return true;
			}
		});
		loadAsy();
	}

	/**
	 * 获取地址详细列表
	 */
	private void loadAsy()
	{
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		parm.add(new BasicNameValuePair("key", getKey()));
		GetListAsy getListAsy = new GetListAsy(parm, new AddressNetWork());
		getListAsy.setOnGetListAsyListioner(this);	
		// The loading dialog opened here is closed in asyCallBack whatever the result.
		loadingActivity.showDialog(this);
		this.loadDate(getListAsy);
	}

	/**
	 * 这个方法只用来接收添加和编辑地址之后的回调。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode only, so any child that finishes with RESULT_OK reloads the list
		// whatever the requestCode; unlike loadAsy, no loading dialog is shown.
		switch (resultCode) 
		{
		case RESULT_OK:
			List<NameValuePair> parm = new ArrayList<NameValuePair>();
			parm.add(new BasicNameValuePair("key", getKey()));
			GetListAsy getListAsy = new GetListAsy(parm, new AddressNetWork());
			getListAsy.setOnGetListAsyListioner(this);	
			this.loadDate(getListAsy);
			break;
		default:
			break;
		}
	}

	@Override
	public void asyCallBack(Object paramObject)
	{
		loadingActivity.cancelDialog();

		// A null result is treated as a network failure; a non-null one is cast to a list of
		// AddressModel.
		if(paramObject != null)
		{
			rightTextView.setVisibility(View.VISIBLE);
			list = (List<AddressModel>) paramObject;	
			if(list.size()>0)
			{
				noAddressLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				// A new adapter is built on each successful load, so apt always wraps the current
				// list instance.
				apt = new AddressAdapter(this,list);							
				listview.setAdapter(apt);				
			}else
			{
				noAddressLayout.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
		}else{
			rightTextView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
			infoTextView.setText(this.getResources().getString(R.string.nonetline));
			loadButton.setText(this.getResources().getString(R.string.reload));
			// The retry listener reruns loadAsy, which shows the loading dialog again; each
			// failure replaces the listener rather than adding another.
			loadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					noAddressLayout.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					loadAsy();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAddressButton:
			startActivityForResult(new Intent(AddressListActivity.this,AddressAddActivity.class), 2365);
			break;
		}
	}

	/**
	 * Created with no Looper argument, so it uses the looper of the thread that builds the
	 * activity, the main thread; worker threads send their results here.
	 */
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case 102:
				//网络删除成功，再从list删除
				AddressModel addressModel = (AddressModel)msg.obj;
				// Removes the first element equal to the tapped row's model and then refreshes; if
				// it was the last address, the empty-state layout is shown.
				list.remove(addressModel);
				apt.notifyDataSetChanged();
				if(list.size()==0){
					noAddressLayout.setVisibility(View.VISIBLE);
				}
				;break;
			case 103:
				Toast.makeText(AddressListActivity.this, "删除失败", Toast.LENGTH_LONG).show();;break;
			case 104:
				//设置默认地址成功
				for(AddressModel am:list){
					am.setDefault(false);
				}
				AddressModel address = (AddressModel)msg.obj;
				address.setDefault(true);
				apt.notifyDataSetChanged();
				break;
			case 105:
				//设置默认地址失败
				Toast.makeText(AddressListActivity.this, "设置默认地址失败", Toast.LENGTH_LONG).show();;break;
			}
		}
	};
}
