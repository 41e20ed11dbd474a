package com.brasaro.yishu.entity;

import java.util.List;
import java.util.Map;

/**
 * 提醒列表的返回，由 Gson 解析：code 为 "0" 时 data 为提醒的商品。
 */
public class BindRemindEntity {

	private String code;
	private List<Map<String, String>> data;

	public String getCode() {
		return code;
	}

	public List<Map<String, String>> getData() {
		return data;
	}

}
