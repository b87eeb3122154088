/*
 * Builds a dialog from a custom layout with a title, a content text and confirm, cancel and
 * optional other buttons. Text setters return their button so the caller can attach listeners to
 * it.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarafen.hp.R;

public class DistributeMyAlertDialog extends Dialog
{
	private Button btnConfirm, btnCancel, btnOther;
	public TextView tvTitle;
	public TextView contentTv;

	/**
	 * Looks up all five views once in the constructor, after setContentView, so the setters can
	 * use them directly.
	 */
	public DistributeMyAlertDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_distribute_myalert);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOther = (Button) findViewById(R.id.btn_other);
		tvTitle = (TextView) findViewById(R.id.tv_toptitle);
		contentTv = (TextView) findViewById(R.id.contentTv);
	}

	public void setContextText(String text){
		contentTv.setText(text);
	}
	
	public Button setConfirmText(String text) {
		btnConfirm.setText(text);
		return btnConfirm;
	}

	public Button setCancelText(String text) {
		btnCancel.setText(text);
		return btnCancel;
	}

	/**
	 * The only setter that also makes its button visible.
	 */
	public Button setOtherText(String text) {
		btnOther.setText(text);
		btnOther.setVisibility(View.VISIBLE);
		return btnOther;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes the title into the layout's own TextView and also passes it to the base Dialog.
		tvTitle.setText(title);
		super.setTitle(title);
	}

}
