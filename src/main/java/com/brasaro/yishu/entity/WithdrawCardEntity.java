/*
 * Holds one withdrawal bank card and implements Parcelable by hand. writeToParcel writes the four
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order; adding a field means changing both in step.
 */
package com.brasaro.yishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现银行卡。列表通过 putParcelableArrayListExtra 在界面间传递。
 */
public class WithdrawCardEntity implements Parcelable {

	private String id;
	private String bankName;
	private String cardNumber;
	private boolean isDefault;

	public WithdrawCardEntity() {
	}

	private WithdrawCardEntity(Parcel in) {
		id = in.readString();
		bankName = in.readString();
		cardNumber = in.readString();
		// The boolean travels as an int: 1 is read back as true and any other value as false.
		isDefault = in.readInt() == 1;
	}

	/**
	 * Android requires this public static CREATOR field to rebuild instances from a Parcel;
	 * removing it breaks unparceling.
	 */
	public static final Creator<WithdrawCardEntity> CREATOR = new Creator<WithdrawCardEntity>() {
		@Override
		public WithdrawCardEntity createFromParcel(Parcel in) {
			return new WithdrawCardEntity(in);
		}

		@Override
		public WithdrawCardEntity[] newArray(int size) {
			return new WithdrawCardEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the object carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(bankName);
		dest.writeString(cardNumber);
		dest.writeInt(isDefault ? 1 : 0);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
