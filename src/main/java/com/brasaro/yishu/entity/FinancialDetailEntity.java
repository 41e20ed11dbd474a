/*
 * Holds one financial record: amounts, order text, payment type, time, order and trade numbers,
 * and result and process codes, all as plain fields. It does no JSON parsing. Callers fill it
 * through the seven-argument constructor or the setters. Serializable with a fixed
 * serialVersionUID.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

public class FinancialDetailEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * money and moneyOrg are both kept as strings, so this class does no rounding or number
	 * formatting.
	 */
	private String money;
	private String moneyOrg;
	private String orderMsg;
	private String payType;
	private String time;
	private String orderNo;
	private int payResult; //支付结果
	private String userOnte;
	
	private String tradeNo;
	
	private int processType;
	
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getUserOnte() {
		return userOnte;
	}
	public void setUserOnte(String userOnte) {
		this.userOnte = userOnte;
	}
	
	public int getProcessType() {
		return processType;
	}
	public void setProcessType(int processType) {
		this.processType = processType;
	}
	/**
	 * Leaves tradeNo, userOnte and processType at null, null and 0 until their setters are called.
	 */
	public FinancialDetailEntity(String money, String moneyOrg, String orderMsg, String payType,
			String time, String orderNo,int payResult) {
		super();
		this.money = money;
		this.moneyOrg = moneyOrg;
		this.orderMsg = orderMsg;
		this.payType = payType;
		this.time = time;
		this.orderNo = orderNo;
		this.payResult = payResult;
	}
	/**
	 * Leaves every field at its Java default: null for the strings and 0 for payResult and
	 * processType.
	 */
	public FinancialDetailEntity() {
		super();
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoneyOrg() {
		return moneyOrg;
	}
	public void setMoneyOrg(String moneyOrg) {
		this.moneyOrg = moneyOrg;
	}
	public String getOrderMsg() {
		return orderMsg;
	}
	public void setOrderMsg(String orderMsg) {
		this.orderMsg = orderMsg;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getPayResult() {
		return payResult;
	}
	public void setPayResult(int payResult) {
		this.payResult = payResult;
	}
}
