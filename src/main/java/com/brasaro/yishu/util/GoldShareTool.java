/*
 * Shares one link to QQ, Qzone, WeChat, WeChat Moments or Weibo, using shareMap's title, content,
 * url and image. The constructor initialises ShareSDK and creates the Tencent instance. The two QQ
 * targets go through Tencent with uiListener, and the other three go through ShareSDK platforms
 * with platformActionListener. Both listeners pass only a completed share on to the caller's
 * callback, while errors and cancels just show a toast.
 */
package com.brasaro.yishu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 金币页的分享:shareMap 含 title、content、url、image;分享成功回调 shareOnComplete,
 * 失败或取消只提示。QQ 与 QQ 空间分享要求 mContext 为 Activity,其结果经 getmTencent().onActivityResult 传回。
 */
public class GoldShareTool {

    private final Context mContext;
    private final ShareSuccessCallBack successCallBack;
    private final HashMap<String, String> shareMap;
    private final Tencent mTencent;

    /**
     * Shared by the WeChat, Moments and Weibo shares; the platform argument is ignored, so the
     * callback cannot tell which target succeeded.
     */
    private final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            successCallBack.shareOnComplete();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Utility.showToast(mContext, "分享失败！");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Utility.showToast(mContext, "分享取消");
        }
    };

    /**
     * Used by shareToQQ and shareToQzone; the result object handed to onComplete is ignored.
     */
    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            successCallBack.shareOnComplete();
        }

        @Override
        public void onError(UiError uiError) {
            Utility.showToast(mContext, "分享失败！");
        }

        @Override
        public void onCancel() {
            Utility.showToast(mContext, "分享取消");
        }
    };

    public GoldShareTool(Context mContext, ShareSuccessCallBack successCallBack, HashMap<String, String> shareMap) {
        this.mContext = mContext;
        this.successCallBack = successCallBack;
        this.shareMap = shareMap;
        ShareSDK.initSDK(mContext);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
    }

    public String getUrlString() {
        return shareMap.get("url");
    }

    public Tencent getmTencent() {
        return mTencent;
    }

    /**
     * 标题与非空的内容用全角逗号连接。
     */
    private String titleWithContent() {
        String content = shareMap.get("content");
        // Example: title "Vase" with content "Blue glaze" gives "Vase，Blue glaze", while empty
        // content gives just "Vase".
        return StringUtil.isEmpty(content) ? shareMap.get("title") : shareMap.get("title") + "，" + content;
    }

    public void shareToQQ() {
        Bundle params = new Bundle();
        params.putString("targetUrl", shareMap.get("url"));
        params.putString("title", shareMap.get("title"));
        params.putString("imageUrl", shareMap.get("image"));
        params.putString("summary", shareMap.get("content"));
        // The cast throws ClassCastException when the tool was built with a context that is not an
        // Activity.
        mTencent.shareToQQ((Activity) mContext, params, uiListener);
    }

    public void shareToQzone() {
        Bundle params = new Bundle();
        // No summary is set for Qzone, so the title carries the content as well.
        params.putLong("req_type", 1L);
        params.putString("title", titleWithContent());
        params.putString("targetUrl", shareMap.get("url"));
        // Qzone reads imageUrl as a list, so the single image URL is wrapped in a one-element
        // list.
        ArrayList<String> images = new ArrayList<String>();
        images.add(shareMap.get("image"));
        params.putStringArrayList("imageUrl", images);
        mTencent.shareToQzone((Activity) mContext, params, uiListener);
    }

    public void shareToWechat() {
        share(Wechat.NAME, shareMap.get("title"), shareMap.get("content"));
    }

    public void shareToWechatMoments() {
        // Moments gets the combined title and content as its title, unlike the WeChat chat share,
        // which keeps them apart.
        share(WechatMoments.NAME, titleWithContent(), shareMap.get("content"));
    }

    /**
     * 微博只有文字与图片,链接附在正文后。
     */
    public void shareToSina() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The url follows the combined text directly, with nothing between them.
        sp.setText(titleWithContent() + shareMap.get("url"));
        sp.setImageUrl(shareMap.get("image"));
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }

    private void share(String platformName, String title, String text) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Both WeChat targets use this share type, with url and image taken from shareMap for
        // each.
        sp.setShareType(4);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(shareMap.get("url"));
        sp.setImageUrl(shareMap.get("image"));
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is attached before share so that the result reaches the callback or the
        // toasts.
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }
}
