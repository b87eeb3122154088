/*
 * Serializable holder for one entry made of an id, its content and a type, all Strings that start
 * null and are stored and returned unchanged by their accessors.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;

public class O2ORejuctOrderReasonModel  implements Serializable{

	private String id;
	
	private String reason_content;
	
	private String reason_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReason_content() {
		return reason_content;
	}

	public void setReason_content(String reason_content) {
		this.reason_content = reason_content;
	}

	public String getReason_type() {
		return reason_type;
	}

	public void setReason_type(String reason_type) {
		this.reason_type = reason_type;
	}
	
	
	
}
