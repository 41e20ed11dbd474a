/*
 * Collects the fields of a bank payment request through setters, with no getters, and is
 * Serializable so the whole request travels as one object. Amounts, times and ids are all strings
 * kept as given, with no format or range check.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 网银支付请求，作为 payEntity 在支付页面间传递。
 */
public class WangyinPayEntity implements Serializable {

	/**
	 * Fixed serialization version; sender and receiver must agree on it for the object to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String currency;
	private String failCallbackUrl;
	private String merchantNum;
	private String merchantRemark;
	private String merchantSign;
	private String notifyUrl;
	private String orderId;
	private String orderSn;
	private String successCallbackUrl;
	private String token;
	/**
	 * totalFee and tradeAmount are separate strings; nothing here keeps them equal or checks their
	 * format.
	 */
	private String totalFee;
	private String tradeAmount;
	private String tradeDescription;
	private String tradeName;
	private String tradeNum;
	private String tradeTime;
	/**
	 * type is an int code; a new object holds 0.
	 */
	private int type;
	private String version;
	private String uId;

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setFailCallbackUrl(String failCallbackUrl) {
		this.failCallbackUrl = failCallbackUrl;
	}

	public void setMerchantNum(String merchantNum) {
		this.merchantNum = merchantNum;
	}

	public void setMerchantRemark(String merchantRemark) {
		this.merchantRemark = merchantRemark;
	}

	public void setMerchantSign(String merchantSign) {
		this.merchantSign = merchantSign;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public void setSuccessCallbackUrl(String successCallbackUrl) {
		this.successCallbackUrl = successCallbackUrl;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public void setTradeDescription(String tradeDescription) {
		this.tradeDescription = tradeDescription;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The name setuId follows the JavaBeans rule for a property whose second letter is upper case,
	 * so uId maps to setuId.
	 */
	public void setuId(String uId) {
		this.uId = uId;
	}
}
