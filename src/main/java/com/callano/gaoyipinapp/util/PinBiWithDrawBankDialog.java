/*
 * Shows banks from a list of JSON objects in a dialog. Tapping one copies its "name" field into
 * PinBiWithDrawActivity's tv_select_bank and closes the dialog. It takes that activity type rather
 * than a plain Context because it writes the activity's field directly.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.PinBiWithDrawActivity;
import com.callano.gaoyipinapp.adapter.BankDialogAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 拼币提现的银行选择框：选中的银行名写进提现页的 tv_select_bank。
 */
public class PinBiWithDrawBankDialog extends Dialog implements AdapterView.OnItemClickListener {

	private PinBiWithDrawActivity context;
	private ArrayList<JSONObject> list;

	public PinBiWithDrawBankDialog(PinBiWithDrawActivity context, int theme, ArrayList<JSONObject> list) {
		super(context, theme);
		this.context = context;
		// The same list backs the adapter and the tap lookup, so a row position in one indexes the
		// same entry in the other.
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_dialog);
		ListView listview = (ListView) findViewById(R.id.bank_dialog_listview);
		listview.setAdapter(new BankDialogAdapter(context, list));
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// optString yields an empty string when an entry has no name.
		context.tv_select_bank.setText(list.get(position).optString("name"));
		dismiss();
	}
}
