/*
 * Plain holder for the title, text, link and image address handed to a share action; all four are
 * strings, none is checked or defaulted, and unset values stay null.
 */
package com.brasaro.yishu.entity;

/**
 * 分享内容：标题、文字、链接和图片地址。
 */
public class ShareEntity {

	private String imageUrl;
	private String text;
	private String title;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
