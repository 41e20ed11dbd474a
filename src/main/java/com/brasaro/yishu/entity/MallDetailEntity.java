/*
 * Holds the detail data of one sale item: product and provider names and ids, price and city as
 * strings, category ids and names, size, counters, flag states, image models and comments. It does
 * no parsing or checking of its own. Values arrive through setters or, in subclasses such as
 * MicroAuctionDetailEntity, through direct writes to the protected fields. prodName, limitPrice
 * and prodDetailInfo start as empty strings and both lists start empty, so a fresh instance
 * returns non-null values for those getters until a setter replaces them.
 */
package com.brasaro.yishu.entity;

import java.util.ArrayList;

import org.json.JSONArray;

public class MallDetailEntity {
    /**
     * prodId, providerName, providerId, imgUrl and cityName have no initializer and stay null
     * until set, unlike prodName and limitPrice just below.
     */
    protected String prodId;
    protected String prodName = "";
    protected String providerName;
    protected String providerId;
    protected String imgUrl;
    protected String limitPrice = "";
    protected String cityName;

    /**
     * 商品详情
     */
    protected String prodDetailInfo = "";

    /**
     * 是否爱好
     */
    protected boolean isCollected;

    /**
     * 是否喜欢
     */
    protected boolean isLiked;

    /**
     * 是否关注
     */
    protected boolean isFollowed;
    protected boolean isAuthenticated;

    /**
     * 拍品大小信息
     */
    protected int optionsWidth;
    /**
     * Pairs with optionsWidth; both stay 0 until a setter writes them.
     */
    protected int optionsHeight;

    public int getOptionsWidth() {
        return optionsWidth;
    }

    public void setOptionsWidth(int optionsWidth) {
        this.optionsWidth = optionsWidth;
    }

    public int getOptionsHeight() {
        return optionsHeight;
    }

    public void setOptionsHeight(int optionsHeight) {
        this.optionsHeight = optionsHeight;
    }

    protected String providerImg;

    public String getProviderImg() {
        return providerImg;
    }

    public void setProviderImg(String providerImg) {
        this.providerImg = providerImg;
    }

    public String getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    /**
     * Declared below its accessors, which Java allows. MicroAuctionDetailEntity.parseJSON fills it
     * from the ProviderUserId key.
     */
    protected String providerUserId;

    protected int categoryId;
    protected int pCategoryId;
    protected String pCategoryName;

    protected String categoryName;
    protected String HierarchyName;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getpCategoryId() {
        return pCategoryId;
    }

    public void setpCategoryId(int pCategoryId) {
        this.pCategoryId = pCategoryId;
    }

    public String getpCategoryName() {
        return pCategoryName;
    }

    public void setpCategoryName(String pCategoryName) {
        this.pCategoryName = pCategoryName;
    }

    public String getHierarchyName() {
        return HierarchyName;
    }

    /**
     * The field name starts with a capital letter, so the parameter does not shadow it and the
     * assignment needs no this.
     */
    public void setHierarchyName(String hierarchyName) {
        HierarchyName = hierarchyName;
    }

    protected String providerBaiChuanUserId;

    public String getProviderBaiChuanUserId() {
        return providerBaiChuanUserId;
    }

    public void setProviderBaiChuanUserId(String providerBaiChuanUserId) {
        this.providerBaiChuanUserId = providerBaiChuanUserId;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * No range is checked here; any int is kept as given.
     */
    protected int saleType;

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    /**
     * All three counters start at 0. MicroAuctionDetailEntity.parseJSON fills likeCount from
     * PraiseCount and shareCount from ShareCount, while collectCount is written only through its
     * setter.
     */
    protected int collectCount;
    protected int likeCount;
    protected int shareCount;
    /**
     * Public and without accessors, so other code reads and writes it directly; it starts null and
     * nothing here fills it.
     */
    public JSONArray bidRecords;

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Both setSevenReturned and setIsSevenReturned write this field; isFreeShipp and isGenuine
     * likewise each have two setters that write the same field.
     */
    protected boolean isSevenReturned;

    public void setSevenReturned(boolean isSevenReturned) {
        this.isSevenReturned = isSevenReturned;
    }

    protected boolean isFreeShipp;

    public void setFreeShipp(boolean isFreeShipp) {
        this.isFreeShipp = isFreeShipp;
    }

    protected boolean isGenuine;

    public void setGenuine(boolean isGenuine) {
        this.isGenuine = isGenuine;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    protected int stockCount;

    public int getStockCount() {
        return stockCount;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public String getProdDetailInfo() {
        return prodDetailInfo;
    }

    public void setProdDetailInfo(String prodDetailInfo) {
        this.prodDetailInfo = prodDetailInfo;
    }

    public boolean isGenuine() {
        return isGenuine;
    }

    public void setIsGenuine(boolean isGenuine) {
        this.isGenuine = isGenuine;
    }

    public boolean isFreeShipp() {
        return isFreeShipp;
    }

    public void setIsFreeShipp(boolean isFreeShipp) {
        this.isFreeShipp = isFreeShipp;
    }

    public boolean isSevenReturned() {
        return isSevenReturned;
    }

    public void setIsSevenReturned(boolean isSevenReturned) {
        this.isSevenReturned = isSevenReturned;
    }

    /**
     * Both lists start empty rather than null, so callers can iterate them without a null check
     * unless a setter has stored null.
     */
    protected ArrayList<EntityImgModel> imgModels = new ArrayList<EntityImgModel>();

    protected ArrayList<EntityComment> comments = new ArrayList<EntityComment>();

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * entity.
     */
    public ArrayList<EntityImgModel> getImgModels() {
        return imgModels;
    }

    /**
     * Keeps the passed reference as is, with no copy, and stores a null argument unchanged.
     */
    public void setImgModels(ArrayList<EntityImgModel> imgModels) {
        this.imgModels = imgModels;
    }

    public ArrayList<EntityComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<EntityComment> comments) {
        this.comments = comments;
    }


}
