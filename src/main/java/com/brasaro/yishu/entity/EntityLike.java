/*
 * Liked item summary: image path, title, price, related id, share, comment and like counts,
 * product type, an enquiry flag, a collect type and layout size. parseJSON fills most fields from
 * one JSON object, while width, height and ratio come only from setters.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

/**
 * 赞
 */
public class EntityLike {

    private String imgPath;
    private String title;
    /**
     * Price is kept as text as delivered, not as a number.
     */
    private String price;
    private String relateId;
    private int shareCount;
    private int commentCount;
    private int likeCount;
    private int collectType;
    /**
     * width, height and ratio are not read by parseJSON and stay 0 until their setters run;
     * nothing here computes ratio from width and height.
     */
    private int width;
    private float ratio;
    private int height;
    /**
     * Read from ProductType as a plain int; this class does not interpret the values.
     */
    private int productType;
    private boolean isEnquiry;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getHeight() {
        return height;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isEnquiry() {
        return isEnquiry;
    }

    public void setEnquiry(boolean enquiry) {
        isEnquiry = enquiry;
    }

    public void parseJSON(JSONObject json) {
        this.imgPath = JSONUtil.getString(json, "ImgPath", "");
        this.title = JSONUtil.getString(json, "Title", "");
        this.price = JSONUtil.getString(json, "Price", "");
        this.relateId = JSONUtil.getString(json, "RelateId", "");
        this.shareCount = JSONUtil.getInt(json, "ShareCount", 0);
        this.commentCount = JSONUtil.getInt(json, "CommentCount", 0);
        this.likeCount = JSONUtil.getInt(json, "LikeCount", 0);
        this.productType = JSONUtil.getInt(json, "ProductType", 0);
        this.isEnquiry = JSONUtil.getBoolean(json, "IsEnquiry", false);
        // The string CollectType is mapped to an int code. "LikeProduct" becomes 11, and any other
        // value, including a missing key, leaves the field as it was, which is 0 on a new object.
        // The local variable shadows the field, hence this.collectType below.
        String collectType = JSONUtil.getString(json,"CollectType","");
        if(collectType.equals("LikeProduct")){
            this.collectType = 11;
        }

    }
}
