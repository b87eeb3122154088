/*
 * A Dialog subclass whose constructors pass their arguments on to Dialog.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drarafen.hp.R;

public class MyDialogForCart extends Dialog {
	private Context context;

	public MyDialogForCart(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialogForCart(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Only this constructor sets the dialog layout, and it is the only one that does not store
	 * context.
	 */
	public MyDialogForCart(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		
		setContentView(R.layout.dialog);
	}

}
