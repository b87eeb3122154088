/*
 * Holds sender and receiver ids, an amount, an avatar value and a status as Strings, plus an int
 * named arrow. Each field has a plain getter and setter with no checks.
 */
package com.callano.gaoyipinapp.model;

public  class PinBiPaySuccessModel {

	private String send_member_id;
	private String accept_member_id;

	private String amount;
	private String member_avatar;
	private String status;
	/**
	 * The only primitive field, so it reads 0 rather than null until setArrow is called.
	 */
	private int arrow;

	public String getSend_member_id() {
		return send_member_id;
	}

	public void setSend_member_id(String send_member_id) {
		this.send_member_id = send_member_id;
	}

	public String getAccept_member_id() {
		return accept_member_id;
	}

	public void setAccept_member_id(String accept_member_id) {
		this.accept_member_id = accept_member_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getArrow() {
		return arrow;
	}

	public void setArrow(int arrow) {
		this.arrow = arrow;
	}

}
