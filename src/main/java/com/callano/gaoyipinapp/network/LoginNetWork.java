/*
 * Handles account requests. commitData posts login parameters and flattens the datas object into a
 * ContentValues, while the static QQ_Login and WX_Login send third-party user info plus device
 * identifiers and hand back the raw response. LoginOut sends key and username and returns the
 * datas text. The static methods each create their own BaseNetwork, so they need no instance.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的网路请求
 *
 */
public class LoginNetWork extends ThreadBaseNetWork {

    @Override
    public ContentValues commitData(List<NameValuePair> paramList) {

        String datas = commonRequest(UrlManager.loginUrl, paramList);

        // Null for an empty response; an empty ContentValues when the text is not JSON or has no
        // datas object.
        ContentValues contentValues = null;
        if (!NormalUtil.isEmpty(datas)) {

            try {
                contentValues = new ContentValues();
                JSONObject body = new JSONObject(datas);
                body = body.getJSONObject("datas");
                String error = body.optString("error");
                // optString returns an empty string for a missing error, so only a non-empty error
                // ends parsing, and the result then holds error alone.
                if (null != error && error.length() > 0) {

                    contentValues.put("error", error);
                    return contentValues;
                }

                // username and key are required: if either is absent getString throws, and the
                // values keep only the fields put before it, for example username without key.
                contentValues.put("username", body.getString("username"));
                contentValues.put("key",body.getString("key"));
                contentValues.put("head_img",JSONObjectUtil.optString_JX(body, "head_img"));
                contentValues.put("member_truename",JSONObjectUtil.optString_JX(body, "member_truename"));
                contentValues.put("people_type",JSONObjectUtil.optString_JX(body, "people_type"));
                contentValues.put("is_fx", JSONObjectUtil.optString_JX(body, "is_fx"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return contentValues;
    }

    public static String QQ_Login(String parmas, Context context) {

        BaseNetwork b = new BaseNetwork();

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // userinfo carries the caller's parmas text as is; channelid and machine_code come from
        // Util for the given context.
        list.add(new BasicNameValuePair("userinfo", parmas));

        list.add(new BasicNameValuePair("client", "android"));

        list.add(new BasicNameValuePair("channelid", Util.getBaiduChannelId(context)));

        list.add(new BasicNameValuePair("machine_code", Util.getBaiduUserId(context)));

        // The formatted URL is built only for the log line; the request itself posts the list to
        // the bare qqLogin URL.
        String tempString = UrlManager.qqLogin + "&userinfo=%s";

        Log.i("Application", "qq登陆结果：" + String.format(tempString, parmas));

        String dataString = b.commonRequest(UrlManager.qqLogin, list);

        // Empty responses come back as null, otherwise the unparsed response text.
        if (NormalUtil.isEmpty(dataString)){
            dataString = null;
        }
        return dataString;
    }

    //微信登录
    public static String WX_Login(String parmas, Context context) {

        BaseNetwork b = new BaseNetwork();

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userinfo", parmas));

        list.add(new BasicNameValuePair("client", "android"));

        list.add(new BasicNameValuePair("channelid", Util.getBaiduChannelId(context)));

        list.add(new BasicNameValuePair("machine_code", Util.getBaiduUserId(context)));

        String tempString = UrlManager.wxLogin + "&userinfo=%s";

        Log.i("Application", "WX登陆结果：" + String.format(tempString, parmas));

        // Same as QQ_Login except for the wxLogin URL and log text; the result is the raw
        // response, or null when empty.
        String dataString = b.commonRequest(UrlManager.wxLogin, list);

        if (NormalUtil.isEmpty(dataString)) {
            dataString = null;
        }
        return dataString;

    }

    /**
     *
     * 注销
     */
    public static String LoginOut(String key, String username) {

        String url = UrlManager.loginOutUrl;

        List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
        arrayList.add(new BasicNameValuePair("key", key));
        arrayList.add(new BasicNameValuePair("username", username));

        String dataString = new BaseNetwork().commonRequest(url, arrayList);
        String datas = null;
        //解析json
        if (!NormalUtil.isEmpty(dataString)) {
            try {
                JSONObject root = new JSONObject(dataString);
                // Null is returned when the response is empty or not valid JSON.
                datas = JSONObjectUtil.optString_JX(root, "datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

}
