/*
 * Reads withdrawal records, submits a withdrawal request and lists banks, using the inherited
 * commonRequest except in getBankList. getWithDrawInfo also writes paging, balance and
 * minimum-cash values into instance fields. Callers read these after the call through getters or
 * min_cash, so they hold what the last parse reached.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.WithDrawModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawNetWork extends BaseNetwork {
    /**
     * Set by getWithDrawInfo. They keep their old values when a reply is empty or fails before
     * reaching them.
     */
    private boolean hasmore=false;//分页,是否还有更多
    private double balance=0D;	  //可用余额
    private int page_total=1;
    /**
     * Filled with optInt, so it becomes 0 when the reply has no min_cash.
     */
    public int min_cash;

    public Object getWithDrawInfo(ArrayList<NameValuePair> params) {
        ArrayList<WithDrawModel> arrayList=null;
        String result=commonRequest(UrlManager.getWithDrawUrl, params);
        // An empty reply returns null and leaves all fields unchanged.
        if(!NormalUtil.isEmpty(result)){
            arrayList=new ArrayList<WithDrawModel>();
            JSONObject jo;
            try {
                jo = new JSONObject(result);
                // hasmore is set before the required page_total. If page_total is missing, getInt
                // throws after hasmore has changed, while balance and min_cash keep their earlier
                // values and an empty list is returned.
                hasmore=jo.optBoolean("hasmore");
                page_total=jo.getInt("page_total");
                JSONObject datasJson=jo.getJSONObject("datas");
                // A missing balance gives NaN, not 0.
                balance=datasJson.optDouble("balance");
                min_cash = datasJson.optInt("min_cash");
                JSONArray datasJsonArray=datasJson.getJSONArray("records");
                for(int i=0;i<datasJsonArray.length();i++){
                    WithDrawModel withDrawModel=new WithDrawModel();
                    JSONObject joModel=datasJsonArray.getJSONObject(i);
                    withDrawModel.setPdc_id(joModel.optString("pdc_id"));	//提现编号
                    withDrawModel.setPdc_sn(joModel.optString("pdc_sn"));  //提现单号
                    withDrawModel.setPdc_member_id(joModel.optString("pdc_member_id"));  //会员id
                    withDrawModel.setPdc_member_name(joModel.optString("pdc_member_name")); //会员名
                    withDrawModel.setPdc_amount(joModel.optString("pdc_amount")); //提现金额
                    withDrawModel.setPdc_bank_name(joModel.optString("pdc_bank_name")); //开户行
                    withDrawModel.setPdc_bank_no(joModel.optString("pdc_bank_no")); //开户行账号
                    withDrawModel.setPdc_bank_user(joModel.optString("pdc_bank_user")); //开户名
                    withDrawModel.setPdc_add_time(joModel.optString("pdc_add_time")); //申请时间
                    withDrawModel.setPdc_payment_time(joModel.optString("pdc_payment_time")); //付款时间
                    withDrawModel.setPdc_payment_state(joModel.optString("pdc_payment_state"));
                    withDrawModel.setPdc_payment_admin(joModel.optString("pdc_payment_admin"));
                    arrayList.add(withDrawModel);
                }
                return arrayList;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // On a JSONException inside the loop, the records parsed so far are returned. On one
        // before the loop, an empty list is returned.
        return arrayList;
    }
    public boolean isHasmore() {
        return hasmore;
    }
    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }
    public double getBalance() {
        return balance;
    }
    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Returns null for an empty reply. Otherwise it returns a ContentValues that may be empty if
     * the reply is not JSON.
     */
    public ContentValues commitData(ArrayList<NameValuePair> params) {
        String result=commonRequest(UrlManager.getMyCashUrl, params);
        ContentValues contentValues = null;
        if(!NormalUtil.isEmpty(result)){
            contentValues = new ContentValues();
            JSONObject jo;
            try {
                jo = new JSONObject(result);
                try {
                    // "datas" is stored as raw text, whether it is an object or a plain string.
                    String datas = jo.optString("datas");
                    contentValues.put("datas", datas);
                } catch (Exception e) {
                }
                try {
                    // "error" is only put when "datas" is an object. If that object has no error
                    // key, the stored value is an empty string.
                    String error = jo.getJSONObject("datas").optString("error");
                    contentValues.put("error", error);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }



    /**
     * Sends only the key, using a separate BaseNetwork instance rather than the inherited request.
     */
    public Object getBankList(String key){
        String url = UrlManager.getBankListUrl;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key",key));
        BaseNetwork bn = new BaseNetwork();
        String jsonData = bn.commonRequest(url, params);
        ArrayList<JSONObject> data = null;
        // Only null is checked here. An empty or non-JSON reply makes the JSONObject constructor
        // throw, so null is returned.
        if(jsonData!=null){
            JSONObject json = null;
            try {
                json = new JSONObject(jsonData);
                JSONArray jsonArray = json.getJSONArray("datas");
                data = new ArrayList<JSONObject>();
                // If an element is not an object, the loop stops and the banks read so far are
                // returned.
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    data.add(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


}
