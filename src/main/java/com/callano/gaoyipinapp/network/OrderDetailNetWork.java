/*
 * Wraps the server calls for a single order: loading its details, reading and submitting a refund
 * for the whole order or for one item, and fetching a new freight value after an address change.
 * Each method builds its request, sends it through commonRequest and turns the JSON reply into a
 * model or a string. commitData uses the inherited request and puts all inputs in the URL. The
 * static methods create their own BaseNetwork and send named parameters. No state is kept between
 * calls, and every method returns null when the reply is empty or cannot be parsed, so callers
 * must check for null.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.model.OrderDetailModel;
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
import org.json.JSONTokener;

/*
 *所有与订单详情相关的网络访问
 *
 */
public class OrderDetailNetWork extends BaseNetwork {
	/* 
	 * 读取JSON数据，获取订单详情model
	 * 参数列表params
	 * @params  0，order_id; 1,key; 
	 */
	public OrderDetailModel commitData(List<NameValuePair> params) {
		// Expects order_id at index 0 and key at index 1; both values are concatenated into the
		// URL as given, with no encoding, so a value containing & or = changes the query.
		String url = UrlManager.orderDetailUrl + "&order_id=" + params.get(0).getValue() + "&key="
				+ params.get(1).getValue();
		// Passes null instead of a parameter list, so the query string built above is the whole
		// request.
		String jsonData = commonRequest(url, null);
		OrderDetailModel orderDetailModel = null;
		// An empty reply skips parsing, and the method returns null.
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				// The model is created before parsing. A JSONException after this point discards
				// the partly filled model and returns null.
				orderDetailModel = new OrderDetailModel();
				//解析订单详情json
				JSONObject datas = new JSONObject(jsonData).getJSONObject("datas"); // 得到datas
				// optString yields an empty string for a missing key, so absent fields are stored
				// as ""; only a missing datas object or goods array throws and voids the whole
				// result.
				orderDetailModel.setStore_name(datas.optString("store_name"));
				orderDetailModel.setStroe_label(datas.optString("stroe_label"));
				orderDetailModel.setOrder_id(datas.optString("order_id"));
				orderDetailModel.setStrore_tel(datas.optString("strore_tel"));
				orderDetailModel.setReciver_address(datas.optString("reciver_address"));
				orderDetailModel.setReciver_phone(datas.optString("reciver_phone"));
				orderDetailModel.setReciver_postal_code(datas.optString("reciver_postal_code"));
				orderDetailModel.setReciver_name(datas.optString("reciver_name"));
				orderDetailModel.setAddtime(datas.optString("addtime"));
				orderDetailModel.setPayment_time(datas.optString("payment_time"));
				orderDetailModel.setShipping_time(datas.optString("shipping_time"));
				orderDetailModel.setFinnshed_time(datas.optString("finnshed_time"));
				orderDetailModel.setOrder_sn(datas.optString("order_sn"));
				orderDetailModel.setOrder_amount(datas.optString("order_amount"));
				orderDetailModel.setOrder_state(datas.optString("order_state"));
				orderDetailModel.setEvaluation_state(datas.optString("evaluation_state"));
				orderDetailModel.setIs_all_status(datas.optString("is_all_status"));
				orderDetailModel.setLock_state(datas.optString("lock_state"));
				orderDetailModel.setProcess_status(datas.optString("process_status"));
				orderDetailModel.setRefund_id(datas.optString("refund_id"));
				orderDetailModel.setRefund_type(datas.optString("refund_type"));
				orderDetailModel.setDistribute_type(JSONObjectUtil.optString_JX(datas, "distribute_type", "0"));
				orderDetailModel.setRefund_state(datas.optString("refund_state"));
				orderDetailModel.setPay_sn(datas.optString("pay_sn"));				
				orderDetailModel.setShare_address((datas.optString("share_address", ""))); //share_address 分享地址
				orderDetailModel.setShipping_fee(datas.optString("shipping_fee"));
				orderDetailModel.setOrder_others(datas.optString("order_others"));
				//pb_pay_amount 平台货币
				orderDetailModel.setPb_pay_amount(datas.optString("pb_pay_amount")); 
				orderDetailModel.setAct_pay_amount(datas.optString("act_pay_amount"));
				
				//解析商品json
				JSONArray goods = datas.getJSONArray("goods"); // 得到goods
				// 保存所有商品
				for (int i = 0; i < goods.length(); i++) {
					// One GoodsModel is built per element of goods and appended to the model's
					// goods list in array order; an empty array leaves that list untouched.
					GoodsModel goodsModel = new GoodsModel();
					JSONObject goodJson = goods.getJSONObject(i);
					goodsModel.setRec_id(goodJson.optString("rec_id"));
					goodsModel.setOrder_id(goodJson.optString("order_id"));
					goodsModel.setGoods_id(goodJson.optString("goods_id"));
					goodsModel.setGoods_name(goodJson.optString("goods_name"));
					goodsModel.setGoods_price(goodJson.optString("goods_price"));
					goodsModel.setGoods_num(goodJson.optString("goods_num"));
					goodsModel.setGoods_image(goodJson.optString("goods_image"));
					goodsModel.setGoods_image_url(goodJson.optString("goods_image_url"));
					goodsModel.setStore_id(goodJson.optString("store_id"));
					goodsModel.setBuyer_id(goodJson.optString("buyer_id"));
					goodsModel.setGoods_type(goodJson.optString("goods_type"));
					goodsModel.setPromotions_id(goodJson.optString("promotions_id"));
					goodsModel.setCommis_rate(goodJson.optString("commis_rate"));
					goodsModel.setSpec(goodJson.optString("spec"));
					goodsModel.setRefund_id(goodJson.optString("refund_id"));
					goodsModel.setRefund_type(goodJson.optString("refund_type"));
					goodsModel.setProcess_status(goodJson.optString("process_status"));
					//distribute_price_range入账范围
					goodsModel.setDistribute_price_range(goodJson.optString("distribute_price_range")); 
					goodsModel.setGoods_integrate_price(JSONObjectUtil.optString_JX(goodJson,
							"goods_integrate_price", "0"));
					goodsModel.setIntegrate_amount(JSONObjectUtil.optString_JX(goodJson, "integrate_amount",
							"0"));
					goodsModel.setGoods_pay_price(JSONObjectUtil.optString_JX(goodJson, "goods_pay_price",
							"0"));
					
					// Reads the same order-level integrate_type on every pass, so it is set once
					// per item and never when goods is empty.
					orderDetailModel.setIntegrate_type(JSONObjectUtil.optString_JX(datas, "integrate_type", "0"));
					orderDetailModel.getGoodsList().add(goodsModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Drops the model filled so far, so callers see null rather than a half-parsed
				// order.
				orderDetailModel = null;
			}
		}
		// Null when the response was empty or could not be parsed.
		return orderDetailModel;
	}
	
	/**
	 * 请求获取退款金额
	 * @param order_id
	 * @param key
	 */
	public static String getRefundMoney(String order_id,String key){
		
		// Same endpoint as submitRefundApply; this call sends only order_id and key, without the
		// submit flag that submitRefundApply adds.
		String url = UrlManager.refundApply;
		
		String refund_amount = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("key", key));
		
		// A fresh BaseNetwork is created for each call because the method is static and has no
		// inherited instance to use.
		BaseNetwork network = new BaseNetwork();
		String str = network.commonRequest(url,params);
		
		if (!CommonUtils.IsEmpty(str)) {
			JSONObject datas = null;
			try {
				JSONObject jObj = new JSONObject(str);
				datas = jObj.getJSONObject("datas");
				
				// Takes datas.order.order_amount; a missing datas or order object throws and the
				// amount stays null, while a missing order_amount gives "".
				refund_amount = datas.getJSONObject("order").optString("order_amount");
				Log.i("Application", "refund_amount"+refund_amount);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		} 
		
		// Null when the reply is empty or lacks the expected objects.
		return refund_amount;
		
	}

	/**
	 * 提交退款申请
	 * @param order_id
	 * @param buyer_message
	 * @param key
	 */
	public static String submitRefundApply(String order_id,String buyer_message,String key){
		
		String url = UrlManager.refundApply;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("buyer_message", buyer_message));
		params.add(new BasicNameValuePair("key", key));
		// submit=1 is the only parameter that sets this request apart from getRefundMoney's
		// request on the same URL.
		params.add(new BasicNameValuePair("submit", "1"));
		
		BaseNetwork network = new BaseNetwork();
		String str = network.commonRequest(url,params);
		
		String refundApply = null;
		if (!CommonUtils.IsEmpty(str)) {
			JSONObject jObj;
			try {
				jObj = new JSONObject(str);
				// getString coerces a non-string datas to its JSON text, so an error object
				// arrives here as a string and is picked apart below.
				String message = jObj.getString("datas");
				// A datas of "1" marks success, and the method then returns "1".
				if ("1".equals(message))
					refundApply = "1";
				else {
					if (message.contains(":")) { // get (":")的位置 
						// Reads the JSON value after the first ':'. For example, {"error":"full"}
						// yields full without its quotes. Without a ':' the result stays null.
						refundApply = new JSONTokener(message.substring(message.indexOf(":") + 1,
								message.length() - 1)).nextValue().toString();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		// Returns "1", an extracted error value, or null for an empty reply, a parse failure or a
		// datas without ':'.
		return refundApply;
	}
	
	/**
	 * 获取商品退款信息
	 * @param order_id
	 * @param goods_id
	 * @param key
	 */
	public static GoodsModel getRefundGoodsJson(String order_id,String goods_id,String key){
		
		GoodsModel goodsModel = null;
		
		String url = UrlManager.refundGoods;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("goods_id", goods_id));
		params.add(new BasicNameValuePair("key", key));
		
		BaseNetwork network = new BaseNetwork();
		String str = network.commonRequest(url,params);
		
		if (!CommonUtils.IsEmpty(str)) {
			JSONObject datas = null;
			JSONObject jObj;
			
			try {
				// Created before parsing; a response without datas discards it and returns null.
				goodsModel = new GoodsModel();
				jObj = new JSONObject(str);
				datas = jObj.getJSONObject("datas");
				// Missing fields fall back to "0.00" for the paid price and "0" for the quantity,
				// so any reply that has a datas object yields both values.
				goodsModel.setGoods_pay_price(datas.optString("goods_pay_price", "0.00"));
				goodsModel.setGoods_num(datas.optString("goods_num", "0"));
			
			} catch (JSONException e) {
				e.printStackTrace();
				goodsModel = null;
			}
		}
		// Null for an empty reply or for one whose datas is not an object.
		return goodsModel;
	}
	
	/**
	 * 提交商品退款申请
	 * @param order_id
	 * @param goods_id
	 * @param refund_amount
	 * @param goods_num
	 * @param refund_type
	 * @param buyer_message
	 * @param key
	 * @return
	 */
	public static String submitGoodsRefundApply(String order_id,String goods_id,String refund_amount,String goods_num
			,String refund_type,String buyer_message,String key){
		
		String url = UrlManager.refundGoods;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("buyer_message", buyer_message));
		params.add(new BasicNameValuePair("refund_type", refund_type));
		params.add(new BasicNameValuePair("refund_amount", refund_amount));
		params.add(new BasicNameValuePair("goods_id", goods_id));
		// goods_num is sent only for refund_type "2"; for any other type the goods_num argument is
		// ignored.
		if ("2".equals(refund_type)) {
			params.add(new BasicNameValuePair("goods_num", goods_num));
		}
		params.add(new BasicNameValuePair("submit", "1"));
		
		BaseNetwork network = new BaseNetwork();
		String str = network.commonRequest(url,params);
		String goodsApply = null;
		if (!CommonUtils.IsEmpty(str)) {
			JSONObject jObj;
			try {
				jObj = new JSONObject(str);
				String message = jObj.getString("datas");
				if ("1".equals(message))  //退款成功
					goodsApply = "1";
				else{
					if (message.contains(":")) { // get (":")的位置 
						// Same error extraction as submitRefundApply: the JSON value after the
						// first ':'.
						goodsApply = new JSONTokener(message.substring(message.indexOf(":") + 1,
								message.length()-1)).nextValue().toString();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
		}
		// Same contract as submitRefundApply: "1", an extracted error value, or null.
		return goodsApply;
	}
	
	
	/**
	 * Sends the chosen address with the order's id, sn and ifcart flag to giveOrderDetailUrl and
	 * returns the reply's datas as text, held here as the freight; unlike the other calls here, no
	 * key is sent.
	 */
	public static String refreshAddress(String address_id,String order_id,String order_sn,String ifcart){
		
		String url = UrlManager.giveOrderDetailUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("address_id", address_id));
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		params.add(new BasicNameValuePair("ifcart", ifcart));
		
		BaseNetwork network = new BaseNetwork();
		String response = network.commonRequest(url,params);
		String freight = null;
		if (!NormalUtil.isEmpty(response)) {
			JSONObject jObj;
			try {
				jObj = new JSONObject(response);
				// getString turns a numeric or object datas into text, so the caller receives the
				// freight unparsed; a missing datas leaves null.
				freight = jObj.getString("datas");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return freight;
	}
}
