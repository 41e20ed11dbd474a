package com.brasaro.yishu.entity;

/**
 * 头条列表的 Gson 模型；Data 按 InDate 排序。
 */
public class GsonEntity {

	public static class Data {

		private String InDate;

		public String getInDate() {
			return InDate;
		}

	}

}
