/*
 * Fills one object from a JSON object through one of two parsers and exposes the fields through
 * getters and setters. The two parsers read different key sets into the same fields. parseJson
 * reads the SpecialID/SpecialName set and also fills goodsYuNum and likeNum. parseJsonNew reads
 * the PromotionId/Name set and leaves those two untouched. curTime, count, type, isLike and
 * restTime are never read from JSON, so callers set them separately. Both parsers do nothing when
 * given null, which leaves every field as it was.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class SpecialEntity {

	private String id;
	private String name;

	private long endTime;

	private long startTime;

	private int speHits;

	private int bidTimes;

	private int hits;

	private String thumb;

	private int goodsNum;

	private int likeNum;

	private long curTime;

	private boolean isSpecialDelay;

	private int goodsYuNum;
	
	private int count;
	
	private int type;
	
	private boolean isLike;
	
	private long restTime;

	private boolean isCanGetBackMoney;	//是不是可以退款
	
	public void setGoodsYuNum(int goodsYuNum) {
		this.goodsYuNum = goodsYuNum;
	}

	public boolean isCanGetBackMoney() {
		return isCanGetBackMoney;
	}

	public void setCanGetBackMoney(boolean isCanGetBackMoney) {
		this.isCanGetBackMoney = isCanGetBackMoney;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getRestTime() {
		return restTime;
	}

	public void setRestTime(long restTime) {
		this.restTime = restTime;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}

	public void setBidTimes(int bidTimes) {
		this.bidTimes = bidTimes;
	}

	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}

	/**
	 * Each lookup goes through JSONUtil with a fallback of empty string, 0 or false. ProductCount
	 * feeds both goodsYuNum and goodsNum, and OnlookCount feeds both speHits and hits. Each pair
	 * therefore holds the same value right after parsing and only diverges through setters.
	 */
	public void parseJson(JSONObject json) {
		if (json != null) {
			id = JSONUtil.getString(json, "SpecialID", "");
			name = JSONUtil.getString(json, "SpecialName", "");
			goodsYuNum = JSONUtil.getInt(json, "ProductCount", 0);// 精品数量
			// Start and end values are multiplied by 1000 before they are stored, so 1500 becomes
			// 1500000. The getters return the scaled value, while setEndTime and setStartTime
			// store their argument unscaled.
			endTime = JSONUtil.getLong(json, "UnixEndTime", 0l) * 1000;
			startTime = JSONUtil.getLong(json, "UnixStartTime", 0l) * 1000;
			speHits = JSONUtil.getInt(json, "OnlookCount", 0);// 专场点击数
			bidTimes = JSONUtil.getInt(json, "BidCount", 0);// 专场出价浏览数
			hits = JSONUtil.getInt(json, "OnlookCount", 0);// 点击数
			thumb = JSONUtil.getString(json, "ImageUrl", "");
			goodsNum = JSONUtil.getInt(json, "ProductCount", 0);
			likeNum = JSONUtil.getInt(json, "PraiseCount", 0);
			isSpecialDelay = JSONUtil.getBoolean(json, "IsWait", false);
			isCanGetBackMoney = JSONUtil.getBoolean(json, "IsRebate", false);
		}

	}
	
	/**
	 * Writes the same fields from the PromotionId key set. goodsYuNum and likeNum are not written
	 * here, so on a reused object they keep the values from an earlier parse or setter.
	 */
	public void parseJsonNew(JSONObject json) {
		if (json != null) {
			id = JSONUtil.getString(json, "PromotionId", "");
			name = JSONUtil.getString(json, "Name", "");
			// The value read under "EndTIime" is passed as the fallback for "EndTime", so that
			// second spelling serves as the default, and either result gets the same ×1000
			// scaling.
			endTime = JSONUtil.getLong(json, "EndTime", JSONUtil.getLong(json, "EndTIime", 0l)) * 1000;
			startTime = JSONUtil.getLong(json, "StartTime", 0l) * 1000;
			speHits = JSONUtil.getInt(json, "OnlookCount", 0);// 专场点击数
			bidTimes = JSONUtil.getInt(json, "BidCount", 0);// 专场出价浏览数
			hits = JSONUtil.getInt(json, "OnlookCount", 0);// 点击数
			thumb = JSONUtil.getString(json, "ImageName", "");
			goodsNum = JSONUtil.getInt(json, "ProductCount", 0);
			isSpecialDelay = JSONUtil.getBoolean(json, "IsWait", false);
			isCanGetBackMoney = JSONUtil.getBoolean(json, "IsRebate", false);
		}

	}
	public boolean isSpecialDelay() {
		return isSpecialDelay;
	}

	public void setSpecialDelay(boolean isSpecialDelay) {
		this.isSpecialDelay = isSpecialDelay;
	}

	public int getGoodsYuNum() {
		return goodsYuNum;
	}

	public long getCurTime() {
		return curTime;
	}

	public void setLikeNum(int praiseNum) {
		this.likeNum = praiseNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getSpeHits() {
		return speHits;
	}

	public int getBidTimes() {
		return bidTimes;
	}

	public int getHits() {
		return hits;
	}

	public String getThumb() {
		return thumb;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSpeHits(int speHits) {
		this.speHits = speHits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
