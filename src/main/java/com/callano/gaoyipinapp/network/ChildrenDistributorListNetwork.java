/*
 * Fetches one page of child distributors and returns the raw JSONObjects from datas.data, storing
 * the paging flags in public fields.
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

public class ChildrenDistributorListNetwork extends BaseNetwork {
    public boolean hasmore;
    public int page_total;

    /**
     * Returns null for an empty reply. A reply without datas or data gives an empty list.
     * Non-object elements are added as null entries by optJSONObject. Text that is not JSON leaves
     * hasmore and page_total unchanged and returns the empty list.
     */
    public Object getChildrenDistributorListData(List<NameValuePair> paramList) {
        String url = UrlManager.childrenDistributorList;
        String json = commonRequest(url, paramList);
        List<JSONObject> list = null;
        if (!NormalUtil.isEmpty(json)) {
            list = new ArrayList<JSONObject>();
            try {
                JSONObject jo = new JSONObject(json);
                hasmore = jo.optBoolean("hasmore");
                page_total = jo.optInt("page_total");
                JSONObject datas = jo.optJSONObject("datas");
                JSONArray data = datas == null ? null : datas.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    list.add(data.optJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
