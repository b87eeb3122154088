/*
 * Holds one goods evaluation record as strings: order and goods references, score, content, store
 * and author. Values are set and returned unchanged, and only a few fields have getters.
 */
package com.callano.gaoyipinapp.model;

/**
 * 商品评价（geval_* 字段）。
 */
public class CommentModel {

	/**
	 * The add time is text with no parsing or formatting, so displaying it shows the stored form.
	 */
	private String geval_addtime;
	private String geval_id;
	private String geval_orderid;
	private String geval_orderno;
	private String geval_ordergoodsid;
	private String geval_goodsid;
	private String geval_goodsname;
	private String geval_goodsprice;
	private String geval_goodsimage;
	/**
	 * Scores are a string. Reading one as a number requires the caller to parse it, for example
	 * "5" to 5, and to handle null when it was never set.
	 */
	private String geval_scores;
	private String geval_content;
	/**
	 * Anonymity is a text flag, not a boolean. Nothing here hides the author when it is set, so
	 * getGeval_frommembername returns whatever was stored.
	 */
	private String geval_isanonymous;
	private String geval_storeid;
	private String geval_storename;
	private String geval_frommemberid;
	private String geval_frommembername;
	/**
	 * goods_spec has no geval_ prefix but is stored and read the same way.
	 */
	private String goods_spec;

	public String getGeval_addtime() {
		return geval_addtime;
	}

	public void setGeval_addtime(String geval_addtime) {
		this.geval_addtime = geval_addtime;
	}

	public void setGeval_id(String geval_id) {
		this.geval_id = geval_id;
	}

	public void setGeval_orderid(String geval_orderid) {
		this.geval_orderid = geval_orderid;
	}

	public void setGeval_orderno(String geval_orderno) {
		this.geval_orderno = geval_orderno;
	}

	public void setGeval_ordergoodsid(String geval_ordergoodsid) {
		this.geval_ordergoodsid = geval_ordergoodsid;
	}

	public void setGeval_goodsid(String geval_goodsid) {
		this.geval_goodsid = geval_goodsid;
	}

	public void setGeval_goodsname(String geval_goodsname) {
		this.geval_goodsname = geval_goodsname;
	}

	public void setGeval_goodsprice(String geval_goodsprice) {
		this.geval_goodsprice = geval_goodsprice;
	}

	public void setGeval_goodsimage(String geval_goodsimage) {
		this.geval_goodsimage = geval_goodsimage;
	}

	public void setGeval_scores(String geval_scores) {
		this.geval_scores = geval_scores;
	}

	public String getGeval_content() {
		return geval_content;
	}

	public void setGeval_content(String geval_content) {
		this.geval_content = geval_content;
	}

	public void setGeval_isanonymous(String geval_isanonymous) {
		this.geval_isanonymous = geval_isanonymous;
	}

	public void setGeval_storeid(String geval_storeid) {
		this.geval_storeid = geval_storeid;
	}

	public void setGeval_storename(String geval_storename) {
		this.geval_storename = geval_storename;
	}

	public void setGeval_frommemberid(String geval_frommemberid) {
		this.geval_frommemberid = geval_frommemberid;
	}

	public String getGeval_frommembername() {
		return geval_frommembername;
	}

	public void setGeval_frommembername(String geval_frommembername) {
		this.geval_frommembername = geval_frommembername;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

}
