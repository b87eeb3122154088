/*
 * Holds the result of a login points reward as strings: times, flag, the consecutive-day limit,
 * the per-time cap and the points gained. Getters return exactly what the setters stored, with no
 * conversion.
 */
package com.callano.gaoyipinapp.model;

/**
 * 登陆获取积分
 */
public class LoginGetIntergralModel {
    private String times;
    /**
     * flag is kept as raw text, and no values for it are defined here.
     */
    private String flag;
    private String continuemaxday;//连续登陆多少天
    private String daymaxrate;//一次最多获取多少积分
    private String integral;//获取积分数量

    public String getContinuemaxday() {
        return continuemaxday;
    }

    public void setContinuemaxday(String continuemaxday) {
        this.continuemaxday = continuemaxday;
    }

    public String getDaymaxrate() {
        return daymaxrate;
    }

    public void setDaymaxrate(String daymaxrate) {
        this.daymaxrate = daymaxrate;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
