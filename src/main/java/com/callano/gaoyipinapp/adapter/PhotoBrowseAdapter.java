/*
 * Pages through prebuilt image views using the parent's add-and-remove paging. The context
 * argument is not kept.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 图片浏览的页面适配器：每页是一个 ShowImageActivity 的窗口。
 */
public class PhotoBrowseAdapter extends MyRecommendPageAdapter {

	public PhotoBrowseAdapter(Context context, List<View> imageViews) {
		super(imageViews);
	}
}
