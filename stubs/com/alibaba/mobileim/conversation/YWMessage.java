// Stand-in for Alibaba IM's YWMessage: a message.
package com.alibaba.mobileim.conversation;

public interface YWMessage {
}
