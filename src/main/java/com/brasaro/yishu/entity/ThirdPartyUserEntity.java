/*
 * Carries a third-party login profile as a Serializable bean so it can travel in an Intent extra.
 * Most fields have setters only; id and type can also be read back.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 第三方登录返回的用户资料，传给注册页面。
 */
public class ThirdPartyUserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Enum constants serialize by name, so renaming BOY or GIRL breaks reading copies serialized
	 * earlier.
	 */
	public enum Gender {
		BOY, GIRL
	}

	private String id;
	private String name;
	private String imageUrl;
	private String description;
	private Gender userGender;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
