// Stand-in for ShareSDK's entry point: one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /**
     * Context is ignored and a fixed six platforms are registered, unlike ShareSDK, which loads
     * its configured ones.
     */
    public static void initSDK(Context context) {
        if (!platforms.isEmpty()) return;
        for (Platform p : new Platform[]{new QQ(), new QZone(), new Wechat(), new WechatMoments(), new SinaWeibo(), new ShortMessage()}) {
            platforms.put(p.getName(), p);
        }
    }

    public static Platform getPlatform(String name) {
        initSDK(null);
        return platforms.get(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
