/*
 * Holds one goods entry offered for points exchange: id, name, image address, ordinary price,
 * points needed, a stop-exchange value, hasmore and integrate_price, each as a plain string.
 * Setters store values untouched and getters return them, so all parsing and checks are left to
 * the code that reads them.
 */
package com.callano.gaoyipinapp.model;

/**
 * 积分兑换商品model
 */
public class IntergralChangeGoods {
    private String goodsId;
    private String goodsName;
    private String goodsImageUrl;
    private String ordinaryPrice;
    private String needChangeIntergral;
    /**
     * This is a string, not a boolean, so a caller must compare its text to decide.
     */
    private String isStopChange;
    /**
     * hasmore sits on each goods entry rather than on a list, and its text is kept as given, so
     * "true", "1" or null are all possible.
     */
    private String hasmore;
    private String integrate_price;

    public String getIntegrate_price() {
        return integrate_price;
    }

    public void setIntegrate_price(String integrate_price) {
        this.integrate_price = integrate_price;
    }

    public String getHasmore() {
        return hasmore;
    }

    public void setHasmore(String hasmore) {
        this.hasmore = hasmore;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNeedChangeIntergral() {
        return needChangeIntergral;
    }

    public void setNeedChangeIntergral(String needChangeIntergral) {
        this.needChangeIntergral = needChangeIntergral;
    }

    public String getOrdinaryPrice() {
        return ordinaryPrice;
    }

    public void setOrdinaryPrice(String ordinaryPrice) {
        this.ordinaryPrice = ordinaryPrice;
    }

    public String getIsStopChange() {
        return isStopChange;
    }

    public void setIsStopChange(String isStopChange) {
        this.isStopChange = isStopChange;
    }
}
