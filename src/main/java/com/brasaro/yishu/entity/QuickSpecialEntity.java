/*
 * Holds one special session read from JSON and works out its sign-up phase in isSpecialCanSign.
 * The phase depends on curTime, which parseJson reads but never sets. curTime must therefore be
 * assigned before parseJson; if left at 0, it compares as time zero.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.util.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class QuickSpecialEntity implements Serializable {
    public String speId;
    public String name;
    public long startTime;
    public long endTime;
    public int needSignNum;
    public int curSignNum;

    private static final long serialVersionUID = -2620445540528353423L;

    public boolean isSigned; // 是否已报名
    public int isSpecialCanSign;// 0 没开始 1预显 2进行中 3结束
    public long staticCurTime; //进入时间
    public long leftStartTime;//开始时间剩余时间
    public long leftEndTime;//结束时间剩余时间
    public long curTime;

    public void parseJson(JSONObject jsonObject) {
        speId = JSONUtil.getString(jsonObject, "SpecialID", "");
        name = JSONUtil.getString(jsonObject, "SpecialName", "");
        // Both Unix times are multiplied by 1000, and curTime is compared against them in those
        // units.
        startTime = JSONUtil.getLong(jsonObject, "UnixStartTime", 0)* 1000;
        endTime = JSONUtil.getLong(jsonObject, "UnixEndTime" , 0)* 1000;
        needSignNum = JSONUtil.getInt(jsonObject, "MaxSingUp", 0);
        curSignNum = JSONUtil.getInt(jsonObject, "SingUp",0);
        isSigned = JSONUtil.getBoolean(jsonObject, "IsSingUp", false);

        // Example with startTime 100000: a curTime of 50000 is below 82000 and gives 1. 90000
        // gives 0, and 100000 also gives 0 because the test is <=. A curTime past endTime gives 3.
        if (curTime < startTime - 18000) {
            isSpecialCanSign = 1;
        } else if (curTime <= startTime) {
            isSpecialCanSign = 0;
        } else if (curTime <= endTime) {
            isSpecialCanSign = 2;
        } else {
            isSpecialCanSign = 3;
        }
    }


}
