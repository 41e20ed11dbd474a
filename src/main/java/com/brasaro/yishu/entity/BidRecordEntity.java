/*
 * Holds one bid read by parseJson from the server's JSON keys through JSONUtil, each call passing
 * a fallback value such as "0" for Price and 1 for BidType; name is taken from the Mobile key.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

/**
 * 一条出价记录。type 1 为普通出价，2 为代理出价。
 */
public class BidRecordEntity {

	private String name;
	private String price;
	private String time;
	private int type;

	public void parseJson(JSONObject obj) {
		name = JSONUtil.getString(obj, "Mobile", "");
		price = JSONUtil.getString(obj, "Price", "0");
		time = JSONUtil.getString(obj, "BidTime", "");
		type = JSONUtil.getInt(obj, "BidType", 1);
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

}
