/*
 * Moment item holding an id, title, image, status codes, media data and description, a sort key, a
 * menu-layout flag and an empty flag. parseJSON fills only the id, title, image and status from
 * one JSON object; every other field comes from setters.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class EntityMoments {

    /**
     * Most fields have no access modifier, so classes in this package can read and write them
     * directly as well as through the accessors; isShowMenuLayout is public.
     */
    boolean isEmpty;
    String momentId;
    String momentTitle;
    String momentImage;
    int momentStatus;
    public boolean isShowMenuLayout;
    String mediaData; //资源文件地址
    String content; //任务简述
    /**
     * Starts at 1, so an object whose media type is never set reports 1.
     */
    int mediaType = 1; //资源类型
    int sort; //排序
    int status; //状态
    int edtendId; //任务ID
    /**
     * imageUrl is separate from momentImage and is never parsed.
     */
    String imageUrl;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentTitle() {
        return momentTitle;
    }

    public void setMomentTitle(String momentTitle) {
        this.momentTitle = momentTitle;
    }

    public String getMomentImage() {
        return momentImage;
    }

    public void setMomentImage(String momentImage) {
        this.momentImage = momentImage;
    }

    public int getMomentStatus() {
        return momentStatus;
    }

    public void setMomentStatus(int momentStatus) {
        this.momentStatus = momentStatus;
    }

    public boolean isShowMenuLayout() {
        return isShowMenuLayout;
    }

    public void setShowMenuLayout(boolean isShowMenuLayout) {
        this.isShowMenuLayout = isShowMenuLayout;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * setEmpty and setIsEmpty both write isEmpty and behave the same.
     */
    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public int getEdtendId() {
        return edtendId;
    }

    public void setEdtendId(int edtendId) {
        this.edtendId = edtendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void parseJSON(JSONObject json) {
        momentId = JSONUtil.getString(json, "MomentId", "0");
        momentTitle = JSONUtil.getString(json, "MomentTitle", "");
        momentImage = JSONUtil.getString(json, "MomentImg", "");
        // The Status key is stored in status, while momentStatus is left to its own setter.
        // momentId is kept as text, with "0" passed as its default argument.
        status = JSONUtil.getInt(json, "Status", 0);
    }

}
