/*
 * Serializable record of one customer in a praise list: id, head image, login name, level and a
 * total count. It can be built empty and filled through setters, or built with the four-argument
 * constructor.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

public class PraiseCustomer implements Serializable {
	private static final long serialVersionUID = 0L;
	private String customerId;
	private String headImage;
	private String loginName;
	private int custLevel;
	private int totalCount;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getCustLevel() {
		return custLevel;
	}

	public void setCustLevel(int custLevel) {
		this.custLevel = custLevel;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public PraiseCustomer() {

	}

	/**
	 * Sets every field except totalCount, which stays 0 until setTotalCount runs. headImg maps to
	 * headImage and name to loginName.
	 */
	public PraiseCustomer(String custId, String headImg, String name,
			int custLevel) {
		this.custLevel = custLevel;
		this.headImage = headImg;
		this.loginName = name;
		this.customerId = custId;
	}
}
