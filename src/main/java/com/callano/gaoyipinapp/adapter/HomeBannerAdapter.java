/*
 * Feeds an endlessly scrolling banner, so the list must be non-empty or the modulo throws
 * ArithmeticException. getCount reports Integer.MAX_VALUE, and every position is folded onto the
 * real list with position % list.size(). The constructor prepares the shared image cache and a
 * Volley ImageLoader, which getView uses to fetch each banner picture into a recycled
 * NetworkImageView. Tapping a picture opens its link through an ACTION_VIEW intent when the link
 * contains an http or https address and UrlProtocolManager.match rejects it.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.BannerModel;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlProtocolManager;

import java.util.List;

/**
 * 首页广告位的 Adapter
 */
public class HomeBannerAdapter extends BaseAdapter {

	/**
	 * Built once in the constructor over the shared request queue and BFImageCache, and reused by
	 * every row.
	 */
	private ImageLoader imageLoader = null;

	private Context context;
	private List<BannerModel> list;

	/**
	 * Banner adapter constructor
	 * 
	 * @param mlist
	 *            List of BannerModel
	 */
	public HomeBannerAdapter(List<BannerModel> mlist, Context context) {
		this.context = context;
		this.list = mlist;
		// The cache is initialised before the ImageLoader below is handed it.
		BFImageCache.getInstance().initilize(context);
		imageLoader = new ImageLoader(SingleRequestQueue.getRequestQueue(context), BFImageCache.getInstance());
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE; // 无限循环
	}

	@Override
	public Object getItem(int position) {
		// Wraps the virtual position onto the list; with 3 banners, position 7 maps to index 7 % 3
		// = 1.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		// Returns the virtual position, not the wrapped index, so ids do not repeat across laps of
		// the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeBannerAdapter.ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new HomeBannerAdapter.ViewHolder();
			// inflate the banner item layout
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gallery_item, null);
			viewHolder.hot_gellery_item_img = (NetworkImageView)convertView.findViewById(R.id.home_gallery_image);
			viewHolder.listener = ImageLoader.getImageListener(viewHolder.hot_gellery_item_img, R.drawable.blank480, R.drawable.blank480);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeBannerAdapter.ViewHolder) convertView.getTag();
		}
		
		// A recycled row may still be loading the picture of the banner it showed before;
		// cancelling that request keeps the old response from landing in the new row.
		if (viewHolder.container != null) {
			viewHolder.container.cancelRequest();
			viewHolder.container = null;
		}
		// A banner with a null picture URL starts no load, and its row keeps whatever it last
		// displayed.
		if(list.get(position % list.size()).getPic_url()!=null){
			String imgUrl = list.get(position % list.size()).getPic_url();
			viewHolder.container = imageLoader.get(imgUrl, viewHolder.listener);
			viewHolder.hot_gellery_item_img.setImageUrl(imgUrl, imageLoader);
		}
		
		viewHolder.hot_gellery_item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = list.get(position % list.size()).getLink_url();
				if (!isEmpty(list.get(position % list.size()).getLink_url())) {
					if ((list.get(position % list.size()).getLink_url().contains("http://") || list.get(position % list.size()).getLink_url().contains("https://")) && !UrlProtocolManager.match(context, list.get(position % list.size()).getLink_url())) {
						jumpToWebView(list.get(position % list.size()).getLink_url());
					} 
				} 
			}
		});
		return convertView;
	}
	
	/** Judge the {@code str} is empty or not.
 	 * 
 	 * @param str:
 	 * 			The string to be judged. 
 	 * @return 
 	 * 			true if str is empty, otherwise false.
 	 */
	public boolean isEmpty(String str) {
		// The literal text "null" counts as empty, along with null and "".
		if (str == null || "".equals(str) || "null".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Open the url with an ACTION_VIEW intent
	 * 
	 * @param url:
	 * 			The target url to be loaded.
	 */
	private void jumpToWebView(String url) {
		// Any URL reaching here has already passed the http/https check in the click listener.
		Uri uri = Uri.parse(url); 
		// 实例化意图并设置action
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// 启动浏览器
		context.startActivity(intent);
	}	
	
	/**
	 * Holds a row's image view, the listener built for it once at inflation, and the pending
	 * request so a later getView can cancel it.
	 */
	public class ViewHolder {
		NetworkImageView hot_gellery_item_img;
		ImageLoader.ImageListener listener;
		ImageLoader.ImageContainer container;
	}

}
