/*
 * Goods entry written through setters; only the isEmpty flag can be read back, and it defaults to
 * false, so an entry counts as real goods unless setIsEmpty(true) is called.
 */
package com.brasaro.yishu.entity;

/**
 * 分享心得里附带的商品；isEmpty 为 true 时是“添加”占位项。
 */
public class EntityProductMaps {

	private String goodsName;
	private int goodsNum;
	private String goodsPrice;
	private String imageUrl;
	private boolean isEmpty;

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

}
