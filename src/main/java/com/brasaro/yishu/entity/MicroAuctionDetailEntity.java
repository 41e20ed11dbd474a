/*
 * Extends the item detail bean with auction data: bid and onlook counts, start and end times,
 * current and start prices and an auction state. parseJSON fills its own private fields and the
 * protected fields inherited from MallDetailEntity from one JSON object read through JSONUtil,
 * passing a fallback value for each key. Fields that parseJSON does not touch, such as the times,
 * startPrice and fuduPrice, keep whatever their setters last stored.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class MicroAuctionDetailEntity extends MallDetailEntity {
    private String userId;
    private String userName;
    private String userIcon;
    private int bidTimes;
    private int outlookNum;
    private long endTime;
    private long startTime;
    public String endTimeStr;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getBidTimes() {
        return bidTimes;
    }

    public void setBidTimes(int bidTimes) {
        this.bidTimes = bidTimes;
    }

    public int getOutlookNum() {
        return outlookNum;
    }

    public void setOutlookNum(int outlookNum) {
        this.outlookNum = outlookNum;
    }

    private boolean isRemind;

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Starts as "0", but parseJSON overwrites it with the CurrentPrice value or the null fallback.
     */
    private String curPrice="0";

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    private String startPrice;

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String startTimeStr;
    private String fuduPrice = "0";

    public String getFuduPrice() {
        return fuduPrice;
    }

    /**
     * After parseJSON this holds the mapped state, not the raw server code. 100 becomes 2, 200
     * becomes 1, and any other value, including the 0 fallback for a missing AuctionStatus,
     * becomes 3. Before parsing it is 1.
     */
    public int aucState = 1;//拍卖状态 100 成功拍卖 200 正在拍卖 else 拍卖失败

    /**
     * Every string key is read with a null fallback, so parsing can replace defaults such as
     * curPrice "0" and the inherited prodName "" with null.
     */
    public void parseJSON(JSONObject jsonObject) {
        curPrice = JSONUtil.getString(jsonObject, "CurrentPrice", null);
        prodId = JSONUtil.getString(jsonObject, "ProdId", null);
        prodName = JSONUtil.getString(jsonObject, "Name", null);
        imgUrl = JSONUtil.getString(jsonObject, "ProductImage", null);
        providerId = JSONUtil.getString(jsonObject, "ProviderId", null);
        providerUserId = JSONUtil.getString(jsonObject, "ProviderUserId", null);
        // ProviderName and ProviderLogo go to userName and userIcon. ProviderUserId is written to
        // both providerUserId and userId, so the two match after parsing.
        userName = JSONUtil.getString(jsonObject, "ProviderName", null);
        userIcon = JSONUtil.getString(jsonObject, "ProviderLogo", null);
        userId = JSONUtil.getString(jsonObject, "ProviderUserId", null);
        aucState = JSONUtil.getInt(jsonObject, "AuctionStatus", 0);
        if (aucState == 100) {
            aucState = 2;
        } else if (aucState == 200) {
            aucState = 1;
        } else {
            aucState = 3;
        }

        isFollowed = JSONUtil.getBoolean(jsonObject, "IsCollected", false);
        bidTimes = JSONUtil.getInt(jsonObject, "BidCount", 0);
        likeCount = JSONUtil.getInt(jsonObject, "PraiseCount", 0);
        outlookNum = JSONUtil.getInt(jsonObject, "OnlookCount", 0);
        shareCount = JSONUtil.getInt(jsonObject, "ShareCount", 0);
        // True only when ActionType is exactly 1; 0, 2 or the 0 fallback all give false.
        isLiked = JSONUtil.getInt(jsonObject, "ActionType", 0) == 1 ? true : false;

    }

    public void setFuduPrice(String fuduPrice) {
        this.fuduPrice = fuduPrice;
    }
}
