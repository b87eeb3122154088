/*
 * Reads, deletes and re-quantifies shopping cart entries through static calls. Each call builds a
 * form with the "key" value, sends it to its own UrlManager endpoint through a fresh BaseNetwork
 * and parses the JSON reply. Reading turns every element of datas.cart_list into a CartListModel.
 * Deleting hands back the datas value as text. Changing a quantity returns a model that carries
 * only the new price and count. No state is kept between calls, so they can run in any order.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.CartListModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车控制类
 */
public class CartListNetWork extends BaseNetwork {
    /**
     * Returns null when the reply is empty or when any required field is missing. A missing field
     * makes getString throw JSONException, which is caught and resets the result to null, so
     * callers must treat null as failure and an empty list as a cart with no entries. For example,
     * one item without "store_id" discards the whole list, not just that item.
     */
    public static List<CartListModel> getCartData(String username){
        String url = UrlManager.cartList;
        List<CartListModel> data = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", username));
        BaseNetwork network = new BaseNetwork();
        String jsonData = network.commonRequest(url, params);
        if(!NormalUtil.isEmpty(jsonData)){
            try {
                // Runs the shared login check on the raw reply before any parsing starts.
                NormalUtil.dealLoginExceptionForJSON(jsonData);
                data = new ArrayList<CartListModel>();
                // The "code" value is read and dropped. Its only effect is that a reply without
                // "code" throws here and the method returns null.
                new JSONObject(jsonData).getString("code");
                JSONObject objectData = new JSONObject(jsonData).getJSONObject("datas");
                JSONArray array = objectData.getJSONArray("cart_list");
                for(int i=0;i<array.length();i++){
                    JSONObject object = array.getJSONObject(i);
                    CartListModel model = new CartListModel();
                    // Fields read with getString are mandatory, and one missing aborts the loop.
                    // Fields read with optString fall back to the given default: goods_price
                    // becomes "0.0", goods_storage "100" and goods_state "0". goods_image and
                    // goods_image_url fall back to null, while goods_name and store_name fall back
                    // to "".
                    model.setBl_id(object.getString("bl_id"));
                    model.setBuyer_id(object.getString("buyer_id"));
                    model.setCart_id(object.getString("cart_id"));
                    model.setGoods_id(object.getString("goods_id"));
                    model.setGoods_image(object.optString("goods_image",null));
                    model.setGoods_image_url(object.optString("goods_image_url",null));
                    model.setGoods_name(object.optString("goods_name"));
                    model.setGoods_num(object.getString("goods_num"));
                    model.setGoods_sum(object.getString("goods_sum"));
                    model.setGoods_price(object.optString("goods_price","0.0"));
                    model.setStore_id(object.getString("store_id"));
                    model.setStore_name(object.optString("store_name"));
                    model.setGoods_storage(object.optString("goods_storage","100"));
                    model.setGoods_states(object.optString("goods_state","0"));
                    data.add(model);
                }
                // "sum" is treated like "code": the value goes unused, but if it is absent the
                // list built so far is replaced by null.
                objectData.getString("sum");
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;
    }
    /**
     * The cart_id argument is sent unchanged under the plural name "cart_ids". On success the
     * datas value is returned as a string. If the reply is not JSON or lacks datas, the raw reply
     * itself is returned. An empty reply is also returned as it stands, so every outcome reaches
     * the caller as a String.
     */
    public static String deleteCartListItem(String username,String cart_id){
        String url = UrlManager.cartListDel;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", username));
        params.add(new BasicNameValuePair("cart_ids", cart_id));
        BaseNetwork network = new BaseNetwork();
        String jsonData = network.commonRequest(url, params);
        Log.i("Application", "删除购物车返回json:"+jsonData);
        if(!NormalUtil.isEmpty(jsonData)){
            try {
                JSONObject jo = new JSONObject(jsonData);
                String datas = jo.getString("datas");
                return datas;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonData;
    }
    /**
     *  修改购物车,传入：用户标识   购物车ID  商品变化数量
     */
    public static CartListModel changeCartListItem(String key,String cart_id,int quantity){
        String url = UrlManager.cartListChangeNum;
        CartListModel data = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("cart_id", cart_id));
        params.add(new BasicNameValuePair("quantity", Integer.toString(quantity)));
        BaseNetwork network = new BaseNetwork();
        String jsonData = network.commonRequest(url, params);
        if(!NormalUtil.isEmpty(jsonData)){
            try {
                JSONObject object = new JSONObject(jsonData).getJSONObject("datas");
                data = new CartListModel();
                data.setGoods_price(object.optString("goods_price","0.00"));
                data.setGoods_num(object.optString("quantity","1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
