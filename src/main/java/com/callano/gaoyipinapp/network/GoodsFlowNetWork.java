/*
 * Fetches logistics tracking for one order and keeps only the first entry of the response's datas
 * array, returning its time and context in a ContentValues.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息的网络请求
 */
public class GoodsFlowNetWork extends BaseNetwork {

    /**
     * The order id and key are read by position from the first two list entries, not by name, so
     * the list needs at least two entries in that order. Returns null for an empty response, and
     * an empty ContentValues when the text is not JSON, datas is missing or datas has no entries.
     */
    public ContentValues commitData(List<NameValuePair> paramList) {
        String url = new StringBuilder(String.valueOf(UrlManager.newgoodsFlowUrl)).append("&order_id=").append(paramList.get(0).getValue()).append("&key=").append(paramList.get(1).getValue()).toString();
        String dataString = commonRequest(url, null);
        ContentValues contentValues = null;
        //解析json
        if (!NormalUtil.isEmpty(dataString)) {
            try {

                contentValues = new ContentValues();
                JSONObject root = new JSONObject(dataString);
                JSONArray array = root.getJSONArray("datas");
                if (array.length() > 0) {
                    //取第0个值
                    JSONObject object = array.getJSONObject(0);
                    contentValues.put("time", object.optString("time"));
                    // getString throws when context is absent, so the result then holds only time.
                    contentValues.put("context", object.getString("context"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }
}
