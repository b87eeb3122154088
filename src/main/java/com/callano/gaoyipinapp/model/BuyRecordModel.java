/*
 * Carries one points-exchange record as plain strings: order id, buyer id and name, time added,
 * points and amount, order state, and the exchanged goods' id, name, points, count and image.
 * Setters store what they are given and getters hand it back unchanged, so no field is parsed,
 * trimmed or checked against another.
 */
package com.callano.gaoyipinapp.model;

/**
 * Order values and goods values share one flat object, so one instance holds a single goods entry;
 * two goods under the same order id need two instances that repeat the order fields.
 */
public class BuyRecordModel {
    private String point_orderid;//兑换单号
    private String point_buyerid;//会员ID
    private String point_buyername;
    private String point_addtime;
    /**
     * Point totals stay strings; a caller summing them must parse each one, and an empty or null
     * value makes Integer.parseInt fail.
     */
    private String point_allpoint;
    /**
     * The order state is an opaque string here, and no set of allowed values is enforced.
     */
    private String point_orderstate;
    private String point_orderamount;
    private String point_recid;//兑换记录ID
    private String point_goodsid;
    private String point_goodsname;
    private String point_goodspoints;
    private String point_goodsnum;
    /**
     * The image value is stored exactly as given, with nothing added in front of it or checked.
     */
    private String point_goodsimage;

    public String getPoint_orderid() {
        return point_orderid;
    }

    public void setPoint_orderid(String point_orderid) {
        this.point_orderid = point_orderid;
    }

    public String getPoint_buyerid() {
        return point_buyerid;
    }

    public void setPoint_buyerid(String point_buyerid) {
        this.point_buyerid = point_buyerid;
    }

    public String getPoint_buyername() {
        return point_buyername;
    }

    public void setPoint_buyername(String point_buyername) {
        this.point_buyername = point_buyername;
    }

    public String getPoint_addtime() {
        return point_addtime;
    }

    public void setPoint_addtime(String point_addtime) {
        this.point_addtime = point_addtime;
    }

    public String getPoint_allpoint() {
        return point_allpoint;
    }

    public void setPoint_allpoint(String point_allpoint) {
        this.point_allpoint = point_allpoint;
    }

    public String getPoint_orderstate() {
        return point_orderstate;
    }

    public void setPoint_orderstate(String point_orderstate) {
        this.point_orderstate = point_orderstate;
    }

    public String getPoint_orderamount() {
        return point_orderamount;
    }

    public void setPoint_orderamount(String point_orderamount) {
        this.point_orderamount = point_orderamount;
    }

    public String getPoint_recid() {
        return point_recid;
    }

    public void setPoint_recid(String point_recid) {
        this.point_recid = point_recid;
    }

    public String getPoint_goodsid() {
        return point_goodsid;
    }

    public void setPoint_goodsid(String point_goodsid) {
        this.point_goodsid = point_goodsid;
    }

    public String getPoint_goodsname() {
        return point_goodsname;
    }

    public void setPoint_goodsname(String point_goodsname) {
        this.point_goodsname = point_goodsname;
    }

    public String getPoint_goodspoints() {
        return point_goodspoints;
    }

    public void setPoint_goodspoints(String point_goodspoints) {
        this.point_goodspoints = point_goodspoints;
    }

    public String getPoint_goodsnum() {
        return point_goodsnum;
    }

    public void setPoint_goodsnum(String point_goodsnum) {
        this.point_goodsnum = point_goodsnum;
    }
    public String getPoint_goodsimage() {
        return point_goodsimage;
    }

    public void setPoint_goodsimage(String point_goodsimage) {
        this.point_goodsimage = point_goodsimage;
    }
}
