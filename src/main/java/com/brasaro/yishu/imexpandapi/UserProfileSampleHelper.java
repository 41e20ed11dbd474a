package com.brasaro.yishu.imexpandapi;

/**
 * IM 用户资料:会话与聊天界面显示对方的 IM 账号,无需额外的资料回调。
 */
public class UserProfileSampleHelper {

    public static void initProfileCallback() {
    }
}
