/*
 * Wraps the three checkout requests: getInfo loads the step-one order data, submitOrder posts the
 * step-two order, and changeArea asks for freight again after a city or area change. Each static
 * method follows the same path. It builds a name/value list, picks a URL from UrlManager, sends it
 * through BaseNetwork.commonRequest, and reads the "datas" object of the JSON reply. No state is
 * kept between calls. The step-one model carries freight_hash, vat_hash, offpay_hash and
 * attach_info, which share their names with the values changeArea and submitOrder send.
 */
package com.callano.gaoyipinapp.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.model.buy_step;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderNetWork {
    /**
     * @param cartid
     * 商品编号
     * @param key
     * @return 获得购买第一步信息
     */
    public static OrderSubmitModel getInfo(String cartid, String key, boolean ifcart, boolean fromShake, boolean isIntergralGoods) {
        // Returns null when the reply is empty or lacks a "datas" object. Otherwise it returns a
        // model whose address and attach parts are filled best-effort, because errors there are
        // only logged. A JSONException while reading store_cart_list still returns the model, but
        // without a store map.
        Log.i("Application", "购买的商品："+cartid);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("cart_id", cartid));
        list.add(new BasicNameValuePair("key", key));
        // ifcart is sent only when true, and then as "1". Otherwise the key is left out rather
        // than sent as "0".
        if (ifcart) {
            list.add(new BasicNameValuePair("ifcart", "1"));
        }
        BaseNetwork network = new BaseNetwork();
        String url = null;
        // The shake flag wins over the integral flag: with both true, orderSubmit1FormShake is
        // used.
        if (fromShake) {
            url = UrlManager.orderSubmit1FormShake;
        } else if (isIntergralGoods) {
            url = UrlManager.intergralBuyStep1;
        } else {
            url = UrlManager.orderSubmit1;
        }
        String result = network.commonRequest(url, list);
        Log.i("Application", "购买第一步："+result);
        OrderSubmitModel osm = null;
        if (!NormalUtil.isEmpty(result)) {
            try {
                JSONObject jodata = new JSONObject(result).getJSONObject("datas");
                osm = new OrderSubmitModel();
                osm.setFreight_hash(jodata.optString("freight_hash"));
                osm.setAvailable_predeposit(jodata.optString("available_predeposit"));
                // Offline payment display is always turned off here, whatever offpay_hash holds.
                osm.setIfshow_offpay(false);
                osm.setVat_hash(jodata.optString("vat_hash"));
                osm.setOffpay_hash(jodata.optString("offpay_hash"));
                osm.setInv_info(jodata.optString("inv_info"));
                // Missing keys fall back to defaults: is_share becomes "0" and can_buy_goods
                // becomes "no".
                osm.setIs_share(jodata.optString("is_share", "0"));
                osm.setCan_buy_goods(JSONObjectUtil.optString_JX(jodata, "can_buy_goods", "no"));
                // 解析地址
                try {
                    JSONObject joaddress = jodata.getJSONObject("address_info");
                    AddressModel address = new AddressModel();
                    address.setAddress(joaddress.optString("address"));
                    address.setAddressArea(joaddress.optString("area_info"));
                    address.setPostcode(joaddress.optString("postal_code"));
                    address.setConsignee(joaddress.optString("true_name"));
                    address.setConsigneePhone(joaddress.optString("mob_phone"));
                    address.setCid(joaddress.optString("city_id"));
                    address.setAid(joaddress.optString("area_id"));
                    // A missing is_default gives an empty string, so the address counts as not
                    // default.
                    address.setDefault(joaddress.optString("is_default").equals("1") ? true : false);
                    address.setAddressId(joaddress.optString("address_id"));
                    osm.setAddress_info(address);
                } catch (Exception e) {
                    Log.e("Application", "地址解析错误："+e.getMessage());
                }
                try {
                    // The raw attach_info text is stored as-is. It is then decrypted with a fixed
                    // key, and only a non-empty result is parsed for the payment-password, points
                    // and pay-option fields. A failure here is only logged.
                    osm.setAttach_info(jodata.optString("attach_info"));
                    String attach_info_Code = GYP_Encrypt.decryptCode(jodata.optString("attach_info"), "ATTACH_INFO_KEY_PLACEHOLDER");
                    if (!NormalUtil.isEmpty(attach_info_Code)) {
                        JSONObject attach_infoJo = new JSONObject(attach_info_Code);
                        osm.setNo_pass_setting(JSONObjectUtil.optString_JX(attach_infoJo,"no_pass_setting"));
                        osm.setPb_nums(JSONObjectUtil.optString_JX(attach_infoJo, "pb_nums"));
                        osm.setIs_open_idealpay(JSONObjectUtil.optString_JX(attach_infoJo,"is_open_idealpay"));
                        osm.setPaypass_issetting(JSONObjectUtil.optString_JX(attach_infoJo, "paypass_issetting"));
                        osm.setMember_points(JSONObjectUtil.optString_JX(attach_infoJo,
                                "member_points", "0"));
                    }
                } catch (Exception e) {
                    Log.e("Application", "Attach_info解析失败："+e.getMessage());
                }

                HashMap<String, OrderSubmitShopModel> map = new HashMap<String, OrderSubmitShopModel>();
                JSONObject jo = jodata.getJSONObject("store_cart_list");

                // names() returns null for an empty object, so an empty store_cart_list gives an
                // empty map rather than null.
                JSONArray joarr = jo.names() != null ? jo.names() : new JSONArray();

                for (int i = 0; i < joarr.length(); i++) {

                    JSONObject jsm = jo.getJSONObject(joarr.getString(i));
                    OrderSubmitShopModel o = new OrderSubmitShopModel();
                    o.setStore_mansong_rule_list(jsm.optString("store_mansong_rule_list"));
                    o.setFreight(jsm.optString("freight"));
                    o.setStore_name(jsm.optString("store_name"));
                    o.setStore_goods_total(jsm.optString("store_goods_total"));
                    // The store id comes from the object key, not from a field inside the store
                    // object.
                    o.setStore_id(joarr.getString(i));
                    JSONArray jglArr = jsm.getJSONArray("goods_list");
                    List<OrderSubmitGoodsModel> ogmList = new ArrayList<OrderSubmitGoodsModel>();

                    // tempMoney sums freight as whole fen in an int, and num sums the goods_num
                    // units of the store.
                    int tempMoney = 0;
                    int num = 0;
                    // This placeholder never matches a real store_id, so the first goods always
                    // adds its freight.
                    String temp_store_id = "temp_store_id";
                    for (int j = 0; j < jglArr.length(); j++) {

                        JSONObject jgl = jglArr.getJSONObject(j);
                        OrderSubmitGoodsModel ogm = new OrderSubmitGoodsModel();
                        ogm.setGoods_storage(jgl.optString("goods_storage"));
                        ogm.setGoods_num(JSONObjectUtil.optString_JX(jgl, "goods_num", "0"));
                        ogm.setGoods_id(jgl.optString("goods_id"));
                        ogm.setGoods_commonid(jgl.optString("goods_commonid"));
                        ogm.setGc_id(jgl.optString("gc_id"));
                        ogm.setStore_id(jgl.optString("store_id"));
                        ogm.setGoods_name(jgl.optString("goods_name"));
                        ogm.setGoods_price(jgl.optString("goods_price"));
                        ogm.setStore_name(jgl.optString("store_name"));
                        ogm.setGoods_image(jgl.optString("goods_image"));
                        ogm.setTransport_id(jgl.optString("transport_id"));
                        ogm.setGoods_freight(JSONObjectUtil.optString_JX(jgl, "goods_freight", "0"));
                        ogm.setGoods_vat(jgl.optString("goods_vat"));
                        ogm.setGoods_storage(jgl.optString("goods_storage"));
                        ogm.setIs_gv(jgl.optString("is_gv"));
                        ogm.setG_vlimit(jgl.optString("g_vlimit"));
                        ogm.setG_vindate(jgl.optString("g_vindate"));
                        ogm.setGoods_spec(jgl.optString("goods_spec", ""));
                        ogm.setG_vinvalidrefund(jgl.optString("g_vinvalidrefund"));
                        ogm.setState(jgl.optString("state"));
                        ogm.setStorage_state(jgl.optString("storage_state"));
                        ogm.setCart_id(jgl.optString("cart_id"));
                        ogm.setBl_id(jgl.optString("bl_id"));
                        ogm.setGoods_total(jgl.optString("goods_total"));
                        ogm.setGoods_image_url(jgl.optString("goods_image_url"));
                        ogm.setShake_price(jgl.optString("shake_price"));
                        ogm.setGoods_integration_sum(JSONObjectUtil.optString_JX(jgl, "goods_integration_sum", "1"));
                        ogm.setGoods_integration_total(JSONObjectUtil.optString_JX(jgl, "goods_integration_total", "0"));
                        ogmList.add(ogm);
                        try {
                            // Freight is counted once for each run of consecutive goods with the
                            // same store_id. For example, two goods of store 7 with "5.00" each,
                            // then one of store 8 with "3.20", give 500 + 320 = 820. A store that
                            // appears again after another store is counted again.
                            if (!ogm.getStore_id().equals(temp_store_id)) {
                                // The value is rounded to whole fen: "12.50" gives 1250, and
                                // digits past two decimals are rounded.
                                int t = (int) Math.round(Double.parseDouble(ogm.getGoods_freight()) * 100);// 先算出分
                                tempMoney += t;
                                temp_store_id = ogm.getStore_id();
                            }
                            // If the freight fails to parse, the catch also skips this goods'
                            // count. If only goods_num fails, its freight has already been added.
                            num += Integer.parseInt(ogm.getGoods_num());
                        } catch (Exception e) {
                            Log.e("Application", "获取价格失败"+e.getMessage());
                        }

                    }
                    // Continuing the example, 820 / 100.0 = 8.2, which is stored as "8.20".
                    double tep = tempMoney / 100.0; // 转换为元
                    o.setFrMoney(String.format("%.2f", tep));
                    o.setStore_goods_num(String.valueOf(num));
                    o.setGoods_list(ogmList);
                    // The map is keyed by store id. Because it is a HashMap, the store order of
                    // the JSON is not kept.
                    map.put(joarr.getString(i), o);
                }
                osm.setStore_cart_list(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return osm;
    }

    /**
     * 提交订单
     * @param mData
     * @param key
     * @param iscart
     * @param fromShake 是否从摇一摇进来
     * @return
     */
    public static String[] submitOrder(buy_step mData, String key,
                                       boolean iscart, boolean fromShake, Context context, String isShare, int flag,
                                       boolean isIntergralGoods) {
        // Returns null for an empty reply. Otherwise it returns a five-element array: pay_sn,
        // total_money, first order_id, share_address and order_state. Any element may be null when
        // its field could not be read.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("key", key));
        if (iscart) {
            list.add(new BasicNameValuePair("ifcart", "1"));
        }
        list.add(new BasicNameValuePair("cart_id", mData.getCart_id()));
        list.add(new BasicNameValuePair("address_id", mData.getAddress_id()));
        list.add(new BasicNameValuePair("vat_hash", mData.getVat_hash()));
        list.add(new BasicNameValuePair("offpay_hash", mData.getOffpay_hash()));
        list.add(new BasicNameValuePair("pay_name", mData.getPay_name()));
        list.add(new BasicNameValuePair("invoice_id", mData.getInvoice_id()));
        list.add(new BasicNameValuePair("pd_pay", mData.getPd_pay()));
        // app_shake is always sent, as "1" or "0", unlike ifcart, which is only added when true.
        list.add(new BasicNameValuePair("app_shake", fromShake?"1":"0"));
        // attach_info is only sent when non-empty.
        if (!NormalUtil.isEmpty(mData.getAttach_info())) {
            list.add(new BasicNameValuePair("attach_info", mData
                    .getAttach_info()));
        }
        // The pay message is turned into JSON text and URL-encoded as UTF-8 before it goes into
        // the form. If the encoding throws, the plain JSON text is sent instead.
        String jsonMsg = new JSONObject(mData.getPay_message()).toString();
        try {
            jsonMsg = URLEncoder.encode(jsonMsg, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.i("Application", "jsonMsg:"+jsonMsg);
        list.add(new BasicNameValuePair("pay_message", jsonMsg));

        BaseNetwork network = new BaseNetwork();
        String url = null;
        // URL precedence is shake, then the share order (isShare must be "1" and flag exactly 2),
        // then integral goods, then the normal order. Only the share branch adds channel, client
        // and machine ids, and it needs a non-null context.
        if (fromShake) {
            url = UrlManager.orderSubmit2FormShake;
        } else if ("1".equals(isShare) && 2 == flag) {//帮买订单
            url = UrlManager.buyForFriendsStep2;
            list.add(new BasicNameValuePair("channelid", Util.getBaiduChannelId(context)));
            list.add(new BasicNameValuePair("client","android"));
            list.add(new BasicNameValuePair("machine_code",Util.getBaiduUserId(context)));
        } else if (isIntergralGoods) {
            url = UrlManager.intergralBuyStep2;
        } else {
            url = UrlManager.orderSubmit2;
        }
        String result = network.commonRequest(url, list);
        Log.i("Application", "提交订单返回的参数："+result);
        if (NormalUtil.isEmpty(result)) {
            return null;
        } else {
            String pay_sn = null;
            String total_money = null;
            String order_id = null;
            String order_state = null;
            String shareOrderUrl = null;
            // Fields are read in order, so a failure stops all later ones. A missing pay_sn object
            // leaves all five null. A missing order_id array leaves everything except pay_sn null.
            // Only the first order id is kept.
            try {
                JSONObject job = new JSONObject(result)
                        .getJSONObject("datas");
                JSONObject jo = job.getJSONObject("pay_sn");
                pay_sn = jo.optString("pay_sn");
                JSONArray order_idJo = job.getJSONArray("order_id");
                order_id = order_idJo.getString(0);
                total_money = job.optString("total_money");
                shareOrderUrl = job.optString("share_address");
                order_state = job.optString("order_state");
                System.out.println("ddddddd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is parsed a second time, so a non-empty "error" is broadcast even when the
            // first block failed. Any exception here is dropped, and the array is still returned.
            try {
                JSONObject job = new JSONObject(result)
                        .getJSONObject("datas");
                String error = job.optString("error");
                if (!NormalUtil.isEmpty(error)) {
                    // 发广播
                    Intent errorIntent = new Intent();
                    errorIntent.setAction("com.callano.gaoyipinapp.suborderaction");
                    errorIntent.putExtra("error", error);
                    context.sendBroadcast(errorIntent);
                }
            } catch (Exception e) {
            }
            // Callers read the result by position, so this order must stay fixed.
            String[] ss = new String[]{pay_sn, total_money, order_id, shareOrderUrl, order_state};
            return ss;
        }

    }

    /**
     * @param key
     * @param freight_hash
     * @param city_id
     * 城市id
     * @param area_id
     * 地区id
     * @return 更改地址后的信息
     */
    public static String changeArea(String key, String freight_hash,
                                    String city_id, String area_id) {
        // Sends the step-one freight_hash together with the new city and area ids.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("key", key));
        list.add(new BasicNameValuePair("freight_hash", freight_hash));
        list.add(new BasicNameValuePair("city_id", city_id));
        list.add(new BasicNameValuePair("area_id", area_id));
        BaseNetwork network = new BaseNetwork();
        String result = network.commonRequest(UrlManager.change_area, list);
        String datas = null;
        if (CommonUtils.IsEmpty(result)) {
            return null;
        } else {

            try {
                JSONObject job = new JSONObject(result)
                        .getJSONObject("datas");
                String state = job.optString("state");
                // Any state other than "success", or a reply that is not JSON, returns null.
                if ("success".equals(state)) {
                    // 缺少content时抛出异常，不返回数据
                    job.getJSONObject("content");
                    // The whole "datas" object is returned as text, not just its content.
                    datas = job.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
