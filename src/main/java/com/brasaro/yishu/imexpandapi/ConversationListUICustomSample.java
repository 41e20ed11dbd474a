/*
 * Customises the IM conversation list by putting a vertical list backed by MessageAdapter above
 * the conversations. The unread count of system messages arrives through the static callback and
 * is kept in msgCount for the list to read.
 */
package com.brasaro.yishu.imexpandapi;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.brasaro.yishu.adapter.MessageAdapter;
import com.brasaro.yishu.util.CallBackWithStrings;

/**
 * 会话列表界面的定制:列表头部是 MessageAdapter 的系统通知、评论、赞三个入口。
 * MessageActivity 打开会话列表前经 callBackWithStrings 传入系统消息的未读数。
 */
public class ConversationListUICustomSample extends IMConversationListUI {

    /** 系统消息未读数,供会话列表使用 */
    public static String msgCount = "0";

    public static CallBackWithStrings callBackWithStrings = new CallBackWithStrings() {
        @Override
        public void callBackWithStrings(String... strings) {
            // A missing or null first string resets the count to "0" rather than keeping the last
            // value.
            msgCount = strings.length > 0 && strings[0] != null ? strings[0] : "0";
        }
    };

    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    /** 会话列表头部:系统通知、评论、赞 */
    @Override
    public View getCustomConversationListHeaderView(Fragment fragment, Context context) {
        // A new header list is built on every call, each with its own adapter.
        RecyclerView header = new RecyclerView(context);
        header.setLayoutManager(new LinearLayoutManager(context));
        header.setAdapter(new MessageAdapter(context));
        return header;
    }
}
