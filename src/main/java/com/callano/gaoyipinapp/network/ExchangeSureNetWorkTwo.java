/*
 * Posts the given parameters to the exchange confirmation URL and returns the response's datas
 * object.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeSureNetWorkTwo extends BaseNetwork {

    /**
     * Keeps the last successfully parsed datas object. An empty or malformed later response on the
     * same instance returns this earlier value, or null if there has been no success yet.
     */
    private JSONObject data;

    public JSONObject getExchangeData(ArrayList<NameValuePair> params) {
        String url = UrlManager.exchangeSureUrl;
        String result = commonRequest(url, params);
        if (!NormalUtil.isEmpty(result)) {
            try {
                data = new JSONObject(result).getJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

}
