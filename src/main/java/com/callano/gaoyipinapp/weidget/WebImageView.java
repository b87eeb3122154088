/*
 * An ImageView that shows a default image at once, then fetches a URL through one Volley
 * ImageLoader shared by every instance and backed by BFImageCache. Each load first cancels this
 * view's previous request, so a view reused for a new URL is not given the old one's bitmap.
 */
package com.callano.gaoyipinapp.weidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

/**
 * 网络图片：先显示默认图，再用Volley的ImageLoader(缓存BFImageCache)按URL加载，加载成功后替换。
 * 列表复用时，旧URL的请求被取消，不会把旧图显示到新行上。
 */
public class WebImageView extends ImageView {

	private static ImageLoader sImageLoader;
	private ImageLoader.ImageContainer mRequest;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWithURL(Context context, String url, int defaultResId) {
		setImageResource(defaultResId);
		load(context, url, 0);
	}

	public void setImageWithURL(Context context, String url, Drawable defaultDrawable) {
		setImageDrawable(defaultDrawable);
		load(context, url, 0);
	}

	/** maxSize：解码后图片的最大宽高(px)，0为原图 */
	public void setImageWithURL(Context context, String url, int defaultResId, int maxSize) {
		setImageResource(defaultResId);
		load(context, url, maxSize);
	}

	/**
	 * Built once with the application context, so the shared loader holds no activity;
	 * synchronized so two first calls cannot both build one.
	 */
	private static synchronized ImageLoader getImageLoader(Context context) {
		if (sImageLoader == null) {
			BFImageCache.getInstance().initilize(context.getApplicationContext());
			sImageLoader = new ImageLoader(SingleRequestQueue.getRequestQueue(context.getApplicationContext()),
					BFImageCache.getInstance());
		}
		return sImageLoader;
	}

	private void load(Context context, String url, int maxSize) {
		if (mRequest != null) {
			mRequest.cancelRequest();
			mRequest = null;
		}
		// 调用方常把空值拼成"null"
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return;
		}
		// Passing maxSize as both the width and the height bound scales the decoded bitmap to fit
		// it; 0 decodes at full size.
		mRequest = getImageLoader(context).get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley may answer at once with no bitmap when the image is not cached yet; the
				// null check leaves the default image until the real one arrives.
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// 保留默认图
			}
		}, maxSize, maxSize);
	}
}
