/*
 * Sends the caller's parameters to collectDelUrl and returns the reply's "code" and "datas" values
 * as strings in ContentValues.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectProductItemClickNetWork extends ThreadBaseNetWork {

    /**
     * Returns null for an empty reply. If "code" is missing the result is empty, and if only
     * "datas" is missing it holds just "code".
     */
    @Override
    public ContentValues commitData(List<NameValuePair> paramList) {
        String result = commonRequest(UrlManager.collectDelUrl,
                paramList);
        ContentValues contentValues = null;
        if (!NormalUtil.isEmpty(result)) {
            try {
                contentValues = new ContentValues();
                JSONObject jsonobject = new JSONObject(result);
                contentValues.put("code", jsonobject.getString("code"));
                contentValues.put("datas", jsonobject.getString("datas"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }

}
