/*
 * Shows a four-page introductory pager and then hands over to MainActivity, forwarding the
 * isShowImage and festival_url extras it received. onCreate measures the screen height, binds the
 * views, reads the extras and builds the pages, and the fourth page's button is positioned from
 * that height once the page is laid out. The user leaves either by tapping that button or by
 * dragging while the last page is showing. startTimer schedules a TimerTask that posts a message
 * every two seconds to the main-thread Handler, which advances the pager as far as the third page
 * and then cancels the timer.
 */
package com.callano.gaoyipinapp.slashscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.GuidePageAdapter;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.util.DensityUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private ArrayList<View> pageViewsList;
    private ImageView imageView;
    private ViewGroup viewGroup;
    private Timer timer;

    /**
     * Here isShowImage is only stored and forwarded to MainActivity; this class does not interpret
     * it.
     */
    private int height, isShowImage;
    private String festival_url;
    /**
     * Evaluates to -65535; the TimerTask sends this code and the Handler switches on it.
     */
    private final int ROLLFLAG = -(1 << 16) + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        // Must run before initView, because the runnable posted there reads height to place the
        // button.
        getScreenHeight();
        findViewById();
        isShowImage = getIntent().getIntExtra("isShowImage", -1);
        festival_url = getIntent().getStringExtra("festival_url");
        initView();
    }

    public void getScreenHeight(){
        WindowManager wm = getWindowManager();
        // Pixel height of the default display, used only for the button's top margin.
        height = wm.getDefaultDisplay().getHeight();
    }

    public void startTimer(){
        timer = new Timer();
        // First tick after 2000 ms, then one every 2000 ms on the Timer's own thread.
        timer.schedule(task, 2000, 2000);
    }

    /**
     * Built as a field while the activity is constructed on the UI thread, so messages from the
     * timer thread are handled on the UI thread, where the pager can be changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ROLLFLAG:
                    int itemNum = viewPager.getCurrentItem();
                    // Starting from item 0, the ticks move to 1 and then to 2. On item 2 the
                    // increment gives 3, which fails the test, so the timer is cancelled and the
                    // fourth page is reached only by the user.
                    if(++itemNum < 3){
                        viewPager.setCurrentItem(itemNum);
                    }else{
                        timer.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            synchronized (Object.class) {
                handler.sendEmptyMessage(ROLLFLAG);
            }
        }
    };

    public void findViewById(){
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.guidePages);  
    }

    public void initView(){
        LayoutInflater inflater = getLayoutInflater();  
        pageViewsList = new ArrayList<View>();  
        // Pages are inflated without a parent and kept in order, and GuidePageAdapter receives
        // them as the list. Index 3 is the final page, which carries the enter button.
        pageViewsList.add(inflater.inflate(R.layout.guideitem1, null));  
        pageViewsList.add(inflater.inflate(R.layout.guideitem2, null));  
        pageViewsList.add(inflater.inflate(R.layout.guideitem3, null));  
        View view = inflater.inflate(R.layout.guideitem4, null);
        pageViewsList.add(view);
        final Button clickButton = (Button) view.findViewById(R.id.clickButton);
        ImageView bg_imageView = (ImageView) view.findViewById(R.id.bg_imageView);
        // Posted so that it runs after the view is laid out. The top margin puts the button at
        // 725/960 of the screen height, for example 1920 * 725 / 960 = 1450 px, with 40 dp side
        // margins converted by DensityUtil.
        bg_imageView.post(new Runnable() {
			
			@Override
			public void run() {
				int tempheight = height * 725 / 960;
				FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = DensityUtil.dip2px(GuideActivity.this, 40);
				paramss.setMargins(margin, tempheight, margin, 0);
				clickButton.setLayoutParams(paramss);
			}
		});
        clickButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                intent.putExtra("isShowImage", isShowImage);
                intent.putExtra("festival_url", festival_url);
                startActivity(intent);
                // Finishing after startActivity removes the guide from the back stack, so Back
                // from the main screen does not return here.
                finish();
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        });
        viewPager.setAdapter(new GuidePageAdapter(this, pageViewsList));  
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * pager changed listener
     */
    private int pageState = 0;
    @Override  
    public void onPageScrollStateChanged(int state) {
        // Keeps the latest scroll state for the test in onPageScrolled.
        pageState = state;
    }  

    @Override  
    public void onPageScrolled(int position, float offset, int offsetValue) { 
        Log.i("Application", "onPageScrolled:" + "arg0" + position + "\narg1:"
                + offset + "\narg2:" + offsetValue);
        // position is the leftmost visible page, so it equals 3 only while the last page is
        // showing. State 1 is ViewPager.SCROLL_STATE_DRAGGING, so a drag on the last page opens
        // MainActivity. isFinishing stops the repeated scroll callbacks from starting it a second
        // time.
        if(position == pageViewsList.size() - 1 && pageState == 1 && !isFinishing()){
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            intent.putExtra("isShowImage", isShowImage);
            intent.putExtra("festival_url", festival_url);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }  

    @Override
    public void onPageSelected(int selected) {  
        // Selection is only logged; navigation depends on the scroll callbacks.
        Log.i("Application", "onPageSelected:" + selected);
    }  
}
