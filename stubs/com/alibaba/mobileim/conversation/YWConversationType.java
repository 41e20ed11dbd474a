// Stand-in for Alibaba IM's YWConversationType: kinds of conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    Tribe,
    Custom
}
