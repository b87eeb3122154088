/*
 * Shows a fading splash image while a background thread fetches the festival settings, then routes
 * to GuideActivity on the first launch and to MainActivity otherwise. The fetch thread posts code
 * 102, 103 or 104 to the main-thread Handler, which sets isShowImage to 1 (show the festival
 * image) or 2 (don't). Code 102 also stores the image as Base64 text, together with the sign and
 * end time, through SharePreferenceUtil. When the 1.5 s fade ends, a second thread spins until
 * isShowImage leaves 0 and then posts 200, so navigation waits for both the animation and a fetch
 * result. isShowImage and festival_url travel as extras to the next activity.
 */
package com.callano.gaoyipinapp.slashscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.UrlProtocolManager;
import com.callano.gaoyipinapp.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private ImageView slashImageView;
    private AlphaAnimation start_anima;
    private SharePreferenceUtil spu;
    /**
     * Preference key. A missing value reads as true, so the first launch goes to the guide, and
     * the flag is then saved as false.
     */
    private String isFristIn = "isFristIn";
    private  String festival_sign, festival_image, festival_url, festival_sign_local;
    private String is_festival;
    /**
     * Stored in seconds: it is compared with currentTimeMillis() / 1000. It stays 0 until the
     * fetch or the handler writes it.
     */
    private long festival_end_time = 0L;
    // read by the waiting thread started in onAnimationEnd
    private volatile int isShowImage = 0;
    /**
     * Assigned on the fetch thread in isShowImgMethod and read by the handler for code 102, which
     * is sent only after the assignment.
     */
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Handles an incoming jump URL before the splash UI and the fetch start.
        TAppToActivity();
        spu = new SharePreferenceUtil(this, "isFirstInFlag");
        festival_sign_local = spu.getStrData("festival_sign_local", "");
        findViewById();
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                // Runs off the UI thread because commonRequest blocks on the network. A null
                // result (a status other than 200, a timeout or any exception) selects code 103,
                // the cached fallback.
                String result = commonRequest(UrlManager.startADUrl, null);
                if(result != null){
                    JSONObject jo;
                    try {
                        // Expects datas.festival_setting; if that object is missing, a
                        // JSONException is thrown and code 104 is sent. Missing fields inside it
                        // take the defaults, with -1 marking an absent end time.
                        jo = new JSONObject(result).getJSONObject("datas").getJSONObject("festival_setting");
                        festival_sign = jo.optString("festival_sign", "");
                        festival_image = jo.optString("festival_image", "");
                        festival_url = jo.optString("festival_url", "");
                        is_festival = jo.optString("is_festival", "0");
                        festival_end_time = jo.optLong("festival_end_time", -1);
                        isShowImgMethod();
                    } catch (JSONException e) {
                        hand.sendEmptyMessage(104);
                        e.printStackTrace();
                    }
                }else{
                    hand.sendEmptyMessage(103);
                }
            }
        }).start();
        initView();
    }

    public void TAppToActivity(){
        String HuiShangBaoJumpUrl = getIntent().getStringExtra("com.callano.newhuishangbao_HuiShangBaoJumpUrl");
        // Acts only when NormalUtil.isEmpty rejects the extra; otherwise the splash proceeds as
        // usual.
        if (!NormalUtil.isEmpty(HuiShangBaoJumpUrl)) {
            Log.i("Application",">>>>>>>>" + HuiShangBaoJumpUrl);
            UrlProtocolManager.match(this, HuiShangBaoJumpUrl);
        }
    }

    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // Turns the bitmap loaded in isShowImgMethod into Base64 text through
                    // Util.bmpToByteArray, so that it can be saved in preferences as a string.
                    String bmpStr = Base64
                    .encodeToString(
                            Util.bmpToByteArray(bitmap, true,
                                    "jpg"),
                                    Base64.DEFAULT);
                    if(bmpStr != null && bmpStr.length() > 0){
                        spu.saveStrData("festival_image", bmpStr);
                    }
                    // The stored sign and end time are overwritten only when the server sent a
                    // usable value.
                    if (festival_sign != null && festival_sign.length() > 0) {
                        spu.saveStrData("festival_sign_local", festival_sign);
                    }
                    if (festival_end_time > 0) {
                        spu.saveLongData("festival_end_time", festival_end_time);
                    }
                    isShowImage = 1;
                    break;
                case 103:
                    // Cached path: the image is shown only if a previously saved end time is still
                    // in the future. For example, a stored 1000 with now at 900 s gives 1, and the
                    // default -1 gives 2.
                    festival_end_time = spu.getLongData("festival_end_time", -1);
                    if (System.currentTimeMillis() / 1000 < festival_end_time){
                        isShowImage = 1;
                    } else{
                        isShowImage = 2;
                    }
                    break;
                case 104:
                    isShowImage = 2;
                    break;
                case 200:
                    // First launch goes to the guide; later launches go straight to MainActivity.
                    if (spu.getBoolData(isFristIn, true)) {
                        sendGuidActivity();
                        spu.saveBoolData(isFristIn, false);
                    } else {
                        sendMainActivity();
                    }
                    spu = null;
                    finish();
                    break;
                default:
                    break;
            }
        };
    };

    private void isShowImgMethod() {
        // The server may send either "1" or "on" to turn the festival on. Anything else, including
        // the "0" default, gives 104.
        if ("1".equals(is_festival) || "on".equals(is_festival)) {
            // A missing or non-positive end time falls back to the one cached by code 102.
            if (festival_end_time <= 0) {
                festival_end_time = spu.getLongData("festival_end_time", -1);
            }

            // An expired time gives 104, and so does a time still at -1 with nothing cached,
            // because -1 is below any current time.
            if (festival_end_time < System.currentTimeMillis() / 1000) {
                hand.sendEmptyMessage(104);
            } else if (!"".equals(festival_image) && festival_image != null && !festival_image.equals("null")) {
                try {
                    // Exceptions from Util.getbitmap are treated like a null bitmap and lead to
                    // 104.
                    bitmap = Util.getbitmap(festival_image);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap == null) {
                    hand.sendEmptyMessage(104);
                } else {
                    hand.sendEmptyMessage(102);
                }
            } else {
                hand.sendEmptyMessage(104);
            }
        } else {
            hand.sendEmptyMessage(104);
        }

    }


    public void findViewById(){
        slashImageView = (ImageView) findViewById(R.id.splashImageView);
    }

    public void initView(){
        initAnim();
    }

    private void initAnim(){
        // Fades from 30% to full opacity over 1500 ms.
        start_anima = new AlphaAnimation(0.3f, 1.0f);
        start_anima.setDuration(1500);
        slashImageView.startAnimation(start_anima);
        start_anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Busy-waits on the volatile isShowImage, so code 200 goes out only after the
                // handler has stored 1 or 2. If the fetch is still running, the splash stays until
                // it answers.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while(isShowImage == 0);
                        hand.sendEmptyMessage(200);
                    }
                }).start();
            }
        });
    }

    private void sendMainActivity() {
        StartActivity(MainActivity.class);
    }

    private void sendGuidActivity() {
        StartActivity(GuideActivity.class);
    }

    public void StartActivity(Class<?> startClass) {
        Intent intent = new Intent(SplashActivity.this, startClass);
        // festival_url is null when the settings were not parsed.
        intent.putExtra("isShowImage", isShowImage);
        intent.putExtra("festival_url", festival_url);
        startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }

    public String commonRequest (String url, List<NameValuePair> params){
        HttpPost request;
        HttpClient httpClient = null;
        String jsonData = null;
        try {
            request = new HttpPost(url);
            // A null list becomes an empty form, so the POST always has a UTF-8 url-encoded body.
            if (params == null) {
                params = new ArrayList<NameValuePair>();
            }
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            httpClient = new DefaultHttpClient();
            // 设置超时
            httpClient.getParams().setParameter(
                    "http.socket.timeout", 2000);
            httpClient.getParams().setParameter(
                    "http.connection.timeout", 3000);
            HttpResponse httpResponse = httpClient.execute(request);
            // Only status 200 returns the body; any other status leaves null, the same as a
            // failure.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonData = EntityUtils.toString(httpResponse.getEntity(),
                        "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after exceptions, and releases the client's
            // connections.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // null on any failure; the caller treats this as code 103.
        return jsonData;
    }
}
