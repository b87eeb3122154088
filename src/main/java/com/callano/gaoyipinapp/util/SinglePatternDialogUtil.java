/*
 * Keeps at most one dialog open through a single shared instance. createDialog builds the dialog
 * on first use with the given view and shows it; later calls reuse it and ignore the new view.
 * DismissDialog closes it and drops the reference so the next createDialog builds a fresh one.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.drarafen.hp.R;

/**
 * 需要按照正确的业务流程使用对话框
 * 1.先createDialog设置上下文及显示的视图并显示 2.用毕DismissDialog
 */
public class SinglePatternDialogUtil {
	private SinglePatternDialogUtil() {
	}

	private static SinglePatternDialogUtil dialogUtil = new SinglePatternDialogUtil();

	public static SinglePatternDialogUtil getIntence() {
		return dialogUtil;
	}

	private Dialog dialog = null;

	/**
	 * @param context
	 * @param view
	 *            默认dialog用于显示数据的视图
	 */
	public void createDialog(Context context, View view) {
		if (context != null) {
			if (dialog == null) {
				// 配置dialog
				dialog = new Dialog(context, R.style.dialogstyle) {
					@Override
					protected void onStop() {
						super.onStop();
						try {
							// Closing the dialog by any route also runs this cleanup; if cleanup
							// throws, the reference is still cleared.
							DismissDialog();
						} catch (Exception e) {
							dialog = null;
						}
					}
				};
				try {
					// An exception from setContentView is swallowed, so the dialog can still show
					// without its content view.
					dialog.setContentView(view);
				} catch (Exception e) {
				}
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public void DismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
