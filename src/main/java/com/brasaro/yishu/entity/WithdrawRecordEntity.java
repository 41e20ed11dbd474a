/*
 * Serializable holder for one withdrawal record: id, status text, amount, date and an int color
 * category, each stored and returned unchanged through accessors.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;

/**
 * 提现记录的实体
 */
public class WithdrawRecordEntity implements Serializable {

	/**
	 *
	 * 序列化实体
	 * */
	private static final long serialVersionUID = 1L;
	/**
	 * 提现记录id
	 */
	private String recordId;
	/**
	 * 提现记录的状态
	 */
	private String recordName;
	/**
	 * 提现金额
	 */
	private String withdrawMoney;
	/**
	 * 提现记录状态的类别 表示那类的颜色
	 */
	private int colorType;
	/**
	 * 提现记录状态
	 */
	private String recordState;
	/**
	 * 提现记录日期
	 */
	private String recordDate;

	public String getRecordId() {

		return recordId;
	}

	public void setRecordId(String recordId) {

		this.recordId = recordId;
	}

	public String getRecordName() {

		return recordName;
	}

	public void setRecordName(String recordName) {

		this.recordName = recordName;
	}

	/**
	 * The amount is stored as a string, so any numeric formatting or arithmetic is left to
	 * callers.
	 */
	public String getWithdrawMoney() {
		return withdrawMoney;
	}

	public void setWithdrawMoney(String withdrawMoney) {

		this.withdrawMoney = withdrawMoney;
	}

	/**
	 * colorType is independent of recordState and recordName; nothing here keeps them in step, so
	 * callers must set each one consistently.
	 */
	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public String getRecordState() {
		return recordState;
	}

	public void setRecordState(String recordState) {
		this.recordState = recordState;
	}

	/**
	 * The date is kept as a string, with no parsing or format check in this class.
	 */
	public String getRecordDate() {

		return recordDate;
	}

	public void setRecordDate(String recordDate) {

		this.recordDate = recordDate;
	}

}
