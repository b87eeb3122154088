/*
 * Middle level of the category tree: a category id and name, plus the list of its child_model
 * entries.
 */
package com.callano.gaoyipinapp.model;

import java.util.List;

/**
 * 分类树第二层，child 为第三层。
 */
public class two_child_model {

	private String gc_id;
	private String gc_name;
	/**
	 * setChild stores the given list and getChild returns that same reference, so changes made
	 * through getChild show up in this model. The field is null until setChild is called.
	 */
	private List<child_model> child;

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public List<child_model> getChild() {
		return child;
	}

	public void setChild(List<child_model> child) {
		this.child = child;
	}

}
