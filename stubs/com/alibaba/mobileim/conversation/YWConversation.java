// Stand-in for Alibaba IM's YWConversation: a conversation.
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
    public abstract YWConversationType getConversationType();

    public abstract Object getConversationBody();
}
