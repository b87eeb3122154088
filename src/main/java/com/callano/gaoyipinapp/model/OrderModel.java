/*
 * Serializable holder for one order in an order list: fifty-five fields, all text except a goods
 * list that the object creates itself. Each accessor only reads or writes its own field, so no
 * amount, time or state is derived from another. Most fields are set-only. The fifteen getters
 * cover pay_amount, pay_sn, order_id, order_type, store_name, order_amount, shipping_fee,
 * integrate_type, the goods list and six state fields.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表中的一张订单；goodsList 始终非空。
 */
public class OrderModel implements Serializable {
	/**
	 * Changing this value makes orders serialized under 1L fail to read back, throwing
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * pay_amount, goods_amount, order_amount, pd_amount, shipping_fee and refund_amount are
	 * independent text. Nothing here checks, for example, that "100.00" of goods plus "10.00" of
	 * shipping matches order_amount.
	 */
	private String pay_amount;
	/**
	 * Times are kept as set, with no parsing and no ordering enforced between the add, payment,
	 * finish and delay values.
	 */
	private String add_time;
	private String pay_sn;
	private String order_id;
	private String order_sn;
	private String order_type;
	private String fenxiao_id;
	private String ord_postage;
	/**
	 * store_id and the buyer and member fields have setters only, so they cannot be read back
	 * through this class.
	 */
	private String store_id;
	private String store_name;
	private String buyer_id;
	private String buyer_name;
	private String buyer_email;
	private String payment_code;
	private String payment_time;
	/**
	 * finnshed_time and finish_time are two distinct fields; setting one leaves the other
	 * unchanged.
	 */
	private String finnshed_time;
	private String goods_amount;
	private String order_amount;
	private String pd_amount;
	private String shipping_fee;
	private String evaluation_state;
	/**
	 * order_state, state, order_status, evaluation_state, refund_state, lock_state and
	 * logistics_status each change only through their own setter, so setting order_state does not
	 * refresh state_desc or any other state.
	 */
	private String order_state;
	private String refund_state;
	private String lock_state;
	private String refund_amount;
	private String delay_time;
	private String order_from;
	private String shipping_code;
	private String state_desc;
	private String payment_name;
	/**
	 * The four if_ fields are set-only text with no getters, so their values cannot be read back
	 * through this class.
	 */
	private String if_cancel;
	private String if_deliver;
	private String if_receive;
	private String if_lock;
	private String abandon_remarks;
	/**
	 * appoint_time and arrival_time are set-only here, unlike the O2O models, which expose
	 * appoint_time.
	 */
	private String appoint_time;
	private String arrival_time;
	private String consume_type;
	private String distribute_id;
	private String distribution_type;
	private String finish_time;
	/**
	 * Created along with the object and never reassigned here. GoodsModel elements must also be
	 * Serializable, or writing an order that holds items throws NotSerializableException.
	 */
	private ArrayList<GoodsModel> goodsList = new ArrayList<GoodsModel>();
	private String integrate_type;
	private String is_payonline;
	private String logistics_status;
	private String logo;
	private String member_areainfo;
	private String member_id;
	private String member_mobile;
	private String member_name;
	private String order_status;
	private String remarks;
	private String seller_confirm;
	private String state;
	private String store_remarks;

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public void setFenxiao_id(String fenxiao_id) {
		this.fenxiao_id = fenxiao_id;
	}

	public void setOrd_postage(String ord_postage) {
		this.ord_postage = ord_postage;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public void setBuyer_email(String buyer_email) {
		this.buyer_email = buyer_email;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public void setFinnshed_time(String finnshed_time) {
		this.finnshed_time = finnshed_time;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setPd_amount(String pd_amount) {
		this.pd_amount = pd_amount;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getEvaluation_state() {
		return evaluation_state;
	}

	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public void setLock_state(String lock_state) {
		this.lock_state = lock_state;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public void setDelay_time(String delay_time) {
		this.delay_time = delay_time;
	}

	public void setOrder_from(String order_from) {
		this.order_from = order_from;
	}

	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}

	/**
	 * state_desc is stored text, not derived from order_state, so it keeps its old value after
	 * setOrder_state.
	 */
	public String getState_desc() {
		return state_desc;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public void setIf_cancel(String if_cancel) {
		this.if_cancel = if_cancel;
	}

	public void setIf_deliver(String if_deliver) {
		this.if_deliver = if_deliver;
	}

	public void setIf_receive(String if_receive) {
		this.if_receive = if_receive;
	}

	public void setIf_lock(String if_lock) {
		this.if_lock = if_lock;
	}

	public void setAbandon_remarks(String abandon_remarks) {
		this.abandon_remarks = abandon_remarks;
	}

	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public void setConsume_type(String consume_type) {
		this.consume_type = consume_type;
	}

	public void setDistribute_id(String distribute_id) {
		this.distribute_id = distribute_id;
	}

	public void setDistribution_type(String distribution_type) {
		this.distribution_type = distribution_type;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	/**
	 * Returns the live list, not a copy, so items are added through it and every holder of the
	 * order sees the same contents.
	 */
	public ArrayList<GoodsModel> getGoodsList() {
		return goodsList;
	}

	public String getIntegrate_type() {
		return integrate_type;
	}

	public void setIntegrate_type(String integrate_type) {
		this.integrate_type = integrate_type;
	}

	public void setIs_payonline(String is_payonline) {
		this.is_payonline = is_payonline;
	}

	public String getLogistics_status() {
		return logistics_status;
	}

	public void setLogistics_status(String logistics_status) {
		this.logistics_status = logistics_status;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	/**
	 * Separate from order_state; both have getters, and neither mirrors the other.
	 */
	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSeller_confirm(String seller_confirm) {
		this.seller_confirm = seller_confirm;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStore_remarks(String store_remarks) {
		this.store_remarks = store_remarks;
	}

}
