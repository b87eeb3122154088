/*
 * Mutable holder for one customer-side appointment order, where every field is a String stored as
 * given with no parsing or checks. Each setter only assigns its own field. Only six fields can be
 * read back (appoint_id, store_name, goods_name, appoint_time, goods_pic, appoint_state); the rest
 * can only be written through this class.
 */
package com.callano.gaoyipinapp.model;

/**
 * 顾客的一条预约服务订单。
 */
public class O2OCutomerOrderListRightModel {

	private String appoint_id;
	private String appointment_sn;
	private String store_id;
	private String store_name;
	private String goods_id;
	private String goods_num;
	/**
	 * goods_price and goods_num stay text and nothing here multiplies them, so a price such as
	 * "12.50" with a count of "2" yields no total from this class.
	 */
	private String goods_price;
	private String goods_name;
	private String appoint_time;
	private String mobile;
	private String member_id;
	private String member_name;
	private String contact;
	private String customer_remarks;
	private String store_remarks;
	private String add_time;
	private String address;
	/**
	 * appoint_status and appoint_state are separate fields with no link: setting one leaves the
	 * other unchanged, and only appoint_state has a getter.
	 */
	private String appoint_status;
	private String cancel_remarks;
	/**
	 * Holds one picture address as a String, unlike the picture array in O2OShopProDetialModel.
	 */
	private String goods_pic;
	private String appoint_state;

	public String getAppoint_id() {
		return appoint_id;
	}

	public void setAppoint_id(String appoint_id) {
		this.appoint_id = appoint_id;
	}

	public void setAppointment_sn(String appointment_sn) {
		this.appointment_sn = appointment_sn;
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

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getAppoint_time() {
		return appoint_time;
	}

	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setCustomer_remarks(String customer_remarks) {
		this.customer_remarks = customer_remarks;
	}

	public void setStore_remarks(String store_remarks) {
		this.store_remarks = store_remarks;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppoint_status(String appoint_status) {
		this.appoint_status = appoint_status;
	}

	public void setCancel_remarks(String cancel_remarks) {
		this.cancel_remarks = cancel_remarks;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	/**
	 * Returns appoint_state exactly as set, or null until setAppoint_state runs; it does not fall
	 * back to appoint_status.
	 */
	public String getAppoint_state() {
		return appoint_state;
	}

	public void setAppoint_state(String appoint_state) {
		this.appoint_state = appoint_state;
	}

}
