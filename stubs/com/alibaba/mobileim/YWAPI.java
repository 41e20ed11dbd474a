// Stand-in for Alibaba IM's YWAPI: hands out the IM kit of a user; no IM server is reached.
package com.alibaba.mobileim;

public class YWAPI {
    private static YWIMKit kit;

    public static void enableSDKLogOutput(boolean enable) {
    }

    /** The kit of userId; the same kit while the user stays the same. */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        if (kit == null || !kit.userId.equals(userId)) kit = new YWIMKit(userId);
        return kit;
    }

    static YWIMKit current() {
        return kit;
    }
}
