/*
 * Holds one record of fourteen String fields covering ids, the member, money and amount, bank
 * details, times, payment state, admin and memo. Each field has a plain getter and setter with no
 * validation or conversion. Every field starts null and changes only through its own setter.
 */
package com.callano.gaoyipinapp.model;

public class PinBiWithDrawModel {
	private String pb_id;
	private String pb_sn;
	private String pb_member_id;
	private String pb_member_name;
	/**
	 * pb_money and pb_amount are separate strings, and neither is derived from the other. A caller
	 * that shows one must read that one specifically, and any arithmetic needs parsing first.
	 */
	private String pb_money;
	private String pb_amount;
	private String pb_bank_name;
	/**
	 * The bank number stays text, so leading zeros and digit runs too long for a long survive.
	 * Converting it to a number would lose them.
	 */
	private String pb_bank_no;
	private String pb_bank_user;

	/**
	 * Times and the payment state are stored as given, in whatever format was set; nothing here
	 * parses or compares them.
	 */
	private String pb_add_time;
	private String pb_payment_time;
	private String pb_payment_state;

	private String pb_payment_admin;
	private String memo;

	public String getPb_id() {
		return pb_id;
	}

	public void setPb_id(String pb_id) {
		this.pb_id = pb_id;
	}

	public String getPb_payment_time() {
		return pb_payment_time;
	}

	public void setPb_payment_time(String pb_payment_time) {
		this.pb_payment_time = pb_payment_time;
	}

	public String getPb_member_id() {
		return pb_member_id;
	}

	public void setPb_member_id(String pb_member_id) {
		this.pb_member_id = pb_member_id;
	}

	public String getPb_money() {
		return pb_money;
	}

	public void setPb_money(String pb_money) {
		this.pb_money = pb_money;
	}

	public String getPb_amount() {
		return pb_amount;
	}

	public void setPb_amount(String pb_amount) {
		this.pb_amount = pb_amount;
	}

	public String getPb_add_time() {
		return pb_add_time;
	}

	public void setPb_add_time(String pb_add_time) {
		this.pb_add_time = pb_add_time;
	}

	public String getPb_payment_state() {
		return pb_payment_state;
	}

	public void setPb_payment_state(String pb_payment_state) {
		this.pb_payment_state = pb_payment_state;
	}

	public String getPb_sn() {
		return pb_sn;
	}

	public void setPb_sn(String pb_sn) {
		this.pb_sn = pb_sn;
	}

	public String getPb_member_name() {
		return pb_member_name;
	}

	public void setPb_member_name(String pb_member_name) {
		this.pb_member_name = pb_member_name;
	}

	public String getPb_bank_name() {
		return pb_bank_name;
	}

	public void setPb_bank_name(String pb_bank_name) {
		this.pb_bank_name = pb_bank_name;
	}

	public String getPb_bank_no() {
		return pb_bank_no;
	}

	public void setPb_bank_no(String pb_bank_no) {
		this.pb_bank_no = pb_bank_no;
	}

	public String getPb_bank_user() {
		return pb_bank_user;
	}

	public void setPb_bank_user(String pb_bank_user) {
		this.pb_bank_user = pb_bank_user;
	}

	public String getPb_payment_admin() {
		return pb_payment_admin;
	}

	public void setPb_payment_admin(String pb_payment_admin) {
		this.pb_payment_admin = pb_payment_admin;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
