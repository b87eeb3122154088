/*
 * Holds one city record; the only computed value is getSortKey, which is worked out from pys on
 * each call, so it always reflects the latest setPys.
 */
package com.callano.gaoyipinapp.model;

/**
 * 城市：id、名称、拼音首字母（pys）和最近访问时间；sortKey 为 pys 的大写首字母。
 */
public class O2OCityModel {

	private String id;
	private String name;
	private String pys;
	private String addTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPys() {
		return pys;
	}

	public void setPys(String pys) {
		this.pys = pys;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getSortKey() {
		// For example, pys "bj" gives "B", and a null or empty pys gives null.
		return pys == null || pys.length() == 0 ? null : pys.substring(0, 1).toUpperCase();
	}

}
