/*
 * Dialog with a search field and one button whose label follows the input. It shows "搜索" when the
 * trimmed text is non-empty and "取消" otherwise. By default the button only dismisses the dialog.
 * Callers reach the button and field through the getters to attach their own handling.
 */
package com.callano.gaoyipinapp.weidget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarafen.hp.R;

/**
 * 城市搜索框(从顶部弹出)：输入框为空时按钮显示“取消”，有内容时显示“搜索”。
 * 按钮的点击由调用方通过getSearchFunctionBtn设置。
 */
public class O2OCitySearchDialog extends Dialog {

	private final TextView mSearchBtn;
	private final EditText mSearchEdit;

	public O2OCitySearchDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.o2o_dialog_search_cities);
		mSearchBtn = (TextView) findViewById(R.id.btn_cancel_search_location);
		mSearchEdit = (EditText) findViewById(R.id.edit_input_search_city_name);
		// Default action; a listener set later through getSearchFunctionBtn replaces it.
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming means input of only spaces keeps the "取消" label.
				mSearchBtn.setText(s.toString().trim().length() > 0 ? "搜索" : "取消");
			}
		});
	}

	public TextView getSearchFunctionBtn() {
		return mSearchBtn;
	}

	public EditText getSearchFunctionEdit() {
		return mSearchEdit;
	}
}
