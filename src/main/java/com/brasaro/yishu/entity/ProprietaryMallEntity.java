/*
 * Builds one mall product from a server JSON object in parseJSON, using JSONUtil defaults for
 * missing keys, and exposes the values through getters only.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

/**
 * 自营商城商品：id、名称、图片、售价、市场价，询价商品不显示价格。
 */
public class ProprietaryMallEntity {

	private int goodsId;
	private String goodsName;
	private String goodsImg;
	private String goodsPrice;
	private String goodsOriPrice;
	private boolean askPrice;

	public void parseJSON(JSONObject json) {
		goodsId = JSONUtil.getInt(json, "ProductId", 0);
		goodsName = JSONUtil.getString(json, "ProductName", "");
		goodsImg = JSONUtil.getString(json, "Thumb", "");
		// Both prices default to the string "0" rather than "", so display code gets number-like
		// text even when the key is missing.
		goodsPrice = JSONUtil.getString(json, "KillPrice", "0");
		goodsOriPrice = JSONUtil.getString(json, "MarketPrice", "0");
		askPrice = JSONUtil.getBoolean(json, "IsEnquiry", false);
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsOriPrice() {
		return goodsOriPrice;
	}

	public boolean isAskPrice() {
		return askPrice;
	}

}
