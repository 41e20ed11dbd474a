/*
 * Plain holder for one followed shop, filled through setters and read through getters; caring is a
 * local flag that can be changed after loading.
 */
package com.brasaro.yishu.entity;

/**
 * 关注的店铺：名称、头像、商品和专场数、商品图片。
 */
public class MyCareShopEntity {

	private String goodsNum;
	private String icon;
	private int id;
	/**
	 * The array is stored and returned by reference, not copied, so edits made by either side show
	 * in both.
	 */
	private String[] imgs;
	private String name;
	private String specialNum;
	private boolean caring;
	private int[] idToImgs;

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String[] getImgs() {
		return imgs;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecialNum() {
		return specialNum;
	}

	public void setSpecialNum(String specialNum) {
		this.specialNum = specialNum;
	}

	public boolean isCaring() {
		return caring;
	}

	public void setCaring(boolean caring) {
		this.caring = caring;
	}

	public void setIdToImgs(int[] idToImgs) {
		this.idToImgs = idToImgs;
	}
}
