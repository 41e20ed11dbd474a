/*
 * Plain holder for a feedback item: the issue text and type, the reply and the time, all strings
 * with a getter and setter each; an unset reply stays null.
 */
package com.brasaro.yishu.entity;

/**
 * 意见反馈及回复。
 */
public class FeedbackEntity {

	private String issues;
	private String issuesType;
	private String reply;
	private String time;

	public String getIssues() {
		return issues;
	}

	public void setIssues(String issues) {
		this.issues = issues;
	}

	public String getIssuesType() {
		return issuesType;
	}

	public void setIssuesType(String issuesType) {
		this.issuesType = issuesType;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
