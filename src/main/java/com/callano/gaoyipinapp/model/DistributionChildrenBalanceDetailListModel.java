/*
 * Holds one income entry as text fields: the order and payment it came from, the store and buyer,
 * the first, second and third member ids with their money amounts, and the mtype, income_type,
 * income_money and goods_name of the entry. Every value is a String, times and money included, so
 * a reader must parse before comparing or adding. A field that was never set reads back as null.
 */
package com.callano.gaoyipinapp.model;

/**
 * 下级分销商带来的一条收入明细。
 */
public class DistributionChildrenBalanceDetailListModel {

	/**
	 * Setter names keep the field's underscore, so bean introspection sees property detail_id for
	 * setDetail_id, and so on for each field.
	 */
	private String detail_id;
	private String order_id;
	private String pay_sn;
	private String store_id;
	private String buyer_id;
	private String add_time;
	private String payment_time;
	private String order_amount;
	private String first_member_id;
	private String second_member_id;
	private String third_member_id;
	private String first_money;
	private String second_money;
	private String third_money;
	private String mtype;
	private String income_type;
	private String income_money;
	private String goods_name;

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	/**
	 * Returns the raw time text as stored; sorting entries by comparing these strings orders them
	 * correctly only when every value has the same fixed-width format.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setFirst_member_id(String first_member_id) {
		this.first_member_id = first_member_id;
	}

	public void setSecond_member_id(String second_member_id) {
		this.second_member_id = second_member_id;
	}

	public void setThird_member_id(String third_member_id) {
		this.third_member_id = third_member_id;
	}

	public void setFirst_money(String first_money) {
		this.first_money = first_money;
	}

	public void setSecond_money(String second_money) {
		this.second_money = second_money;
	}

	public void setThird_money(String third_money) {
		this.third_money = third_money;
	}

	/**
	 * mtype is a String, so any test on it is a string comparison; calling equals on a null mtype
	 * throws, while "x".equals(getMtype()) returns false.
	 */
	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setIncome_type(String income_type) {
		this.income_type = income_type;
	}

	/**
	 * Returns the amount as text; for example "12.50" must go through new BigDecimal or
	 * Double.parseDouble before summing, and a null or "" value makes either call throw.
	 */
	public String getIncome_money() {
		return income_money;
	}

	public void setIncome_money(String income_money) {
		this.income_money = income_money;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

}
