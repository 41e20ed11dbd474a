/*
 * Serializable holder whose public fields are read and written directly, without accessors.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 评论人：id、昵称和头像。
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	public int mId;
	public String mName;
	public String mIcon;

}
