/*
 * Carries one listed auction item: id, name, current price, thumbnail address and bid count, plus
 * public time and label fields and an item type. parseJson reads five keys with the strict
 * org.json getters. All other fields come only from setters or direct writes.
 */
package com.brasaro.yishu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherEntity {

	private String id;
	private String name;
	private String nowPrice;
	private String thumb;
	private int bidTimes;
	public String stickyHeadName;
	public long startTime;
	public long endTime;
	private int itemType;
	private String specialId; // 专场ID

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String seeTime;

	/**
	 * Each getString or getInt throws JSONException when its key is missing or cannot be
	 * converted. A partial object therefore stops parsing after the fields already read have been
	 * set.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getString("ProdId");
		name = jsonObject.getString("Name");
		nowPrice = jsonObject.getString("CurrentPrice");
		bidTimes = jsonObject.getInt("BidTimes");
		thumb = jsonObject.getString("MainImageAddress");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public String getThumb() {
		return thumb;
	}

	public int getBidTimes() {
		return bidTimes;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setBidTimes(int bidTimes) {
		this.bidTimes = bidTimes;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

}
