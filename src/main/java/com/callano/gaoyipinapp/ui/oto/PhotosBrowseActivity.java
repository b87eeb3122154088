/*
 * Shows a swipeable pager of photos. The URLs arrive in the "picList" string-array extra, and the
 * pager opens at the "position" extra. Each URL is handed to an embedded ShowImageActivity, and
 * that activity's decor view becomes one page of the adapter. shareUrl holds the URL of the
 * selected page: getData sets it for the start position, onPageSelected updates it on each swipe,
 * and the share button reads it.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.PhotoBrowseAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.weidget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotosBrowseActivity extends BaseActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener{
    /**
     * Screen size in pixels, written on every onCreate into static fields that other classes can
     * read.
     */
    public static int screenWidth = 0, screenHeight = 0;
    private HackyViewPager viewPages;
    private PhotoBrowseAdapter vipPhotoDetailAdapter;
    private List<View> imageList;
    private LinearLayout btn_pre;
    private PhotosBrowseActivity context = this;
    private String[] photoData;
    private String shareUrl = "";
    private String title = "";
    private ImageView rightImage;
    private LocalActivityManager manager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        setContentView(R.layout.activity_photosbrowse);

        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        findByID();
        setListener();

        getData();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getData, which reads every extra through getIntent. Without
        // it, the old photo list would be shown again.
        setIntent(intent);
        getData();
    }
    private void getData(){
        photoData = getIntent().getStringArrayExtra("picList");
        int position = getIntent().getIntExtra("position",0);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        imageList = new ArrayList<>();
        // picList must be present, since its length is read directly. Each embedded activity gets
        // its index as the id ("0", "1" and so on) and one URL as its "url" extra.
        for (int i = 0; i <photoData.length ; i++) {
            Intent intent = new Intent(PhotosBrowseActivity.this, ShowImageActivity.class);
            intent.putExtra("url",photoData[i]);
            imageList.add(getLocalActivityManager().startActivity(new StringBuilder(String.valueOf(i)).toString(),intent).getDecorView());
        }

        vipPhotoDetailAdapter=new PhotoBrowseAdapter(context,imageList);
        viewPages.setAdapter(vipPhotoDetailAdapter);
        viewPages.setCurrentItem(position);
        // position must be a valid index into picList. With three URLs and position 5, this line
        // throws.
        shareUrl = photoData[position];

    }
    private void setListener(){
        btn_pre.setOnClickListener(this);
    }

    private void findByID(){
        viewPages = (HackyViewPager) findViewById(R.id.viewPages);
        viewPages.setOnPageChangeListener(this);
        btn_pre = (LinearLayout) findViewById(R.id.btn_pre);

        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.share));
    }

    public static void StartShareApp(Context context,String szChooserTitle, String title,String msg)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,title);
        intent.putExtra(Intent.EXTRA_TEXT,msg);
        Intent it = Intent.createChooser(intent, szChooserTitle);
        context.startActivity(it);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pre:
                // Shares the current page's URL under the page title, passing the URL twice with
                // an empty third argument. An empty URL shows a toast instead.
                if (!isEmpty(shareUrl)) {
                    Util.showShare(context, title, "", shareUrl, shareUrl);
                }else{
                    RemoveDupToastUtil.getInstance().showToast("对不起，未获取到分享内容！",this);
                }
                break;
            default:
                break;
        }
    }

    public void currentSelectFun (int currentInt){
        shareUrl = photoData[currentInt];
    }

    //页面变化监听
    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps shareUrl in step with the visible page. Swiping to page 2 makes the share button use
     * the third URL.
     */
    public void onPageSelected(int arg0) {
        currentSelectFun(arg0);
    }




}
