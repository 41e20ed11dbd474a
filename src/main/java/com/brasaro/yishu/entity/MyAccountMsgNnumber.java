/*
 * Carries the counters shown on the account page, filled and read through plain accessors, and is
 * Serializable so an instance can be written out as a whole. Most counts are strings, so callers
 * parse them before comparing or adding.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 我的页面的各项数量：消息、订单、拍卖、金币、优惠券等。
 */
public class MyAccountMsgNnumber implements Serializable {

	/**
	 * Fixed serialization version; changing it makes copies serialized with another value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String account;
	private String begin;
	private String biding;
	private String coin;
	private String end;
	private String joined;
	private String limitPast;
	/**
	 * Counts are stored as text, and a field never set stays null rather than "0", so display code
	 * must handle null.
	 */
	private String msgcount;
	private String paid;
	private String past;
	private String paying;
	private String point;
	private String save;
	private String unpaid;
	private String yPaied;
	private String yPast;
	private String yWaitPay;
	/**
	 * couponNum and isbindWechat are ints and, like retMoney, have setters only; they hold 0, 0
	 * and null until set.
	 */
	private int couponNum;
	private int isbindWechat;
	private String retMoney;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getBiding() {
		return biding;
	}

	public void setBiding(String biding) {
		this.biding = biding;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getJoined() {
		return joined;
	}

	public void setJoined(String joined) {
		this.joined = joined;
	}

	public String getLimitPast() {
		return limitPast;
	}

	public void setLimitPast(String limitPast) {
		this.limitPast = limitPast;
	}

	public String getMsgcount() {
		return msgcount;
	}

	public void setMsgcount(String msgcount) {
		this.msgcount = msgcount;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getPast() {
		return past;
	}

	public void setPast(String past) {
		this.past = past;
	}

	public String getPaying() {
		return paying;
	}

	public void setPaying(String paying) {
		this.paying = paying;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getUnpaid() {
		return unpaid;
	}

	public void setUnpaid(String unpaid) {
		this.unpaid = unpaid;
	}

	/**
	 * The lower-case letter after get follows the JavaBeans rule for a property whose second
	 * character is upper case, so yPaied maps to getyPaied; renaming it to getYPaied changes the
	 * property name that bean-based tools derive.
	 */
	public String getyPaied() {
		return yPaied;
	}

	public void setyPaied(String yPaied) {
		this.yPaied = yPaied;
	}

	public String getyPast() {
		return yPast;
	}

	public void setyPast(String yPast) {
		this.yPast = yPast;
	}

	public String getyWaitPay() {
		return yWaitPay;
	}

	public void setyWaitPay(String yWaitPay) {
		this.yWaitPay = yWaitPay;
	}

	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}

	public void setIsbindWechat(int isbindWechat) {
		this.isbindWechat = isbindWechat;
	}

	public void setRetMoney(String retMoney) {
		this.retMoney = retMoney;
	}
}
