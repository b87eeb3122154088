/*
 * Holds one goods row of a selection list: strings for ids, name, prices, stock, level and profit,
 * a checked flag, and an ImageView reference passed in by the caller. The flag starts false and
 * changes only through setChecked, which does not touch the stored ImageView, so any on-screen
 * check mark has to be updated separately. Prices and profit stay text as set.
 */
package com.callano.gaoyipinapp.model;

import android.widget.ImageView;

/**
 * 分销选货列表中的一件商品；checked 为勾选状态。
 */
public class SelectGoodsModel {

	private String nc_distinct;
	private String goods_id;
	private String goods_commonid;
	private String goods_name;
	private String goods_marketprice;
	private String distribute_price;
	private String goods_image;
	private String gc_id;
	private String goods_storage;
	private String goods_commend;
	private String goods_price;
	private String distribute_level;
	/**
	 * Plain text, not computed here from goods_price or distribute_price; it holds whatever
	 * setProfit last stored.
	 */
	private String profit;
	/**
	 * Named isChecked, so the accessors follow the JavaBean boolean pattern isChecked() and
	 * setChecked(); a new instance reads false.
	 */
	private boolean isChecked;
	/**
	 * Holds a reference to an Android view, so this model depends on the UI layer and the view
	 * stays reachable for as long as the model does.
	 */
	private ImageView isCheckedImageView;

	public void setNc_distinct(String nc_distinct) {
		this.nc_distinct = nc_distinct;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_commonid() {
		return goods_commonid;
	}

	public void setGoods_commonid(String goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public void setDistribute_price(String distribute_price) {
		this.distribute_price = distribute_price;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}

	public void setGoods_commend(String goods_commend) {
		this.goods_commend = goods_commend;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setDistribute_level(String distribute_level) {
		this.distribute_level = distribute_level;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIsCheckedImageView(ImageView isCheckedImageView) {
		this.isCheckedImageView = isCheckedImageView;
	}

}
