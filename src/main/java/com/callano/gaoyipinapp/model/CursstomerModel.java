/*
 * Holds one customer's member id, mobile and name as strings. The id can be set but has no getter
 * here, while the mobile and the name can be read back.
 */
package com.callano.gaoyipinapp.model;

/**
 * 一位顾客（会员 id、姓名、手机）。
 */
public class CursstomerModel {

	private String member_id;
	private String member_mobile;
	private String member_name;

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

}
