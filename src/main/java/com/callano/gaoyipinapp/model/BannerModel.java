/*
 * A plain holder for a banner's picture URL and its click-through link. Both are strings that are
 * set and read back without any checks.
 */
package com.callano.gaoyipinapp.model;

/**
 * 广告图：图片地址和点击链接。
 */
public class BannerModel {

	private String pic_url;
	private String link_url;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

}
