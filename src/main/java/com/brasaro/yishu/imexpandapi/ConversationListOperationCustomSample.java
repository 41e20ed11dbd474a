/*
 * Customizes the IM SDK's conversation list: avatar URLs, default avatar drawables, names, and
 * item click and long-click handling. Tribe conversations get a tribe avatar URL and every other
 * type a shared default URL. Custom and Tribe conversations both get icon_zp_edit as their default
 * drawable. Only Custom conversations claim an item click, a long click is never claimed, and no
 * name is supplied for any conversation.
 */
package com.brasaro.yishu.imexpandapi;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.brasaro.yishu.R;

/**
 * 此类用于定制聊天列表操作相关的UI等操作
 */
public class ConversationListOperationCustomSample extends IMConversationListOperation {

	public ConversationListOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	/*
	 * 返回自定义对话会话的头像url，当头像url返回为空或异步线程返回头像地址之前
	 * 会显示自定义对话的默认头像
	 */
	@Override
	public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
		if(conversation.getConversationType() == YWConversationType.Tribe) {
			//群聊头像设置
			return "http://img.example/res/tribe_head.png";
		} else if(conversation.getConversationType() == YWConversationType.Custom) {
			//item自定义会话类别
			YWCustomConversationBody customConversationBody = (YWCustomConversationBody) conversation.getConversationBody();
			return "http://img.example/res/default_head.png";
		} else {
			//其他会话类别
			return "http://img.example/res/default_head.png";
		}
	}

	@Override
	public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/*
	 * 返回自定义会话的默认头像，也可以通过实现getConversationHeadPath方法返回会话头像url
	 */
	@Override
	public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
		// Stays 0, which is not a valid resource id, for any type other than Custom or Tribe.
		int conversationDefaultHead = 0;
		if(conversation.getConversationType() == YWConversationType.Custom) {
			// The cast throws ClassCastException if a Custom conversation's body is not a
			// YWCustomConversationBody.
			YWCustomConversationBody customConversationBody = (YWCustomConversationBody) conversation.getConversationBody();
			conversationDefaultHead = R.drawable.icon_zp_edit;
		}else if(conversation.getConversationType() == YWConversationType.Tribe) {
			conversationDefaultHead = R.drawable.icon_zp_edit;
		}
		return conversationDefaultHead;
	}

	/*
	 * 自定义会话会显示此处返回的会话名称
	 */
	@Override
	public String getConversationName(Fragment fragment, YWConversation conversation) {
		// The result is null whatever type of body the conversation has.
		if(conversation.getConversationBody() instanceof YWCustomConversationBody) {
			YWCustomConversationBody customConversationBody = (YWCustomConversationBody) conversation.getConversationBody();
		}
		return null;
	}

	/*
	 * 自定义会话的点击返回true，其他会话返回false
	 */
	@Override
	public boolean onItemClick(Fragment  fragment, YWConversation conversation) {
		if(conversation.getConversationType() == YWConversationType.Custom) {
			YWCustomConversationBody customConversationBody = (YWCustomConversationBody) conversation.getConversationBody();
			{
				return true;
			}
		}
		return false;
	}

}
