package com.brasaro.yishu.imexpandapi;

import com.brasaro.yishu.util.CallBackWithStrings;

/**
 * 会话列表界面的定制:MessageActivity 打开会话列表前经 callBackWithStrings 传入系统消息的未读数。
 */
public class ConversationListUICustomSample {

    /** 系统消息未读数,供会话列表使用 */
    public static String msgCount = "0";

    public static CallBackWithStrings callBackWithStrings = new CallBackWithStrings() {
        @Override
        public void callBackWithStrings(String... strings) {
            msgCount = strings.length > 0 && strings[0] != null ? strings[0] : "0";
        }
    };
}
