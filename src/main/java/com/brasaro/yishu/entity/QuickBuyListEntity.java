/*
 * Plain holder for one row of a winners list, filled through setters and read through getters;
 * every field is a String.
 */
package com.brasaro.yishu.entity;

/**
 * 抢拍/抽奖中奖名单的一行：昵称、手机、商品、价格、时间和商品图。
 */
public class QuickBuyListEntity {

	private String goodsName;
	private String nick;
	/**
	 * The phone stays as text, so leading zeros and any separators survive unchanged.
	 */
	private String phone;
	private String picUrl;
	private String price;
	/**
	 * The time is stored as given, with no parsing or format check.
	 */
	private String time;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
