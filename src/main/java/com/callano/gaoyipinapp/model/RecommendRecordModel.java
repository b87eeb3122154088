/*
 * Holds one recommendation record as strings: ids of the member and of the parent and grandparent
 * members, a distribute level, an add time, a validity flag, a store name, a memo and a mobile
 * number. Values are kept exactly as set and are null until set.
 */
package com.callano.gaoyipinapp.model;

/**
 * 一条推荐记录。
 */
public class RecommendRecordModel {

	private String id;
	private String member_id;
	private String member_name;
	private String distribute_level;
	/**
	 * Kept as text in whatever format it was set in; getDistribute_addtime does no parsing or
	 * time-zone handling.
	 */
	private String distribute_addtime;
	private String parent_member;
	private String grandparent_member;
	/**
	 * A string flag, so test it with equals rather than as a boolean.
	 */
	private String is_valid;
	private String store_name;
	private String memo;
	private String member_mobile;

	public void setId(String id) {
		this.id = id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setDistribute_level(String distribute_level) {
		this.distribute_level = distribute_level;
	}

	public String getDistribute_addtime() {
		return distribute_addtime;
	}

	public void setDistribute_addtime(String distribute_addtime) {
		this.distribute_addtime = distribute_addtime;
	}

	public void setParent_member(String parent_member) {
		this.parent_member = parent_member;
	}

	public void setGrandparent_member(String grandparent_member) {
		this.grandparent_member = grandparent_member;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

}
