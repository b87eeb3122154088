/*
 * A base list adapter that shows one line of text per row. It holds the list plus a layout id and
 * a text view id, reuses recycled row views, and asks getText for each row's string. Subclasses
 * pass their own layout ids through the protected constructor and override getText to pull text
 * from their own item type.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;

import java.util.List;

/**
 * 每行一段文字的列表（如物流公司名）。子类换行布局和取文字的方式。
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<?> list;
	private int layoutId, textViewId;

	/**
	 * This constructor fixes the default row layout and expects plain strings, which matches the
	 * default getText cast.
	 */
	public GroupAdapter(Context context, List<String> list) {
		this(context, list, R.layout.group_item_view, R.id.groupItem);
	}

	protected GroupAdapter(Context context, List<?> list, int layoutId, int textViewId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.textViewId = textViewId;
	}

	/** 该行显示的文字 */
	protected String getText(int position) {
		// This default cast works only for String items. A subclass that holds other objects must
		// override this method, or getView throws ClassCastException.
		return (String) list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when no recycled one is offered. The text is set on every
		// call, so a reused row never keeps an earlier item's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		((TextView) convertView.findViewById(textViewId)).setText(getText(position));
		return convertView;
	}
}
