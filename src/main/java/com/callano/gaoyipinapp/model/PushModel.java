/*
 * Holds one push message: an int id plus title, message and time as strings; id is 0 until setId
 * is called, which a reader cannot tell apart from a stored 0.
 */
package com.callano.gaoyipinapp.model;

/**
 * 一条推送消息（本地数据库 id 为 int）。
 */
public class PushModel {

	private int id;
	private String title;
	private String message;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
