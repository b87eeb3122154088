/*
 * Shows one app-wide loading dialog with a looping frame animation, held by a lazily created
 * single instance. showDialog cancels any dialog still showing before it builds a new one, and
 * cancleDialog closes the current one.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarafen.hp.R;

// 做个单利启动
public class DialogUtil
{
	private Dialog dialog;
	private static DialogUtil util;

	private DialogUtil() {
	};

	/**
	 * Creates the instance on first use and returns the same one after that.
	 */
	public static DialogUtil getInstance() {
		if (util == null) {
			util = new DialogUtil();
		}
		return util;
	}

	/**
	 * Each call builds a new Dialog after cancelling the previous one, so only the latest
	 * stays on screen. A null context does nothing.
	 */
	public void showDialog(Context _context) {
		if (_context != null) {
			cancleDialog();
			dialog = new Dialog(_context, R.style.dialogstyle);
			View view = LayoutInflater.from(_context).inflate(R.layout.dialogloading, null);
			WindowManager.LayoutParams para = new WindowManager.LayoutParams();
			// Sets the window type of the content layout params to TYPE_SYSTEM_ALERT.
			para.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			dialog.addContentView(view, para);
			ImageView view1 = (ImageView) view.findViewById(R.id.iv_loading_dialog);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_loading_dialog);
			iv.setBackgroundResource(R.anim.dialog_loading);
			// 加载动画
			AnimationDrawable _animaition = (AnimationDrawable) iv.getBackground();
			// Not one-shot, so the frames repeat until the dialog is closed.
			_animaition.setOneShot(false);
			// If the drawable is already running it is stopped first, so start begins the
			// animation again from its first frame.
			if (_animaition.isRunning()) {
				// 运行时将其停止
				_animaition.stop();
			}
			_animaition.start();
			if (dialog != null && false == dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public void cancleDialog() {
		// Only a dialog that is showing is cancelled; the reference is kept after cancel.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
