/*
 * Comment record with two JSON readers for two payload shapes. parseJSON fills the general fields,
 * including the agree count and agreed flag. parseJSONCommunity fills the community fields: topic,
 * praise count, comment id, action type, reply user and anonymity. Each reader writes only its own
 * keys, so the other group keeps its previous or default values. parentId, locationId and
 * replyCount are never parsed and come only from their setters.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class EntityComment {

	private String userId; // 评论人的ID
	private String userName; // 评论人的真实名称或登录名称
	private String content; // 评论言论
	/**
	 * Stored as a raw long exactly as read from Indate or CommentTime; no unit conversion happens
	 * here.
	 */
	private long time; // 评论时间
	private String imgIcon;
	private String locationId;
	/**
	 * AgreeCount and IsAgreed belong to the general shape, while the community shape uses
	 * praiseNum instead.
	 */
	private int AgreeCount; // 点赞数量
	private boolean IsAgreed; // 该用户是否已经点过赞
	private String parentId;
	private String parentUser;

	// 社区评论专用
	private int topicId; // 话题ID
	private int praiseNum; // 点赞数
	private int commentId; // 评论Id
	private int actionType; // 评论类
	private boolean isAnonymity; // 是否匿名评论
	private int replyCount; // 下几楼评论个数

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public boolean isAnonymity() {
		return isAnonymity;
	}

	public void setAnonymity(boolean isAnonymity) {
		this.isAnonymity = isAnonymity;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getImgIcon() {
		return imgIcon;
	}

	public void setImgIcon(String imgIcon) {
		this.imgIcon = imgIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentUser() {
		return parentUser;
	}

	public void setParentUser(String parentUser) {
		this.parentUser = parentUser;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public int getAgreeCount() {
		return AgreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		AgreeCount = agreeCount;
	}

	public boolean isAgreed() {
		return IsAgreed;
	}

	public void setAgreed(boolean IsAgreed) {
		this.IsAgreed = IsAgreed;
	}

	/**
	 * Reads the general shape: HeadImage feeds imgIcon and Indate feeds time. CustomerId gets "0"
	 * as its default argument while the other strings get empty text.
	 */
	public void parseJSON(JSONObject json) {
		this.userId = JSONUtil.getString(json, "CustomerId", "0");
		this.userName = JSONUtil.getString(json, "CustomerName", "");
		this.imgIcon = JSONUtil.getString(json, "HeadImage", "");
		this.content = JSONUtil.getString(json, "Content", "");
		this.time = JSONUtil.getLong(json, "Indate", 0L);
		this.AgreeCount = JSONUtil.getInt(json, "AgreeCount", 0);
		this.IsAgreed = JSONUtil.getBoolean(json, "IsAgreed", false);
	}

	/**
	 * Unlike parseJSON, it passes null as the default argument for name, icon, content and reply
	 * user. The user name comes from LoginName and the image from ImageName rather than
	 * CustomerName and HeadImage.
	 */
	public void parseJSONCommunity(JSONObject json) { // 社区专用评论
		this.userId = JSONUtil.getString(json, "CustomerId", "0");
		this.userName = JSONUtil.getString(json, "LoginName", null);
		this.imgIcon = JSONUtil.getString(json, "ImageName", null);
		this.content = JSONUtil.getString(json, "CommentContent", null);
		this.time = JSONUtil.getLong(json, "CommentTime", 0L);
		this.topicId = JSONUtil.getInt(json, "TopicId", 0);
		this.praiseNum = JSONUtil.getInt(json, "PraiseCount", 0);
		this.commentId = JSONUtil.getInt(json, "CommentId", 0);
		this.actionType = JSONUtil.getInt(json, "ActionType", 0);
		// Only the replied-to user's login name is stored; parentId is not filled from this
		// payload.
		this.parentUser = JSONUtil.getString(json, "ReplyLoginName", null);
		this.isAnonymity = JSONUtil.getBoolean(json, "IsAnonymity", false);
	}
}
