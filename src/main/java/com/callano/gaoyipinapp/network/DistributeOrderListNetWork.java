/*
 * Builds a paged order-list URL from four positional parameters, sends it through the inherited
 * commonRequest, and flattens the nested response (groups of orders, each order with its goods)
 * into one list of OrderModel objects. While parsing it also stores the response's top-level code,
 * hasmore and page_total strings in fields, which the getters expose; they reflect the most recent
 * parse, so they are only meaningful after getData has run. When the response is empty the method
 * returns null, and when a JSON error occurs midway it returns the orders parsed up to that point.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取分销订单列表数据
 *
 */
public class DistributeOrderListNetWork extends AsyBaseNetWork {
    /**
     * Raw strings from the top level of the last parsed response; they stay null until a response
     * is parsed and keep their old values when a request comes back empty.
     */
    private String code;
    private String hasmore;
    private String page_total;

    @Override
    public Object getData(List<NameValuePair> params) {
        List<OrderModel> returnList = null;
        // Parameters are read by position only: 0 is page, 1 is curpage, 2 is key and 3 is
        // order_state, so the list needs at least four entries or get throws. Example: values
        // "10", "2", "", "" give distributeOrderListUrl + "&page=10&curpage=2".
        String s= UrlManager.distributeOrderListUrl+"&page="+params.get(0).getValue()+"&curpage="+params.get(1).getValue();
        // key and order_state are appended only when NormalUtil.isEmpty reports them non-empty, so
        // an empty filter leaves the parameter off the URL entirely.
        if (!NormalUtil.isEmpty(params.get(2).getValue())) {
            s+="&key="+params.get(2).getValue();
        }
        if (!NormalUtil.isEmpty(params.get(3).getValue())) {
            s+="&order_state="+params.get(3).getValue();
        }


        // The list is swapped for an empty one because every value already travels in the URL, so
        // commonRequest receives no extra parameters.
        params=new ArrayList<>();

        String result = commonRequest(s, params);
        if (!NormalUtil.isEmpty(result)) {
            try {
                // The list is created before parsing starts, so a JSONException partway through
                // still returns the orders added so far, while an empty response returns null
                // instead of an empty list.
                returnList=new ArrayList<OrderModel>();
                JSONObject jsonObject = new JSONObject(result);
                code=jsonObject.optString("code");
                hasmore=jsonObject.optString("hasmore");
                page_total=jsonObject.optString("page_total");
                // getJSONObject and getJSONArray throw when datas, order_group_list, order_list or
                // extend_order_goods is missing, which ends all parsing at that point; the
                // optString fields fall back to "" instead.
                JSONObject datas = jsonObject.getJSONObject("datas");
                JSONArray orderGroupJsonArray=datas.getJSONArray("order_group_list");
                for (int i = 0; i < orderGroupJsonArray.length(); i++) {
                    JSONObject orderJSONObjectItem=orderGroupJsonArray.getJSONObject(i);

                    // Each group holds pay_amount, add_time and pay_sn for the orders inside it,
                    // and these group values are copied onto every order in the group before the
                    // order's own fields are read.
                    JSONArray orderListJsonArray = orderJSONObjectItem.getJSONArray("order_list");
                    for (int j = 0; j < orderListJsonArray.length(); j++) {
                        JSONObject orderListJSONObjectItem=orderListJsonArray.getJSONObject(j);
                        OrderModel orderModel = new OrderModel();
                        // orders with state "0" are left out of the list
                        if ("0".equals(orderListJSONObjectItem.optString("order_state")))
                        {
                            continue;}
                        // Of the three group values only pay_amount lasts; pay_sn and add_time are
                        // set again below from the order object, and optString returns "" there
                        // even when the key is absent.
                        orderModel.setPay_amount(orderJSONObjectItem.optString("pay_amount"));
                        orderModel. setAdd_time(orderJSONObjectItem.optString("add_time"));
                        orderModel.setPay_sn(orderJSONObjectItem.optString("pay_sn"));
                        orderModel.setOrder_id(orderListJSONObjectItem.optString("order_id"));
                        orderModel.setOrder_sn(orderListJSONObjectItem.optString("order_sn"));
                        orderModel.setOrder_type(orderListJSONObjectItem.optString("order_type"));
                        orderModel.setFenxiao_id(JSONObjectUtil.optString_JX(orderListJSONObjectItem, "fenxiao_id"));
                        orderModel.setOrd_postage(JSONObjectUtil.optString_JX(orderListJSONObjectItem, "ord_postage"));
                        orderModel.setPay_sn(orderListJSONObjectItem.optString("pay_sn"));
                        orderModel.setStore_id(orderListJSONObjectItem.optString("store_id"));
                        orderModel.setStore_name(orderListJSONObjectItem.optString("store_name"));
                        orderModel.setBuyer_id(orderListJSONObjectItem.optString("buyer_id"));
                        orderModel.setBuyer_name(orderListJSONObjectItem.optString("buyer_name"));
                        orderModel.setBuyer_email(orderListJSONObjectItem.optString("buyer_email"));
                        orderModel.setAdd_time(orderListJSONObjectItem.optString("add_time"));
                        orderModel.setPayment_code(orderListJSONObjectItem.optString("payment_code"));
                        orderModel.setPayment_time(orderListJSONObjectItem.optString("payment_time"));
                        orderModel.setFinnshed_time(orderListJSONObjectItem.optString("finnshed_time"));
                        orderModel.setGoods_amount(orderListJSONObjectItem.optString("goods_amount"));
                        orderModel.setOrder_amount(orderListJSONObjectItem.optString("order_amount"));
                        orderModel.setPd_amount(orderListJSONObjectItem.optString("pd_amount"));
                        orderModel.setShipping_fee(orderListJSONObjectItem.optString("shipping_fee"));
                        orderModel.setEvaluation_state(orderListJSONObjectItem.optString("evaluation_state"));
                        orderModel.setOrder_state(orderListJSONObjectItem.optString("order_state"));
                        orderModel.setRefund_state(orderListJSONObjectItem.optString("refund_state"));
                        orderModel.setLock_state(orderListJSONObjectItem.optString("lock_state"));
                        orderModel.setRefund_amount(orderListJSONObjectItem.optString("refund_amount"));
                        orderModel.setDelay_time(orderListJSONObjectItem.optString("delay_time"));
                        orderModel.setOrder_from(orderListJSONObjectItem.optString("order_from"));
                        orderModel.setShipping_code(orderListJSONObjectItem.optString("shipping_code"));
                        orderModel.setState_desc(orderListJSONObjectItem.optString("state_desc"));
                        orderModel. setPayment_name(orderListJSONObjectItem.optString("payment_name"));
                        orderModel.setIf_cancel(orderListJSONObjectItem.optString("if_cancel"));
                        orderModel. setIf_deliver(orderListJSONObjectItem.optString("if_deliver"));
                        orderModel.setIf_receive(orderListJSONObjectItem.optString("if_receive"));
                        orderModel.  setIf_lock(orderListJSONObjectItem.optString("if_lock"));

                        // Each entry of the order's goods array becomes a GoodsModel appended to
                        // the list returned by getGoodsList, so goods keep their response order
                        // within the order.
                        JSONArray extendOrderGoodsJSONArray=orderListJSONObjectItem.getJSONArray("extend_order_goods");
                        for (int k = 0; k < extendOrderGoodsJSONArray.length(); k++) {
                            GoodsModel goodsModel = new GoodsModel();
                            JSONObject extendOrderGoodsJSONObjectItem = extendOrderGoodsJSONArray.getJSONObject(k);

                            goodsModel.setRec_id(extendOrderGoodsJSONObjectItem.optString("rec_id"));
                            goodsModel.setOrder_id(extendOrderGoodsJSONObjectItem.optString("order_id"));
                            goodsModel.setGoods_id(extendOrderGoodsJSONObjectItem.optString("goods_id"));
                            goodsModel.setGoods_name(extendOrderGoodsJSONObjectItem.optString("goods_name"));
                            goodsModel.setGoods_price(extendOrderGoodsJSONObjectItem.optString("goods_price"));
                            goodsModel.setGoods_num(extendOrderGoodsJSONObjectItem.optString("goods_num"));
                            goodsModel.setGoods_image(extendOrderGoodsJSONObjectItem.optString("goods_image"));
                            goodsModel.setGoods_pay_price(extendOrderGoodsJSONObjectItem.optString("goods_pay_price"));
                            goodsModel.setStore_id(extendOrderGoodsJSONObjectItem.optString("store_id"));
                            goodsModel.setBuyer_id(extendOrderGoodsJSONObjectItem.optString("buyer_id"));
                            goodsModel.setGoods_type(extendOrderGoodsJSONObjectItem.optString("goods_type"));
                            goodsModel.setPromotions_id(extendOrderGoodsJSONObjectItem.optString("promotions_id"));
                            goodsModel.setCommis_rate(extendOrderGoodsJSONObjectItem.optString("commis_rate"));
                            goodsModel.setGoods_image_url(extendOrderGoodsJSONObjectItem.optString("goods_image_url"));

                            // optJSONObject returns null when the key is missing or is not an
                            // object, so the evaluation text and the spec map are simply left
                            // untouched in that case.
                            JSONObject evaluteJsonObject = extendOrderGoodsJSONObjectItem.optJSONObject("evalute");
                            if (evaluteJsonObject!=null)
                            {
                                goodsModel.setEvalute(evaluteJsonObject.optString("geval_content"));
                            }
                            JSONObject goodsSpecJSONObject = extendOrderGoodsJSONObjectItem.optJSONObject("goods_spec");
                            if (goodsSpecJSONObject!=null)
                            {

                                // Every key of goods_spec is copied with its value as a string
                                // into the map returned by getGoods_spec; for example
                                // {"color":"red","size":"L"} yields the two entries color→red and
                                // size→L.
                                Iterator<String> it = goodsSpecJSONObject.keys();
                                while (it.hasNext())
                                {
                                    String nextKey=it.next().toString();
                                    goodsModel.getGoods_spec().put(nextKey, goodsSpecJSONObject.optString(nextKey));
                                }
                            }
                            goodsModel.setGoods_image_url(extendOrderGoodsJSONObjectItem.optString("goods_image_url"));
                            orderModel.getGoodsList().add(goodsModel);
                        }
                        // Orders are appended in group order and then in order-list order, giving
                        // one flat list in which group boundaries are no longer visible.
                        returnList.add(orderModel);
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed, so a caller cannot tell a partial list from a
                // complete one.
                e.printStackTrace();
            }
        }
        return returnList;
    }

    /**
     * Returns the code string from the last parsed response, or null if nothing has been parsed
     * yet.
     */
    public String getCode() {
        return code;
    }

    public String getHasmore() {
        return hasmore;
    }

    public String getPage_total() {
        return page_total;
    }

}
