/*
 * status is an int that defaults to 0, so a result whose status was never set reads as not
 * successful. imgPath can be set but has no getter.
 */
package com.callano.gaoyipinapp.model;

/**
 * 修改分销商资料的结果：status 为 1 表示成功，errorMsg 为要提示的消息。
 */
public class DistributorSetPersonalInfoModel {

	private int status;
	private String errorMsg;
	private String imgPath;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
