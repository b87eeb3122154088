/*
 * Shows each O2OCityModel's name in a grid cell by plugging the location item layout into
 * GroupAdapter. Callers read the chosen city back through getItem.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OCityModel;

import java.util.List;

/**
 * 城市选择页的城市格子（当前、最近访问、热门），每格一个城市名；getItem 给出 O2OCityModel。
 */
public class O2OAllLocationGridViewAdapter extends GroupAdapter {

	public O2OAllLocationGridViewAdapter(Context context, List<O2OCityModel> list) {
		super(context, list, R.layout.o2o_all_location_list_item, R.id.tv_gv_item_location_text);
	}

	@Override
	protected String getText(int position) {
		// The cast relies on the constructor accepting only a List of O2OCityModel.
		return ((O2OCityModel) getItem(position)).getName();
	}
}
