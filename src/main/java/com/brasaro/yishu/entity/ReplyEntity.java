/*
 * Holds one reply to a question, filled by parseJosn from a JSON object. The Unix time is stored
 * as display text produced by StringUtil.toDate.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyEntity {
    private int id;
    private String inputTime;
    private int userId;
    private int quesiongId;
    private String nickName;
    private String userPic;
    private String content;

    private String userName;

    public String getUserName() {
        return userName;
    }
    /**
     * ReplyId, ReplyContent, ReplyCustomerId, UnixInDate and AskId are required and throw
     * JSONException when missing, which stops the parse partway. ReplyCustomerName is read twice
     * with the same fallback, so nickName and userName always match after parsing.
     */
    public void parseJosn(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getInt("ReplyId");
        content = jsonObject.getString("ReplyContent");
        userId = jsonObject.getInt("ReplyCustomerId");
        // Only the formatted text is kept, not the raw number.
        inputTime = StringUtil.toDate(jsonObject.getLong("UnixInDate"));
        quesiongId = jsonObject.getInt("AskId");
        nickName = jsonObject.optString("ReplyCustomerName", "");
        userPic = jsonObject.optString("ReplyCustomerIcon", "");

        userName=jsonObject.optString("ReplyCustomerName", "");
    }

    public String getUserPic() {
        return userPic;
    }

    public int getId() {
        return id;
    }

    public String getInputTime() {
        return inputTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getQuesiongId() {
        return quesiongId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

}
