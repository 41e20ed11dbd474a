/*
 * Plain holder for a news item, filled through setters. Only id, name, summary and thumb have
 * getters; desc and recordid have setters only.
 */
package com.brasaro.yishu.entity;

/**
 * 资讯条目：id、标题、摘要和缩略图。
 */
public class InformationEntity {

	/**
	 * The id is kept as text, so ids with leading zeros or non-digit characters pass through
	 * unchanged.
	 */
	private String id;
	private String name;
	private String summary;
	private String thumb;
	private String desc;
	private String recordid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}
}
