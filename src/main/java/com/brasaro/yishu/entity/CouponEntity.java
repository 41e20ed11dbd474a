/*
 * Coupon record filled through setters: code, name, base and face amounts and valid time are
 * strings, cutValue, fitValue and status are ints. checked and invalid are per-order flags;
 * invalid starts true, so a coupon counts as unusable until setInvalid(false) is called.
 */
package com.brasaro.yishu.entity;

/**
 * 优惠券：券码、名称、面值、使用门槛、有效期和状态。
 */
public class CouponEntity {

	private String baseMoney;
	private String couponCode;
	private String couponMoney;
	private String couponName;
	private int cutValue;
	private int fitValue;
	private int status;
	private String validTime;
	private boolean checked;
	/** 默认对当前订单不可用，由 MyCouponActivity2 按可用券码清除 */
	private boolean invalid = true;
	private int couponId;

	public String getBaseMoney() {
		return baseMoney;
	}

	public void setBaseMoney(String baseMoney) {
		this.baseMoney = baseMoney;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public int getCutValue() {
		return cutValue;
	}

	public void setCutValue(int cutValue) {
		this.cutValue = cutValue;
	}

	public int getFitValue() {
		return fitValue;
	}

	public void setFitValue(int fitValue) {
		this.fitValue = fitValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Returns true for any coupon on which setInvalid(false) was never called.
	 */
	public boolean isInvalid() {
		return invalid;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
}
