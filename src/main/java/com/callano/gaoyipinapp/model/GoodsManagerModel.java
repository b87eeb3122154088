/*
 * Describes one row in a goods management list: image, category id, prices, goods_click, ids,
 * name, commission, share address, stock and goods_commend, all as strings, plus the two screen
 * flags isSelect and isShow. Accessors only store and return values, so nothing ties goods_price
 * to goods_marketprice or checks any field.
 */
package com.callano.gaoyipinapp.model;

/**
 *商品管理list项
 */
public class GoodsManagerModel {
    private String goods_image;//商品图片
    private String gc_id;//商品品类ID
    private String goods_price;//商品价格
    private String goods_click;
    private String goods_id;
    /**
     * Defaults to false for a new instance, so every row starts unselected until setSelect is
     * called.
     */
    private boolean isSelect;
    //被分享的商品ID
    private String goods_commonid;
    //商品名称
    private String goods_name;
    //商品价格
    private String goods_marketprice;
    //一级佣金
    private String distribute_price;
    //商品缩略图
    private String goods_image_url;
    //商品对应的所属等级
    private String distribute_level;
    /**
     * Also defaults to false; it is separate from isSelect, and neither setter changes the other.
     */
    private boolean isShow;
    /**
     * profit is stored as given rather than computed from the price fields, so it can disagree
     * with them.
     */
    private String profit;
    //分享地址
    private String share_address;

    private String goods_commend;

    public String getShare_address() {
        return share_address;
    }

    public void setShare_address(String share_address) {
        this.share_address = share_address;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_click() {
        return goods_click;
    }

    public void setGoods_click(String goods_click) {
        this.goods_click = goods_click;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getDistribute_level() {
        return distribute_level;
    }

    public void setDistribute_level(String distribute_level) {
        this.distribute_level = distribute_level;
    }


    public String getGoods_id() {
        return goods_id;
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

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getDistribute_price() {
        return distribute_price;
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

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * The field behind these accessors is declared further down; Java lets method bodies use a
     * field declared later, so moving it changes nothing.
     */
    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * Stock is held as a string, so a count such as "0" still needs parsing before any numeric
     * check.
     */
    private String goods_storage;//商品库存
    public String getGoods_commend() {
        return goods_commend;
    }

    public void setGoods_commend(String goods_commend) {
        this.goods_commend = goods_commend;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The parameter is named show, so the unqualified isShow here refers to the field.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

}
