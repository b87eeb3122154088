/*
 * Fetches a page of grandchild distributors and returns the entries of datas.data as raw
 * JSONObjects, storing hasmore and page_total in public fields as a side effect.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孙级经销商列表
 */
public class GrandChildrenDistributorListNetwork extends BaseNetwork {

    public boolean hasmore;
    public int page_total;

    public Object getChildrenDistributorListData(List<NameValuePair> list) {

        String url = UrlManager.grandChildrenDistributorList;

        String str = commonRequest(url, list);

        ArrayList<JSONObject> list1 = null;

        if (!NormalUtil.isEmpty(str)) {
            list1 = new ArrayList<JSONObject>();
            try {
                JSONObject root = new JSONObject(str);
                this.hasmore = root.optBoolean("hasmore");
                this.page_total = root.optInt("page_total");
                // A missing "datas" or "data" leaves the list empty.
                JSONObject datas = root.optJSONObject("datas");
                JSONArray array = datas == null ? null : datas.optJSONArray("data");
                JSONObject object;
                for (int i = 0; array != null && i < array.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, so the list can
                    // hold null elements.
                    object = array.optJSONObject(i);
                    list1.add(object);
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so malformed text yields an
                // empty list rather than null.
                e.printStackTrace();
            }
        }
        // Null only when the response was empty.
        return list1;
    }
}
