/*
 * Holds one category record as seven strings (id, name, parent id, sort value, image, recommend
 * and settle fields), with a getter and setter for each. No field is parsed or checked, so
 * numeric-looking values such as the sort order stay as text.
 */
package com.callano.gaoyipinapp.model;

public class StoreModel {

	private String class_id;		//类ID
	private String class_name;		//类名字
	private String parent_class_id;	//父类ID
	private String class_sort;		//类排序
	private String class_image;		//类图片
	private String class_recommend;	//类推荐
	private String class_settle;	//类安定
	/**
	 * The accessors pass values straight through with no defaults or checks, so a field reads null
	 * until its setter has been called.
	 */
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getParent_class_id() {
		return parent_class_id;
	}
	public void setParent_class_id(String parent_class_id) {
		this.parent_class_id = parent_class_id;
	}
	public String getClass_sort() {
		return class_sort;
	}
	public void setClass_sort(String class_sort) {
		this.class_sort = class_sort;
	}
	public String getClass_image() {
		return class_image;
	}
	public void setClass_image(String class_image) {
		this.class_image = class_image;
	}
	public String getClass_recommend() {
		return class_recommend;
	}
	public void setClass_recommend(String class_recommend) {
		this.class_recommend = class_recommend;
	}
	public String getClass_settle() {
		return class_settle;
	}
	public void setClass_settle(String class_settle) {
		this.class_settle = class_settle;
	}
	
	
	
	
}
