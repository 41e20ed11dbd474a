// Stand-in for Alibaba IM's YWCustomConversationBody: body of a custom conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody {
}
