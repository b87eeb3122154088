/*
 * Parses the reply of the 品币 recharge-info request, routing the raw string by request flag to a
 * parser that pulls balances and member type out of its "datas" object.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PinBiChargeNetWork extends VolleyBaseNetWork {

    /**
     * 品币充值信息请求标识
     */
    public final int PinBIChargeFlag = 1000;
    /**
     * Only flag 1000 (PinBIChargeFlag) is parsed; any other flag returns an empty String, not
     * null, so callers should check the result's type.
     */
    @Override
    public Object paraseData(int flag, String value) {



        Object objData = "";

        switch (flag)
        {
            case PinBIChargeFlag:
                objData = getPinBiChargeInfo(value);
                break;
        }

        return objData;



    }

    /**
     * 获取品币充值信息
     */
    private ContentValues getPinBiChargeInfo(String str)
    {
        // Null for empty input; malformed JSON yields an empty map. Missing keys read as empty
        // strings, and people_type as an Integer 0.
        ContentValues cv = null;
        if(!NormalUtil.isEmpty(str))
        {
            cv = new ContentValues();

            try {
                JSONObject jo = new JSONObject(str);
                JSONObject jsonObject = jo.optJSONObject("datas");
                cv.put("pb_amount", jsonObject.optString("pb_amount"));
                cv.put("freeze_pb", jsonObject.optString("freeze_pb"));
                cv.put("people_type", jsonObject.optInt("people_type"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return cv;
    }
}
