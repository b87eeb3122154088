/*
 * Fetches one page of the order list and flattens the server's grouped reply into OrderModel
 * objects, each holding its GoodsModel items. getData picks one of two query layouts from
 * positional parameters and sends the request. It records the reply's code, hasmore and page_total
 * in fields that the getters expose afterwards. The class is used through the lazily created
 * instance from getInstance, so those fields reflect the latest getData on that instance and
 * should be read after it returns.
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

/*
 *所有与订单列表相关的网络访问
 *
 */
public class OrderListNetWork extends AsyBaseNetWork {
	private static OrderListNetWork orderListNetWork;
	/**
	 * Paging state of the latest reply; left unchanged when a reply is empty or is not a JSON
	 * object.
	 */
	private String code;
	private String hasmore;
	private String page_total;

	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static OrderListNetWork getInstance() {
		if (orderListNetWork == null) {
			orderListNetWork = new OrderListNetWork();
		}
		return orderListNetWork;
	}

	@Override
	public Object getData(List<NameValuePair> params) {
		List<OrderModel> orderList = null;
		// 读取JSON数据，获取订单列表model
		String url;
		// 0,page; 1,curpage; 2,key; 3,order_state;4,is_share;5,金贝订单标记; 6,order_category;
		// 7,is_show_others
		if (!NormalUtil.isEmpty(params.get(6).getValue())
				&& "distribute_ord".equals(params.get(6).getValue())) {
			url = UrlManager.orderListUrl;
			url += "&page=" + params.get(0).getValue() + "&curpage=" + params.get(1).getValue();
			if (!NormalUtil.isEmpty(params.get(2).getValue()))
				url += "&key=" + params.get(2).getValue();
			url += "&order_category=" + params.get(6).getValue();
			if (!NormalUtil.isEmpty(params.get(7).getValue()))
				url += "&is_show_others=" + params.get(7).getValue();
		} else {
			// 金贝订单显示
			if (!NormalUtil.isEmpty(params.get(5).getValue())
					&& "JINBIDINGDAN".equals(params.get(5).getValue())) { 
				// Index 5 equal to JINBIDINGDAN switches to getBuyOrderUrl with
				// is_integrate=integ_p; paging, key, order_state and is_share are then appended
				// the same way to either base URL.
				url = UrlManager.getBuyOrderUrl+"&is_integrate=integ_p";
			} else
				url = UrlManager.orderListUrl;
			url += "&page=" + params.get(0).getValue() + "&curpage=" + params.get(1).getValue();
			if (!NormalUtil.isEmpty(params.get(2).getValue()))
				url += "&key=" + params.get(2).getValue();
			if (!NormalUtil.isEmpty(params.get(3).getValue()))
				url += "&order_state=" + params.get(3).getValue();
			if (!NormalUtil.isEmpty(params.get(4).getValue()))
				url += "&is_share=" + params.get(4).getValue();
		}
		
		List<NameValuePair> has_key_params = new ArrayList<NameValuePair>();
		// An empty parameter list is sent, so everything travels in the URL built above.
		String jsonData = commonRequest(url, has_key_params);
		if (!NormalUtil.isEmpty(jsonData)) {
			try {
				// The list exists before parsing and is not reset on error, so a JSONException
				// part way through returns the orders already added; only an empty reply returns
				// null.
				orderList = new ArrayList<OrderModel>();
				JSONObject order_json = new JSONObject(jsonData); 
				// Stored before datas is read, so a reply without datas still updates the paging
				// fields.
				code = order_json.optString("code");
				hasmore = order_json.optString("hasmore");
				page_total = order_json.optString("page_total");
				JSONObject datas = order_json.getJSONObject("datas"); 
				JSONArray order_group_list = datas.getJSONArray("order_group_list"); 
				// 保存所有订单
				for (int i = 0; i < order_group_list.length(); i++) { 
					JSONObject order_group = order_group_list.getJSONObject(i); 
					JSONArray order_list = order_group.getJSONArray("order_list"); 
					for (int k = 0; k < order_list.length(); k++) { 
						JSONObject order_list_i = order_list.getJSONObject(k);
						OrderModel order = new OrderModel();
						// Orders whose order_state is "0" are left out of the list entirely,
						// together with their goods.
						if(!"0".equals(order_list_i.optString("order_state"))){
						// pay_amount金额从组里面获取
						order.setPay_amount(order_group.optString("pay_amount"));
						order.setAdd_time(order_group.optString("add_time"));
						order.setPay_sn(order_group.optString("pay_sn"));							
						order.setOrder_id(order_list_i.optString("order_id"));
						order.setOrder_sn(order_list_i.optString("order_sn"));
						// Replaces the group's pay_sn set above, with "" when the order lacks the
						// key; add_time is replaced the same way below, so only pay_amount keeps a
						// group-level value.
						order.setPay_sn(order_list_i.optString("pay_sn"));
						order.setStore_id(order_list_i.optString("store_id"));
						order.setStore_name(order_list_i.optString("store_name"));
						order.setBuyer_id(order_list_i.optString("buyer_id"));
						order.setBuyer_name(order_list_i.optString("buyer_name"));
						order.setBuyer_email(order_list_i.optString("buyer_email"));
						order.setAdd_time(order_list_i.optString("add_time"));
						order.setPayment_code(order_list_i.optString("payment_code"));
						order.setPayment_time(order_list_i.optString("payment_time"));
						order.setFinnshed_time(order_list_i.optString("finnshed_time"));
						order.setGoods_amount(order_list_i.optString("goods_amount"));
						order.setOrder_amount(order_list_i.optString("order_amount"));
	
						order.setPd_amount(order_list_i.optString("pd_amount"));
	
						order.setShipping_fee(order_list_i.optString("shipping_fee"));
						order.setEvaluation_state(order_list_i.optString("evaluation_state"));
						order.setOrder_state(order_list_i.optString("order_state"));
						// 金贝添加
						order.setIntegrate_type(JSONObjectUtil.optString_JX(order_list_i, "integrate_type", "0"));
	
						order.setRefund_state(order_list_i.optString("refund_state"));
						order.setLock_state(order_list_i.optString("lock_state"));
						order.setRefund_amount(order_list_i.optString("refund_amount"));
						order.setDelay_time(order_list_i.optString("delay_time"));
						order.setOrder_from(order_list_i.optString("order_from"));
						order.setShipping_code(order_list_i.optString("shipping_code"));
						order.setState_desc(order_list_i.optString("state_desc"));
						order.setPayment_name(order_list_i.optString("payment_name"));
						order.setOrder_type(order_list_i.optString("order_type"));
						order.setIf_cancel(order_list_i.optString("if_cancel"));
						order.setIf_deliver(order_list_i.optString("if_deliver"));
						order.setIf_receive(order_list_i.optString("if_receive"));
						order.setIf_lock(order_list_i.optString("if_lock"));
						// A missing extend_order_goods throws and ends parsing, so this order and
						// all later ones are dropped.
						JSONArray goods_array = order_list_i.getJSONArray("extend_order_goods"); 
						for (int j = 0; j < goods_array.length(); j++) { 
							GoodsModel goods = new GoodsModel();
							JSONObject goods_i = goods_array.getJSONObject(j);
							goods.setIntegrate_amount(JSONObjectUtil.optString_JX(goods_i, "integrate_amount", "0"));
							goods.setGoods_integrate_price(JSONObjectUtil.optString_JX(goods_i,
									"goods_integrate_price", "0"));
							goods.setDistribute_price_range(JSONObjectUtil.optString_JX(goods_i,
									"distribute_price_range", "0"));
							goods.setRec_id(goods_i.optString("rec_id"));
							goods.setOrder_id(goods_i.optString("order_id"));
							goods.setGoods_id(goods_i.optString("goods_id"));
							goods.setGoods_name(goods_i.optString("goods_name"));
							goods.setGoods_price(goods_i.optString("goods_price"));
							goods.setGoods_num(goods_i.optString("goods_num"));
							goods.setGoods_image(goods_i.optString("goods_image"));
							goods.setGoods_pay_price(goods_i.optString("goods_pay_price"));
							goods.setStore_id(goods_i.optString("store_id"));
							goods.setBuyer_id(goods_i.optString("buyer_id"));
							goods.setGoods_type(goods_i.optString("goods_type"));
							goods.setPromotions_id(goods_i.optString("promotions_id"));
							goods.setCommis_rate(goods_i.optString("commis_rate"));
							goods.setGoods_image_url(goods_i.optString("goods_image_url"));

							// evalute and goods_spec are optional; when present, only
							// geval_content is kept, and every spec key is copied as text into the
							// goods' spec map.
							JSONObject evalute = goods_i.optJSONObject("evalute");
							if (evalute != null) {
								goods.setEvalute(evalute.optString("geval_content"));
							}
							JSONObject goods_spec = goods_i.optJSONObject("goods_spec");
							if (goods_spec != null) {
								Iterator<?> iter = goods_spec.keys();
								while (iter.hasNext()) {
									String key = iter.next().toString();
									goods.getGoods_spec().put(key, goods_spec.optString(key));
								}
							}
							goods.setGoods_image_url(goods_i.optString("goods_image_url"));
							order.getGoodsList().add(goods);

						}
						// Added after its goods, so each listed order carries its full goods list;
						// list order follows the groups, then the orders within each group.
						orderList.add(order);
					}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return orderList;
	}

	/**
	 * 返回状态码
	 */
	public String getCode() {
		// Taken from the latest non-empty reply as raw text; null before any such reply.
		return code;
	}

	/**
	 * 是否还有更多数据
	 */
	public String getHasmore() {
		// Returned as the server's raw text rather than a boolean; "" when the latest reply lacked
		// the key.
		return hasmore;
	}

	/**
	 * 返回总页数 用于分页
	 */
	public String getPage_total() {
		// page_total as text from the latest reply, "" when that reply lacked it.
		return page_total;
	}
}
