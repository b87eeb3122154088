/*
 * A pager adapter whose pages are prebuilt views. Each view is added to the container when its
 * page is created and removed when the page is destroyed, and the view itself serves as the page
 * key.
 */
package com.callano.gaoyipinapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的页面适配器：每页是列表里现成的一个 View。
 */
public class MyRecommendPageAdapter extends PagerAdapter {

	private List<View> list;

	public MyRecommendPageAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view must be removed here so it can be added again later; a view that still has a
		// parent cannot be added to another.
		container.removeView((View) object);
	}
}
