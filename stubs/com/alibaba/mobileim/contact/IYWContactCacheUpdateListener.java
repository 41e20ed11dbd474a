// Stand-in for Alibaba IM's IYWContactCacheUpdateListener.
package com.alibaba.mobileim.contact;

public interface IYWContactCacheUpdateListener {
    void onFriendCacheUpdate(String currentUserid, String currentAppkey);
}
