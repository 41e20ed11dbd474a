/*
 * Holds one provider record read from a JSON object by parseJson and exposed through plain getters
 * and setters. parseJson overwrites every field from fixed keys, so one call replaces whatever the
 * setters stored before. The accessors do no checking or conversion. Amounts and values stay as
 * raw strings; only shareCount is read as an int.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class EntityStore {
	private String providerId;
	private String providerName;
	private String providerCustomerId;
	/**
	 * Set from the JSON key "IsPayDeposit"; isShi and isDian below come from "IsRealAuth" and
	 * "IsPhysicalAuth".
	 */
	private boolean isBao;
	private boolean isShi;
	private boolean isDian;
	private boolean isRedPacketProvider;
	private String providerImg;
	/**
	 * Read from the key "SaleAmount", not "SalerAmount", and kept as the raw string with no number
	 * parsing.
	 */
	private String salerAmount;
	private String goodValue;
	private int shareCount;

	/**
	 * Backed by the JSON key "ProviderUserId", so this id and providerId are separate values read
	 * from different keys.
	 */
	public String getProviderCustomerId() {
		return providerCustomerId;
	}

	public void setProviderCustomerId(String customerId) {
		this.providerCustomerId = customerId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public boolean isBao() {
		return isBao;
	}

	public void setBao(boolean isBao) {
		this.isBao = isBao;
	}

	public boolean isShi() {
		return isShi;
	}

	public void setShi(boolean isShi) {
		this.isShi = isShi;
	}

	public boolean isDian() {
		return isDian;
	}

	public void setDian(boolean isDian) {
		this.isDian = isDian;
	}

	public boolean isRedPacketProvider() {
		return isRedPacketProvider;
	}

	public void setRedPacketProvider(boolean isRedPacketProvider) {
		this.isRedPacketProvider = isRedPacketProvider;
	}

	public String getProviderImg() {
		return providerImg;
	}

	public void setProviderImg(String providerImg) {
		this.providerImg = providerImg;
	}

	public String getSalerAmount() {
		return salerAmount;
	}

	public void setSalerAmount(String salerAmount) {
		this.salerAmount = salerAmount;
	}

	public String getGoodValue() {
		return goodValue;
	}

	public void setGoodValue(String goodValue) {
		this.goodValue = goodValue;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	// 解析JSON
	public void parseJson(JSONObject obj) {
		// String fields pass "0" as the default argument to JSONUtil.getString, shareCount passes
		// 0 and every flag passes false.
		providerId = JSONUtil.getString(obj, "ProviderId", "0");
		providerName = JSONUtil.getString(obj, "ProviderName", "0");
		providerImg = JSONUtil.getString(obj, "ProviderImg", "0");
		salerAmount = JSONUtil.getString(obj, "SaleAmount", "0");
		goodValue = JSONUtil.getString(obj, "GoodValue", "0");
		shareCount = JSONUtil.getInt(obj, "ShareCount", 0);
		providerCustomerId = JSONUtil.getString(obj, "ProviderUserId", "0");
		isBao = JSONUtil.getBoolean(obj, "IsPayDeposit", false);
		isShi = JSONUtil.getBoolean(obj, "IsRealAuth", false);
		isDian = JSONUtil.getBoolean(obj, "IsPhysicalAuth", false);
		// Here the key has the same name as the field, unlike the other three flags, whose keys
		// differ from their field names.
		isRedPacketProvider = JSONUtil.getBoolean(obj,
				"IsRedPacketProvider", false);
	}
}
