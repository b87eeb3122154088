/*
 * Holds one courier income entry as text fields: member, merchant and order ids, appont_time,
 * money, add_time, store logo and name, goods_sum and reciver_address. Values are held as set and
 * read back null if never set. Nothing here converts the money or the times.
 */
package com.callano.gaoyipinapp.model;

/**
 * 配送员的一条收入记录。
 */
public class LogistIncomeRecordModel {

	private String member_id;
	private String member_name;
	private String merchant_id;
	private String appont_time;
	private String order_id;
	private String money;
	private String add_time;
	private String logo;
	private String store_name;
	private String goods_sum;
	private String reciver_address;

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	/**
	 * appont_time and add_time are separate strings; neither is filled from the other.
	 */
	public String getAppont_time() {
		return appont_time;
	}

	public void setAppont_time(String appont_time) {
		this.appont_time = appont_time;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * money is text, so summing records means parsing each value, and a null or "" value throws
	 * during parsing.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_sum() {
		return goods_sum;
	}

	public void setGoods_sum(String goods_sum) {
		this.goods_sum = goods_sum;
	}

	public String getReciver_address() {
		return reciver_address;
	}

	public void setReciver_address(String reciver_address) {
		this.reciver_address = reciver_address;
	}

}
