/*
 * Keeps a single looping loading-animation dialog, held in the static laty. showDialog replaces
 * any instance already showing, and cancelDialog dismisses the current one.
 */
package com.callano.gaoyipinapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarafen.hp.R;

public class loadingActivity extends Dialog {
	private static loadingActivity laty ;
	private static Context CurrentContext;
	public loadingActivity(Context context) {
		super(context,R.style.dialogstyle);
		setContentView(R.layout.dialogloading);
		ImageView iv = (ImageView)findViewById(R.id.iv_loading_dialog);
		iv.setBackgroundResource(R.anim.dialog_loading);
		AnimationDrawable _animaition = (AnimationDrawable)iv.getBackground();		
		CurrentContext=context;
		_animaition.setOneShot(false);
		if(_animaition.isRunning()){
			_animaition.stop();
		}
		_animaition.start();		
		// The context must be an Activity, because it is cast to one to read the screen size.
		WindowManager wm = ((Activity)context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();  
		// The image takes half the screen width, with height scaled by 464/420, e.g. a width of
		// 1080 gives 540 by 596.
		lp.width = display.getWidth()/2;
		lp.height = (int)(464.0*(lp.width/420.0));
		//按420:464的宽高比例设置
		iv.setLayoutParams(lp);
	}
	protected void onStop(){
		super.onStop();
		// Only the current instance cancels, so an older dialog stopping does not close a newer
		// one.
		if(laty==this){
			cancelDialog();
		}
	}
	
	public static void showDialog(Context context){
		try{
			if(laty!=null&&laty.isShowing()){
				cancelDialog();
			}			
			laty = new loadingActivity(context);
			laty.setCanceledOnTouchOutside(false);//点击框外，不远许关闭
			laty.show();	
		}catch(Exception e){	
			cancelDialog();
		}
	}

	  
	public static void cancelDialog()
	{
		try{
			// dealLoginExceptionForUI runs whether or not a dialog exists, and any exception is
			// swallowed.
			if(laty==null)
				NormalUtil.dealLoginExceptionForUI(CurrentContext);
			else{
				loadingActivity current = laty;
				// laty is cleared before dismiss, so the onStop that dismiss triggers sees laty !=
				// this and does not cancel again.
				laty = null;
				current.dismiss();	
				NormalUtil.dealLoginExceptionForUI(CurrentContext);	
				try {						
					current.finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				laty = null;
			}
		}catch(Exception e)
		{
			
		}		
	}
}
