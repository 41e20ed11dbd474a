/*
 * Holds one consultant's profile and fills it from a JSON object in parseJSON. parseJSON
 * overwrites all ten fields on each call and turns escaped line breaks in the introduction into
 * real ones. The remaining methods are plain accessors with no checks.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

/**
 * 顾问实体类
 */
public class GuwenEntity {
	/**
	 * Read from "ConsultantId" with "0" as the default argument, while the other strings pass "".
	 */
	private String id;// 用户标识（ID）
	private String baichuanId;// 阿里百川ID
	private String name;// 用户名称
	private String icon;// 用户头像
	private String bgImg;// 背景图
	private String field;// 用户专业
	private String info;// 用户简介
	private int answerCount;// 回答数
	private int usefulCount;// 有用数
	private int unusefulCount;// 没用数

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getUsefulCount() {
		return usefulCount;
	}

	public void setUsefulCount(int usefulCount) {
		this.usefulCount = usefulCount;
	}

	public int getUnusefulCount() {
		return unusefulCount;
	}

	public void setUnusefulCount(int unusefulCount) {
		this.unusefulCount = unusefulCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBaichuanId() {
		return baichuanId;
	}

	public void setBaichuanId(String baichuanId) {
		this.baichuanId = baichuanId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getBgImg() {
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	// 解析JSON
	public void parseJSON(JSONObject obj) {
		id = JSONUtil.getString(obj, "ConsultantId", "0");
		name = JSONUtil.getString(obj, "ConsultantName", "");
		baichuanId = JSONUtil.getString(obj, "BaiChuanId", "");
		icon = JSONUtil.getString(obj, "ConsultantImg", "");
		field = JSONUtil.getString(obj, "ConsultantCategory", "");
		info = JSONUtil.getString(obj, "ConsultantInfo", "");
		// The pattern is the two characters backslash and n, not a newline, so an introduction
		// received as a, backslash, n, b is stored as a and b on two lines.
		info = info.replace("\\n", "\n");
		bgImg = JSONUtil.getString(obj, "ConsultantBackImg", "");
		answerCount = JSONUtil.getInt(obj, "AnswerCount", 0);
		usefulCount = JSONUtil.getInt(obj, "UsefulCount", 0);
		// The key is spelled "UnUsefulCount", with a capital U in the middle, and must match the
		// sender exactly.
		unusefulCount = JSONUtil.getInt(obj, "UnUsefulCount", 0);
	}

}
