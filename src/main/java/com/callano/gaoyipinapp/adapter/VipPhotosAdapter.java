/*
 * Shows an array of image URLs as square tiles whose side is a third of the screen width less 30
 * pixels. The width is read once from the window manager when the adapter is built, so tiles keep
 * that size for the adapter's lifetime. Each tile's WebImageView loads its URL with a default
 * placeholder.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.weidget.WebImageView;

/**
 * 会员相册中图片的加载
 */
public class VipPhotosAdapter extends BaseAdapter{

	/**
	 * 图片URL的数组
	 */
	private String[] photoArr;
	
	/**
	 * 上下文Activity
	 */
	private Context context;
	
	/**
	 * 屏幕的宽高
	 */
	private DisplayMetrics dm;
	
	/**
	 * 屏幕的宽
	 */
	private int screenWidth;
	
	/**
	 * 图片的宽度
	 */
	private int imageWidth;
	
	/**
	 * 使用构造方法加载资源
	 * @param context 上下文
	 * @param photoArr  图片URL的数组
	 */
	public VipPhotosAdapter(Context context,String[] photoArr) {
		this.context = context;
		this.photoArr = photoArr;
		screenWidth=getWindowWidth();
		// Example: a screen 1080 pixels wide gives 1080/3-30 = 330 pixels per side; integer
		// division drops any remainder.
		imageWidth=screenWidth/3-30;
	}
	
	/**
	 * 数据的总数
	 */
	@Override
	public int getCount() {
		return photoArr.length;
	}

	/**
	 * 根据position获得对应的Item
	 */
	@Override
	public Object getItem(int position) {
		return photoArr[position];
	}

	/**
	 * 根据position获得对应的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 展示图片并set到每一项中
	 */
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder;
		if (view==null) {
			holder = new Holder();
			view= LayoutInflater.from(context).inflate(R.layout.adapter_vipphotos_item, null);
			holder.images =(WebImageView) view.findViewById(R.id.vip_images_item);
			// Equal width and height make every tile square; this is set only when a tile is
			// inflated, and recycled tiles keep it.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(imageWidth,imageWidth);
			view.setLayoutParams(param);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		// Runs for new and recycled tiles alike, replacing the image of the position the view
		// showed before.
		holder.images.setImageWithURL(context, photoArr[position],R.drawable.default_100,300);
		return view;
	}
	
	private class Holder{
		WebImageView images;
		
	}
	
	private int getWindowWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Full display width in pixels, read through the older Display.getWidth call.
		int iWidth = wm.getDefaultDisplay().getWidth();
		return iWidth;
	}

}
