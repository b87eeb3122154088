/*
 * Runs a daily shake-for-a-prize screen: on creation it wires the views, sound and shake sensor,
 * starts a looping animation, sizes two images from the screen width and fetches today's remaining
 * chances on a background thread. A sensor shake or a tap on the animation image replays the
 * animation and sound, then either posts message 1001 at once (no chances) or starts a 3-second
 * countdown whose end fetches the shake result on another thread. Both background threads pass
 * results back through the main-thread handler: message 1000 fills the chance texts, and message
 * 1001 stops the sensor and shows the result dialog. The public status and result fields are
 * written before 1001 is posted.
 */
package com.callano.gaoyipinapp.ui.member;

import android.app.Service;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.ShakeDialog;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇
 */
@SuppressWarnings("unused")
public class ShakeActivity extends BaseActivity {

    private ImageView shake_color_bar;
    public ImageView animationIV;
    private TextView text_shake_chance, chance_background;
    public ShakeListener mShakeListener;
    /**
     * Text values from the home request; today_remaining_times stays null until that request
     * succeeds, and both shake paths then read it as zero chances.
     */
    private String jsonData, jsonDatas, shake_statistics_number, today_remaining_times, shake_day, shake_step;
    /**
     * Prize details filled by MyThread for status 1 (goods) or 2 (score); each holds the last
     * value parsed and is not cleared between requests.
     */
    public String score_shake, score_plus, goods_id, goods_name, goods_image, goods_image_url, goods_price,
            shake_price, goods_commonid;
    public String joke_contents;
    public int score_total;
    private LinearLayout back_linearly;

    /**
     * Outcome code for the result dialog, set by both network threads and both shake paths before
     * message 1001 is handled.
     */
    public int status = 0; // 1:商品 2:积分 3:笑话 4:无机会 -1:加载失败

    private AnimationDrawable animationDrawable;

    private Vibrator vibrator;
    /**
     * Static, so onDestroy must dismiss it and null it to drop its reference to this activity.
     */
    public static ShakeDialog dialog;
    /**
     * Gate for the delayed result request: the first shake with chances sets it false, and nothing
     * in this class sets it back to true.
     */
    public Boolean flag = true;

    private Animation myAnimation_Translate;
    /**
     * 音效管理
     */
    private SoundManager mSoundManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shake);

        // findView must run first because animation() and the sizing below use the views it looks
        // up.
        findView();
        animation();
        WindowManager wm = this.getWindowManager();
        // Images are sized from the display width in pixels: for a width of 1080 the colour bar
        // becomes 930 by 960 and the animation image 880 by 880.
        int width = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams colorBarImage = shake_color_bar.getLayoutParams();
        colorBarImage.width = width - 150;
        colorBarImage.height = width - 120;
        shake_color_bar.setLayoutParams(colorBarImage);

        ViewGroup.LayoutParams animationImage = animationIV.getLayoutParams();
        animationImage.width = width - 200;
        animationImage.height = width - 200;
        animationIV.setLayoutParams(animationImage);

        chance_background.setText("正在加载中...");
        addData();
    }

    /**
     * Fetches the chance summary on a new thread with the session key and reports back by message:
     * 1000 on success, 1001 with status -1 when the reply is empty or lacks a "datas" object.
     */
    public void addData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = UrlManager.shakeHomeUrl;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("key", getKey()));
                // 联网请求
                String jsonData = new BaseNetwork().commonRequest(url, params);
                if (!NormalUtil.isEmpty(jsonData)) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        JSONObject datas = object.getJSONObject("datas");
                        shake_statistics_number = datas.optString("shake_statistics_number", "");
                        // Defaults to "0" when absent, so a missing count leads to the no-chance
                        // path later.
                        today_remaining_times = JSONObjectUtil.optString_JX(datas, "today_remaining_times", "0");
                        shake_day = datas.optString("shake_day", "");
                        shake_step = datas.optString("shake_step", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        status = -1;
                        Message message = new Message();
                        message.what = 1001;
                        handler.sendMessage(message);
                        // Returns here so the success message 1000 below is not also sent after a
                        // parse failure.
                        return;
                    }
                    Message message = new Message();
                    message.what = 1000;
                    handler.sendMessage(message);
                } else {
                    status = -1;
                    Message message = new Message();
                    message.what = 1001;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread, so every view update and the dialog are created here rather than on
     * the network threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:// 显示剩余机会
                    chance_background.setText("今天还有" + today_remaining_times + "次机会");
                    // Shows the streak rule, for example shake_day "3" and shake_step "1" give
                    // "连续3天摇一摇，机会+1~".
                    text_shake_chance.setText("连续" + shake_day + "天摇一摇，机会+" + shake_step + "~");
                    break;
                case 1001:// 弹出结果对话框
                    // Stops sensor callbacks so no further shakes start while the dialog is up.
                    mShakeListener.stop();
                    dialog = new ShakeDialog(ShakeActivity.this, R.style.ShakeDialog);
                    // Showing a dialog on a finishing activity would fail, so show is skipped
                    // then; the window settings below still apply to the created dialog.
                    if (!ShakeActivity.this.isFinishing()) {
                        dialog.show();
                    }

                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
                    int y = DensityUtil.dip2px(ShakeActivity.this, 50);
                    lp.x = 0;
                    // Moves the dialog 50 dp above the vertical centre: at density 2.0 that is 100
                    // pixels, so y becomes -100.
                    lp.y = -y;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    // The dialog can only be closed by its own controls, not by back or an outside
                    // tap.
                    dialog.setCancelable(false);

                    // The drawable is fetched again because a shake may have swapped in a new
                    // animation since animation() ran.
                    animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                    animationDrawable.stop();
                    break;
            }
        }
    };

    /**
     * Starts the idle animation looped until a shake replaces it or message 1001 stops it.
     */
    public void animation() {
        // 设置动画图片，播放动画
        animationIV.setImageResource(R.anim.shake_animation);

        // 得到AnimationDrawable动画对象
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();

        // 设置循环播放
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    public void findView() {

        // 导航
        back_linearly = (LinearLayout) findViewById(R.id.back_linearly);
        back_linearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 今天,剩余
        text_shake_chance = (TextView) findViewById(R.id.text_shake_chance);
        chance_background = (TextView) findViewById(R.id.chance_background);
        // 色块
        shake_color_bar = (ImageView) findViewById(R.id.shake_color_bar);
        // 动画图层
        animationIV = (ImageView) findViewById(R.id.animationIV);
        // Tapping the animation image acts as a manual shake, following the same steps as
        // Shake.onShake plus a 500 ms vibration.
        animationIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 震动
                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                // 重置
                animationIV.setImageResource(R.anim.animation);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
                // 音效
                mSoundManager.playSound(1);
                // 防止抖动,短时间内只响应一次
                animationIV.setEnabled(false);

                int tmp = 0;
                try {
                    // A null or non-numeric count throws and is swallowed, leaving tmp at 0; "2"
                    // gives 2 and starts the countdown.
                    tmp = Integer.valueOf(today_remaining_times);
                } catch (Exception e) {
                }

                if (tmp == 0) {
                    Message message = new Message();
                    message.what = 1001;
                    handler.sendMessage(message);
                    // Set after posting 1001, but since this runs on the main thread the handler
                    // only reads the result after this click returns.
                    status = 4;
                } else {
                    // 增加摇动后延迟
                    if (flag) {
                        flag = false;
                        // 创建一个定时器1000毫秒为间隔执行
                        MyCount count = new MyCount(3000, 1000);
                        count.start();
                    }
                }

            }
        });
        // 初始化资源管理器
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());
        // Registers the glass sound under id 1, the id both shake paths play.
        mSoundManager.addSound(1, R.raw.glass);

        // 传感器
        mShakeListener = new ShakeListener(ShakeActivity.this);
        // Sensor shakes are delivered to Shake.onShake; sensing is started in onResume and stopped
        // in onPause.
        mShakeListener.setOnShakeListener(new Shake());
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 请求摇一摇结果
            MyThread thread = new MyThread();
            thread.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;
        }
    }

    /**
     * Fetches the shake outcome with the session key, sets status from the top-level "status"
     * field and copies the matching "datas" fields, then always posts 1001 so the dialog appears
     * even on failure.
     */
    public class MyThread extends Thread {

        @Override
        public void run() {
            String url = UrlManager.shakeUrl;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("key", getKey()));
            // 联网请求
            String jsonDatas = new BaseNetwork().commonRequest(url, params);
            if (!NormalUtil.isEmpty(jsonDatas)) {
                try {
                    JSONObject object = new JSONObject(jsonDatas);
                    JSONObject datas = object.getJSONObject("datas");
                    // Status comes from the top level while the prize fields come from "datas"; a
                    // missing status reads as "0", which matches no case below.
                    status = Integer.valueOf(object.optString("status", "0"));

                    // 根据status 解析数据
                    switch (status) {
                        case 1:
                            // goods_id goods_name goods_image goods_image_url
                            // goods_price shake_price
                            goods_id = datas.optString("goods_id", "");
                            goods_commonid = datas.optString("goods_commonid", "");
                            goods_name = datas.optString("goods_name", "");
                            goods_image = datas.optString("goods_image", "");
                            goods_image_url = datas.optString("goods_image_url", "");
                            shake_price = datas.optString("shake_price", "");
                            goods_price = datas.optString("goods_price", "");

                            break;

                        case 2:
                            // score_shake score_total score_plus
                            score_shake = datas.optString("score_shake", "");
                            score_total = datas.optInt("score_total", 0);
                            score_plus = datas.optString("score_plus", "");

                            break;

                        case 3:

                            joke_contents = datas.optString("joke_contents", "");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1001;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 1001;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Handles a sensor shake: replays the animation and sound, stops the sensor, then chooses the
     * no-chance or countdown path like the tap handler.
     */
    class Shake implements ShakeListener.OnShakeListener {
        public void onShake() {
            // 重置
            animationIV.setImageResource(R.anim.animation);
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            mSoundManager.playSound(1);

            // Stopping the sensor here keeps one physical shake from firing repeated requests.
            mShakeListener.stop();

            int tmp = 0;
            try {
                tmp = Integer.valueOf(today_remaining_times);
            } catch (Exception e) {

            }

            // Zero chances, including an unparsable count, posts 1001 at once with status 4 and no
            // network request.
            if (tmp == 0) {
                Message message = new Message();
                message.what = 1001;
                handler.sendMessage(message);
                status = 4;
            } else {
                // 增加摇动后延迟
                if (flag) {
                    flag = false;
                    // 创建一个定时器1000毫秒为间隔执行
                    MyCount count = new MyCount(3000, 1000);
                    count.start();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exceptions from stopping or starting the sensor are swallowed so a lifecycle call cannot
        // crash the screen.
        try {
            mShakeListener.stop();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mShakeListener.start();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroy();
    }

}
