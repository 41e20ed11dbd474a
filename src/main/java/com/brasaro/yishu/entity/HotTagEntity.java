/*
 * Community tag filled by parseJSON from the server's keys through JSONUtil, each read with a
 * fallback of 0 or an empty string; the server's CommentCount and BrowseCount become discussTimes
 * and readTimes.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

/**
 * 社区标签：名称、图片、讨论数和阅读数。
 */
public class HotTagEntity {

	private int tagId;
	private String title;
	private String imgUrl;
	private int discussTimes;
	private int readTimes;

	public void parseJSON(JSONObject json) {
		tagId = JSONUtil.getInt(json, "TagId", 0);
		title = JSONUtil.getString(json, "TagName", "");
		imgUrl = JSONUtil.getString(json, "TagImg", "");
		discussTimes = JSONUtil.getInt(json, "CommentCount", 0);
		readTimes = JSONUtil.getInt(json, "BrowseCount", 0);
	}

	public int getTagId() {
		return tagId;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getDiscussTimes() {
		return discussTimes;
	}

	public int getReadTimes() {
		return readTimes;
	}

}
