/*
 * Collects the data for submitting an order: hash and flag strings, points and balance text, an
 * address, the cart entries in store_cart_list, per-key postage JSON and an error message. Each
 * value sits in its own field behind a plain getter and setter, with no logic, validation or
 * derived values. Every field starts null except ifshow_offpay, which starts false. Nothing ties
 * the fields together, so a caller that reads the maps or the address before they are set gets
 * null.
 */
package com.callano.gaoyipinapp.model;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderSubmitModel {

    /**
     * normal_freight_hash, int_freight_hash, dis_freight_hash and freight_hash are four
     * independent fields, and setting one does not fill the others.
     */
    private String normal_freight_hash;
    private String int_freight_hash;
    private String dis_freight_hash;
    private String is_distributer;
    private String level_id;
    private String can_buy_goods;
    private String member_points;
    private String paypass_issetting;
    private String no_pass_setting;
    private String pb_nums;
    private String is_open_idealpay;
    private String attach_info;
    private String is_share;
    private String offpay_hash;
    /**
     * Null until set. Keys are Strings, and HashMap defines no iteration order, so code that lists
     * these entries cannot rely on insertion or key order.
     */
    private HashMap<String,OrderSubmitShopModel> store_cart_list;
    private String freight_hash;
    private AddressModel address_info;
    /**
     * Explicitly false, the same as a boolean's default. getIfshow_offpay returns false even if
     * setIfshow_offpay was never called, unlike the String fields, which return null.
     */
    private boolean ifshow_offpay=false;

    private String vat_hash;

    private String inv_info;
    /**
     * available_predeposit and member_points are text. Comparing them with an amount means parsing
     * first, and null or non-numeric text makes that parse throw.
     */
    private String available_predeposit;

    /**
     * Maps String keys to org.json JSONObject values and is null until set. The getter returns the
     * map itself, so entries added through it change this model.
     */
    private HashMap<String,JSONObject> attach_postage_infoHashMap;

    /**
     * Holds an error message exactly as set; nothing in this class sets it, or clears it when
     * other fields change.
     */
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getNormal_freight_hash() {
        return normal_freight_hash;
    }

    public void setNormal_freight_hash(String normal_freight_hash) {
        this.normal_freight_hash = normal_freight_hash;
    }

    public String getInt_freight_hash() {
        return int_freight_hash;
    }

    public void setInt_freight_hash(String int_freight_hash) {
        this.int_freight_hash = int_freight_hash;
    }

    public String getDis_freight_hash() {
        return dis_freight_hash;
    }

    public void setDis_freight_hash(String dis_freight_hash) {
        this.dis_freight_hash = dis_freight_hash;
    }

    public String getIs_distributer() {
        return is_distributer;
    }

    public void setIs_distributer(String is_distributer) {
        this.is_distributer = is_distributer;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getCan_buy_goods() {
        return can_buy_goods;
    }

    public void setCan_buy_goods(String can_buy_goods) {
        this.can_buy_goods = can_buy_goods;
    }

    public String getMember_points() {
        return member_points;
    }

    public void setMember_points(String member_points) {
        this.member_points = member_points;
    }

    public String getPaypass_issetting() {
        return paypass_issetting;
    }

    public void setPaypass_issetting(String paypass_issetting) {
        this.paypass_issetting = paypass_issetting;
    }

    public String getNo_pass_setting() {
        return no_pass_setting;
    }

    public void setNo_pass_setting(String no_pass_setting) {
        this.no_pass_setting = no_pass_setting;
    }

    public String getPb_nums() {
        return pb_nums;
    }

    public void setPb_nums(String pb_nums) {
        this.pb_nums = pb_nums;
    }

    public String getIs_open_idealpay() {
        return is_open_idealpay;
    }

    public void setIs_open_idealpay(String is_open_idealpay) {
        this.is_open_idealpay = is_open_idealpay;
    }

    public String getAttach_info() {
        return attach_info;
    }

    public void setAttach_info(String attach_info) {
        this.attach_info = attach_info;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getOffpay_hash() {
        return offpay_hash;
    }

    public void setOffpay_hash(String offpay_hash) {
        this.offpay_hash = offpay_hash;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made through it are seen by
     * every holder of this model.
     */
    public HashMap<String, OrderSubmitShopModel> getStore_cart_list() {
        return store_cart_list;
    }

    public void setStore_cart_list(HashMap<String, OrderSubmitShopModel> store_cart_list) {
        this.store_cart_list = store_cart_list;
    }

    public String getFreight_hash() {
        return freight_hash;
    }

    public void setFreight_hash(String freight_hash) {
        this.freight_hash = freight_hash;
    }

    public AddressModel getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressModel address_info) {
        this.address_info = address_info;
    }

    public boolean getIfshow_offpay() {
        return ifshow_offpay;
    }

    public void setIfshow_offpay(boolean ifshow_offpay) {
        this.ifshow_offpay = ifshow_offpay;
    }

    public String getVat_hash() {
        return vat_hash;
    }

    public void setVat_hash(String vat_hash) {
        this.vat_hash = vat_hash;
    }

    public String getInv_info() {
        return inv_info;
    }

    public void setInv_info(String inv_info) {
        this.inv_info = inv_info;
    }

    public String getAvailable_predeposit() {
        return available_predeposit;
    }

    public void setAvailable_predeposit(String available_predeposit) {
        this.available_predeposit = available_predeposit;
    }

    public HashMap<String, JSONObject> getAttach_postage_infoHashMap() {
        return attach_postage_infoHashMap;
    }

    public void setAttach_postage_infoHashMap(HashMap<String, JSONObject> attach_postage_infoHashMap) {
        this.attach_postage_infoHashMap = attach_postage_infoHashMap;
    }
}
