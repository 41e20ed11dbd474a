/*
 * Data holder for one listed goods item. Private string fields with getters and setters carry the
 * id, names, prices, image and special id, plus free-shipping and sold-out flags. The public
 * auction fields are read and written directly, with no accessors. Prices here are kept as
 * strings, so any arithmetic needs parsing first.
 */
package com.brasaro.yishu.entity;

/**
 * 专场和特惠列表的商品；收藏列表另用公开的拍品字段。
 */
public class YSpecailAndTTEntity {

	/**
	 * These seven public fields are set and read directly; they stay at zero or false until a
	 * caller assigns them.
	 */
	public int productType;
	public int aucState;
	public double startPrice;
	public double nowPrice;
	public int bidTimes;
	public int outlookCount;
	public boolean isEnquiry;

	private String goodsId;
	private String goodsMarketPrice;
	private String goodsName;
	private String goodsPrice;
	private String imgUrl;
	private String specialId;
	private boolean freeShipping;
	private boolean sellOut;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsMarketPrice() {
		return goodsMarketPrice;
	}

	public void setGoodsMarketPrice(String goodsMarketPrice) {
		this.goodsMarketPrice = goodsMarketPrice;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public boolean isFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(boolean freeShipping) {
		this.freeShipping = freeShipping;
	}

	public boolean isSellOut() {
		return sellOut;
	}

	public void setSellOut(boolean sellOut) {
		this.sellOut = sellOut;
	}
}
