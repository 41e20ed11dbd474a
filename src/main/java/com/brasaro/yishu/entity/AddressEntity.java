/*
 * Shipping address carried between screens as a Parcelable. writeToParcel and the private Parcel
 * constructor move the same twelve fields in the same order, and CREATOR is what Android calls to
 * rebuild single instances and arrays from a parcel.
 */
package com.brasaro.yishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址。列表通过 putParcelableArrayListExtra 在界面间传递。
 */
public class AddressEntity implements Parcelable {

	private int id;
	private String name;
	private String phoneNumber;
	private String area;
	private String addressDetail;
	private String postalCode;
	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	private String address_tel;
	private boolean isDefault;

	/**
	 * Empty constructor for building an address through setters; fields start as 0, null and
	 * false.
	 */
	public AddressEntity() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side shifts every later value.
	 */
	private AddressEntity(Parcel in) {
		id = in.readInt();
		name = in.readString();
		phoneNumber = in.readString();
		area = in.readString();
		addressDetail = in.readString();
		postalCode = in.readString();
		provinceId = in.readInt();
		provinceName = in.readString();
		cityId = in.readInt();
		cityName = in.readString();
		address_tel = in.readString();
		// The flag travels as an int: 1 reads back as true and any other value as false.
		isDefault = in.readInt() == 1;
	}

	/**
	 * Parcelable unmarshalling looks up this public static field by the name CREATOR.
	 */
	public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
		@Override
		public AddressEntity createFromParcel(Parcel in) {
			return new AddressEntity(in);
		}

		@Override
		public AddressEntity[] newArray(int size) {
			return new AddressEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(phoneNumber);
		dest.writeString(area);
		dest.writeString(addressDetail);
		dest.writeString(postalCode);
		dest.writeInt(provinceId);
		dest.writeString(provinceName);
		dest.writeInt(cityId);
		dest.writeString(cityName);
		dest.writeString(address_tel);
		// Written as 1 or 0 because the reader side converts it with in.readInt() == 1.
		dest.writeInt(isDefault ? 1 : 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setAddress_tel(String address_tel) {
		this.address_tel = address_tel;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
