/*
 * Holds one search history entry: the searched text and its time, both kept as strings exactly as
 * set.
 */
package com.callano.gaoyipinapp.model;

/**
 * 一条搜索历史。
 */
public class SearchModel {

	private String searchTitle;
	private String searchTime;

	public String getSearchTitle() {
		return searchTitle;
	}

	public void setSearchTitle(String searchTitle) {
		this.searchTitle = searchTitle;
	}

	public String getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

}
