/*
 * Holds one order line item: ids, price and quantity strings, refund fields, integrate price and
 * amount, pay price, and review input in commentStr and scoreStr. It is Serializable, so the whole
 * object, the goods_spec map included, can be written with Java serialization. goods_spec is
 * created with the object and exposed only through its getter, so callers fill it in place.
 * scoreStr starts at "5" and every other String starts null.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 订单中的一件商品；goods_spec 为规格名到规格值的映射，始终非空。
 */
public class GoodsModel implements Serializable {
	/**
	 * The stream is read back while this value matches, even when the fields differ; fields
	 * missing from the stream come back null, because field initializers do not run during
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private String rec_id;
	private String order_id;
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_num;
	private String goods_image;
	private String goods_image_url;
	private String store_id;
	private String buyer_id;
	private String goods_type;
	private String promotions_id;
	private String commis_rate;
	private String spec;
	private String refund_id;
	private String refund_type;
	private String process_status;
	private String distribute_price_range;
	private String goods_integrate_price;
	private String integrate_amount;
	private String goods_pay_price;
	private String commentStr;
	private String evalute;
	/**
	 * There is no setter; getGoods_spec hands out this same map, so entries go straight into it,
	 * for example getGoods_spec().put(name, value).
	 */
	private HashMap<String, String> goods_spec = new HashMap<String, String>();
	private String goods_sum;
	/**
	 * A freshly built item reads score "5" before any setScoreStr call; setScoreStr(null) replaces
	 * that default with null.
	 */
	private String scoreStr = "5";

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	/**
	 * goods_num and goods_price are text; a line total such as 2 × 9.90 = 19.80 needs both parsed
	 * first.
	 */
	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public void setPromotions_id(String promotions_id) {
		this.promotions_id = promotions_id;
	}

	public void setCommis_rate(String commis_rate) {
		this.commis_rate = commis_rate;
	}

	/**
	 * spec is a plain string kept apart from goods_spec; setting one does not update the other.
	 */
	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getProcess_status() {
		return process_status;
	}

	public void setProcess_status(String process_status) {
		this.process_status = process_status;
	}

	public String getDistribute_price_range() {
		return distribute_price_range;
	}

	public void setDistribute_price_range(String distribute_price_range) {
		this.distribute_price_range = distribute_price_range;
	}

	public String getGoods_integrate_price() {
		return goods_integrate_price;
	}

	public void setGoods_integrate_price(String goods_integrate_price) {
		this.goods_integrate_price = goods_integrate_price;
	}

	public String getIntegrate_amount() {
		return integrate_amount;
	}

	public void setIntegrate_amount(String integrate_amount) {
		this.integrate_amount = integrate_amount;
	}

	/**
	 * goods_pay_price is stored separately, and nothing here derives it from goods_price and
	 * goods_num.
	 */
	public String getGoods_pay_price() {
		return goods_pay_price;
	}

	public void setGoods_pay_price(String goods_pay_price) {
		this.goods_pay_price = goods_pay_price;
	}

	public String getCommentStr() {
		return commentStr;
	}

	public void setCommentStr(String commentStr) {
		this.commentStr = commentStr;
	}

	/**
	 * evalute, goods_sum, store_id, buyer_id, goods_type, promotions_id and commis_rate have
	 * setters but no getters, yet they are still written when the object is serialized.
	 */
	public void setEvalute(String evalute) {
		this.evalute = evalute;
	}

	public HashMap<String, String> getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_sum(String goods_sum) {
		this.goods_sum = goods_sum;
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

}
