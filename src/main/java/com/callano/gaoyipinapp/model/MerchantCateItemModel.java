/*
 * Nothing here advances page or clears list; page changes only through setPage, and list only
 * through the list that getList returns.
 */
package com.callano.gaoyipinapp.model;

import java.util.ArrayList;

/**
 * 商家的一个商品分类，自带分页状态（page 从 1 开始）和已加载的商品 list。
 */
public class MerchantCateItemModel {

	private int page = 1;
	/**
	 * hasmore starts false, so a new category reports no further page until setHasmore(true) is
	 * called.
	 */
	private boolean hasmore;
	private String class_id;
	private String class_name;
	private ArrayList<MerchantCateItemListModel> list = new ArrayList<MerchantCateItemListModel>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * Returns the same list on every call, never a copy, so loaded items are appended to the
	 * result directly.
	 */
	public ArrayList<MerchantCateItemListModel> getList() {
		return list;
	}

}
