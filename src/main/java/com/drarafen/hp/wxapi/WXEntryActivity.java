/*
 * Completes a WeChat OAuth login in an activity that the WeChat SDK opens with its result.
 * onCreate passes the intent to the SDK, which calls onResp; on success the auth code is traded
 * for tokens, then for the user's profile, which is encrypted and sent to the app's login
 * endpoint. Each HTTP call runs on a new thread and posts its body to the hand handler under a
 * what code (104 tokens, 102 profile, 236 login result, 103 refresh), which updates the UI and
 * starts the next step. The token fields and bitmap are shared between those threads and the
 * handler.
 */
package com.drarafen.hp.wxapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.LoginNetWork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.JKF_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String code;
    private TextView tv_state_message;
    private SharePreferenceUtil spu;
    /**
     * Used as the preference store name; it matches GypApplication's profile store.
     */
    private String userName = "userName";

    /**
     * Filled from the token response in handler cases 104 and 103; getuserinfo reads access_token
     * and openid, and the refresh request reads refresh_token.
     */
    private String access_token,refresh_token,expires_in,openid,scope;
    /**
     * Written by the avatar download thread and read in handler case 236; it stays null if the
     * download fails.
     */
    protected Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from handleIntent, closes the activity instead
        // of leaving it half built.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_flash);
            tv_state_message = (TextView) findViewById(R.id.tv_state_message);

            spu = new SharePreferenceUtil(this, userName);
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

            // The SDK reads the result from the intent and calls back onReq or onResp on this
            // object.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Requests sent from WeChat to the app are ignored; only auth responses are handled.
     */
    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
			/*
		 	 * 捕获异常，退出界面
		 	 */
            String result = "";
            // The text chosen here is shown only in the failure branch below, as a toast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "用户拒绝授权";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "用户取消登录";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = "(用户同意)";
                    break;
                default:
                    result = "发送返回";
                    break;
            }

            // 取消提示
            loadingActivity.cancelDialog();

            // errCode 0 is ERR_OK; the cast assumes an auth response, and any other response type
            // throws, reaching the catch, which closes the activity.
            if (resp.errCode == 0) {// 获得code
                SendAuth.Resp res = (SendAuth.Resp) resp;
                code = res.code;
                tv_state_message.setText("连接成功!");
                gettokeninfo();
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }


    /**
     * Exchanges the one-time code for tokens off the main thread, since Android forbids network
     * calls on it; the body, or an empty string on failure, is posted as message 104.
     */
    public void gettokeninfo() {
        tv_state_message.setText("正在申请登录权限...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
                // Fills the three %s slots in order: app id, app secret and the code taken from
                // onResp.
                url = String.format(url, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code);
                Message msg = new Message();
                msg.what = 104;
                msg.obj = httpRequestToWX(url);
                hand.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Asks WeChat for a new access token using the stored refresh_token, then posts message 103.
     */
    public void getrefreshtokeninfo_click(View v) {
        Toast.makeText(this, "刷新token。。。", Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s";
                url = String.format(url,"YOUR_WX_APP_ID", refresh_token);
                Message msg = new Message();
                msg.what = 103;
                // Joins the URL and the body with "\n##" so case 103 can split on "##" and parse
                // part [1]; a URL "u" and body "{...}" give "u\n##{...}", which splits into "u\n"
                // and "{...}".
                msg.obj = url + "\n##" + httpRequestToWX(url);
                hand.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Performs a blocking GET and returns the body decoded as UTF-8 on status 200; any other
     * status or an I/O error returns the empty string, so callers get an empty string on failure
     * rather than null.
     */
    private String httpRequestToWX(String url) {
        HttpGet request = new HttpGet(url);
        request.setHeader("Accept-Charset", "GB2312,utf-8;q=0.7,*;q=0.7");
        HttpClient httpClient = new DefaultHttpClient();
        String strString = "";
        try {
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                strString = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Shuts down the client's connection manager whether or not the request succeeded,
            // since a new client is built for each call.
            httpClient.getConnectionManager().shutdown();
        }
        return strString;
    }



    /**
     * Needs access_token and openid from case 104, so it must run only after the token response is
     * parsed; the profile body is posted as message 102.
     */
    public void getuserinfo() {
        tv_state_message.setText("正在获取微信昵称和头像...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
                url = String.format(url,access_token, openid);
                Message msg = new Message();
                msg.what = 102;
                msg.obj = httpRequestToWX(url);
                hand.sendMessage(msg);
            }
        }).start();
    }




    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * safely touch views; background threads reach the UI only through this handler.
     */
    Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 102:
                    if(msg.obj !=null) {

                        TextView tv = (TextView) findViewById(R.id.tv_userinfo);
                        tv.setText("" + msg.obj);
                        Log.i("Application", "微信登录用户信息：" + msg.obj);

                        try {
                            // An empty body from a failed request cannot be parsed, so it throws
                            // here and ends in the failure toast and finish, not in the null
                            // branch.
                            JSONObject response = new JSONObject(msg.obj.toString());

                            // getString throws if "nickname" is absent, which takes the same
                            // failure path; the other fields use optString and default to "".
                            final String nickname = response.getString("nickname");
                            String gender = response.optString("sex");
                            // A sex value of "1" maps to male; every other value, including a
                            // missing one, maps to female.
                            if ("1".equals(gender)) {
                                gender = "男";
                            } else {
                                gender = "女";
                            }
                            String city = response.optString("city");
                            String province = response.optString("province");
                            String figureurl_qq_2 = response.optString("headimgurl");
                            final String headimgurl = figureurl_qq_2;

                            // Downloads the avatar in parallel with building the login request;
                            // any exception is swallowed and leaves bitmap null.
                            final Thread t = new Thread(){
                                public void run() {
                                    try {
                                        bitmap = Util.getbitmap(headimgurl);
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            t.start();



                            tv_state_message.setText("正在登录...");

                            // Login payload for the app's own server, combining the WeChat tokens
                            // with the profile fields read above.
                            JSONObject job = new JSONObject();
                            try {
                                job.put("open_id",openid);
                                job.put("client","android");
                                job.put("flag","regMob");
                                job.put("token",access_token);
                                job.put("open_id",openid);
                                job.put("nikename",nickname);
                                job.put("gender",gender);
                                job.put("city",city);
                                job.put("province",province);
                                job.put("figureurl_qq_2",figureurl_qq_2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Encoding pipeline: JSON text is Base64-encoded (DEFAULT adds line
                            // breaks), passed through passport_encrypt, then URL-encoded; parms
                            // keeps the URL-encoded form sent to the server.
                            String temp=Base64.encodeToString(job.toString().getBytes(), Base64.DEFAULT);
                            temp= JKF_Encrypt.passport_encrypt(temp);
                            Log.i("Application", "userinfo加密之后：" + temp);

                            try {
                                temp = URLEncoder.encode(temp,"utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            final String parms = temp;


                            try {
                                temp = URLDecoder.decode(temp,"utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            temp=JKF_Encrypt.passport_decrypt(temp);
                            temp=new String(Base64.decode(temp, Base64.DEFAULT));


                            // Waits for the avatar thread first, so by the time message 236 is
                            // handled, bitmap is either set or known to be null; an interrupt
                            // skips the wait.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        t.join();
                                    } catch (InterruptedException e) {
                                    }
                                    // Blocking login call, kept off the main thread; its result is
                                    // posted as message 236.
                                    String result = LoginNetWork.WX_Login(parms, WXEntryActivity.this);
                                    Message msg=new Message();
                                    msg.obj=result;
                                    msg.what=236;
                                    hand.sendMessage(msg);
                                }
                            }).start();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Log.e("czherror", "微信登录获取用户信息异常");
                    }
                    break;
                case 103:
                    if(msg.obj !=null) {
                        // Part [1] is the refresh response body; parsing it overwrites all five
                        // token fields.
                        String[] s = msg.obj.toString().split("##");
                        try {
                            JSONObject job = new JSONObject(s[1]);
                            access_token = job.optString("access_token");
                            refresh_token = job.optString("refresh_token");
                            expires_in = job.optString("expires_in");
                            openid = job.optString("openid");
                            scope = job.optString("scope");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 104:
                    // Shows the raw token response on screen before it is parsed.
                    TextView tv3 = (TextView) findViewById(R.id.tv_tokeninfo);
                    tv3.setText(msg.obj + "");
                    if(msg.obj !=null) {
                        try {
                            JSONObject job = new JSONObject(msg.obj.toString());
                            // optString returns "" for missing fields, so an error body without
                            // access_token still reaches getuserinfo, whose empty-token request
                            // then fails to parse in case 102.
                            access_token = job.optString("access_token");
                            refresh_token = job.optString("refresh_token");
                            expires_in = job.optString("expires_in");
                            openid = job.optString("openid");
                            scope = job.optString("scope");
                            tv_state_message.setText("登录权限申请成功！");
                            getuserinfo();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Log.e("czherror", "微信登录请求token异常");
                    }
                    break;
                case 236:
                    // Reads the "datas" object from the login result; its key, profile fields and
                    // message drive what happens next.
                    if(msg.obj!=null){
                        tv_state_message.setText("登录成功！正在返回...");
                        try {
                            JSONObject jobResult=new JSONObject(msg.obj.toString());
                            JSONObject job=jobResult.optJSONObject("datas");
                            String key=job.optString("key");
                            String username=job.optString("username");
                            String message=job.optString("message");
                            job.optString("flag");

                            String nickname=JSONObjectUtil.optString_JX(job, "member_truename");
                            String people_type = JSONObjectUtil.optString_JX(job, "people_type");

                            String is_fx = JSONObjectUtil.optString_JX(job, "is_fx");
                            String head_img = JSONObjectUtil.optString_JX(job, "head_img");
                            String is_store = JSONObjectUtil.optString_JX(job, "is_store");
                            String is_dis_member = JSONObjectUtil.optString_JX(job, "is_dis_member");

                            // Only a non-empty key counts as success; otherwise the server's
                            // message is shown and the activity stays open.
                            if(!NormalUtil.isEmpty(key)){
                                saveKey(key);
                                spu.saveStrData("user", username);
                                spu.saveStrData("is_fx", is_fx);
                                spu.saveStrData("people_type", people_type);
                                spu.saveStrData("member_truename", nickname);
                                spu.saveStrData("head_img", head_img);
                                spu.saveStrData("is_store", is_store);
                                spu.saveStrData("is_dis_member",is_dis_member);

                                // Stores the avatar as Base64 PNG text, or an empty string when
                                // the download failed; PNG is lossless, so the quality value of
                                // 100 is ignored.
                                String QQiconStr="";
                                // 判断是否为空
                                if(bitmap != null){
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    //读取图片到ByteArrayOutputStream
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    try {
                                        baos.flush();
                                        baos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    byte[] bitmapBytes = baos.toByteArray();
                                    QQiconStr = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                                }
                                spu.saveStrData("QQiconStr", QQiconStr);

                                // Closes the static AuthActivity instance if one exists, then this
                                // activity, so the user returns past both screens.
                                if (AuthActivity.authActivity != null) {
                                    AuthActivity.authActivity.finish();
                                }
                                finish();
                            } else {
                                // A duration of 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(WXEntryActivity.this,message,0).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        Log.e("czherror", "WX快速登录异常");
                    }
                    break;
            }
        };
    };


}
