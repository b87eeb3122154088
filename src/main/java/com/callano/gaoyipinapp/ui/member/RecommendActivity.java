/*
 * Shows two tabs of recommendation records, each page being a full AllRecommendActivity started
 * inside this screen with status "all" or "score". onCreate prepares the LocalActivityManager,
 * builds the pager from the hosted activities' decor views, measures the screen, then sizes the
 * underline to half its width. Tapping a tab label or swiping changes the page; onPageSelected
 * then recolors the labels and slides the underline, using currIndex to know where it starts.
 */
package com.callano.gaoyipinapp.ui.member;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.MyRecommendPageAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;

import java.util.ArrayList;

public class RecommendActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private TextView allRecommendTextView;
	private TextView alreadyAddTextView;
	private ImageView bottom_line;
	private int displayWidth;
	private int line_width;
	/**
	 * Assigned in onCreate before initViewPager, because loadAty starts the pages through it.
	 */
	LocalActivityManager manager = null;
	private ViewPager viewpager;
	/**
	 * Tab the underline sits under; onPageSelected reads it to pick the slide direction, then
	 * overwrites it.
	 */
	private int currIndex = 0;
	/**
	 * Underline x positions: offset[0] is 0 and offset[1] is half the screen width, both set in
	 * setBottomImage.
	 */
	private int[] offset = new int[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		this.setTitle("推荐记录");
		// LocalActivityManager hosts whole activities as pager pages. dispatchCreate must run
		// before loadAty starts them. The group's own manager is used, so that the pages are
		// resumed, paused and destroyed with this screen.
		manager = getLocalActivityManager();
		manager.dispatchCreate(savedInstanceState);
		
		findView();
		initViewPager();
		// Must precede setBottomImage, which halves displayWidth to size the underline.
		getDisplayWidth();
		setBottomImage();
		viewpager.setCurrentItem(0);
		// The starting tab's labels are colored directly here.
		setTextColor(0);
	}
	
	//初始化ViewPager
	private void initViewPager(){
		ArrayList<View> list = new ArrayList<View>();
		list.add(loadAty(AllRecommendActivity.class,  "all"));
		list.add(loadAty(AllRecommendActivity.class,  "score"));
		MyRecommendPageAdapter myRecommendPageAdapter = new MyRecommendPageAdapter(list);
		viewpager.setAdapter(myRecommendPageAdapter);
		viewpager.setOnPageChangeListener(this);
	}
	
	public View loadAty(Class<? extends Activity> cls,String status){
		Intent intent = new Intent(this,cls).putExtra("status", status);
		// status is both the extra the page reads and the id the manager keeps the hosted activity
		// under; that activity's decor view becomes the pager page.
		return manager.startActivity(status,intent).getDecorView();
	}
	
	//控件实例化
	private void findView(){
		allRecommendTextView = (TextView) this.findViewById(R.id.allRecommendTextView);
		alreadyAddTextView = (TextView) this.findViewById(R.id.alreadyAddTextView);
		bottom_line = (ImageView) this.findViewById(R.id.bottom_line);
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		allRecommendTextView.setOnClickListener(this);
		alreadyAddTextView.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		Animation anim = null;
		switch(position){
		case 0:
			setTextColor(0);
			if(currIndex==1){
				// Slides back from offset[1] to 0; on a 1080-pixel screen, from 540 to 0.
				anim = new TranslateAnimation(offset[1], 0, 0, 0);
			}
			break;
		case 1:
			setTextColor(1);
			if(currIndex==0){
				anim = new TranslateAnimation(0, offset[1], 0, 0);
			}
			break;
		}
		currIndex = position;
		// Fill-after keeps the line drawn at its end position; the ImageView's layout position
		// itself never moves.
		anim.setFillAfter(true);
		anim.setDuration(150);// 设置动画持续时间
		bottom_line.startAnimation(anim);
	}
	
	private void setBottomImage(){
		// Each tab owns half the screen: a 720-pixel width gives a 360-pixel line and offset[1] of
		// 360.
		line_width = displayWidth/2;
		offset[0] = 0;
		offset[1] = line_width;
		Matrix matrix = new Matrix();
	    // offset[0] is 0, so the line starts under the first tab.
	    matrix.postTranslate(offset[0], 0);
	    bottom_line.setImageMatrix(matrix);
	    ViewGroup.LayoutParams para;
	    para = bottom_line.getLayoutParams();
		para.width = line_width;
		bottom_line.setLayoutParams(para);
	}
	
	//得到屏幕的宽度
	private void getDisplayWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	//按钮点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allRecommendTextView:
			viewpager.setCurrentItem(0);
			break;
		case R.id.alreadyAddTextView:
			viewpager.setCurrentItem(1);
			break;
		}
	}
	
	//设置文字颜色
	public void setTextColor(int position){
		// The selected label gets title_bg_red and the other halfblack; positions other than 0 and
		// 1 change nothing.
		int firstpagetab_bg = getResources().getColor(R.color.title_bg_red);
		int black = getResources().getColor(R.color.halfblack);
		switch(position){
		case 0:
			allRecommendTextView.setTextColor(firstpagetab_bg);
			alreadyAddTextView.setTextColor(black);
			break;
		case 1:
			alreadyAddTextView.setTextColor(firstpagetab_bg);
			allRecommendTextView.setTextColor(black);
			break;
		}
	}
	
}
