/*
 * A password-entry dialog in the MyDialog style with confirm and cancel buttons. Each setter
 * changes a button's label and returns that button, so the caller can attach its own click
 * listener.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.drarafen.hp.R;

/**
 * 输入拼币支付密码的对话框（passwordsEditText）。两个按钮的文字和动作由调用方设置。
 */
public class PinBiPasswordsDialog extends Dialog {

	private Button btnConfirm, btnCancel;

	public PinBiPasswordsDialog(Context context) {
		// The layout is set in the constructor, so both buttons exist before any setter is called.
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_mypasswords_tip);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	public Button setConfirmText(String confirmText) {
		btnConfirm.setText(confirmText);
		return btnConfirm;
	}

	public Button setCancelText(String cancelText) {
		btnCancel.setText(cancelText);
		return btnCancel;
	}
}
