/*
 * Feeds a looping image banner from an array of image URLs, loading each one through a Volley
 * ImageLoader built on the shared request queue and BFImageCache. The count is Integer.MAX_VALUE
 * and each position maps to an array slot by position modulo the array length, so scrolling
 * appears endless. Tapping an image opens PhotosBrowseActivity with the whole array and the tapped
 * slot. The array must be non-empty, or the modulo divides by zero.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.ui.oto.PhotosBrowseActivity;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

public class BannerAdapter extends BaseAdapter {
	private ImageLoader imageLoader = null;
	private Context context;
 
	private String[] giarr;
	public  BannerAdapter(String[] giarr,Context context){
		this.context=context;
	 	this.giarr=giarr;
	 	// The cache is initialized with the context before the ImageLoader is given it as its
	 	// cache.
	 	BFImageCache.getInstance().initilize(context);
		imageLoader = new ImageLoader(SingleRequestQueue.getRequestQueue(context),
				BFImageCache.getInstance()); 
	}
	@Override
	public int getCount() {
		// This huge count makes the strip effectively endless; the real number of images is
		// giarr.length.
		return  Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 URLs, position 7 returns giarr[1].
		return giarr[position%giarr.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.home_gallery_item,
					null);
			viewHolder.hot_gellery_item_img=(NetworkImageView) convertView.findViewById(R.id.home_gallery_image);
			viewHolder.listener=ImageLoader.getImageListener(viewHolder.hot_gellery_item_img, R.drawable.default_480, R.drawable.default_480);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		viewHolder.upView(position);
		return convertView;
	}

	public class ViewHolder{
		private NetworkImageView hot_gellery_item_img;
		ImageLoader.ImageListener listener;
		public void upView(final int position){
			if(!NormalUtil.isEmpty(giarr[position%giarr.length])){
				// Each "thumb" in the URL is replaced by "middle", for example ".../thumb/a.jpg"
				// becomes ".../middle/a.jpg"; URLs without "thumb" are loaded unchanged.
				String imgUrl=giarr[position%giarr.length].replace("thumb","middle");
				hot_gellery_item_img.setDefaultImageResId(R.drawable.default_480);
				hot_gellery_item_img.setErrorImageResId(R.drawable.default_480);
				hot_gellery_item_img.setImageUrl(imgUrl, imageLoader);
			}else{
				// Passing a null URL for an empty slot stops a recycled view from keeping the
				// previous slot's image request.
				hot_gellery_item_img.setImageUrl(null, imageLoader);
			}
			// A new listener is set on every bind so that the captured position matches the slot
			// now shown.
			hot_gellery_item_img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,PhotosBrowseActivity.class);
					intent.putExtra("picList", giarr);
					// The wrapped slot is passed rather than the raw position, so the browser gets
					// an index inside the array.
					intent.putExtra("position", position%giarr.length);
					intent.putExtra("title", "图片浏览");
					context.startActivity(intent);
				}
			});
		}
	}
}
