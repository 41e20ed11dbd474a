/*
 * Serializable comment holding the commenter, the text and the receiver in public fields;
 * serializing a non-null User also requires User to be Serializable.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 手艺人生活的一条评论；mReceiver 为 null 时不是回复。
 */
public class CraftLifeComment implements Serializable {

	private static final long serialVersionUID = 1L;
	public User mCommentator;
	public String mContent;
	public User mReceiver;

	public CraftLifeComment(User commentator, String content, User receiver) {
		mCommentator = commentator;
		mContent = content;
		mReceiver = receiver;
	}

}
