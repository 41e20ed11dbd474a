/*
 * Product summary filled from one of two JSON shapes. parseJSON reads a listing shape: ProductId,
 * social counts, limit price and a nested OtherOption object with three service flags.
 * parseWorkJSON reads a work shape: ProdId, provider, stock, sale type, bid and onlook counts,
 * auction status, product type and order flag. Neither parser clears the fields the other sets.
 * Status, red-packet and layout fields come only from setters.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class EntityMallSimple {

    private static final String TAG = "EntityMallSimple";
    private String prodId; // 商品ID
    private String prodName; // 商品名称
    private String imgUrl; // 图片地址
    private int collectCount;// 收藏数
    private int likeCount; // 点赞
    private int shareCount; // 分享
    private String providerId;// 作品家ID
    private int stockCount; // 库存量
    private int saleType; // 购买类型
    /**
     * Kept as text exactly as read; both parsers pass "0" as the default argument.
     */
    private String limitPrice; // 限价
    private boolean isGenuine; // 真品保证
    private boolean isFreeShipp; // 包邮
    private boolean isSevenReturned; // 7天退货
    /**
     * bidTimes, aucState, productType, HasOrder and outlookCount are public fields with no
     * accessors, written only by parseWorkJSON.
     */
    public int bidTimes;//竞拍次数
    public int aucState;//拍卖状态
    private int status;
    private boolean isRedPacket;
    private String redPacketUrl;
    private int width;
    /**
     * Stored independently; nothing here computes it from width and height.
     */
    private float ratio;
    private int height;
    public int productType;//商品类型
    public boolean HasOrder;//是否已经下单
    public int outlookCount;//围观人数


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

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public boolean isRedPacket() {
        return isRedPacket;
    }

    public void setRedPacket(boolean isRedPacket) {
        this.isRedPacket = isRedPacket;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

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

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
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

    /**
     * Each service flag has two setters that write the same field, for example setSevenReturned
     * and setIsSevenReturned; either form gives the same result.
     */
    public void setSevenReturned(boolean isSevenReturned) {
        this.isSevenReturned = isSevenReturned;
    }

    public void setFreeShipp(boolean isFreeShipp) {
        this.isFreeShipp = isFreeShipp;
    }

    public void setGenuine(boolean isGenuine) {
        this.isGenuine = isGenuine;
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

    public void parseJSON(JSONObject json) {
        this.prodId = JSONUtil.getString(json, "ProductId", "0");
        // ProductName and ProductImg also get "0" as the default argument, while parseWorkJSON
        // passes empty text for name and image.
        this.prodName = JSONUtil.getString(json, "ProductName", "0");
        this.imgUrl = JSONUtil.getString(json, "ProductImg", "0");
        this.likeCount = JSONUtil.getInt(json, "LikeCount", 0);
        this.collectCount = JSONUtil.getInt(json, "CollectCount", 0);
        this.shareCount = JSONUtil.getInt(json, "ShareCount", 0);
        this.limitPrice = JSONUtil.getString(json, "LimitPrice", "0");
        // When this yields null, the three service flags are left untouched, so a fresh object
        // keeps false for all three.
        JSONObject other = JSONUtil.getJSONObject(json, "OtherOption", null);
        if (null != other) {
            this.isFreeShipp = JSONUtil.getBoolean(other, "FreeShipp", false);
            this.isGenuine = JSONUtil.getBoolean(other, "Genuine", false);
            this.isSevenReturned = JSONUtil.getBoolean(other, "SevenReturned", false);
        }
    }

    /**
     * Does not read the like, collect or share counts or the OtherOption flags, so those keep
     * their prior values when only this parser runs.
     */
    public void parseWorkJSON(JSONObject json) {
        this.prodId = JSONUtil.getString(json, "ProdId", "0");
        this.prodName = JSONUtil.getString(json, "ProdName", "");
        this.imgUrl = JSONUtil.getString(json, "ImageName", "");
        this.limitPrice = JSONUtil.getString(json, "LimitPrice", "0");
        // Provider, stock and sale type come only from this shape; parseJSON leaves them
        // unchanged.
        this.providerId = JSONUtil.getString(json, "ProviderId", "0");
        this.stockCount = JSONUtil.getInt(json, "InventoryCount", 0);
        this.saleType = JSONUtil.getInt(json, "SaleType", 0);
        this.bidTimes = JSONUtil.getInt(json, "BidCount", 0);

        this.outlookCount = JSONUtil.getInt(json,"OnlookCount", 0);
        // AuctionStatus codes are remapped: 200 becomes 1, 100 becomes 2, and every other value,
        // including the default 0, becomes 3. For example, AuctionStatus 100 stores aucState 2.
        int as = JSONUtil.getInt(json, "AuctionStatus", 0);
        if (as == 200) {
            aucState = 1;//即将开始
        } else if (as == 100) {
            aucState = 2;//拍卖中
        } else {
            aucState = 3;//已结束
        }

        productType = JSONUtil.getInt(json, "ProductType", 0);
        HasOrder = JSONUtil.getBoolean(json, "HasOrder",false);
    }
}
