/*
 * Carries one user entry read from JSON by parseJSON: id, name, head image, and flags for the
 * login user and the collected state. parseJSON replaces all five fields on each call; the other
 * methods are plain accessors.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class EntityUserCare {
	private boolean isLoginUser;
	private String CustomerId;
	private String CustomerName;
	/**
	 * Filled from the JSON key "HeadImage", not "HeaderImage".
	 */
	private String HeaderImage;
	private boolean isCollected;

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getHeaderImage() {
		return HeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public boolean isLoginUser() {
		return isLoginUser;
	}

	public void setLoginUser(boolean isLoginUser) {
		this.isLoginUser = isLoginUser;
	}

	// 解析JSON
	public void parseJSON(JSONObject obj) {
		// Strings pass "" as the default argument and flags pass false, unlike EntityStore, which
		// passes "0" for its strings.
		CustomerId = JSONUtil.getString(obj, "CustomerId", "");
		CustomerName = JSONUtil.getString(obj, "CustomerName", "");
		HeaderImage = JSONUtil.getString(obj, "HeadImage", "");
		isLoginUser = JSONUtil.getBoolean(obj, "IsLoginUser", false);
		isCollected = JSONUtil.getBoolean(obj, "IsCollected", false);
	}

}
