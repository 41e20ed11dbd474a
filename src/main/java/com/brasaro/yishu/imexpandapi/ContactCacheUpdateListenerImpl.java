/*
 * Receives the IM SDK's friend-cache update callback; the constructor and the handler are both
 * empty, so nothing happens.
 */
package com.brasaro.yishu.imexpandapi;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;

public class ContactCacheUpdateListenerImpl implements IYWContactCacheUpdateListener {

	public ContactCacheUpdateListenerImpl() {

	}

	@Override
	public void onFriendCacheUpdate(String currentUserid, String currentAppkey) {
	}

}
