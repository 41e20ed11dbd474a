/*
 * Holds one image as a Bitmap with its local file path and an integer type, all set and read
 * through plain accessors; nothing ties the three values together.
 */
package com.brasaro.yishu.entity;

import android.graphics.Bitmap;

/**
 * 退款凭证图片：缩略图、本地路径和类型。
 */
public class ImageEntity {

	private Bitmap bitmap;
	private String imgPath;
	private int imgType;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getImgType() {
		return imgType;
	}

	public void setImgType(int imgType) {
		this.imgType = imgType;
	}

}
