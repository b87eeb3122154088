/*
 * Requests a product's specification data and adds items to the cart, each through the inherited
 * commonRequest.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProSpacNetWork extends BaseNetwork{
    /**
     * Returns the response's "datas" object, or null when the response is empty or that object
     * cannot be read.
     */
    public JSONObject  getProSpace(ArrayList<NameValuePair> params) {

        String result = commonRequest(UrlManager.Goods_spec_infoUrl, params);



        if (!NormalUtil.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result).getJSONObject("datas");
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }




        return null;
    }

    public String addCart(List<NameValuePair> params) {
        String result = commonRequest(UrlManager.addCartUrl, params);

        if (!NormalUtil.isEmpty(result)){

            try {
                return new JSONObject(result).optString("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // "-1" is returned for an empty or non-JSON response. A valid JSON response without
        // "datas" returns "" from optString instead.
        return "-1";
    }
}
