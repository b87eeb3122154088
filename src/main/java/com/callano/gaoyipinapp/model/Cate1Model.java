/*
 * Stores an entry's id, title, link and text as strings through setters, with no validation.
 */
package com.callano.gaoyipinapp.model;

/**
 * 一级分类入口（id、标题、链接、文字）。
 */
public class Cate1Model {

	private String id;
	private String title;
	private String url;
	private String text;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}

}
