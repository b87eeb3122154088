package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method keeps its last result in a field. A later call that fails or gets an empty response
 * on the same instance returns the previous result, not null, except that a malformed submit
 * response returns null.
 */
public class ExchangeSureNetWorkOne extends BaseNetwork {

    private JSONObject jsonGoodsObject, submitResult, newAddressFreightResult;

    private JSONObject recordDetialResult;

    /**
     * Every exception, not only JSONException, is swallowed here, so the caller cannot tell a
     * failure from a repeat of the old value.
     */
    public JSONObject getExchangeSureList(ArrayList<NameValuePair> params) {
        String url = UrlManager.exchangeSureUrl;
        String result = commonRequest(url, params);
        if (!NormalUtil.isEmpty(result)) {
            try {
                jsonGoodsObject = new JSONObject(result).getJSONObject("datas");
            } catch (Exception e) {

            }
        }
        return jsonGoodsObject;
    }

    /**
     * Same caching as getExchangeSureList, on a different URL; a malformed response is logged and
     * returns null.
     */
    public JSONObject submitExchangeSure(ArrayList<NameValuePair> params) {
        String url = UrlManager.exchangeSureUrl2;
        String result = commonRequest(url, params);
        if (!NormalUtil.isEmpty(result)) {
            try {
                submitResult = new JSONObject(result).getJSONObject("datas");
            } catch (Exception e) {
                e.printStackTrace();
                submitResult = null;
            }
        }
        return submitResult;
    }

    /**
     * Returns the last cached freight result when this request fails.
     */
    public JSONObject getNewAddressFreight(ArrayList<NameValuePair> params) {
        String url = UrlManager.exchangeSureChangeAddress;
        String result = commonRequest(url, params);
        if (!NormalUtil.isEmpty(result)) {
            try {
                newAddressFreightResult = new JSONObject(result)
                        .getJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return newAddressFreightResult;
    }

    /**
     * Returns the last cached detail when this request fails.
     */
    public JSONObject getRecordDetialData(ArrayList<NameValuePair> params) {

        String recordDetialUrl = UrlManager.exchangeSureOrderDetialUrl;
        String result = commonRequest(recordDetialUrl, params);
        if (!NormalUtil.isEmpty(result)) {
            try {
                recordDetialResult = new JSONObject(result)
                        .getJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recordDetialResult;
    }

}
