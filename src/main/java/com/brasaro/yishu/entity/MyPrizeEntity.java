/*
 * Plain holder for one prize record, filled through setters. state and type are integer codes that
 * hold 0 on a new object, and createTime can be set but has no getter.
 */
package com.brasaro.yishu.entity;

/**
 * 抽奖获得的奖品。
 */
public class MyPrizeEntity {

	private String endTime;
	private String giftId;
	private String id;
	private String name;
	private String pic;
	/**
	 * The price is text, so an unset price is null rather than 0, and callers parse it before any
	 * arithmetic.
	 */
	private String price;
	private int state;
	private int type;
	private String createTime;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
