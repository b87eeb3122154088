/*
 * Turns JSON replies for the customer O2O order screens into models, with paraseData choosing the
 * parser from the request flag. The two list parsers also copy code, hasmore and page_total into
 * fields, so callers should read those getters only after a list reply has been parsed. The detail
 * and cancel parsers leave those fields unchanged. Each parser returns null or an empty result for
 * empty text. On a JSON error, each one keeps whatever it had filled in before the failure.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.os.Bundle;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.model.O2OCutomerOrderListRightModel;
import com.callano.gaoyipinapp.model.OrderModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表请求网络类
 */
public class O2OCutomerOrderNetWork extends VolleyBaseNetWork {

    /**
     * Only 1004 and 1005 are public names; 1000 to 1003 appear as bare numbers in paraseData's
     * switch. A new flag must avoid all six values, because switch cases must be distinct.
     */
    public static final int OTOCancelOrderFlag = 1004;
    public static final int OTOConfirmReceiveFlag = 1005;

    /**
     * These three fields hold the top-level values of the last reply parsed by getOrderList or
     * getRightData. A missing key gives "", false and 0, which are the defaults of optString,
     * optBoolean and optInt.
     */
    private String code;
    private boolean hasmore;
    private int page_total;

    public String getCode() {
        return code;
    }

    public boolean getHasmore() {
        return hasmore;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public Object paraseData(int flag, String json) {
        // A flag outside 1000 to 1005 matches no case and returns null, so a caller casting the
        // result must handle null.
        Object object = null;
        switch (flag) {
            case 1000:
                object = getOrderList(json);
                break;
            case 1001:
                object = getRightData(json);
                break;
            case 1002:
                object = getReverationOrderDetail(json);
                break;
            // Flags 1003, 1004 and 1005 share cancleOrder, so all three hand back the same
            // ContentValues with flags and message.
            case 1003:
                object = cancleOrder(json);
                break;
            case OTOCancelOrderFlag: //门店o2o详细订单取消订单结果
                object = cancleOrder(json);
                break;
            case OTOConfirmReceiveFlag: //门店o2o确定收货
                object = cancleOrder(json);
                break;
        }
        return object;
    }

    /**
     * Builds one OrderModel per entry of datas.lists, each with its goods nested. Empty text
     * yields an empty list, never null. A missing datas or lists leaves the list empty, although
     * the paging fields have already changed. For example, with three orders where the second has
     * no goods array, the list holds only the first order.
     */
    private ArrayList<OrderModel> getOrderList(String json) {
        ArrayList<OrderModel> arrayList = new ArrayList<>();
        if (!NormalUtil.isEmpty(json)) {
            try {
                arrayList = new ArrayList<OrderModel>();
                JSONObject all = new JSONObject(json);
                // The top-level values are read before datas, so they change even when the body
                // below fails to parse.
                code = all.optString("code");
                hasmore = all.optBoolean("hasmore");
                page_total = all.optInt("page_total");

                JSONObject datas = all.getJSONObject("datas");
                JSONArray lists = datas.getJSONArray("lists");
                for (int i = 0; i < lists.length(); i++) {
                    JSONObject jsonObject = lists.getJSONObject(i);
                    OrderModel orderModel = new OrderModel();
                    orderModel.setOrder_id(jsonObject.optString("order_id"));
                    orderModel.setOrder_sn(jsonObject.optString("order_sn"));
                    orderModel.setPay_sn(jsonObject.optString("pay_sn"));
                    orderModel.setMember_id(jsonObject.optString("member_id"));
                    orderModel.setMember_name(jsonObject.optString("member_name"));
                    orderModel.setStore_id(jsonObject.optString("store_id"));
                    orderModel.setStore_name(jsonObject.optString("store_name"));
                    orderModel.setAdd_time(jsonObject.optString("add_time"));
                    orderModel.setOrder_amount(jsonObject.optString("order_amount"));
                    orderModel.setEvaluation_state(jsonObject.optString("evaluation_state"));

                    orderModel.setPayment_time(jsonObject.optString("payment_time")); //付款时间
                    orderModel.setShipping_fee(jsonObject.optString("shipping_fee")); //运费
                    orderModel.setPayment_code(jsonObject.optString("payment_code"));
                    orderModel.setState(jsonObject.optString("state"));
                    orderModel.setOrder_status(jsonObject.optString("order_status"));
                    orderModel.setDistribution_type(jsonObject.optString("distribution_type"));
                    orderModel.setLogistics_status(jsonObject.optString("logistics_status"));
                    orderModel.setDistribute_id(jsonObject.optString("distribute_id"));
                    orderModel.setRemarks(jsonObject.optString("remarks"));

                    orderModel.setStore_remarks(jsonObject.optString("store_remarks"));
                    orderModel.setAbandon_remarks(jsonObject.optString("abandon_remarks"));
                    orderModel.setAppoint_time(jsonObject.optString("appoint_time"));
                    orderModel.setArrival_time(jsonObject.optString("arrival_time"));
                    orderModel.setIs_payonline(jsonObject.optString("is_payonline"));
                    orderModel.setFinish_time(jsonObject.optString("finish_time")); //完成时间
                    orderModel.setSeller_confirm(jsonObject.optString("seller_confirm"));
                    orderModel.setConsume_type(jsonObject.optString("consume_type"));
                    orderModel.setMember_mobile(jsonObject.optString("member_mobile")); //买家手机
                    orderModel.setMember_areainfo(jsonObject.optString("member_areainfo")); //买家地址
                    orderModel.setLogo(jsonObject.optString("logo"));


                    // goods is required, unlike the optString fields above. A missing or non-array
                    // value throws, which ends parsing of this order and all later ones, and this
                    // order is never added.
                    JSONArray goods = jsonObject.getJSONArray("goods");
                    for (int j = 0; j < goods.length(); j++) {
                        GoodsModel goodsModel = new GoodsModel();
                        goodsModel.setGoods_name(goods.getJSONObject(j).optString("goods_name"));
                        goodsModel.setGoods_price(goods.getJSONObject(j).optString("goods_price"));
                        goodsModel.setGoods_num(goods.getJSONObject(j).optString("goods_num"));
                        goodsModel.setGoods_image(goods.getJSONObject(j).optString("goods_image"));
                        orderModel.getGoodsList().add(goodsModel);
                        goodsModel.setGoods_sum(goods.getJSONObject(j).optString("goods_sum"));
                    }
                    arrayList.add(orderModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Reads the same envelope as getOrderList, but each row becomes an
     * O2OCutomerOrderListRightModel built from flat keys with no nested array. Unlike
     * getOrderList, it returns null for empty text. After a JSON error it returns the rows added
     * so far, which may be an empty list.
     */
    private ArrayList<O2OCutomerOrderListRightModel> getRightData(String json){
        ArrayList<O2OCutomerOrderListRightModel> list = null;

        if (!NormalUtil.isEmpty(json)){
            try{
                list = new ArrayList<O2OCutomerOrderListRightModel>();
                JSONObject all = new JSONObject(json);
                code = all.optString("code");
                hasmore = all.optBoolean("hasmore");
                page_total = all.optInt("page_total");

                JSONObject datas = all.getJSONObject("datas");
                JSONArray lists = datas.getJSONArray("lists");
                for(int i=0;i<lists.length();i++){
                    JSONObject object = lists.getJSONObject(i);
                    O2OCutomerOrderListRightModel model = new O2OCutomerOrderListRightModel();
                    model.setAppoint_id(object.optString("appoint_id"));
                    model.setAppointment_sn(object.optString("appointment_sn"));
                    model.setStore_id(object.optString("store_id"));
                    model.setStore_name(object.optString("store_name"));
                    model.setGoods_id(object.optString("goods_id"));
                    model.setGoods_num(object.optString("goods_num"));
                    model.setGoods_price(object.optString("goods_price"));
                    model.setGoods_name(object.optString("goods_name"));
                    model.setAppoint_time(object.optString("appoint_time"));
                    model.setMobile(object.optString("mobile"));
                    model.setMember_id(object.optString("member_id"));
                    model.setMember_name(object.optString("member_name"));
                    model.setContact(object.optString("contact"));
                    model.setCustomer_remarks(object.optString("customer_remarks"));
                    model.setStore_remarks(object.optString("store_remarks"));
                    model.setAdd_time(object.optString("add_time"));
                    model.setAddress(object.optString("address"));
                    model.setAppoint_status(object.optString("appoint_status"));
                    model.setCancel_remarks(object.optString("cancel_remarks"));
                    model.setGoods_pic(object.optString("goods_pic"));
                    model.setAppoint_state(object.optString("appoint_state"));
                    list.add(model);
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取预约详细信息
     */
    public Bundle getReverationOrderDetail(String json) {
        // Returns null for empty text; otherwise the Bundle is always non-null. It holds either
        // only an error key, when datas.error is non-empty, or the goods, store, member and memo
        // values. Callers should therefore test for error before reading the other keys.
        Bundle bundle = null;
        if (!NormalUtil.isEmpty(json)) {
            bundle = new Bundle();
            try {
                JSONObject all = new JSONObject(json);
                JSONObject datas = all.getJSONObject("datas");
                String error = datas.optString("error");
                // A non-empty error string stops parsing here, so a reply that carries both error
                // and lists shows only the error.
                if (!NormalUtil.isEmpty(error)){
                    bundle.putString("error",error);
                    return bundle;
                }else{
                    // lists, goods, member_info and memo are all read with getJSONObject, so a
                    // missing one throws and the Bundle keeps only the keys put before it. For
                    // example, a reply without memo still carries every goods, store and member
                    // value, but no remarks.
                    JSONObject lists = datas.getJSONObject("lists");
                    JSONObject goods = lists.getJSONObject("goods");
                    bundle.putString("goods_name", goods.optString("goods_name"));
                    bundle.putString("goods_price", goods.optString("goods_price"));
                    bundle.putString("goods_pic", goods.optString("goods_pic"));
                    bundle.putString("total_fee", goods.optString("total_fee"));

                    bundle.putString("store_name", lists.optString("store_name"));
                    bundle.putString("address", lists.optString("address"));//门店地址
                    bundle.putString("mobile", lists.optString("mobile"));//门店手机号
                    bundle.putString("contact", lists.optString("contact"));//联系人
                    bundle.putString("address_appoint", lists.optString("address_appoint"));//上门地址（小区地址）
                    bundle.putString("village_name", lists.optString("village_name"));
                    bundle.putString("telephone", lists.optString("telephone"));
                    bundle.putString("appoint_status", lists.optString("appoint_status"));
                    bundle.putString("appoint_status_int", lists.optString("appoint_status_int"));
                    bundle.putString("appoint_time", lists.optString("appoint_time"));
                    bundle.putString("appointment_sn",lists.optString("appointment_sn"));

                    JSONObject member_info = lists.getJSONObject("member_info");
                    bundle.putString("member_name", optString(member_info, "member_name"));
                    bundle.putString("member_areainfo", optString(member_info, "member_areainfo"));
                    bundle.putString("member_mobile", optString(member_info, "member_mobile"));
                    bundle.putString("member_avatar", optString(member_info, "member_avatar"));

                    JSONObject memo = lists.getJSONObject("memo");
                    bundle.putString("customer_remarks", memo.optString("customer_remarks"));//用户留言
                    bundle.putString("store_remarks", memo.optString("store_remarks"));//商家留言
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }


    /**
     * O2O取消订单结果
     */
    private ContentValues cancleOrder(String json) {
        // Returns null for empty text. A missing datas gives an empty ContentValues rather than
        // null, so callers should check that flags is present, not just that the result is
        // non-null. It does not touch code, hasmore or page_total.
        ContentValues cv =  null;
        if (!NormalUtil.isEmpty(json)){
            cv = new ContentValues();
            try{
                JSONObject all = new JSONObject(json);
                JSONObject datas = all.getJSONObject("datas");
                cv.put("flags",datas.optString("flags"));
                cv.put("message",datas.optString("message"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return cv;
    }
}
