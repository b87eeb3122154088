/*
 * Handles phone-number binding and password change with four calls of the same shape. Each sends
 * the caller's parameter list unchanged to its own UrlManager endpoint and returns the reply's
 * datas value as a JSONObject typed as Object. None of the methods touch shared state.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordNetwork extends BaseNetwork {

    /**
     * Returns null when the reply is empty or not JSON, or when datas is missing or not an object.
     * optJSONObject yields null in that last case, so a datas holding a plain message string also
     * comes back as null. Callers must cast the result and check it for null.
     */
    public Object getIfBindingData(List<NameValuePair> paramList) {
        JSONObject object = null;
        String url = UrlManager.ifBindingPhoneNumber;
        String result = commonRequest(url, paramList);
        if (!NormalUtil.isEmpty(result)) {
            try {
                object = new JSONObject(result).optJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Same contract as getIfBindingData, against the endpoint for sending a binding code.
     */
    public Object getBindingDode(List<NameValuePair> paramList) {
        JSONObject object = null;
        String url = UrlManager.bindingSendCode;
        String result = commonRequest(url, paramList);
        if (!NormalUtil.isEmpty(result)) {
            try {
                object = new JSONObject(result).optJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Same contract, against the endpoint that submits the binding.
     */
    public Object submitBindingDode(List<NameValuePair> paramList) {
        JSONObject object = null;
        String url = UrlManager.bindingPhoneNumberSubmit;
        String result = commonRequest(url, paramList);
        if (!NormalUtil.isEmpty(result)) {
            try {
                object = new JSONObject(result).optJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Same contract, against the endpoint that submits the new password.
     */
    public Object submitChangePassword(List<NameValuePair> paramList) {
        JSONObject object = null;
        String url = UrlManager.changePasswordSubmit;
        String result = commonRequest(url, paramList);
        if (!NormalUtil.isEmpty(result)) {
            try {
                object = new JSONObject(result).optJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

}
