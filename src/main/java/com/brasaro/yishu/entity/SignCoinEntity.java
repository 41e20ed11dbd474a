/*
 * Plain holder for a date, a coin amount and a light flag, set and read through accessors with no
 * other logic.
 */
package com.brasaro.yishu.entity;

public class SignCoinEntity {

	private int date;
	private int coin;
	private boolean light;

	/**
	 * date starts at -1 rather than 0, so an entry whose date was never set can be told apart from
	 * one with a real date; coin and light keep the Java defaults 0 and false.
	 */
	public SignCoinEntity() {
		date = -1;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public int getDate() {
		return date;
	}

	public int getCoin() {
		return coin;
	}

	public boolean isLight() {
		return light;
	}

}
