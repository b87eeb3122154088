/*
 * Exposes name and url through getters; the class itself never assigns them.
 */
package com.callano.gaoyipinapp.model;

/**
 * 分类格子的名称和图片地址。
 */
public class CategryModel {

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
