/*
 * Holds eleven String fields, each with a plain getter and setter and no parsing. Flags, counts
 * and times keep the text form they were set with, and every field starts null.
 */
package com.callano.gaoyipinapp.model;

/**
 * 生成推荐链接实体
 *
 */
public class RecommendEntry {
	private String flag;
	private String message;
	/**
	 * returl and share_url are separate fields, and setting one does not fill the other, so a
	 * caller must read whichever one was populated.
	 */
	private String returl;
	private String phone_num;
	private String time;
	private String reg_status;
	/**
	 * remain_time and valid_time are not computed from time or from each other. Comparing them
	 * requires the caller to parse both, and null or non-numeric text makes that parse throw.
	 */
	private String remain_time;
	private String valid_time;
	private String score;
	private String reg_operate_time;
	private String share_url;


	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getReturl() {
		return returl;
	}

	public void setReturl(String returl) {
		this.returl = returl;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReg_status() {
		return reg_status;
	}

	public void setReg_status(String reg_status) {
		this.reg_status = reg_status;
	}

	public String getRemain_time() {
		return remain_time;
	}

	public void setRemain_time(String remain_time) {
		this.remain_time = remain_time;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getReg_operate_time() {
		return reg_operate_time;
	}

	public void setReg_operate_time(String reg_operate_time) {
		this.reg_operate_time = reg_operate_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
