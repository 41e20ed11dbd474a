/*
 * Plain holder of an int key, a name, an int type and a string value, filled and read through
 * setters and getters; YSimpleSpecialEntity reuses it unchanged.
 */
package com.brasaro.yishu.entity;

/**
 * 键、名称、值的简单条目（物流步骤、热门分类等）。
 */
public class YSimpleKeyValueEntity {

	private int key;
	private String name;
	private int type;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
