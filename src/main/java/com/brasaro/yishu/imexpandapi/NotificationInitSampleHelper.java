/*
 * Supplies notification behaviour to the IM SDK from three static flags: quiet, vibrate and sound.
 * init enables notifications and loads the vibrate and sound flags from DemoSimpleKVStore, but
 * only once the IM kit exists. The setters are instance methods yet write the static fields, so a
 * setter called on any instance changes what every instance reports. The needQuiet, needVibrator
 * and needSound callbacks return the flags for every conversation and message. Tips, intent and
 * ticker are returned as null, and the sound resource id as 0.
 */
package com.brasaro.yishu.imexpandapi;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.brasaro.yishu.R;

public class NotificationInitSampleHelper extends IMNotification {

	/**
	 * If init finds no IM kit, these keep their defaults: not quiet, vibrate on, sound off.
	 */
	private static boolean mNeedQuiet;
	private static boolean mNeedVibrator = true;
	private static boolean mNeedSound = false;
	
	public NotificationInitSampleHelper(Pointcut pointcut) {
		super(pointcut);
	}
	
	public static void init() {
		YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
		if(imKit != null) {
			imKit.setEnableNotification(true);
			// Only a stored value of 1 turns a flag on; any other stored value turns it off.
			mNeedSound = DemoSimpleKVStore.getNeedSound() == 1 ? true : false;
			mNeedVibrator = DemoSimpleKVStore.getNeedVibration() == 1 ? true : false;
		}
	}
	
	public void setNeedQuiet(boolean isNeedQuiet) {
		NotificationInitSampleHelper.mNeedQuiet = isNeedQuiet;
	}
	
	public void setNeedVibrator(boolean isNeedVibrator) {
		NotificationInitSampleHelper.mNeedVibrator = isNeedVibrator;
	}
	
	public void setNeedSound(boolean isNeedSound) {
		NotificationInitSampleHelper.mNeedSound = isNeedSound;
	}

	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		return mNeedQuiet;
	}

	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		return mNeedVibrator;
	}

	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
		// Follows whatever mNeedSound holds.
		return mNeedSound;
	}

	@Override
	public CharSequence getNotificationTips(YWConversation conversation,
			YWMessage message, int unReadCount, IMSmilyCache imSmilyCache) {
		return null;
	}

	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation,
			YWMessage message, int unReadCount) {
		return null;
	}

	@Override
	public int getNotificationIconResID() {
		return R.drawable.icon_app_logo;
	}

	@Override
	public String getAppName() {
        return "掌拍艺术";
	}

	@Override
	public int getNotificationSoundResId() {
		return 0;
	}

	@Override
	public String getTicker(YWConversation conversation, YWMessage message,
			int unReadCount) {
		return null;
	}
	
}
