/*
 * A themed dialog with confirm, cancel and optional third buttons, shared as one instance. Create
 * builds it on the first call and returns the same object until DialogDismiss dismisses it and
 * clears the reference. showDialog shows a dialog with the back key blocked.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarafen.hp.R;

public class MyAlertDialog extends Dialog {

	private Button btnConfirm;

	private Button btnCancel;

	private Button btnOther;

	public TextView tvTitle;

	private static OnKeyListener keylistener;

	public MyAlertDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_myalert);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOther = (Button) findViewById(R.id.btn_other);
		tvTitle = (TextView) findViewById(R.id.tv_toptitle);
	}

	public void btnCancelVisible() {		
		btnCancel.setVisibility(View.VISIBLE);
	}
	
	public void btnCancelGONE(){
		btnCancel.setVisibility(View.GONE);
	}

	/**
	 * The button is returned so the caller can attach its own click listener.
	 */
	public Button setConfirmText(String confirmText) {
		btnConfirm.setText(confirmText);
		return btnConfirm;
	}

	public Button setCancelText(String cancelText) {
		btnCancel.setText(cancelText);
		return btnCancel;
	}

	/**
	 * Setting this text is what makes the third button visible.
	 */
	public Button setOtherText(String otherText) {
		btnOther.setText(otherText);
		btnOther.setVisibility(View.VISIBLE);
		return btnOther;
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
		super.setTitle(title);
	}

	private static MyAlertDialog defineSelfDialg = null;

	/**
	 * Later calls ignore their context and return the dialog built for the first one.
	 */
	public synchronized static MyAlertDialog Create(Context context) {
		if (defineSelfDialg == null) {
			defineSelfDialg = new MyAlertDialog(context);
		}
		return defineSelfDialg;
	}

	public static void showDialog(MyAlertDialog dialog) {
		// The listener is replaced on every call. Back-key events with repeat count 0 are
		// consumed, so pressing back does not close the dialog.
		keylistener = new OnKeyListener() {
			public boolean onKey(DialogInterface Dlg, int keyCode, KeyEvent msg) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& msg.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		};
		dialog.setOnKeyListener(keylistener);
		dialog.show();
	}

	public static void DialogDismiss() {
		if (defineSelfDialg != null) {
			defineSelfDialg.dismiss();
			try {
				defineSelfDialg.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Clearing the reference makes the next Create build a new dialog.
			defineSelfDialg = null;
		}
	}

}
