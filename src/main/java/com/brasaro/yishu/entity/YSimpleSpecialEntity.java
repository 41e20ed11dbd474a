package com.brasaro.yishu.entity;

/**
 * 推荐品牌专场：专场 id、名称和图片地址。
 */
public class YSimpleSpecialEntity {

	private int key;
	private String name;
	private String value;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
