/*
 * Reuses GroupAdapter's one-text-per-row view with the bank dialog layout, taking each row's text
 * from the name field of its JSONObject.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;

import com.drarafen.hp.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提现银行选择框的行：显示每个银行 JSON 的 name。
 */
public class BankDialogAdapter extends GroupAdapter {

	public BankDialogAdapter(Context context, ArrayList<JSONObject> list) {
		super(context, list, R.layout.bank_dialog_item, R.id.bank);
	}

	@Override
	protected String getText(int position) {
		// optString returns a default instead of throwing when name is missing.
		return ((JSONObject) getItem(position)).optString("name");
	}
}
