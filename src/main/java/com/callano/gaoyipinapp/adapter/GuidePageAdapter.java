/*
 * Pages through prebuilt views in the same way as its parent. The context argument is accepted but
 * neither stored nor passed on.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 引导页的页面适配器。
 */
public class GuidePageAdapter extends MyRecommendPageAdapter {

	public GuidePageAdapter(Context context, ArrayList<View> pageViews) {
		super(pageViews);
	}
}
