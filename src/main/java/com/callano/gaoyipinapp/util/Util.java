/*
 * Collects static helpers for images, push ids, sharing and simple messages. getbitmap downloads
 * and decodes an image, and bmpToByteArray and base64ToBitmap convert between Bitmap and bytes.
 * The push-id getters read values from the "BaiduKey" preferences file. showShare builds a one-key
 * share that uses TEST_IMAGE when set. showResultDialog and dismissDialog share the static mDialog
 * field, so dismissDialog only closes the dialog most recently shown.
 */
package com.callano.gaoyipinapp.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 图片、百度推送 id、分享等工具方法。
 */
public class Util {

	/** 分享用的本地图片路径（gif 商品图转存的 png），为空时用网络图片 */
	public static String TEST_IMAGE = "";

	/**
	 * Holds only the last dialog made by showResultDialog; showing another one replaces the
	 * reference.
	 */
	private static Dialog mDialog;

	/**
	 * 下载网络图片，失败时返回 null
	 */
	public static Bitmap getbitmap(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 seconds to connect and 15 seconds to read; a timeout throws, and the catch
			// turns it into null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			is = conn.getInputStream();
			// decodeStream returns null when the downloaded bytes are not a decodable image, so
			// callers get null for both network and format failures.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 图片压缩为字节数组，format 为 "jpg" 时用 JPEG，否则 PNG
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, String format) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The match ignores case, so "JPG" also gives JPEG. Null or any other string gives PNG.
		Bitmap.CompressFormat cf = "jpg".equalsIgnoreCase(format) ? Bitmap.CompressFormat.JPEG
				: Bitmap.CompressFormat.PNG;
		bmp.compress(cf, 100, output);
		if (needRecycle) {
			// After recycling, the caller must not draw or reuse bmp; the returned bytes are
			// already complete.
			bmp.recycle();
		}
		return output.toByteArray();
	}

	public static Bitmap base64ToBitmap(String base64Data) {
		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null when the bytes are not an image.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 百度推送 channelId（MyPushMessageReceiver.onBind 保存在 BaiduKey 中）
	 */
	public static String getBaiduChannelId(Context context) {
		// Returns the empty string when no channelId has been stored yet.
		return new SharePreferenceUtil(context, "BaiduKey").getStrData("channelId", "");
	}

	/**
	 * 百度推送 userId
	 */
	public static String getBaiduUserId(Context context) {
		return new SharePreferenceUtil(context, "BaiduKey").getStrData("userId", "");
	}

	/**
	 * 一键分享
	 */
	public static void showShare(Context context, String title, String text, String url, String imageUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		// The link is appended directly to the text with no separator between them.
		oks.setText(text + url);
		// A non-empty local path takes precedence over the network image URL.
		if (NormalUtil.isEmpty(TEST_IMAGE)) {
			oks.setImageUrl(imageUrl);
		} else {
			oks.setImagePath(TEST_IMAGE);
		}
		oks.setUrl(url);
		oks.show(context);
	}

	public static boolean matchPhoneNum(Context context, String phone) {
		return NormalUtil.isMobile(phone);
	}

	public static void toastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showResultDialog(Context context, String msg, String title) {
		// The negative button has a null listener, so tapping it only closes the dialog.
		mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("知道了", null).create();
		mDialog.show();
	}

	public static void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so a second call does nothing.
		mDialog = null;
	}
}
