/*
 * Product category that can be built directly or from JSON. The two-argument parseJson first runs
 * the one-argument form and then, for levels above 0, adds the parent id. select and childSome are
 * set by callers.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类。childSome 为子分类名称的摘要。
 */
public class CateEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private int pid;
	private String name;
	private boolean select;
	/**
	 * Starts as an empty string, not null.
	 */
	private String childSome = "";

	public CateEntity() {
	}

	public CateEntity(String name, int id, int pid) {
		this.name = name;
		this.id = id;
		this.pid = pid;
	}

	/**
	 * getInt and getString throw JSONException when Id or Name is missing or of the wrong type,
	 * leaving earlier fields as they were.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		id = json.getInt("Id");
		name = json.getString("Name");
	}

	/**
	 * level 大于 0 时为子分类，另带父分类 PId。
	 */
	public void parseJson(JSONObject json, int level) throws JSONException {
		parseJson(json);
		if (level > 0) {
			// optInt does not throw: a missing PId gives 0, and at level 0 pid keeps whatever it
			// held before.
			pid = json.optInt("PId", 0);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getChildSome() {
		return childSome;
	}

	public void setChildSome(String childSome) {
		this.childSome = childSome;
	}

}
