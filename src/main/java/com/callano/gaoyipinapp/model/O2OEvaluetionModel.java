/*
 * Holds one merchant review. It is Serializable because it sits in O2OMerchantDetailModel's review
 * list, and that model cannot serialize with non-Serializable elements in the list.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

/**
 * O2O 商家的一条点评；photoArr 为图片地址。
 */
public class O2OEvaluetionModel implements Serializable {
	/**
	 * Changing this value makes copies serialized under 1L fail to read back, throwing
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String comment_id;
	private String member_name;
	private String comment;
	private String amount_score;
	/**
	 * photo, photo_num and photoArr are independent: setting photo fills nothing else, and
	 * photo_num is not checked against photoArr.length.
	 */
	private String photo;
	private String add_time;
	private String member_avatar;
	private String photo_num;
	private String[] photoArr;

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAmount_score() {
		return amount_score;
	}

	public void setAmount_score(String amount_score) {
		this.amount_score = amount_score;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public void setPhoto_num(String photo_num) {
		this.photo_num = photo_num;
	}

	public String[] getPhotoArr() {
		return photoArr;
	}

	/**
	 * Keeps the caller's array itself, and getPhotoArr returns that same array, so element edits
	 * on either side reach this model.
	 */
	public void setPhotoArr(String[] photoArr) {
		this.photoArr = photoArr;
	}

}
