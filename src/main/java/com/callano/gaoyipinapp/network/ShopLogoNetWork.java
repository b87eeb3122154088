/*
 * Requests the store-collect URL with a store_id query appended and returns the "datas" value as
 * text under the key "datas". It returns null when the response body is empty. It returns an empty
 * ContentValues when the body is not JSON or has no "datas" key.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopLogoNetWork extends BaseNetwork {

	public ContentValues commitData(String store_id) {
		// 0、设置url
		String url = UrlManager.collectShopLogo + "&store_id="+store_id;
		// 1、发送请求并且接收返回数据
		String jsonStr = commonRequest(url, null);
		ContentValues contentValues = null;
		if (!NormalUtil.isEmpty(jsonStr)) {
			// 解析参数
			try {
				contentValues = new ContentValues();
				JSONObject jsonobject = new JSONObject(jsonStr);
				// getString throws when "datas" is absent. The put is then skipped, and the
				// ContentValues created above is returned empty.
				String dataString = jsonobject.getString("datas");
				contentValues.put("datas", dataString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentValues;
	}
}
