/*
 * Registers a user by phone number in two steps: a send-code request, then a register-and-login
 * request carrying the code, which is typed in or filled in from an incoming SMS. Clicks validate
 * the input and start a QuickRegisterThread, which calls QuicklyRegisterNetWork off the UI thread
 * and posts the resulting ContentValues to handler, where the UI reacts. TimeCount locks the
 * send-code button for 120 seconds, and handler unlocks it early when the send fails. A successful
 * login stores the returned key and profile fields, then finishes with RESULT_OK.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.QuicklyRegisterNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.ShakeEditText;

public class QuicklyRegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message what codes: QuickRegisterThread sets one of these and handler switches on it, so
	 * both sides must use the same constants.
	 */
	private final int SendPhoneNum = 1000;
	private final int LoginFlag = 1001;
	private ShakeEditText phoneNumEditText;
	private Button sendCodeButton;
	private ShakeEditText codeEditText;
	private Button loginButton;
	/**
	 * Set to this in onCreate; the worker thread passes it to mobileRegister and TimeCount reads
	 * color resources through it.
	 */
	private QuicklyRegisterActivity context = null;
	private TextView infoTextView;
	private SmsReciver smsReciver;

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; Android reports a receiver still registered
		// when its activity is destroyed as leaked.
		this.unregisterReceiver(smsReciver);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_quicklyregister);
		 
		this.setTitle("手机号快速注册");
		resisterReceiver();//广播注册监听
		findView();
		// Runs after findView because it writes into phoneNumEditText.
		getPhoneNum();
	}
	private void findView(){
		phoneNumEditText = (ShakeEditText) this.findViewById(R.id.phoneNumEditText);
		sendCodeButton = (Button) this.findViewById(R.id.sendCodeButton);
		codeEditText = (ShakeEditText) this.findViewById(R.id.codeEditText);
		loginButton = (Button) this.findViewById(R.id.loginButton);
		sendCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// 120000 ms total with a 1000 ms tick gives a 120 second countdown; enableButton starts
		// it.
		timeCount = new TimeCount(120000, 1000);
		
		//注册条款
		infoTextView = (TextView) this.findViewById(R.id.infoTextView);
		infoTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		infoTextView.setOnClickListener(this);
	}
	private void getPhoneNum(){
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// The number the SIM reports; when it is empty the field is left for the user to type.
		String phoneId = tm.getLine1Number(); 
		if(!isEmpty(phoneId)){
			// Drops the +86 country prefix, so "+86" followed by the local digits leaves just the
			// local digits.
			phoneId = phoneId.replace("+86", "");
			phoneNumEditText.setText(""+phoneId);
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sendCodeButton://发送验证码
			// An empty number shakes the field, a number failing NormalUtil.isMobile gets a toast,
			// and only a valid number reaches the request.
			if(isEmpty(phoneNumEditText.getText().toString().trim()))
				phoneNumEditText.startShakeAnim();
			else if(!NormalUtil.isMobile(phoneNumEditText.getText().toString().trim()))
				showToast("手机号码格式不对！");
			else{
				// The countdown starts before the request returns, so the button stays locked
				// while it is in flight; handler cancels it if the server reports an error.
				enableButton();
				// No bundle is needed; the thread reads the number from the field itself when it
				// runs.
				QuickRegisterThread memberThread = new QuickRegisterThread(SendPhoneNum, null);
				memberThread.start();
			}
			break;
		case R.id.loginButton://注册登录
			if(isEmpty(phoneNumEditText.getText().toString().trim()))
				phoneNumEditText.startShakeAnim();
			else if(!NormalUtil.isMobile(phoneNumEditText.getText().toString().trim()))
				showToast("手机号码格式不对！");
			else if(isEmpty(codeEditText.getText().toString().trim())){
				codeEditText.startShakeAnim();
				showToast("请输入验证码");
			}else {
				// The thread reads the code back with bundle.getString("code"), while the phone
				// number is again read from the field.
				Bundle bundle = new Bundle();
				bundle.putString("code", codeEditText.getText().toString().trim());
				// handler closes this dialog when the thread's message arrives.
				loadingActivity.showDialog(this);
				QuickRegisterThread memberThread = new QuickRegisterThread(LoginFlag, bundle);
				memberThread.start();
			}
			break;
		case R.id.infoTextView:
			Intent intent = new Intent(this,UseRulesActivity.class);
			startActivity(intent);
			break;
		}
	}
	private void resisterReceiver(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReciver = new SmsReciver();
		this.registerReceiver(smsReciver, intentFilter);
	}
	public class SmsReciver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();      
	        SmsMessage msg = null;      
	       if (null != bundle)      
	        {      
	            // Each element is one raw PDU; a message may arrive as several, and each is parsed
	            // on its own.
	            Object[] smsObj = (Object[]) bundle.get("pdus");      
	            for (Object object : smsObj)      
	            {          
	                msg = SmsMessage.createFromPdu((byte[]) object);       
	                // Only messages whose sender address contains "106" and whose body contains
	                // the marker text checked below are used.
	                if(msg.getOriginatingAddress().contains("106")){
	                	 Log.i("Message", "number:" + msg.getOriginatingAddress() + "  time:" + msg.getTimestampMillis());
	                	 String body = msg.getDisplayMessageBody();
	                	 if(!isEmpty(body)){
		                	 if(body.contains("高一品")){
		                		 try{
		                			 // Takes the text between the first full-width colon and the
		                			 // next full-width period, e.g. "...：123456。..." gives
		                			 // "123456"; a body without the colon throws on [1] and the
		                			 // empty catch leaves the field unchanged.
		                			 body = body.split("：")[1].split("。")[0];
			                		 codeEditText.setText(body);
		                		 }catch (Exception e) {
		                		 }
		                	 }
		                 }
	                }
	            }      
	      }
		}  
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// 1000 is the request code handler uses to open QuicklyLoginActivity; its result data
			// is passed on to this screen's caller.
			case 1000://QuicklyLoginActivity登录
				setResult(RESULT_OK,data);
				finish();
				break;
			}
		}
	}
	
	/**
	 * Created with the activity on the main thread, so messages posted by QuickRegisterThread are
	 * handled there and may touch views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case SendPhoneNum:
				ContentValues cv = (ContentValues) msg.obj;
				if(cv!=null){
					String success = cv.getAsString("success");
					String error = cv.getAsString("error");
					// success wins when both are set; a null ContentValues gets the generic
					// failure toast.
					if(!NormalUtil.isEmpty(success)){
						showToast(success);
						codeEditText.requestFocus();
					}else if(!NormalUtil.isEmpty(error)){
						// Stops the countdown and restores the button at once so another code can
						// be requested.
						timeCount.cancel();
						sendCodeButton.setText("获取验证码");
						sendCodeButton.setClickable(true);
						sendCodeButton.setEnabled(true);
						// An already-registered number switches to QuicklyLoginActivity; its OK
						// result returns through onActivityResult and finishes this screen too.
						if("用户已经注册".equals(error)){
							Intent intentQuicklyLogin = new Intent(QuicklyRegisterActivity.this,QuicklyLoginActivity.class);
							startActivityForResult(intentQuicklyLogin, 1000);
							showToast("您已经注册，请您登录");
						}else if("短信发送失败！".equals(error)){
							showToast("短信发送失败，请您稍后再试！");
						}else showToast(error);
					}
				}else{
					showToast("获取验证码失败");
				}
				break;
			case LoginFlag:
				ContentValues result = (ContentValues) msg.obj;
				if(result!=null){
					String key = result.getAsString("key");
					String error= result.getAsString("error");
					String username = result.getAsString("username");
					String member_truename = result.getAsString("member_truename");
					String head_img = result.getAsString("head_img");
					String is_fx = result.getAsString("is_fx");
					String people_type = result.getAsString("people_type");
					// A non-empty key is the success signal; error is only read when key is empty.
					if(!isEmpty(key)){
						saveKey(key);
						//把用户名存入userName.xml的user中
						SharePreferenceUtil spu = new SharePreferenceUtil(QuicklyRegisterActivity.this,"userName");
						spu.saveStrData("user", username);
						spu.saveStrData("member_truename", member_truename);
						spu.saveStrData("head_img", head_img);
						spu.saveStrData("is_fx", is_fx);
						spu.saveStrData("people_type", people_type);
						// Returns the intent that started this screen, so the caller gets
						// RESULT_OK with its own extras back.
						Intent intent = getIntent();
						setResult(RESULT_OK, intent);
						finish();
						showToast("注册成功");
					}else if(!isEmpty(error)){
						showToast(error);
					}else showToast("注册失败");
				}else{
					showToast("注册失败");
				}
				break;
			}
		}
	};
	
	//发送验证码及注册线程
	class QuickRegisterThread extends Thread{
		private int threadType;
		/**
		 * Null for SendPhoneNum; for LoginFlag it must hold "code", since run calls getString on
		 * it.
		 */
		private Bundle bundle;
		public QuickRegisterThread(int threadType,Bundle bundle){
			this.threadType = threadType;
			this.bundle = bundle;
		}
		public void run() {
			super.run();
			switch (threadType) {
			case SendPhoneNum:
				// Blocking network call, hence the separate thread; the result, possibly null,
				// goes to handler unchanged.
				ContentValues cv = new QuicklyRegisterNetWork().sendPhoneNum(phoneNumEditText.getText().toString().trim(),"pw");
				Message msg = new Message();
				msg.what = SendPhoneNum;
				msg.obj = cv;
				handler.sendMessage(msg);
				break;
			case LoginFlag:
				ContentValues result = new QuicklyRegisterNetWork().mobileRegister(phoneNumEditText.getText().toString().trim(),bundle.getString("code"),context);
				Message loginMsg = new Message();
				loginMsg.what = LoginFlag;
				loginMsg.obj = result;
				handler.sendMessage(loginMsg);
				break;
			}
		}
	}
	
	/** 
	 * 定义一个倒计时的内部类
	 */
	private TimeCount timeCount;
	/**
	 * Each tick disables the send-code button and shows the seconds left; onFinish re-enables it
	 * with a new label and red text.
	 */
	class TimeCount extends CountDownTimer {  
	    public TimeCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	    }  
	    @Override  
	    public void onFinish() {//计时完毕时触发  
	    	sendCodeButton.setText("获取密码");  
	    	sendCodeButton.setClickable(true);  
	    	sendCodeButton.setEnabled(true); 
	    	sendCodeButton.setTextColor(context.getResources().getColor(R.color.title_bg_red));
	    }  
	    @Override  
	    public void onTick(long millisUntilFinished){//计时过程显示  
	    	sendCodeButton.setClickable(false);  
	    	sendCodeButton.setEnabled(false);  
	    	sendCodeButton.setTextColor(context.getResources().getColor(R.color.contents_text));
	    	// Integer division truncates: 119500 ms left shows 119.
	    	sendCodeButton.setText(millisUntilFinished /1000+"秒");   
	    }  
	}  
	
	private void enableButton(){
		timeCount.start();
	}
}
