/*
 * Wraps three 品币 withdrawal requests: loading withdrawal history, submitting a withdrawal and
 * listing bank cards. getWithDrawInfo returns the history list and, as a side effect, stores
 * hasmore, pb_amount, exchange_rate and min_cash in instance fields, so the getters reflect only
 * the last load and must be read after it. commitData and getBankList keep no state and return
 * their parsed results directly.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.PinBiWithDrawModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinBiWithDrawNetwork extends BaseNetwork {

    /**
     * Returns null for an empty response. The list is created before parsing, so a malformed body
     * returns an empty list, and a failure midway returns the records read so far while fields
     * updated before the failure keep their new values.
     */
    public Object getWithDrawInfo(ArrayList<NameValuePair> paramList) {
        ArrayList<PinBiWithDrawModel> list = null;
        String returnString = commonRequest(UrlManager.pinBiWithDrawInfo, paramList);

        if (!NormalUtil.isEmpty(returnString)) {

            try {
                list = new ArrayList<PinBiWithDrawModel>();

                JSONObject jo = new JSONObject(returnString);
                // hasmore is set before "datas" is required, so it is updated even when the rest
                // of the body fails to parse.
                hasmore = jo.optBoolean("hasmore");

                JSONObject jsonObject = jo.getJSONObject("datas");
                pb_amount = JSONObjectUtil.optString_JX(jsonObject,"pb_amount","0");

                // Read with optInt, so an absent or non-numeric value becomes 0.
                exchange_rate = jsonObject.optInt("exchange_rate");
                min_cash = jsonObject.optInt("min_cash");

                // cash_list is required; without it a JSONException ends parsing and the list
                // comes back empty.
                JSONArray jsonArray = jsonObject.getJSONArray("cash_list");

                PinBiWithDrawModel withDrawModel = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    withDrawModel = new PinBiWithDrawModel();

                    JSONObject joModel = jsonArray.getJSONObject(i);
                    withDrawModel.setPb_id(joModel.optString("pb_id"));
                    withDrawModel.setPb_payment_time(joModel.optString("pb_payment_time"));
                    withDrawModel.setPb_member_id(joModel.optString("pb_member_id"));
                    withDrawModel.setPb_money(joModel.optString("pb_money"));
                    // Each record's pb_amount passes "0" as the fallback to optString_JX, while
                    // the other record fields use optString and become empty strings when absent.
                    withDrawModel.setPb_amount(JSONObjectUtil.optString_JX(joModel,"pb_amount","0"));
                    withDrawModel.setPb_add_time(joModel.optString("pb_add_time"));
                    withDrawModel.setPb_payment_state(joModel.optString("pb_payment_state"));
                    withDrawModel.setPb_bank_user(joModel.optString("pb_sn"));
                    withDrawModel.setPb_member_name(joModel.optString("pb_member_name"));
                    withDrawModel.setPb_bank_name(joModel.optString("pb_bank_name"));
                    withDrawModel.setPb_bank_no(joModel.optString("pb_bank_no"));
                    withDrawModel.setPb_bank_user(joModel.optString("pb_bank_user"));
                    withDrawModel.setPb_payment_admin(joModel.optString("pb_payment_admin"));
                    withDrawModel.setMemo(joModel.optString("memo"));





                    list.add(withDrawModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    private String pb_amount = null;

    public String getPb_amount() {
        return pb_amount;
    }

    public void setPb_amount(String pb_amount) {
        this.pb_amount = pb_amount;
    }

    public int getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(int exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public int getMin_cash() {
        return min_cash;
    }

    public void setMin_cash(int min_cash) {
        this.min_cash = min_cash;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    /**
     * hasmore is taken from each answer of getWithDrawInfo.
     */
    private int exchange_rate = 0;
    private int min_cash = 0;

    private boolean hasmore = false;

    /**
     * Never set by the parsing code, so it stays 1 unless a caller uses setPage_total.
     */
    private int page_total = 1;






    /**
     * Returns null for an empty response. data and error sit in separate try blocks so each is
     * stored on its own; when "datas" is an object both keys are stored, an absent one as an empty
     * string, and when it is missing the map stays empty. Callers should test which one is
     * non-empty.
     */
    public ContentValues commitData(ArrayList<NameValuePair> paramList) {
        String result = commonRequest(UrlManager.pinBiWithDrawSubmit, paramList);
        ContentValues cv = null;
        if (!NormalUtil.isEmpty(result)) {
            cv = new ContentValues();
            try {
                JSONObject jo = new JSONObject(result);
                //success
                try {
                    String success = jo.getJSONObject("datas").optString("data");
                    cv.put("data", success);
                }catch (Exception e)
                {

                }
                try {


                    String error = jo.getJSONObject("datas").optString("error");
                    cv.put("error", error);
                }catch (Exception e)
                {

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }



    /**
     * 获取银行卡列表
     */
    public Object getBankList(String key) {

        // Only a null response is skipped below, so an empty string reaches the parser, throws,
        // and leaves the result null.
        String url = UrlManager.getBankListUrl;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));

        BaseNetwork baseNetWork = new BaseNetwork();
        String jsonString = baseNetWork.commonRequest(url, params);
        ArrayList<JSONObject> list = null;

        if (null != jsonString) {
            try {

                // "datas" must be an array of objects. The list is created only after the array is
                // found, so a missing array yields null, while a non-object element stops the loop
                // and returns the elements collected before it.
                JSONArray array = new JSONObject(jsonString).getJSONArray("datas");

                list = new ArrayList<JSONObject>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        return list;
    }
}
