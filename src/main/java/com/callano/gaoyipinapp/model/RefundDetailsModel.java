/*
 * Holds one refund or return record as strings: order and goods identity, the refund amount and
 * number, state and type, messages from buyer, seller and receiver, store contact numbers, an
 * invoice number and an express id, plus a list of nested Express objects. Every field is plain
 * text held exactly as set, so refund_amount must be parsed before use and state or refund_type
 * compared as strings. Nothing links express_id to an entry in expressData; the two are set
 * separately.
 */
package com.callano.gaoyipinapp.model;

import java.util.List;

/**
 * 退款/退货详情，也用作退款列表项；expressData 只在退货（refund_type 2）时填写。
 */
public class RefundDetailsModel {

	private String seller_message;
	/**
	 * Text such as "35.00"; parse with BigDecimal before arithmetic, because double parsing can
	 * round cents.
	 */
	private String refund_amount;
	private String refund_sn;
	private String store_name;
	private String company_phone;
	private String contacts_phone;
	private String return_type;
	private String receive_message;
	private String buyer_message;
	/**
	 * Compared as text; a numeric comparison needs parsing first, since "10" sorts before "9" as
	 * strings.
	 */
	private String state;
	private String add_time;
	private String invoice_no;
	private String express_id;
	private String goods_num;
	private String order_id;
	private String order_sn;
	private String goods_name;
	private String is_all;
	/**
	 * A string, so test it with equals, for example "2".equals(getRefund_type()); == checks
	 * identity and a string built at runtime is usually a different object from the literal.
	 */
	private String refund_type;
	private String goods_image;
	private String refund_id;
	/**
	 * Null until setExpressData is called; getExpressData returns this same list, so check for
	 * null before iterating.
	 */
	private List<Express> expressData;

	public String getSeller_message() {
		return seller_message;
	}

	public void setSeller_message(String seller_message) {
		this.seller_message = seller_message;
	}

	public String getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public String getRefund_sn() {
		return refund_sn;
	}

	public void setRefund_sn(String refund_sn) {
		this.refund_sn = refund_sn;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getCompany_phone() {
		return company_phone;
	}

	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}

	public String getContacts_phone() {
		return contacts_phone;
	}

	public void setContacts_phone(String contacts_phone) {
		this.contacts_phone = contacts_phone;
	}

	public void setReturn_type(String return_type) {
		this.return_type = return_type;
	}

	public void setReceive_message(String receive_message) {
		this.receive_message = receive_message;
	}

	public String getBuyer_message() {
		return buyer_message;
	}

	public void setBuyer_message(String buyer_message) {
		this.buyer_message = buyer_message;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getExpress_id() {
		return express_id;
	}

	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getIs_all() {
		return is_all;
	}

	public void setIs_all(String is_all) {
		this.is_all = is_all;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public List<Express> getExpressData() {
		return expressData;
	}

	public void setExpressData(List<Express> expressData) {
		this.expressData = expressData;
	}

	/** 可选的一家快递公司；内部类，由所属的 RefundDetailsModel 创建（data.new Express()） */
	public class Express {
		/**
		 * An id string held on its own; nothing ties it to the outer express_id field.
		 */
		private String expressID;
		private String expressName;
		private String expressUrl;
		private String expressLetter;

		public String getExpressID() {
			return expressID;
		}
		public void setExpressID(String expressID) {
			this.expressID = expressID;
		}
		public String getExpressName() {
			return expressName;
		}
		public void setExpressName(String expressName) {
			this.expressName = expressName;
		}
		public String getExpressUrl() {
			return expressUrl;
		}
		public void setExpressUrl(String expressUrl) {
			this.expressUrl = expressUrl;
		}
		public void setExpressLetter(String expressLetter) {
			this.expressLetter = expressLetter;
		}
	}
}
