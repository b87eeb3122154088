/*
 * Read-only holder for one customer appointment list item. It has five getters and no setters or
 * constructor, so under Java's normal access each field stays null unless it is written
 * reflectively.
 */
package com.callano.gaoyipinapp.model;

/**
 * 顾客的一条预约（列表项只读）。
 */
public class O2OCustomerOrederModel {

	private String appoint_status;
	private String appoint_time;
	private String goods_img;
	private String goods_name;
	private String store_name;

	public String getAppoint_status() {
		return appoint_status;
	}

	public String getAppoint_time() {
		return appoint_time;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getStore_name() {
		return store_name;
	}

}
