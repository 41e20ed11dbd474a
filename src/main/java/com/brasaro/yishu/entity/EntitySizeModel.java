/*
 * Holds one image address, written through setUrl.
 */
package com.brasaro.yishu.entity;

/**
 * 集市商品列表的图片地址。
 */
public class EntitySizeModel {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
