/*
 * Dialog that lists banks from JSON objects passed in by WithDrawActivity. When a bank is tapped,
 * it writes that bank's "name" into the activity's tv_select_bank and dismisses the activity's
 * dialog field. onCreate inflates the layout and wires the list view before filling it.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.WithDrawActivity;
import com.callano.gaoyipinapp.adapter.BankDialogAdapter;
import com.callano.gaoyipinapp.network.WithDrawNetWork;

import java.util.ArrayList;

import org.json.JSONObject;

public class BankDialog extends Dialog implements AdapterView.OnItemClickListener{

	private  WithDrawActivity context;
	private  WithDrawNetWork withDrawNetWork;
	private  ArrayList<JSONObject> list;
	private  ListView listview;
	
	/**
	 * This constructor leaves list null, so onCreate shows the network error toast and fills
	 * nothing.
	 */
	public BankDialog(WithDrawActivity context){
		super(context);
		this.context = context;
	}

	public BankDialog(WithDrawActivity context, int theme,ArrayList<JSONObject> list) {
		super(context,theme);
		this.context = context;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_dialog);
		findView();
		getBankData();		
	}

	private void getBankData() {
		// A null list is reported as a network error; an empty list just gives an empty view.
		if(list == null){
			Toast.makeText(context, "获取数据错误，请检查网络！", 0).show();
		}else{
			listview.setAdapter(new BankDialogAdapter(context,list));	
		}
	}

	private void findView() {
		withDrawNetWork= new WithDrawNetWork();
		listview = (ListView)findViewById(R.id.bank_dialog_listview);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position, used as an index into the same list the adapter
		// shows.
		context.tv_select_bank.setText(list.get(arg2).optString("name"));
		// Dismisses the dialog held by the activity, which need not be this instance.
		context.dialog.dismiss();
	}
	
}
