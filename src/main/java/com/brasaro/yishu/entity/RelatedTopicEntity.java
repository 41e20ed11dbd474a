/*
 * Holds one related topic: id, category id and name, content, main image, comment, praise and
 * share counts, an action type and a measure string. parseJSON overwrites all ten fields from one
 * JSON object through JSONUtil, with 0 or "" as the fallback for each key. Calling it again
 * therefore fully replaces earlier values. The setters let a caller build or adjust an instance
 * without JSON.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import org.json.JSONObject;

public class RelatedTopicEntity {
    private int topicId;
    /**
     * Spelled with a double p in the field and its accessors, while parseJSON reads the key
     * TopicCategoryId.
     */
    private int toppicCategoryId;
    private String topicCategoryName;
    private String topicContent;
    private String topicMainImg;
    private int commentCount;
    private int praiseCount;
    private int shareCount;
    /**
     * Kept as the raw int. MicroAuctionDetailEntity turns the same ActionType key into a boolean,
     * but this class leaves the comparison to whoever reads it.
     */
    private int actionType;
    /**
     * Free text from the Measure key, stored without any conversion.
     */
    private String measure;

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getToppicCategoryId() {
        return toppicCategoryId;
    }

    public void setToppicCategoryId(int toppicCategoryId) {
        this.toppicCategoryId = toppicCategoryId;
    }

    public String getTopicCategoryName() {
        return topicCategoryName;
    }

    public void setTopicCategoryName(String topicCategoryName) {
        this.topicCategoryName = topicCategoryName;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicMainImg() {
        return topicMainImg;
    }

    public void setTopicMainImg(String topicMainImg) {
        this.topicMainImg = topicMainImg;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    /**
     * Declares no JSONException, and every key has a fallback. A JSON object missing some keys
     * still yields a complete entity whose missing values are 0 or "".
     */
    public void parseJSON(JSONObject jsonObject) {
        topicId = JSONUtil.getInt(jsonObject, "TopicId", 0);
        toppicCategoryId = JSONUtil.getInt(jsonObject, "TopicCategoryId", 0);
        topicCategoryName = JSONUtil.getString(jsonObject, "TopicCategoryName", "");
        topicContent = JSONUtil.getString(jsonObject, "TopicContent", "");
        topicMainImg = JSONUtil.getString(jsonObject, "TopicMainImg", "");
        commentCount = JSONUtil.getInt(jsonObject, "CommentCount", 0);
        praiseCount = JSONUtil.getInt(jsonObject, "PraiseCount", 0);
        shareCount = JSONUtil.getInt(jsonObject, "ShareCount", 0);
        actionType = JSONUtil.getInt(jsonObject, "ActionType", 0);
        measure = JSONUtil.getString(jsonObject, "Measure", "");
    }
}
