/*
 * Holds one points record as strings: an id, the member id and name, the points, an add time, a
 * description and a stage. pl_points stays text, so it must be parsed before any arithmetic, and
 * parsing throws NumberFormatException on null or non-numeric text.
 */
package com.callano.gaoyipinapp.model;

/**
 * 一条积分记录（pl_* 字段）。
 */
public class ScoreRecordModel {

	private String pl_id;
	private String pl_memberid;
	private String pl_membername;
	private String pl_points;
	private String pl_addtime;
	private String pl_desc;
	private String pl_stage;

	public void setPl_id(String pl_id) {
		this.pl_id = pl_id;
	}

	public void setPl_memberid(String pl_memberid) {
		this.pl_memberid = pl_memberid;
	}

	public void setPl_membername(String pl_membername) {
		this.pl_membername = pl_membername;
	}

	public String getPl_points() {
		return pl_points;
	}

	public void setPl_points(String pl_points) {
		this.pl_points = pl_points;
	}

	public String getPl_addtime() {
		return pl_addtime;
	}

	public void setPl_addtime(String pl_addtime) {
		this.pl_addtime = pl_addtime;
	}

	public String getPl_desc() {
		return pl_desc;
	}

	public void setPl_desc(String pl_desc) {
		this.pl_desc = pl_desc;
	}

	public void setPl_stage(String pl_stage) {
		this.pl_stage = pl_stage;
	}

}
