/*
 * Mutable pairing of a phone contact's name and number with zpName, zpIcon and zpUserId values,
 * plus registration, follow and source flags. It has no parsing and is filled only through
 * setters.
 */
package com.brasaro.yishu.entity;

public class ContractInfo {
	private String name;//手机联系人姓名
	private String zpName;//读取用户头像后用的名字
	private String zpIcon;//读取用户头像后用的图像URL
	private String zpUserId;//读取用户头像后获取的用户ID
	private String phoneNumber;//手机联系人手机号码
	/**
	 * Both flags start false and all string fields start null, so a freshly built object reports
	 * an unregistered, uncared contact until its setters run.
	 */
	private boolean isZpUser;//是否已经注册
	private boolean isCared;//是否已经关注
	private String from;//判断从哪里跳转过来的
	
	
	public String getZpUserId() {
		return zpUserId;
	}
	public void setZpUserId(String zpUserId) {
		this.zpUserId = zpUserId;
	}
	public boolean isZpUser() {
		return isZpUser;
	}
	public void setZpUser(boolean isZpUser) {
		this.isZpUser = isZpUser;
	}
	public boolean isCared() {
		return isCared;
	}
	public void setCared(boolean isCared) {
		this.isCared = isCared;
	}
	public String getZpName() {
		return zpName;
	}
	public void setZpName(String zpName) {
		this.zpName = zpName;
	}
	public String getZpIcon() {
		return zpIcon;
	}
	public void setZpIcon(String zpIcon) {
		this.zpIcon = zpIcon;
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
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}



	
	
	
	
	
	

}
