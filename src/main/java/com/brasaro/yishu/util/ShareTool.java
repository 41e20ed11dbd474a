/*
 * Wraps ShareSDK sharing: the constructor initialises the SDK, initShareParams and
 * setPlatformActionListener store the content and callback, and share or sina build ShareParams
 * from that content and hand them to the named platform. initShareParams must run before any share
 * call, because both read shareEntity without a null check.
 */
package com.brasaro.yishu.util;

import android.content.Context;

import com.brasaro.yishu.entity.ShareEntity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * ShareSDK 分享:先 initShareParams,再按平台名 share,结果回调给 setPlatformActionListener 的监听。
 */
public class ShareTool {

    private ShareEntity shareEntity;
    private PlatformActionListener platformActionListener;

    public ShareTool(Context context) {
        ShareSDK.initSDK(context);
    }

    public void initShareParams(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /**
     * 分享到平台 platformName(Wechat、WechatMoments、ShortMessage 等)。
     */
    public void share(String platformName) {
        // A fresh ShareParams is built on each call, so fields set for one platform never carry
        // over to the next.
        Platform.ShareParams sp = new Platform.ShareParams();
        if (ShortMessage.NAME.equals(platformName)) {
            // 短信只有文字,链接附在正文后
            sp.setText(shareEntity.getText() + shareEntity.getUrl());
        } else {
            sp.setShareType(4);
            sp.setTitle(shareEntity.getTitle());
            sp.setText(shareEntity.getText());
            sp.setUrl(shareEntity.getUrl());
            sp.setTitleUrl(shareEntity.getUrl());
            sp.setImageUrl(shareEntity.getImageUrl());
        }
        // The listener is set on the platform each time, so the most recently registered one
        // receives results; a null listener is passed through as is.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }

    public void qq() {
        share(QQ.NAME);
    }

    public void qzone() {
        share(QZone.NAME);
    }

    /**
     * 微博只有文字与图片,链接附在正文后。
     */
    public void sina() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Same text-plus-link form as the short-message branch, but the image is kept.
        sp.setText(shareEntity.getText() + shareEntity.getUrl());
        sp.setImageUrl(shareEntity.getImageUrl());
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }
}
