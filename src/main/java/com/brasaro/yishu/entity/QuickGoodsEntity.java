/*
 * Holds one sale item with start and end times: ids, name, descriptive text, market and sale
 * prices as strings, quantity, lock state and a first image address. parseJson fills it from one
 * JSON object. It mixes strict reads that throw JSONException (ProdId, SpecialId, StartTime,
 * EndTime, LockCount) with optional reads that fall back to empty strings or 0. QuickDetailEntity
 * extends it and calls this parser before reading its own keys. The unlock flags, auctionState and
 * staticCurTime are set only from outside, through setters or public fields.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.net.ApiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickGoodsEntity {
    public String id;

    /**
     * Only isLock is parsed; isUnlocking and isNeedUnlock stay false until their setters run.
     */
    public boolean isLock;
    public boolean isUnlocking;
    public boolean isNeedUnlock;


    private String sn;
    private String brief;
    private String intro;
    public String marketPrice;
    public String killPrice;
    public int goodsNum;
    public int unlocknum;

    public String img;

    private String startTime;
    private String endTime;
    private int wave;
    public String name;
    public String sellerName;
    private String city;
    private String size;
    private String weight;

    /**
     * Read from the optional time key with 0 as fallback; setTime can overwrite it.
     */
    private long time;


    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isUnlocking() {
        return isUnlocking;
    }

    public void setUnlocking(boolean isUnlocking) {
        this.isUnlocking = isUnlocking;
    }

    public boolean isNeedUnlock() {
        return isNeedUnlock;
    }

    public void setNeedUnlock(boolean isNeedUnlock) {
        this.isNeedUnlock = isNeedUnlock;
    }

    /**
     * Not parsed. It starts at 0 and only setAuctionState changes it.
     */
    private int auctionState;

    public int getAuctionState() {
        return auctionState;
    }

    public void setAuctionState(int auctionState) {
        this.auctionState = auctionState;
    }

    public long getStaticCurTime() {
        return staticCurTime;
    }

    public void setStaticCurTime(long staticCurTime) {
        this.staticCurTime = staticCurTime;
    }

    public String specialId;
    private long staticCurTime; //进入时间
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // ProdId and SpecialId are required: getString throws JSONException if either is missing,
        // before any other field is written.
        id = jsonObject.getString("ProdId");
        specialId = jsonObject.getString("SpecialId");
        name = jsonObject.optString("ProdName", "");
        sn = jsonObject.optString("Goodsn", "");
        brief = jsonObject.optString("GoodsBrief", "");
        intro = jsonObject.optString("GoodsInfo", "");
        marketPrice = jsonObject.optString("MarketPrice", "");
        killPrice = jsonObject.optString("SeckillPrice", "");

        sellerName = jsonObject.optString("ProviderName", "");
        city = jsonObject.optString("GoodsCity", "");
        size = jsonObject.optString("Size", "");
        weight = jsonObject.optString("Weight", "");
        goodsNum = jsonObject.optInt("AvailableQuantity", 0);
        // Kept as the raw strings from the JSON with no conversion; a missing key throws.
        startTime = jsonObject.getString("StartTime");
        endTime = jsonObject.getString("EndTime");
        JSONArray imgArr = jsonObject.optJSONArray("ImagesUrl");
        // Only the first ImagesUrl entry is used, and its ImageUrl passes through
        // ApiHelper.getImgUrl. With no array or an empty one, img keeps its previous value, which
        // is null on a new instance.
        if (imgArr != null && imgArr.length() != 0) {
            img = ApiHelper.getImgUrl(imgArr.getJSONObject(0).getString(
                    "ImageUrl"));
        }
        time = jsonObject.optLong("time", 0);
        // LockCount is required, so a missing key throws after all earlier fields, img and time
        // included, have been set.
        unlocknum = jsonObject.getInt("LockCount");
        // Any nonzero IsLock, such as 1 or 2, gives true; 0 or a missing key gives false.
        isLock = jsonObject.optInt("IsLock", 0) == 0 ? false : true;
    }

    public int getWave() {
        return wave;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    public int getUnlocknum() {
        return unlocknum;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public String getBrief() {
        return brief;
    }

    public String getIntro() {
        return intro;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getKillPrice() {
        return killPrice;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getCity() {
        return city;
    }

    public String getSize() {
        return size;
    }

    public String getWeight() {
        return weight;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getImg() {
        return img;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

}
