/*
 * Holds one goods entry for order and auction lists as a plain Serializable bean whose fields are
 * filled through setters and read through getters. Ids, prices and times are mostly strings kept
 * as given. State values such as orderState, payState, orderFlag and timeType are ints. Every
 * field type is serializable, so an instance can be written out whole.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 订单和拍品列表里的一条商品记录。
 */
public class MyGoodsEntity implements Serializable {

	/**
	 * Fixed serialization version; keep it unchanged unless copies serialized earlier should stop
	 * loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The act_ fields keep underscore names and their accessors mirror them (getAct_id), so
	 * renaming a field also means renaming its accessor pair.
	 */
	private String act_id;
	private String act_name;
	private String act_sn;
	private String auctionCount;
	private String bid_price;
	private String bid_time;
	private String buyerId;
	private String buyerName;
	private int channelId;
	private String creatTime;
	private String end_time;
	private String failPayTime;
	private String goodsId;
	private String goodsName;
	/**
	 * Prices are strings, so arithmetic needs parsing first, and an unset price is null rather
	 * than zero.
	 */
	private String goodsPrice;
	private String goodsPriceMark;
	/**
	 * goodsType has only a getter in this class, so on an object built with new it reads 0 unless
	 * deserialization or reflection fills it; payState and time are in the same position, reading
	 * 0 and null.
	 */
	private int goodsType;
	private String imageUrl;
	/**
	 * The only floating-point amount here; a double cannot hold values like 0.1 exactly, so format
	 * it before display rather than printing it raw.
	 */
	private double needPayAmount;
	private String nowPrice;
	private int orderFlag;
	private String orderFlagName;
	private String orderId;
	/**
	 * A long, unlike the string time fields, so it can be compared numerically; this class does
	 * not fix its unit.
	 */
	private long orderOverTime;
	private String orderSn;
	private int orderState;
	private int payState;
	private String providerBaichuanId;
	private String providerId;
	private String providerName;
	private String providerUserId;
	private String seeCount;
	private String specialId;
	private String start_price;
	private String start_time;
	private String time;
	private int timeType;
	/**
	 * These boolean flags default to false on a new object and use is-prefixed getters.
	 */
	private boolean evaluate;
	private boolean getBack;
	/**
	 * goodsNumber and orderInfoId have setters only, so values put here cannot be read back
	 * through this class.
	 */
	private int goodsNumber;
	private String orderInfoId;

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public String getAct_name() {
		return act_name;
	}

	public void setAct_name(String act_name) {
		this.act_name = act_name;
	}

	public String getAct_sn() {
		return act_sn;
	}

	public void setAct_sn(String act_sn) {
		this.act_sn = act_sn;
	}

	public String getAuctionCount() {
		return auctionCount;
	}

	public void setAuctionCount(String auctionCount) {
		this.auctionCount = auctionCount;
	}

	public String getBid_price() {
		return bid_price;
	}

	public void setBid_price(String bid_price) {
		this.bid_price = bid_price;
	}

	public String getBid_time() {
		return bid_time;
	}

	public void setBid_time(String bid_time) {
		this.bid_time = bid_time;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getFailPayTime() {
		return failPayTime;
	}

	public void setFailPayTime(String failPayTime) {
		this.failPayTime = failPayTime;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsPriceMark() {
		return goodsPriceMark;
	}

	public void setGoodsPriceMark(String goodsPriceMark) {
		this.goodsPriceMark = goodsPriceMark;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getNeedPayAmount() {
		return needPayAmount;
	}

	public void setNeedPayAmount(double needPayAmount) {
		this.needPayAmount = needPayAmount;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	/**
	 * orderFlag carries the numeric flag and orderFlagName its text; the two are set
	 * independently, so nothing here keeps them consistent.
	 */
	public int getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getOrderFlagName() {
		return orderFlagName;
	}

	public void setOrderFlagName(String orderFlagName) {
		this.orderFlagName = orderFlagName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getOrderOverTime() {
		return orderOverTime;
	}

	public void setOrderOverTime(long orderOverTime) {
		this.orderOverTime = orderOverTime;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getPayState() {
		return payState;
	}

	public String getProviderBaichuanId() {
		return providerBaichuanId;
	}

	public void setProviderBaichuanId(String providerBaichuanId) {
		this.providerBaichuanId = providerBaichuanId;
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

	public String getProviderUserId() {
		return providerUserId;
	}

	public void setProviderUserId(String providerUserId) {
		this.providerUserId = providerUserId;
	}

	public String getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(String seeCount) {
		this.seeCount = seeCount;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getStart_price() {
		return start_price;
	}

	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getTime() {
		return time;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public boolean isEvaluate() {
		return evaluate;
	}

	public void setEvaluate(boolean evaluate) {
		this.evaluate = evaluate;
	}

	public boolean isGetBack() {
		return getBack;
	}

	public void setGetBack(boolean getBack) {
		this.getBack = getBack;
	}

	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public void setOrderInfoId(String orderInfoId) {
		this.orderInfoId = orderInfoId;
	}
}
