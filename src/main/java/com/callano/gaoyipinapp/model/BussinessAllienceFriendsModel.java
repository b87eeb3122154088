/*
 * Holds one money transfer between members as plain strings: the sending account, the receiving
 * friend's account, logo, phone and name, the transfer time, amount and status, plus sender and
 * receiver member ids. Each getter returns exactly what its setter last stored, with no parsing or
 * checking, so null, empty or non-numeric values reach whoever reads them unchanged.
 */
package com.callano.gaoyipinapp.model;

/**
 * Every field starts as null until set, and nothing here links member_id to send_member_id or
 * accept_member_id, so callers must fill each value they plan to read.
 */
public class BussinessAllienceFriendsModel {
    private String member_name;
    private String member_id;
    private String sendFriendsAccout;
    private String FriendsAccount;
    private String FriendsLogo;
    private String FriendsTel;
    private String FriendsName;
    private String sendMoenyTime;//转账时间
    /**
     * The amount stays a string, so any arithmetic or numeric sorting needs parsing by the caller;
     * as text, "9" sorts after "10".
     */
    private String sendMoenyCount;//转账的钱数
    private String sendSuccessStatus;//转账状态
    private String send_member_id;
    private String accept_member_id;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getSendFriendsAccout() {
        return sendFriendsAccout;
    }

    public void setSendFriendsAccout(String sendFriendsAccout) {
        this.sendFriendsAccout = sendFriendsAccout;
    }

    public String getFriendsAccount() {
        return FriendsAccount;
    }

    /**
     * The capitalised field differs from the parameter only in case, so the unqualified assignment
     * reaches the field without needing this.
     */
    public void setFriendsAccount(String friendsAccount) {
        FriendsAccount = friendsAccount;
    }

    public String getFriendsLogo() {
        return FriendsLogo;
    }

    public void setFriendsLogo(String friendsLogo) {
        FriendsLogo = friendsLogo;
    }

    public String getFriendsTel() {
        return FriendsTel;
    }

    public void setFriendsTel(String friendsTel) {
        FriendsTel = friendsTel;
    }

    public String getFriendsName() {
        return FriendsName;
    }

    public void setFriendsName(String friendsName) {
        FriendsName = friendsName;
    }

    public String getSendMoenyTime() {
        return sendMoenyTime;
    }

    public void setSendMoenyTime(String sendMoenyTime) {
        this.sendMoenyTime = sendMoenyTime;
    }

    public String getSendMoenyCount() {
        return sendMoenyCount;
    }

    public void setSendMoenyCount(String sendMoenyCount) {
        this.sendMoenyCount = sendMoenyCount;
    }

    public String getSendSuccessStatus() {
        return sendSuccessStatus;
    }

    public void setSendSuccessStatus(String sendSuccessStatus) {
        this.sendSuccessStatus = sendSuccessStatus;
    }

    public String getSend_member_id() {
        return send_member_id;
    }

    public void setSend_member_id(String send_member_id) {
        this.send_member_id = send_member_id;
    }

    public String getAccept_member_id() {
        return accept_member_id;
    }

    public void setAccept_member_id(String accept_member_id) {
        this.accept_member_id = accept_member_id;
    }
}
