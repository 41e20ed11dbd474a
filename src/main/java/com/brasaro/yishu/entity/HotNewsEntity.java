/*
 * Holds one news item's id, name, thumbnail, creation time, description, summary, author and two
 * int counts, set and read only through accessors. No parsing happens here. Serializable with a
 * fixed serialVersionUID.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

public class HotNewsEntity implements Serializable {

	private static final long serialVersionUID = 3383007847184519910L;

	private String news_id;
	private String news_name;
	private String thumb;
	/**
	 * Stored as a long; this class applies no unit or conversion to it.
	 */
	private long news_createtime;
	/**
	 * Starts as "", so getNews_desc returns a non-null value before any setter call, unlike the
	 * other string fields, which start as null.
	 */
	private String news_desc = "";
	/**
	 * Kept apart from news_desc; neither value is derived from the other here.
	 */
	private String newsSummary;
	private String news_author;
	private int examine;
	private int praise;

	public String getNews_id() {
		return news_id;
	}

	public void setNewsSummary(String newsSummary) {
		this.newsSummary = newsSummary;
	}

	public String getNewsSummary() {
		return newsSummary;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_name() {
		return news_name;
	}

	public void setNews_name(String news_name) {
		this.news_name = news_name;
	}

	public long getNews_createtime() {
		return news_createtime;
	}

	public void setNews_createtime(long news_createtime) {
		this.news_createtime = news_createtime;
	}

	public String getNews_desc() {
		return news_desc;
	}

	public void setNews_desc(String news_desc) {
		this.news_desc = news_desc;
	}

	public String getNews_author() {
		return news_author;
	}

	public void setNews_author(String news_author) {
		this.news_author = news_author;
	}

	public int getExamine() {
		return examine;
	}

	public void setExamine(int examine) {
		this.examine = examine;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
