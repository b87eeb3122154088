/*
 * Holds one withdrawal record as plain String fields named after the server's pdc_ keys, filled
 * through setters and read through getters. Every value, including the amount, the timestamps and
 * the payment state, is kept as the raw text it arrived as, so any parsing or formatting is left
 * to the caller. Implementing Serializable lets a whole record travel inside an Intent extra or a
 * Bundle.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

/**
 * 一条提现记录（pdc_* 字段）。
 */
public class WithDrawModel implements Serializable {

	private String pdc_id;
	private String pdc_sn;
	private String pdc_member_id;
	private String pdc_member_name;
	/**
	 * The amount stays text and is never rounded or checked here, so an empty or non-numeric value
	 * passes through unchanged.
	 */
	private String pdc_amount;
	private String pdc_bank_name;
	private String pdc_bank_no;
	private String pdc_bank_user;
	/**
	 * Times are stored exactly as received; this class does no date parsing or time-zone
	 * conversion.
	 */
	private String pdc_add_time;
	private String pdc_payment_time;
	/**
	 * The payment state is kept as the raw code string, and this class gives its values no
	 * meaning.
	 */
	private String pdc_payment_state;
	private String pdc_payment_admin;

	public void setPdc_id(String pdc_id) {
		this.pdc_id = pdc_id;
	}

	public String getPdc_sn() {
		return pdc_sn;
	}
	public String getPdc_member_name() {
		return pdc_member_name;
	}
	public String getPdc_bank_no() {
		return pdc_bank_no;
	}
	public String getPdc_bank_user() {
		return pdc_bank_user;
	}
	public String getPdc_payment_time() {
		return pdc_payment_time;
	}
	public void setPdc_sn(String pdc_sn) {
		this.pdc_sn = pdc_sn;
	}

	public void setPdc_member_id(String pdc_member_id) {
		this.pdc_member_id = pdc_member_id;
	}

	public void setPdc_member_name(String pdc_member_name) {
		this.pdc_member_name = pdc_member_name;
	}

	public String getPdc_amount() {
		return pdc_amount;
	}

	public void setPdc_amount(String pdc_amount) {
		this.pdc_amount = pdc_amount;
	}

	public String getPdc_bank_name() {
		return pdc_bank_name;
	}

	public void setPdc_bank_name(String pdc_bank_name) {
		this.pdc_bank_name = pdc_bank_name;
	}

	public void setPdc_bank_no(String pdc_bank_no) {
		this.pdc_bank_no = pdc_bank_no;
	}

	public void setPdc_bank_user(String pdc_bank_user) {
		this.pdc_bank_user = pdc_bank_user;
	}

	public String getPdc_add_time() {
		return pdc_add_time;
	}

	public void setPdc_add_time(String pdc_add_time) {
		this.pdc_add_time = pdc_add_time;
	}

	public void setPdc_payment_time(String pdc_payment_time) {
		this.pdc_payment_time = pdc_payment_time;
	}

	public String getPdc_payment_state() {
		return pdc_payment_state;
	}

	public void setPdc_payment_state(String pdc_payment_state) {
		this.pdc_payment_state = pdc_payment_state;
	}

	public void setPdc_payment_admin(String pdc_payment_admin) {
		this.pdc_payment_admin = pdc_payment_admin;
	}

}
