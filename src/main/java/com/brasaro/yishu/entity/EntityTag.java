/*
 * Models a tag with agree and oppose counts and the current user's action on it, filled by the
 * three-argument constructor or by parseJson. getPraiseStr derives a short display string from
 * praiseNum on each call. againstStr has no such derivation and holds only what setAgainstStr
 * stores. Serializable with a fixed serialVersionUID.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class EntityTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tagId;
	private String customerId;
	private String content;
	private int praiseNum;
	private int againstNum;
	private String praiseStr;
	private String againstStr;
	/**
	 * 0 for "Default", 1 for "Agree" and 2 for "Oppose", as mapped in parseJson.
	 */
	private int actionType;

	public EntityTag() {

	}

	/**
	 * Sets only content, praiseNum and tagId; content is kept as given, without the padding that
	 * parseJson adds.
	 */
	public EntityTag(String content, int praiseNum, String tagId) {
		this.content = content;
		this.praiseNum = praiseNum;
		this.tagId = tagId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void parseJson(JSONObject obj) {
		tagId = JSONUtil.getString(obj, "TagId", "0");
		praiseNum = JSONUtil.getInt(obj, "AgreeCount", 0);
		againstNum = JSONUtil.getInt(obj, "OpposeCount", 0);
		// Two spaces are added on each side of the tag name, so getContent returns the padded
		// text.
		content = "  " + JSONUtil.getString(obj, "TagName", "") + "  ";
		
		final String str = JSONUtil.getString(obj, "ActionType", "");
		switch (str) {
		case "Default":
			actionType = 0;
			break;
		case "Agree":
			actionType = 1;
			break;
		case "Oppose":
			actionType = 2;
			break;
		// Any other ActionType string leaves actionType unchanged: 0 on a new object, or the
		// earlier value on a reused one.
		default:
			break;
		}
	}

	/**
	 * Recomputed from praiseNum on each call and written back to the field, so a value from
	 * setPraiseStr is replaced on the next read. Integer division drops the remainder: 1500 gives
	 * "1k" and 999 gives "999".
	 */
	public String getPraiseStr() {
		if (praiseNum >= 1000) {
			praiseStr = (praiseNum / 1000) + "k";
		} else {
			praiseStr = "" + praiseNum;
		}
		return praiseStr;
	}

	public String getAgainstStr() {
		return againstStr;
	}

	public void setPraiseStr(String praiseStr) {
		this.praiseStr = praiseStr;
	}

	public void setAgainstStr(String againstStr) {
		this.againstStr = againstStr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getAgainstNum() {
		return againstNum;
	}

	public void setAgainstNum(int againstNum) {
		this.againstNum = againstNum;
	}
}
