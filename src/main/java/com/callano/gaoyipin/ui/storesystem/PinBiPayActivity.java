/*
 * Runs the payment screen opened with a scanned code, whose "url" extra is sorted by query text
 * into an invite flow (flag 1) or a customer-payment flow (flag 2), and whose encrypted third
 * query value is decrypted into JSON that fills the payee's name, masked phone and avatar. At
 * start a background thread fetches the member's password state and no-password limit. Tapping pay
 * checks the amount and then asks the user to set a password, pays at once below the limit, or
 * asks for the password first. The payment JSON is then encrypted and posted on a worker thread.
 * Both worker threads post results to one Handler on the main thread, which reads the shared
 * fields payResult, member_paypwd and ideal_nopass_setting.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.BussinessAllianceNetWork;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.PinBiPasswordsDialog;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyEditText;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼币付款
 */


public class PinBiPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView userNameTextView, payTipTextView, phoneNumTextView, payTextView;
    private EditText editPiBiNum;
    /**
     * Stays "0" until message 1004 brings the real value, so a pay tap before then is handled as
     * if no password were set.
     */
    private String member_paypwd = "0";//是否设置密码  0未设置密码 1已设置密码
    /**
     * With the default 0 no amount passes the strict check pbnum < 0 in payVerify, so the password
     * dialog is always shown.
     */
    private int ideal_nopass_setting = 0;//免密支付额度
    private Context context = this;
    /**
     * Picked in DealScanResult: 1 for an invite code, 2 for a customer payment code, 0 otherwise.
     * goToPay branches on it and passes it on to the network call.
     */
    private int flag = 0;
    /**
     * 成功或者失败的提示
     */
    private String payResult, scanResult, memberTrueName;
    private String localAccmemeberName;
    /**
     * Stays null when the decrypted text is not valid JSON, and then initView leaves the payee
     * views empty.
     */
    private JSONObject jo = null;
    private RoundAngleImageView userImage;

    /**
     * Built without a Looper while the activity is being created, so it runs on the main thread.
     * Both worker threads hand their results over here.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // Each message closes the loading dialog opened by submitSendApply or getMemeInfo.
            loadingActivity.cancelDialog();
            switch (msg.what) {

                case 1003:
                    if (!NormalUtil.isEmpty(payResult)) {
                        if ("1".equals(payResult)) {
                            // Only the invite flow opens the success screen. It passes the same
                            // acc_memberid under two extra names.
                            if (flag == 1) {
                                startActivity(new Intent(PinBiPayActivity.this, PinBiPaySuccessActivity.class).putExtra("acc_memberid", jo.optString("acc_memberid"))
                                        .putExtra("MemberID", jo.optString("acc_memberid"))
                                        .putExtra("TopTitle", "支付成功")
                                        .putExtra("newmsgflag", 1));
                            }
                            RemoveDupToastUtil.getInstance().showToast("支付成功", PinBiPayActivity.this);
                            finish();
                        } else {
                            // Any value other than "1" is shown as the error text, and the screen
                            // stays open so the user can retry.
                            RemoveDupToastUtil.getInstance().showToast("" + payResult, PinBiPayActivity.this);
                            Log.i("Application", "payResult-->" + payResult);
                        }

                    } else {
                        RemoveDupToastUtil.getInstance().showToast("哎呀，支付失败啦~", PinBiPayActivity.this);
                    }
                    break;
                case 1004:
                    // If cv is null, both fields keep their defaults.
                    ContentValues cv = (ContentValues) msg.obj;
                    if (cv != null) {
                        member_paypwd = cv.getAsString("member_paypwd");
                        try {
                            // A missing or non-numeric limit such as null or "abc" throws, and the
                            // limit falls back to 0.
                            ideal_nopass_setting = Integer.valueOf(cv.getAsString("ideal_nopass_setting"));
                        } catch (Exception e) {
                            ideal_nopass_setting = 0;
                        }
                    }
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinbipay);
        setTitle("支付");
        // Views must be bound first, because DealScanResult calls initView, which writes into
        // them.
        findViewById();
        DealScanResult();
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", getKey()));
        getMemeInfo(params);
    }

    /**
     * 处理扫码结果
     */
    private void DealScanResult() {
        scanResult = getIntent().getStringExtra("url");
        // Plain substring test on the whole scanned URL. The invite marker is checked before the
        // payment marker.
        if (scanResult.indexOf("act=member_pb&op=partner_getpb") != -1) {//邀请好友获取拼币
            Log.i("Application", "scanResult==" + scanResult);
            String getPbStr = getSplitUrlStr(scanResult);
            flag = 1;
            try {
                jo = new JSONObject(getPbStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initView();

        } else if (scanResult.indexOf("act=member_pb&op=getPayment") != -1) {//顾客扫码
            String getPaymentStr = getSplitUrlStr(scanResult);
            flag = 2;
            try {
                jo = new JSONObject(getPaymentStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initView();
        } else {//非法URL
            // jo stays null, so nothing is shown. A later pay attempt ends in the system-error
            // toast in goToPay.
            flag = 0;
        }

    }

    private void findViewById() {
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        payTipTextView = (TextView) findViewById(R.id.payTipTextView);
        phoneNumTextView = (TextView) findViewById(R.id.phoneNumTextView);
        payTextView = (TextView) findViewById(R.id.payTextView);
        editPiBiNum = (EditText) findViewById(R.id.payNumEditText);
        editPiBiNum.setHint("请输入" + coin + "数量");
        payTextView.setOnClickListener(this);
        userImage = (RoundAngleImageView) findViewById(R.id.userImage);
    }

    /**
     * 提交申请
     */
    private void submitSendApply(final int flag, final ArrayList<NameValuePair> params) {
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs off the main thread. Only the message code goes to the
                // Handler, which reads payResult from the field.
                payResult = BussinessAllianceNetWork.payPiBiApply(flag, params);
                Message msg = Message.obtain();
                msg.what = 1003;
                handler.sendEmptyMessage(msg.what);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payTextView:
                String editContent = editPiBiNum.getText().toString().trim();
                // Only checks for empty text here. payVerify does the numeric check.
                if (!NormalUtil.isEmpty(editContent)) {
                    payVerify();
                } else {
                    RemoveDupToastUtil.getInstance().showToast("亲，没有数据臣妾做不到啊~", this);
                }
                break;
        }
    }

    private void initView() {
        if (jo != null) {//获取详情数据成功
            String s = "";
            // Shows the true name when present, and otherwise the account member name. The same
            // text s is reused in the tip line.
            if (isEmpty(JSONObjectUtil.optString_JX(jo, "member_truename"))) {
                s = JSONObjectUtil.optString_JX(jo, "acc_membername");
            } else {
                s = JSONObjectUtil.optString_JX(jo, "member_truename");
            }
            userNameTextView.setText(s);
            phoneNumTextView.setText(NormalUtil.annoyDeal(JSONObjectUtil.optString_JX(jo, "member_mobile")));
            payTipTextView.setText("您将向小伙伴" + s + "支付" + coin + "，支付后无法退款，确认打赏吗？");
            userImage.setImageWithURL(this, jo.optString("member_avatar"), R.drawable.new_personal_vip_default_logo);
        }
    }


    /**
     * 通过URL得到解密后的JSON字符串
     */
    public String getSplitUrlStr(String url) {
        // Takes the value of the third &-separated piece. For
        // "h/index.php?act=member_pb&op=getPayment&info=ABC" this gives "ABC".
        String cipherstr = url.split("&")[2].split("=")[1];
        String jsonStr = "";
        if (!isEmpty(cipherstr)) {
            jsonStr = cipherstr;
            jsonStr = GYP_Encrypt.decryptCode(jsonStr, "YOUR_ENCRYPTION_KEY");
            // The lazy group stops at the first closing quote followed by a comma. getStrings
            // keeps the last such match.
            localAccmemeberName = getStrings(jsonStr, "acc_membername\":\"(.*?)\",");
            Log.i("Application", "jsonStr===" + jsonStr);
        }
        return jsonStr;
    }


    /**
     * 解密二维码中的数据
     */
    public String getInfo(String url) throws JSONException {
        // Decrypts the code again from scanResult at pay time instead of reusing jo. The trimmed
        // text is what buildPayInfo parses.
        String str = url.split("&")[2].split("=")[1];
        str = GYP_Encrypt.decryptCode(str, "YOUR_ENCRYPTION_KEY");
        if (NormalUtil.isEmpty(str)) {
            Toast.makeText(context, "哎呀~获取数据失败了", Toast.LENGTH_SHORT).show();
        } else {
            memberTrueName = getStrings(str, "member_truename\":\"(.*?)\",");
        }
        return str.trim();
    }


    /**
     * 拼币支付验证
     */
    public void payVerify() {
        int pbnum = 0;
        try {
            // Non-numeric or too-large input such as "abc" or "99999999999" fails to parse, so
            // pbnum stays 0 and the user gets the amount prompt.
            pbnum = Integer.valueOf(editPiBiNum.getText().toString().trim());
        } catch (Exception e) {
        }
        if (pbnum == 0) {
            Toast.makeText(context, "请输入" + coin + "数量", Toast.LENGTH_SHORT).show();
        } else {
            // Anything other than "1", including a null from the server, counts as no password.
            // The button set through setConfirmText is labelled cancel and only closes the dialog.
            // The setCancelText button is labelled confirm and opens password setup.
            if (!"1".equals(member_paypwd)) {//判断当前用户是否设置过密码，没有设置密码强制设置
                final MyAlertDialog md = new MyAlertDialog(context);
                md.setTitle("设置密码");
                TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText("您还没有设置密码，是否设置？");
                md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        md.dismiss();
                    }
                });
                md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        md.dismiss();
                        Intent paypass_issettingIntent = new Intent(context, PayPasswordSetInfoActivity.class);
                        paypass_issettingIntent.putExtra("submitorderback", "submitorderback");
                        ((Activity) context).startActivityForResult(paypass_issettingIntent, 1000);
                        ((BaseActivity) context).addActivityAnim();
                    }
                });
                md.show();
            } else {//设置过密码则判断是否需要输入密码
                // Strict comparison: with a limit of 100, 99 coins are paid without a password and
                // 100 coins need one.
                if(pbnum < ideal_nopass_setting){//免密
                    try {
                        // A null password is written into the payment JSON as a JSON null.
                        goToPay("" + pbnum,null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{//输入密码
                    passwordsTipDialog();
                }
            }
        }
    }
    public void getMemeInfo(final ArrayList<NameValuePair> params) {
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The ContentValues returned by the network call travels as msg.obj and is read
                // under code 1004.
                Message msg = new Message();
                msg.obj = BussinessAllianceNetWork.getMemeInfo(params);
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //密码提示框
    public void passwordsTipDialog() {
        final PinBiPasswordsDialog md = new PinBiPasswordsDialog(this);
        final MyEditText myEditText = (MyEditText) md.findViewById(R.id.passwordsEditText);
        final Button btn_cancel = (Button) md.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
        // Submit stays disabled until MyEditText reports state 1 through inputComplete.
        btn_cancel.setClickable(false);
        btn_cancel.setEnabled(false);
        myEditText.setOnEditTextListener(new MyEditText.OnEditTextListener() {
            @Override
            public void inputComplete(int state, String password) {
                if (state == 1) {
                    btn_cancel.setTextColor(getResources().getColor(R.color.white));
                    btn_cancel.setClickable(true);
                    btn_cancel.setEnabled(true);
                } else {
                    btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
                    btn_cancel.setClickable(false);
                    btn_cancel.setEnabled(false);
                }
            }
        });
        md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                md.dismiss();
            }
        });
        md.setCancelText("提交").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String passwords = myEditText.getEditNumber();
                if (isEmpty(passwords)) {
                    Toast.makeText(PinBiPayActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else{//输入密码
                    // Re-reads the amount when submit is tapped. A failed parse sends 0.
                    int pbnum = 0;
                    try {
                        pbnum = Integer.valueOf(editPiBiNum.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    try {
                        goToPay("" + pbnum, passwords);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PinBiPayActivity.this, "哎呀~提交数据失败啦", Toast.LENGTH_SHORT).show();
                    }
                    // Closes the dialog after submit whether or not goToPay threw.
                    md.dismiss();
                }

            }
        });
        md.show();
        md.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//android获取焦点时软键盘自动弹出

    }

    //提交拼币支付
    private void goToPay(String pb_num,String pay_password) throws JSONException {
        // Unknown codes stop here with a toast, and nothing is sent.
        if (flag == 0) {
            RemoveDupToastUtil.getInstance().showToast("系统信息错误！", this);
        } else if (flag == 1) {//邀请好友
            ArrayList<NameValuePair> params = new ArrayList<>();
            String object = getInfo(scanResult);
            if (object != null) {
                String temp = buildPayInfo(object, pay_password, pb_num);
                replaceBlank(temp);
                // The built JSON is encrypted and sent as "info" next to the login key. The flag 2
                // branch below does the same with flag 2.
                temp = GYP_Encrypt.encryptCode(temp, "YOUR_ENCRYPTION_KEY");
                params.add(new BasicNameValuePair("key", getKey()));
                params.add(new BasicNameValuePair("info", temp));
                submitSendApply(flag, params);
            } else {
                Toast.makeText(this, "哎呀~提交数据失败啦", Toast.LENGTH_SHORT).show();
            }
        }else if (flag == 2) {//顾客扫码
            ArrayList<NameValuePair> params = new ArrayList<>();
            String object = getInfo(scanResult);
            if (object != null) {
                String temp = buildPayInfo(object, pay_password, pb_num);
                replaceBlank(temp);
                temp = GYP_Encrypt.encryptCode(temp, "YOUR_ENCRYPTION_KEY");
                params.add(new BasicNameValuePair("key", getKey()));
                params.add(new BasicNameValuePair("info", temp));
                submitSendApply(flag,params);
            } else {
                Toast.makeText(this, "哎呀~提交数据失败啦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends two fields to the decrypted JSON by hand: existing keys are dropped, and the closing
     * brace becomes a comma, or is removed for "{}". For {"a":1}, password "123456" and amount
     * "5", the result is {"a":1,"pay_password":123456,"pb_num":5}.
     */
    private String buildPayInfo(String object, String pay_password, String pb_num) throws JSONException {
        JSONObject info = new JSONObject(object);
        info.remove("pay_password");
        info.remove("pb_num");
        StringBuilder builder = new StringBuilder(info.toString());
        if (info.length() > 0) {
            builder.setCharAt(builder.length() - 1, ',');
        } else {
            builder.deleteCharAt(builder.length() - 1);
        }
        String password;
        if (pay_password == null) {
            password = "null";
        } else if (pay_password.matches("0|[1-9]\\d*")) {
            password = pay_password;
        } else {
            password = JSONObject.quote(pay_password);
        }
        builder.append('"').append("pay_password").append('"').append(':').append(password).append(',');
        // pb_num always comes from an int here, so parseInt does not fail. The closing brace ends
        // the object.
        builder.append('"').append("pb_num").append('"').append(':').append(Integer.parseInt(pb_num.trim())).append('}');
        return builder.toString();
    }

    public static boolean EquRightEndBracket(String s, char c) {
        // True when the last character equals c. An empty string throws
        // StringIndexOutOfBoundsException.
        if (s.charAt(s.length() - 1) == c) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 去除回车换行符
     */
    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s* matches runs of all whitespace, including tabs and line breaks, so every
            // whitespace character is removed. A null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    private String getStrings(String s, String mathch_rules) {
        String string = "";
        Pattern pattern = Pattern.compile(mathch_rules);
        Matcher matcher = pattern.matcher(s);
        // Keeps group 1 of the last match, and returns "" when nothing matches. For two matches
        // "x" and "y" it returns "y".
        while (matcher.find()) {
            Log.i("Application", "matcher.group()==" + matcher.group(1));
            string = matcher.group(1);
        }
        return string;
    }

    /**
     * 设置密码后返回时刷新会员信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, so any screen that returns 1000 triggers a reload of the
        // password state and the no-password limit.
        switch (resultCode) {
            case 1000://密码行为修改后返回
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("key", getKey()));
                getMemeInfo(params);
                break;
            default:
                break;
        }
    }
}
