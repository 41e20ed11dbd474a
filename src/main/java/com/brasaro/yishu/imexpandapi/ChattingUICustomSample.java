package com.brasaro.yishu.imexpandapi;

/**
 * 聊天界面的定制(绑定到 CHATTING_FRAGMENT_UI_POINTCUT);沿用 SDK 的默认界面。
 */
public class ChattingUICustomSample {
}
