/*
 * Registers customization classes with the IM SDK's AOP binder, one per pointcut: chatting UI,
 * chatting operations, conversation-list UI, notifications and global SDK config. InitHelper calls
 * initCustom before it initializes the SDK.
 */
package com.brasaro.yishu.imexpandapi;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

public class CustomSampleHelper {

	private static String TAG = CustomSampleHelper.class.getSimpleName();

	/**
	 * sample的AOP设置入口方法
	 */
	public static void initCustom() {
		
		//设置对话界面自定义，参见示例ChattingUICustomSample
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);
		//设置对话UI事件处理自定义，参见示例ChattingOperationCustomSample
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
		//设置会话列表行为自定义，参见示例ConversationListUICustomSample
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);
		//设置通知栏弹出操作自定义，参见示例NotificationInitSampleHelper
		AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
		//设置SDK全局配置定制入口，参见示例YWSDKGlobalConfigSample
		AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfigSample.class);
	}
}
