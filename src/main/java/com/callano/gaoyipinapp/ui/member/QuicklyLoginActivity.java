/*
 * Logs a user in with a phone number and an SMS verification code. A send-code click starts a
 * 120-second countdown that disables the button and runs QuickRegisterThread to request a code; a
 * login click runs the same thread class with the entered code. Both threads post a ContentValues
 * result to the handler on the main thread, which updates the UI, and on success stores the key
 * and user name and finishes with RESULT_OK. SmsReciver, registered in onCreate and unregistered
 * in onDestroy, fills the code field from a matching incoming SMS. A not-registered error offers
 * QuicklyRegisterActivity, whose RESULT_OK result is passed up to this activity's caller.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.ShakeEditText;

public class QuicklyLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for the send-code result, also reused as the request code for the registration
     * screen in showDialog and onActivityResult.
     */
    private final int SendPhoneNum = 1000;
    private final int LoginFlag = 1001;
    /**
     * Handed to mobileLogin from the worker thread.
     */
    private QuicklyLoginActivity context = this;

    private ShakeEditText phoneNumEditText, codeEditText;
    private Button sendCodeButton, loginButton;
    /**
     * Created in findView, which must run before any click can start or cancel it.
     */
    private TimeCount timeCount;
    private SmsReciver smsReciver;

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate.
        this.unregisterReceiver(smsReciver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicklylogin);
        setTitle("手机号快速登录");
        // The receiver is registered first; getPhoneNum writes into phoneNumEditText, so it has to
        // come after findView.
        resisterReceiver();
        findView();
        getPhoneNum();
    }

    private void findView() {
        phoneNumEditText = (ShakeEditText) findViewById(R.id.phoneNumEditText);
        sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
        codeEditText = (ShakeEditText) findViewById(R.id.codeEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // 120000 ms in all with a tick every 1000 ms gives a 120-second countdown.
        timeCount = new TimeCount(120000L, 1000L);
    }

    private void getPhoneNum() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String phoneId = tm.getLine1Number();
        if (!isEmpty(phoneId)) {
            // The country prefix is stripped, so "+8613800000000" becomes "13800000000".
            phoneId = phoneId.replace("+86", "");
            phoneNumEditText.setText("" + phoneId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.sendCodeButton:
            // Both buttons validate the number the same way: empty shakes the field, a bad format
            // shows a toast.
            if (isEmpty(phoneNumEditText.getText().toString().trim())) {
                phoneNumEditText.startShakeAnim();
            } else if (!NormalUtil.isMobile(phoneNumEditText.getText().toString().trim())) {
                showToast("手机号码格式不对！");
            } else {
                // The countdown starts before any reply, so the button is disabled at once; the
                // handler restores it if the server reports an error.
                enableButton();
                new QuickRegisterThread(SendPhoneNum, null).start();
            }
            break;
        case R.id.loginButton:
            if (isEmpty(phoneNumEditText.getText().toString().trim())) {
                phoneNumEditText.startShakeAnim();
            } else if (!NormalUtil.isMobile(phoneNumEditText.getText().toString().trim())) {
                showToast("手机号码格式不对！");
            } else if (isEmpty(codeEditText.getText().toString().trim())) {
                codeEditText.startShakeAnim();
                showToast("请输入验证码");
            } else {
                // The code travels in a Bundle; send-code passes null, and run reads the bundle
                // only for LoginFlag.
                Bundle bundle = new Bundle();
                bundle.putString("code", codeEditText.getText().toString().trim());
                // The loading dialog is shown only for login, while the handler cancels it for
                // both results.
                loadingActivity.showDialog(this);
                new QuickRegisterThread(LoginFlag, bundle).start();
            }
            break;
        }

    }

    class QuickRegisterThread extends Thread {
        private int threadType;
        private Bundle bundle;

        public QuickRegisterThread(int threadType, Bundle bundle) {
            this.threadType = threadType;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // Network calls run here, off the main thread; results go back through the handler so
            // that the views are touched on the main thread.
            super.run();
            switch (threadType) {
            case SendPhoneNum:
                ContentValues cv = new QuicklyRegisterNetWork().sendPhoneNum(phoneNumEditText.getText().toString().trim(), "vc");
                Message msg = new Message();
                msg.what = SendPhoneNum;
                msg.obj = cv;
                handler.sendMessage(msg);
                break;
            case LoginFlag:
                ContentValues result = new QuicklyRegisterNetWork().mobileLogin(phoneNumEditText.getText().toString().trim(),
                        bundle.getString("code"), context);
                Message loginMsg = new Message();
                loginMsg.what = LoginFlag;
                loginMsg.obj = result;
                handler.sendMessage(loginMsg);
                break;
            }
        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so the no-argument
     * Handler binds to that thread's Looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            loadingActivity.cancelDialog();
            switch (msg.what) {
            case SendPhoneNum:
                ContentValues cv = (ContentValues) msg.obj;
                if (cv != null) {
                    // The server answers with either a success text or an error text; on success
                    // that text is shown and focus moves to the code field.
                    String success = cv.getAsString("success");
                    String error = cv.getAsString("error");
                    if (!NormalUtil.isEmpty(success)) {
                        showToast(success);
                        codeEditText.requestFocus();
                    } else if (!NormalUtil.isEmpty(error)) {
                        // Stopping the countdown and restoring the button lets the user ask for a
                        // new code straight away.
                        timeCount.cancel();
                        sendCodeButton.setText("获取验证码");
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setEnabled(true);
                        // The exact not-registered text opens the registration offer, the
                        // SMS-failure text is replaced with a friendlier toast, and any other
                        // error is shown as it is.
                        if ("用户未注册".equals(error)) {
                            showDialog();
                        } else if("短信发送失败！".equals(error)){
                            showToast("短信发送失败，请您稍后再试！");
                        }
                        else {
                            showToast(error);
                        }
                    }
                } else {
                    showToast("获取验证码失败");
                }
                break;
            case LoginFlag:
                ContentValues result = (ContentValues) msg.obj;
                if (result != null) {
                    String key = result.getAsString("key");
                    String error = result.getAsString("error");
                    // A non-empty key means the login succeeded; the user name goes to the same
                    // preferences PushMessageListActivity reads.
                    if (!isEmpty(key)) {
                        saveKey(key);
                        SharePreferenceUtil spu = new SharePreferenceUtil(QuicklyLoginActivity.this, "userName");
                        spu.saveStrData("user", result.getAsString("username"));
                        Intent intent = getIntent();
                        // Hands the launching intent back to the caller with RESULT_OK.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (!isEmpty(error)) {
                        showToast(error);
                    }else {
                        showToast("登录失败");
                    }
                } else {
                    showToast("登录失败");
                }
                break;
            default:
                break;
            }
        }
    };

    private void resisterReceiver() {
        IntentFilter filter = new IntentFilter();
        // System broadcast for incoming SMS.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReciver = new SmsReciver();
        this.registerReceiver(smsReciver, filter);
    }

    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();//用于获取广播传过来的bundle
            if (bundle != null) {
                // The "pdus" extra holds one raw PDU per message part.
                Object[] smsObj = (Object[]) bundle.get("pdus");//用于获取短信内容
                for (Object object : smsObj) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) object);//对object对象进行相应类型转换，获取短信对象
                    Log.i("Message", "number:" + msg.getOriginatingAddress() + "  time:"
                            + msg.getTimestampMillis());
                    String mesNumber=msg.getOriginatingAddress();
                    // Only senders whose address contains "106" and bodies with a fixed marker
                    // text are parsed.
                    if(mesNumber.contains("106")){
                        String body = msg.getDisplayMessageBody();
                        if(!isEmpty(body) && body.contains("高一品")){
                            try {
                                // The code is the text between the first full-width colon and the
                                // next full-width period: "…：123456。…" gives "123456". With no
                                // colon the split throws and the exception is swallowed, leaving
                                // the field unchanged.
                                codeEditText.setText(body.split("：")[1].split("。")[0]);
                            } catch (Exception e) {
                            }
                        }
                        
                    }
                }
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button once the 120 seconds run out.
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Runs each second; for example, 119500 ms left shows "119秒" through integer division.
            sendCodeButton.setClickable(false);
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public void showDialog() {
        final MyAlertDialog md = new MyAlertDialog(QuicklyLoginActivity.this);
        md.setTitle("手机号未注册");
        // The dialog's content TextView is shown here to carry the explanatory text.
        TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText("检测到您的手机号码未注册，\n现在进入手机号码快速注册？");
        md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
                // 关闭dialog
                md.dismiss();
            }
        });
        md.show();
        md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
                // 关闭dialog
                md.dismiss();
                Intent intentRegister = new Intent(QuicklyLoginActivity.this, QuicklyRegisterActivity.class);
                // Launched with the SendPhoneNum request code, which onActivityResult matches.
                startActivityForResult(intentRegister, SendPhoneNum);
                addActivityAnim();
            }
 
        });
        md.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from registration is handled: the returned data is passed up and this
        // screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case SendPhoneNum:// 快速注册后登陆成功
                setResult(RESULT_OK, data);
                finish();
                break;
            }
        }
    }

    private void enableButton() {
        // Starting the timer is what disables the button, through onTick.
        timeCount.start();
    }
}
