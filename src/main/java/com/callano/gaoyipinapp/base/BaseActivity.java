/*
 * Base for screens in an activity group. It gives them a shared thread pool for AsyncTasks, login
 * checks based on a key kept in the application object, title and toast helpers, transition
 * animations and stored-preference lookups. Login state is simply whether the key held by
 * GypApplication is non-empty by isEmpty's rule; the login-gated launchers send the user to
 * AuthActivity otherwise. Results reaching onActivityResult go first to the one registered
 * OnResultBackInterface, then to the superclass. onResume and onPause report to StatService.
 */
package com.callano.gaoyipinapp.base;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.drarafen.hp.GypApplication;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.CustomSwipeToRefresh;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import roboguice.activity.RoboActivityGroup;

public abstract class BaseActivity extends RoboActivityGroup {

	/**
	 * Static, so all screens share it. onCreate and loadDate create it if none exists yet.
	 */
	public static Executor exec;
	private OnResultBackInterface onResultBackInterface;
	GypApplication mApplication;
	public CustomSwipeToRefresh swipeLayout;
	public String coin = ""; //币名称人民币
	public String jinBi = ""; //金币名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// At most 15 tasks run at once: with an unbounded LinkedBlockingQueue, tasks beyond the 15
		// core threads wait in the queue, because a ThreadPoolExecutor grows past its core size
		// only when the queue is full.
		if (exec == null)
			exec = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		mApplication = (GypApplication) getApplication();
		// Currency names are looked up once per screen, at creation, and kept in the public fields
		// above.
		coin = NormalUtil.getPinBiName(this); //币名称人民币
		jinBi = NormalUtil.getJinBiName(this); //金币名称
	}

	public void loadDate(AsyncTask asyncTask) {
		// Repeats the lazy creation so tasks can run even if no BaseActivity's onCreate has
		// created the pool yet.
		if (exec == null)
			exec = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());

		// executeOnExecutor runs the task on this shared pool rather than on AsyncTask's default
		// serial executor.
		asyncTask.executeOnExecutor(exec);

	}

	/**
	 * 添加Activity进入动画
	 */
	public void addParentActivityAnim() {
		// Applies the transition through the parent activity, so it needs a parent; the slide
		// animations are the same as in addActivityAnim.
		getParent().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	
	//当前activity动画
	public void addActivityAnim(){
		
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	
	/**
	 * 设置标题
	 * 
	 * @param id
	 */
	@Override
	public void setTitle(int id) {
		// Failures, such as a layout with no titleTextView or an unknown string id, are caught and
		// leave the title unchanged.
		try{
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(getResources().getString(id));
		
		}catch (Exception e) {
			
		}
	}

	/**
	 * 
	 * @param onResultBackInterface
	 */
	public void setOnResultBackInterface(
			OnResultBackInterface onResultBackInterface) {
		// Only one handler is held; a later call replaces the earlier one.
		this.onResultBackInterface = onResultBackInterface;
	}

	public void setTitle(String title) {
		try{
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(title);
		}catch (Exception e) {
		}
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {

		// The literal text "null" also counts as empty, so a key stored as "null" means logged
		// out.
		if (str == null || "null".equals(str) || "".equals(str)) {
			return true;
		}

		return false;
	}

	/**
	 * back Listenr
	 * 
	 * @param v
	 */
	public void backOnClick(View v) {
		finish();
	}

	/**
	 * 保存key
	 */
	public void saveKey(String key) {
		mApplication.setKey(key);

	}

	public String getKey() {
		return mApplication.getKey();
	}

	/**
	 * toast
	 * 
	 * @param msgId
	 */
	public void showToast(int msgId) {

		Toast.makeText(BaseActivity.this, getResources().getString(msgId),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * toast
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {

		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * logout
	 */
	public void logOut() {

		mApplication.loginOut();

		// The cart is flagged for refresh on every logout, but the logout broadcast is sent only
		// while NormalUtil.isInCartOrPersonalAreaFlag is set.
		UrlManager.isRefreshCart = true;
		// 发送登出通知
		if(NormalUtil.isInCartOrPersonalAreaFlag) NormalUtil.sendLogoutBoradCast(BaseActivity.this);
	}

	/**
	 * user login or not
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// if true return true or return false
		String key = getKey();
		return !isEmpty(key);
	}

	/**
	 * user login deal
	 */
	public void loginDeal() {
		String key = getKey();
		// Opens AuthActivity when there is no key; when the user is logged in, nothing happens.
		if (isEmpty(key)) {
			startActivity(new Intent(BaseActivity.this, AuthActivity.class));
		}
	}

	/**
	 * if login jump to pager
	 * 
	 * @param intent
	 */
	public void sendActivityByLogin(Intent intent) {
		if (isLogin()) {
			startActivity(intent);
		} else {
			startActivity(new Intent(BaseActivity.this, AuthActivity.class));

		}

	}

	/**
	 * if login jump to pager
	 * 
	 * @param intent
	 */
	public void sendForResultByLogin(Intent intent, int flag) {
		if (isLogin()) {
			startActivityForResult(intent, flag);
		} else {
			// The login screen is started with the same request code, so onActivityResult sees the
			// caller's flag either way.
			startActivityForResult(new Intent(BaseActivity.this,
					AuthActivity.class), flag);

		}

	}

	/**
	 * callBack listener
	 * 
	 */
	public interface OnResultBackInterface {
		public void onActivityResultBack(int requestCode, int resultCode,
				Intent data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The registered handler runs before the superclass and is skipped when none has been set.
		if (onResultBackInterface != null)
			onResultBackInterface.onActivityResultBack(requestCode, resultCode,
					data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * activity out anim
	 */
	public void finishActivityAnim() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	
	//===================百度推送====================
    @Override
    protected void onResume() {
            super.onResume();
            StatService.onResume(this);
    }

    @Override
    protected void onPause() {
            super.onPause();
            StatService.onPause(this);
    }
    
	/**
	 * 获取百度userid
	 * @return
	 */
	public String getBaiduUserId(){
		
		// Each getter opens the named preference store afresh and passes an empty string as the
		// default.
		SharePreferenceUtil sp = new SharePreferenceUtil(
				BaseActivity.this, "BaiduKey");
		return sp.getStrData("userId", "");
	}
	
	
	/**
	 * 获取百度ChannelId
	 * @return
	 */
	public String getBaiduChannelId(){
		
		SharePreferenceUtil sp = new SharePreferenceUtil(
				BaseActivity.this, "BaiduKey");
		return sp.getStrData("channelId", "");
	}
	
	/**
	 * 获取 requestId
	 * @return
	 */
	public String getRequestId(){
		
		SharePreferenceUtil sp = new SharePreferenceUtil(
				BaseActivity.this, "BaiduKey");
		return sp.getStrData("requestId", "");
	}
	
	
	/**
	 * 获取用户名
	 * @return
	 */
	public String getUserName(){
		
		SharePreferenceUtil sp = new SharePreferenceUtil(
				BaseActivity.this, "userName");
		return sp.getStrData("user", "");
	}
	
	
	/**
	 * 处理与本界面中的网络不可用界面图片高度
	 */
	public void dealNoNetWorkImage(int iconWidth,int iconHigth){
		// A layout with no such image view, or one whose parameters are not LinearLayout ones, is
		// caught and ignored.
		try{
		ImageView img_defualt_network_error = (ImageView)findViewById(R.id.img_defualt_network_error);
		float screenWidth =  this.getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽（像素，如：480px）
		
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams)img_defualt_network_error.getLayoutParams();
		// Scales the height to keep the icon's aspect ratio at full screen width; for example, a
		// 640x320 icon on a 1080-wide screen gives 320*1080/640 = 540.
		linearParams1.height =(int)(iconHigth*screenWidth/iconWidth) ;// 控件的高强制设成

		linearParams1.width = (int)screenWidth;// 控件的宽强制设成

		img_defualt_network_error.setLayoutParams(linearParams1); 
		
		}catch (Exception e) {
		}
	}
	
	
	/**
	 * 处理空字符串
	 * @param s
	 * @return
	 */
	public  String dealStrNull(String s){
		// Maps null, empty and "null" to an empty string so the result can go straight into a
		// TextView.
		if(isEmpty(s)){
			return "";
		}
		return s;
	}
}
