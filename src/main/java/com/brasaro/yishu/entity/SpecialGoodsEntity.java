/*
 * Holds one auction item read from a JSON object by parseJson, plus fields that only setters fill,
 * such as curTime, isFinish, mPrice and staticTime. parseJson reads two key families at once. Item
 * keys such as ProdId and CurrentPrice fill the main fields, and keys such as Name, Price and
 * ImageName fill the home* fields. The auction state is derived from type, so setType must run
 * before parseJson for the state to reflect it; setAuctionSate can overwrite the result
 * afterwards.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialGoodsEntity {

	private String id;
	private String name;
	private String thumb;
	/**
	 * Empty string until parseJson replaces it; there, a missing CurrentPrice yields "0" instead.
	 */
	private String nowPrice = "";
	private long endTime;// 开拍的结束时间
	private long startTime;// 开拍时间
	private int weiguanNum;// 专场的围观数
	private int bidTimes;// 出价次数
	private int type;
	/**
	 * dstartTime and dendTime come from the StartTime and EndTime keys, separate from startTime
	 * and endTime, which come from UnixStartTime and UnixAuctionEndDate; parseJson scales both
	 * pairs by 1000.
	 */
	private long dstartTime;
	private long dendTime;
	
	private String promotionId;
	private String homeTitle;
	
	private String homePrice;
	
	private String homeImageName;
	
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setWeiguanNum(int weiguanNum) {
		this.weiguanNum = weiguanNum;
	}

	/**
	 * 专场的系统时间
	 */
	private long curTime;

	/**
	 * @return the curTime
	 */
	public long getCurTime() {
		return curTime;
	}

	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}

	/**
	 * @param nowPrice
	 *            the nowPrice to set
	 */
	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	/**
	 * @return the isFinish
	 */
	public boolean isFinish() {
		return isFinish;
	}

	/**
	 * @param isFinish
	 *            the isFinish to set
	 */
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * Written by both setFinish and setIsFinish; parseJson never touches it.
	 */
	private boolean isFinish;

	/**
	 * @return the auctionSate
	 */
	public int getAuctionSate() {
		return auctionSate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param auctionSate
	 *            the auctionSate to set
	 */
	public void setAuctionSate(int auctionSate) {
		this.auctionSate = auctionSate;
	}

	/**
	 * Filled by parseJson from type, or directly by setAuctionSate.
	 */
	private int auctionSate;

	// 起拍价
	private String startPrice;
	
	/**
	 * 退款
	 */
	private boolean rebaseStatus;
	
	/**
	 * 退款金额
	 */
	private int rebaseMoney;
	
	
	/**
	 * @return rebaseStatus
	 */
	public boolean isRebaseStatus() {
		return rebaseStatus;
	}

	/**
	 * @param rebaseStatus the rebaseStatus to set
	 */
	public void setRebaseStatus(boolean rebaseStatus) {
		this.rebaseStatus = rebaseStatus;
	}

	/**
	 * @return rebaseMoney
	 */
	public int getRebaseMoney() {
		return rebaseMoney;
	}

	/**
	 * @param rebaseMoney the rebaseMoney to set
	 */
	public void setRebaseMoney(int rebaseMoney) {
		this.rebaseMoney = rebaseMoney;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
	
	private  String specialId;
	
	private String specailName;
	
	
	/**
	 * json must not be null, because optString is called on it directly; missing keys fall back to
	 * the given defaults rather than throwing. Each call overwrites every field assigned below and
	 * leaves curTime, isFinish, mPrice, staticTime and type as they were.
	 */
	public void parseJson(JSONObject json) throws JSONException {

		// auctionSate copies type and falls back to 11 when type is 0. With no prior setType the
		// state becomes 11, while after setType(3) it becomes 3.
		auctionSate = type;
		if(auctionSate == 0){
			auctionSate = 11;
		}
		id = json.optString("ProdId", "");
		name = json.optString("ProdName", "");
		nowPrice = json.optString("CurrentPrice", "0");
		
		bidTimes = JSONUtil.getInt(json, "BidCount", 0);

		thumb = json.optString("ProdImagUrl", "");
		homeImageName = json.optString("ImageName", "");
		specailName = json.optString("SpecialName", "");
		// optLong returns 0 when the key is missing or not numeric, so an absent time stays 0
		// after scaling; otherwise 1500 becomes 1500000.
		startTime = json.optLong("UnixStartTime", 0l) * 1000;
		endTime = json.optLong("UnixAuctionEndDate", 0l) * 1000;
		
		dstartTime = json.optLong("StartTime", 0l) * 1000;
		dendTime = json.optLong("EndTime", 0l) * 1000;
		
		weiguanNum = JSONUtil.getInt(json, "OnlookCount", 0);
		
		// When absent, these two ids default to the string "0" rather than empty, unlike id and
		// name.
		specialId = json.optString("SpecialID", "0");
		promotionId = json.optString("PromotionId", "0");

		startPrice = json.optString("StartPrice", "");
		
		rebaseMoney = JSONUtil.getInt(json, "Rebate", 0);
		// Only a RebateStatus of exactly 1 gives true; 0, 2 or a missing key give false.
		rebaseStatus = JSONUtil.getInt(json, "RebateStatus", 0) == 1 ? true : false;
		
		// Price and Name are read through JSONUtil rather than optString and fill the home*
		// fields, which are separate from nowPrice and name.
		homePrice = JSONUtil.getString(json, "Price", "0");
		homeTitle = JSONUtil.getString(json, "Name", "");

	}

	public long getDstartTime() {
		return dstartTime;
	}

	public void setDstartTime(long dstartTime) {
		this.dstartTime = dstartTime;
	}

	public long getDendTime() {
		return dendTime;
	}

	public void setDendTime(long dendTime) {
		this.dendTime = dendTime;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getHomeTitle() {
		return homeTitle;
	}

	public void setHomeTitle(String homeTitle) {
		this.homeTitle = homeTitle;
	}

	public String getHomePrice() {
		return homePrice;
	}

	public void setHomePrice(String homePrice) {
		this.homePrice = homePrice;
	}

	public String getHomeImageName() {
		return homeImageName;
	}

	public void setHomeImageName(String homeImageName) {
		this.homeImageName = homeImageName;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getSpecailName() {
		return specailName;
	}

	public void setSpecailName(String specailName) {
		this.specailName = specailName;
	}

	public int getWeiguanNum() {
		return weiguanNum;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setBidTimes(int bidTimes) {
		this.bidTimes = bidTimes;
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

	/**
	 * Initialized to empty string and changed only through setmPrice.
	 */
	private String mPrice = "";

	/**
	 * @return the mPrice
	 */
	public String getmPrice() {
		return mPrice;
	}

	/**
	 * @param mPrice
	 *            the mPrice to set
	 */
	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getThumb() {
		return thumb;
	}

	public void setIsFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public int getBidTimes() {
		return bidTimes;
	}

	private long staticTime;

	public long getStaticTime() {
		return staticTime;
	}

	public void setStaticTime(long staticTime) {
		this.staticTime = staticTime;
	}

}
