/*
 * Turns a raw server reply into a ContentValues holding the datas.error text and the datas value,
 * then lets callers pull out datas or toast the error. getJsonResult is the parsing step and
 * either dealJsonBack overload is the checking step, which yields datas only when there is no
 * error and datas is non-empty.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDealJsonUtil {

	/**
	 * Returns null for empty input; text that is not valid JSON gives an empty ContentValues,
	 * which dealJsonBack then treats as missing datas.
	 */
	public static ContentValues getJsonResult(String jsonStr) {
		ContentValues cv = null;

		if (!NormalUtil.isEmpty(jsonStr)) {
			cv = new ContentValues();
			JSONObject jo = null;
			try {
				jo = new JSONObject(jsonStr);

				// Each key is read in its own try, so a missing or non-object datas still lets the
				// other key be stored.
				try {
					String error = jo.getJSONObject("datas").optString("error",
							"");
					cv.put("error", error);
				} catch (Exception e) {
				}

				try {
					String datas = JSONObjectUtil
							.optString_JX(jo, "datas");
					cv.put("datas", datas);
				} catch (Exception e) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return cv;
	}

	/**
	 * 判断返回的json里的error信息，如果不为空，则显示toast，并返回null，
	 * 如果为空，则返回json里的datas的值
	 */
	public static String dealJsonBack(Context context, ContentValues cv) {
		String ret = null;
		if (cv != null) {
			String error = cv.getAsString("error");
			if (!NormalUtil.isEmpty(error)) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			} else {
				String datas = cv.getAsString("datas");
				if (!NormalUtil.isEmpty(datas)) {
					ret = datas;
				} else {
					Toast.makeText(context, "生成二维码失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(context, "生成二维码失败", Toast.LENGTH_SHORT).show();
		}
		return ret;
	}
	
	/**
	 * 判断返回的json里的error信息，如果不为空，则显示toast，并返回null，
	 * 如果为空，则返回json里的datas的值
	 */
	public static String dealJsonBack(Context context, ContentValues cv,String errorInfo) {
		String ret = null;
		if (cv != null) {
			String error = cv.getAsString("error");
			if (!NormalUtil.isEmpty(error)) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			} else {
				String datas = cv.getAsString("datas");
				if (!NormalUtil.isEmpty(datas)) {
					ret = datas;
				} else {
					Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT)
					.show();
				}
			}
		} else {
			Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
		}
		return ret;
	}
}
