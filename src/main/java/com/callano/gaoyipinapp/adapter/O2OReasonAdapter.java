/*
 * Lists reject-order reasons as single text rows. It gives GroupAdapter the reason layout and
 * returns each model's reason content as the row text.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2ORejuctOrderReasonModel;

import java.util.ArrayList;

/**
 * 拒单理由的可选列表：每行一条预设理由。
 */
public class O2OReasonAdapter extends GroupAdapter {

	public O2OReasonAdapter(Context context, ArrayList<O2ORejuctOrderReasonModel> list) {
		super(context, list, R.layout.adapter_o2oreason, R.id.reasonTextView);
	}

	@Override
	protected String getText(int position) {
		// getItem returns the raw list element, so this cast matches the constructor's list type.
		return ((O2ORejuctOrderReasonModel) getItem(position)).getReason_content();
	}
}
