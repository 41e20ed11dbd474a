/*
 * Holds user and shop profile data as one Serializable bean with private fields and plain
 * accessors. Counts and ids are mostly ints, text values such as addresses, image links and names
 * are strings, and several yes/no properties are booleans with is-prefixed getters. The account
 * value is read through getUserName, and authenticated, momentCount, phoneNum and relateId can be
 * set but have no getter here.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户及店铺资料，缓存在 Constants.userInfoEntity 并序列化保存。
 */
public class UserInfoEntity implements Serializable {

	/**
	 * Fixed serialization version; copies saved with a different value fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String addr;
	private String backgroundImage;
	private String bindMobile;
	/**
	 * Counter fields are ints that default to 0; negative or overflowing values are not checked.
	 */
	private int browserCount;
	private int collectCount;
	private int communityCount;
	private int customerType;
	/**
	 * Serializing this object also writes the list and each element, so EntityTag must be
	 * Serializable or writing fails with NotSerializableException; a null list serializes as null.
	 */
	private ArrayList<EntityTag> entityTags;
	private int fansCount;
	private int followCount;
	private String imageThumb;
	private int isNeedTechnology;
	private int levelId;
	private String levelName;
	private String myBaichuanPassword;
	private String myBaichuanUserId;
	private String nick;
	private String picUrl;
	private int productCount;
	private int providerCategoryId;
	private String providerId;
	/**
	 * A float score holds about seven significant digits, so round it for display.
	 */
	private float providerScorde;
	private String realName;
	private String redPacketUrl;
	/**
	 * saleAmount is text while the other counters are ints, so it must be parsed before
	 * arithmetic.
	 */
	private String saleAmount;
	private int salerCount;
	/**
	 * sex is an int code; a new object holds 0.
	 */
	private int sex;
	private String targetUserIdAli;
	/**
	 * userId is an int here while providerId is a string, so comparing the two needs a conversion.
	 */
	private int userId;
	/**
	 * Boolean properties default to false on a new object until their setters run.
	 */
	private boolean collected;
	private boolean deposit;
	private boolean redPacket;
	private boolean shiMing;
	private boolean shiTi;
	/**
	 * account has no getter of its own; read it through getUserName.
	 */
	private String account;
	private boolean authenticated;
	private int momentCount;
	private String phoneNum;
	private int relateId;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(String bindMobile) {
		this.bindMobile = bindMobile;
	}

	public int getBrowserCount() {
		return browserCount;
	}

	public void setBrowserCount(int browserCount) {
		this.browserCount = browserCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getCommunityCount() {
		return communityCount;
	}

	public void setCommunityCount(int communityCount) {
		this.communityCount = communityCount;
	}

	public int getCustomerType() {
		return customerType;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public ArrayList<EntityTag> getEntityTags() {
		return entityTags;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getEntityTags
	 * and are included in the next serialization.
	 */
	public void setEntityTags(ArrayList<EntityTag> entityTags) {
		this.entityTags = entityTags;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public String getImageThumb() {
		return imageThumb;
	}

	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}

	/**
	 * isNeedTechnology is an int, not a boolean, so callers compare it with a number; a new object
	 * holds 0.
	 */
	public int getIsNeedTechnology() {
		return isNeedTechnology;
	}

	public void setIsNeedTechnology(int isNeedTechnology) {
		this.isNeedTechnology = isNeedTechnology;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getMyBaichuanPassword() {
		return myBaichuanPassword;
	}

	public void setMyBaichuanPassword(String myBaichuanPassword) {
		this.myBaichuanPassword = myBaichuanPassword;
	}

	public String getMyBaichuanUserId() {
		return myBaichuanUserId;
	}

	public void setMyBaichuanUserId(String myBaichuanUserId) {
		this.myBaichuanUserId = myBaichuanUserId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public int getProviderCategoryId() {
		return providerCategoryId;
	}

	public void setProviderCategoryId(int providerCategoryId) {
		this.providerCategoryId = providerCategoryId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	/**
	 * The getter keeps the field's spelling, so tools that map by bean property see
	 * providerScorde.
	 */
	public float getProviderScorde() {
		return providerScorde;
	}

	public void setProviderScorde(float providerScorde) {
		this.providerScorde = providerScorde;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRedPacketUrl() {
		return redPacketUrl;
	}

	public void setRedPacketUrl(String redPacketUrl) {
		this.redPacketUrl = redPacketUrl;
	}

	public String getSaleAmount() {
		return saleAmount;
	}

	public void setSaleAmount(String saleAmount) {
		this.saleAmount = saleAmount;
	}

	public int getSalerCount() {
		return salerCount;
	}

	public void setSalerCount(int salerCount) {
		this.salerCount = salerCount;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTargetUserIdAli() {
		return targetUserIdAli;
	}

	public void setTargetUserIdAli(String targetUserIdAli) {
		this.targetUserIdAli = targetUserIdAli;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean isDeposit() {
		return deposit;
	}

	public void setDeposit(boolean deposit) {
		this.deposit = deposit;
	}

	public boolean isRedPacket() {
		return redPacket;
	}

	public void setRedPacket(boolean redPacket) {
		this.redPacket = redPacket;
	}

	public boolean isShiMing() {
		return shiMing;
	}

	public void setShiMing(boolean shiMing) {
		this.shiMing = shiMing;
	}

	public boolean isShiTi() {
		return shiTi;
	}

	public void setShiTi(boolean shiTi) {
		this.shiTi = shiTi;
	}

	/** 登录账号即用户名 */
	public String getUserName() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * authenticated, momentCount, phoneNum and relateId are write-only from outside: their values
	 * are kept and serialized but cannot be read back through this class.
	 */
	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public void setMomentCount(int momentCount) {
		this.momentCount = momentCount;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setRelateId(int relateId) {
		this.relateId = relateId;
	}
}
