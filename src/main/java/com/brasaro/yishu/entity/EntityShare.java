/*
 * Shared moment record: customer and moment ids as ints, title, content, cover image data and a
 * single cover image, an artist flag, and lists of related EntityMoments and EntityProductMaps. It
 * is filled only through setters.
 */
package com.brasaro.yishu.entity;

import java.util.ArrayList;

public class EntityShare {
    private int customerId;//用户ID
    /**
     * An int here, while EntityMoments keeps momentId as a String, so moving an id between them
     * needs a conversion.
     */
    private int momentId;/// 美享视频ID
    private String momentTitle;///美享视频标题
    private String momentContent;///美享视频内容描述
    private String momentImagData;///美享视频内封面图片集合
    private String momentimg;///美享视频内封面图片
    private boolean isArtMoment;///判断是否是艺术家分享的美享
    /**
     * Both lists start empty rather than null, so callers can add to the returned lists directly.
     * The getters hand out the live lists, not copies.
     */
    private ArrayList<EntityMoments> entityMomentsList = new ArrayList<EntityMoments>(); //关联的美享
    private ArrayList<EntityProductMaps> productList = new ArrayList<EntityProductMaps>();//关联的作品



    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public String getMomentTitle() {
        return momentTitle;
    }

    public void setMomentTitle(String momentTitle) {
        this.momentTitle = momentTitle;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public String getMomentImagData() {
        return momentImagData;
    }

    public void setMomentImagData(String momentImagData) {
        this.momentImagData = momentImagData;
    }

    public String getMomentimg() {
        return momentimg;
    }

    public void setMomentimg(String momentimg) {
        this.momentimg = momentimg;
    }

    public boolean isArtMoment() {
        return isArtMoment;
    }

    public void setIsArtMoment(boolean isArtMoment) {
        this.isArtMoment = isArtMoment;
    }


    public ArrayList<EntityMoments> getEntityMomentsList() {
        return entityMomentsList;
    }

    /**
     * Replaces the list reference, so passing null makes getEntityMomentsList return null
     * afterwards; the same holds for setProductList.
     */
    public void setEntityMomentsList(ArrayList<EntityMoments> entityMomentsList) {
        this.entityMomentsList = entityMomentsList;
    }

    public ArrayList<EntityProductMaps> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<EntityProductMaps> productList) {
        this.productList = productList;
    }
}
