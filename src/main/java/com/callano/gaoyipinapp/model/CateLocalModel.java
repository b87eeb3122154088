/*
 * One top-level category node: id, name and image as strings, plus a list of second-level nodes of
 * type two_child_model.
 */
package com.callano.gaoyipinapp.model;

import java.util.List;

/**
 * 本地缓存的分类树第一层，two_child 为第二层。
 */
public class CateLocalModel {

	private String gc_id;
	private String gc_name;
	private String img;
	/**
	 * The child list is kept by reference, and the getter returns that same list, so changes made
	 * through it alter this node. It stays null until it is set.
	 */
	private List<two_child_model> two_child;

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<two_child_model> getTwo_child() {
		return two_child;
	}

	public void setTwo_child(List<two_child_model> two_child) {
		this.two_child = two_child;
	}

}
