/*
 * Holds the details of a member's own shop: member and level fields, income totals, counts,
 * addresses, balances and a raw JSONArray. Most values are strings kept exactly as set, while
 * sum_income, son_income, count_7daynum and count_30daynum are boxed Double objects and jsonArray
 * holds an org.json array. No method computes or validates anything, and each getter returns what
 * its setter last stored. Any derived figure, such as a total or a level comparison, must be
 * worked out by the caller after parsing the string fields it needs.
 */
package com.callano.gaoyipinapp.model;

import org.json.JSONArray;

/**
 * 自己店铺详情
 */
public class MyShopInfo {

    private String member_id;
    private String member_name;
    private String distribute_level;
    private String distribute_addtime;
    private String first_income;
    /**
     * This boxed Double starts as null, and unboxing a null result, as in double d =
     * getSum_income(), throws NullPointerException, so check for null first.
     */
    private Double sum_income;
    /**
     * The same null rule as sum_income applies; the two values are set independently and nothing
     * here relates them.
     */
    private Double son_income;
    private String parent_member;
    /**
     * Parent and grandparent values are stored as given, and nothing checks them against member_id
     * or against each other.
     */
    private String grandparent_member;
    private String icon;
    private String level_id;
    private String level_name;
    private String distribute_num;
    /**
     * The rate is a string, so a value such as "0.05" must be parsed before it is used in
     * arithmetic, and an empty string makes Double.parseDouble fail.
     */
    private String distribute_rate;
    private String deposit;
    private String level_up_consume;
    private String level_up_member;
    private String grade;
    private String  memo;
    /**
     * is_valid is text rather than a boolean, so callers must compare its content to decide.
     */
    private String  is_valid;
    private String  lower_income;
    private String  third_lower_income;
    /**
     * error is carried alongside the data fields, so a record can hold both an error text and
     * other values; setting one does not clear the other.
     */
    private String  error;
    private String  share_address;
    private String fxnum;

    /**
     * Both count fields are boxed Doubles like the income fields and start as null, so unboxing
     * them before they are set throws NullPointerException.
     */
    private Double count_7daynum;
    private Double count_30daynum;
    private String cld_num;
    private String cldcld_num;
    private String tomorrow_num;

    private String preview_address;

    private String pb_amount;

    /**
     * Holds the array reference passed to setJsonArray; getJsonArray returns that same object, so
     * changes made through either reference are seen by the other.
     */
    private JSONArray jsonArray;
    /**
     * available_predeposit stays a string while the income fields are Doubles, so comparing them
     * needs a parse, for example Double.parseDouble("12.5") checked against a non-null
     * getSum_income().
     */
    private String available_predeposit;

    private String order_num;

    public String getPreview_address() {
        return preview_address;
    }

    public void setPreview_address(String preview_address) {
        this.preview_address = preview_address;
    }

     public String getFxnum() {
        return fxnum;
    }

    public void setFxnum(String fxnum) {
        this.fxnum = fxnum;
    }
    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getFirst_income() {
        return first_income;
    }

    public void setFirst_income(String first_income) {
        this.first_income = first_income;
    }

    public Double getSum_income() {
        return sum_income;
    }

    public void setSum_income(Double sum_income) {
        this.sum_income = sum_income;
    }

    public Double getSon_income() {
        return son_income;
    }

    public void setSon_income(Double son_income) {
        this.son_income = son_income;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getDistribute_level() {
        return distribute_level;
    }

    public void setDistribute_level(String distribute_level) {
        this.distribute_level = distribute_level;
    }

    public String getDistribute_addtime() {
        return distribute_addtime;
    }

    public void setDistribute_addtime(String distribute_addtime) {
        this.distribute_addtime = distribute_addtime;
    }

    public String getParent_member() {
        return parent_member;
    }

    public void setParent_member(String parent_member) {
        this.parent_member = parent_member;
    }

    public String getGrandparent_member() {
        return grandparent_member;
    }

    public void setGrandparent_member(String grandparent_member) {
        this.grandparent_member = grandparent_member;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getDistribute_num() {
        return distribute_num;
    }

    public void setDistribute_num(String distribute_num) {
        this.distribute_num = distribute_num;
    }

    public String getDistribute_rate() {
        return distribute_rate;
    }

    public void setDistribute_rate(String distribute_rate) {
        this.distribute_rate = distribute_rate;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getLevel_up_consume() {
        return level_up_consume;
    }

    public void setLevel_up_consume(String level_up_consume) {
        this.level_up_consume = level_up_consume;
    }

    public String getLevel_up_member() {
        return level_up_member;
    }

    public void setLevel_up_member(String level_up_member) {
        this.level_up_member = level_up_member;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getLower_income() {
        return lower_income;
    }

    public void setLower_income(String lower_income) {
        this.lower_income = lower_income;
    }

    public String getThird_lower_income() {
        return third_lower_income;
    }

    public void setThird_lower_income(String third_lower_income) {
        this.third_lower_income = third_lower_income;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getShare_address() {
        return share_address;
    }

    public void setShare_address(String share_address) {
        this.share_address = share_address;
    }

    public Double getCount_7daynum() {
        return count_7daynum;
    }

    public void setCount_7daynum(Double count_7daynum) {
        this.count_7daynum = count_7daynum;
    }

    public Double getCount_30daynum() {
        return count_30daynum;
    }

    public void setCount_30daynum(Double count_30daynum) {
        this.count_30daynum = count_30daynum;
    }

    public String getCld_num() {
        return cld_num;
    }

    public void setCld_num(String cld_num) {
        this.cld_num = cld_num;
    }

    public String getCldcld_num() {
        return cldcld_num;
    }

    public void setCldcld_num(String cldcld_num) {
        this.cldcld_num = cldcld_num;
    }

    public String getTomorrow_num() {
        return tomorrow_num;
    }

    public void setTomorrow_num(String tomorrow_num) {
        this.tomorrow_num = tomorrow_num;
    }

    public String getPb_amount() {
        return pb_amount;
    }

    public void setPb_amount(String pb_amount) {
        this.pb_amount = pb_amount;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getAvailable_predeposit() {
        return available_predeposit;
    }

    public void setAvailable_predeposit(String available_predeposit) {
        this.available_predeposit = available_predeposit;
    }


}
