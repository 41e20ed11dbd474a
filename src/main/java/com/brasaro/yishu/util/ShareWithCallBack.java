/*
 * Sends one piece of content, read from a map with the keys title, content, url and image, to QQ,
 * QZone, WeChat, WeChat Moments, SMS or Sina Weibo. The constructor initialises ShareSDK, fills
 * one shared ShareParams object and creates a Tencent instance, so it runs before any share
 * method. QQ and QZone go through the Tencent SDK with a BaseUiListener; WeChat, Moments and SMS
 * go through ShareSDK platforms; Sina goes through a OnekeyShare dialog with a SinaCallBack.
 * Completions that reach these listeners pass a platform name to the caller's CallBackWithStrings,
 * while errors and cancels only show a toast.
 */
package com.brasaro.yishu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：分享回调
 */
public class ShareWithCallBack{
    private Context mContext;
    /**
     * Filled by the constructor and reused by shareToWechatMoments. shareToWechat overwrites its
     * title and text, so a Moments share made after a WeChat share sends the bare title rather
     * than title plus content.
     */
    private Platform.ShareParams sp;
    private Platform platform;
    private CallBackWithStrings successCallBack;
    private HashMap<String, String> shareMap;
    private Tencent mTencent;
    /**
     * Default listener for the WeChat and Moments shares. Completion forwards the platform name,
     * while error and cancel only show a toast. It can be replaced or nulled through
     * setPlatformActionListener.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Utility.showToast(mContext, "分享失败！");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            successCallBack.callBackWithStrings(platform.getName());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(mContext,"分享取消",Toast.LENGTH_SHORT).show();
        }
    };

    public ShareWithCallBack(Context mContext, CallBackWithStrings successCallBack, HashMap<String, String> shareMap){
        this.mContext=mContext;
        ShareSDK.initSDK(mContext);
        sp = new Platform.ShareParams();
        sp.setShareType(1);
        sp.setShareType(4);

        // The map must hold a non-null content value, or isEmpty throws NullPointerException.
        // Title and content are joined with a full-width comma: title "Art" and content "Class"
        // give "Art，Class", while an empty content leaves "Art".
        if(!shareMap.get("content").isEmpty()){
            sp.setTitle(shareMap.get("title") + "，" + shareMap.get("content"));
        }else {
            sp.setTitle(shareMap.get("title"));
        }

        sp.setUrl(shareMap.get("url"));
        sp.setImageUrl(shareMap.get("image"));
        this.successCallBack=successCallBack;//获取工具类分享成功后在Activity中得回调
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        this.shareMap = shareMap;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    /**
     * Affects only shares started afterwards, because shareToWechat and shareToWechatMoments
     * attach the listener at call time; with null they attach none. The QQ, QZone and Sina paths
     * never use it.
     */
    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }


    /**
     * 分享到QQ
     */
    public void shareToQQ(){
        Bundle params = new Bundle();
        params.putString("targetUrl",shareMap.get("url"));
        params.putString("title", shareMap.get("title"));
        params.putString("imageUrl",shareMap.get("image"));
        params.putString("summary", shareMap.get("content"));
        // mContext must be an Activity, or this cast throws ClassCastException. Unlike in the
        // constructor, title and content travel here as separate fields.
        mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener(QQ.NAME));

    }

    /**
     * 分享到qq空间
     */
    public void shareToQzone(){
        Bundle params = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        params.putLong("req_type", 1L);
        if(!shareMap.get("content").isEmpty()){
            params.putString("title", shareMap.get("title") + "，" + shareMap.get("content"));
        }else {
            params.putString("title", shareMap.get("title"));
        }
        params.putString("targetUrl",shareMap.get("url"));
        // The single image goes in as a one-element list under imageUrl.
        list.add(shareMap.get("image"));
        params.putStringArrayList("imageUrl", list);
        mTencent.shareToQzone((Activity) mContext, params, new BaseUiListener(QZone.NAME));
    }

    /**
     * 分享到微信
     */
    public void shareToWechat(){
        platform=ShareSDK.getPlatform("Wechat");
        // The listener is attached before share, so a listener set later does not reach this
        // share.
        if(platformActionListener!=null){
            platform.setPlatformActionListener(platformActionListener);
        }
        // Rewrites the shared sp in place. The bare title, and the content as text, replace the
        // joined title from the constructor, and they stay for later Moments shares.
        sp.setShareType(1);
        sp.setShareType(4);
        sp.setTitle(shareMap.get("title"));
        sp.setText(shareMap.get("content"));
        sp.setUrl(shareMap.get("url"));
        sp.setImageUrl(shareMap.get("image"));
        platform.share(sp);
    }
    /**
     * 分享到手机短信
     */
    public void shareToSMS(){
        // This path attaches no listener of its own.
        platform = ShareSDK.getPlatform(ShortMessage.NAME);
        // A fresh local object is used, so the shared sp stays intact for other shares.
        Platform.ShareParams sp = new Platform.ShareParams();

        if(!shareMap.get("content").isEmpty()){
            // The url is appended with no separator: title "Art", content "Class" and url "u" give
            // "Art，Classu".
            sp.setText(shareMap.get("title") +"，"+ shareMap.get("content") + shareMap.get("url"));
        }else{
            sp.setText(shareMap.get("title") + shareMap.get("url"));
        }

        platform.share(sp);
    }

    /**
     * 分享到朋友圈
     */
    public void shareToWechatMoments(){
        platform=ShareSDK.getPlatform("WechatMoments");
        if(platformActionListener!=null){
            platform.setPlatformActionListener(platformActionListener);
        }
        // Sends sp as the constructor left it, or as the last shareToWechat changed it.
        platform.share(sp);
    }

    /**
     * 新浪微博
     */
    public void shareToSina(){
        // Opens a OnekeyShare dialog fixed to SinaWeibo with silent mode off. The post text
        // carries the map's url, while setUrl gets a fixed address.
        final OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(shareMap.get("image"));
        if(!shareMap.get("content").isEmpty()){
            oks.setText(shareMap.get("title") + "，" + shareMap.get("content") + shareMap.get("url"));
        }else{
            oks.setText(shareMap.get("title") + shareMap.get("url"));
        }

        oks.setUrl("http://sharesdk.cn");
        oks.setDialogMode();
        oks.setSilent(false);
        oks.setPlatform("SinaWeibo");
        // The callback gets the application context, which it uses only for its toasts.
        oks.setCallback(new SinaCallBack(mContext.getApplicationContext()));
        oks.show(mContext);
    }

    /**
     * tencent监听
     */
    class BaseUiListener implements IUiListener {

        /**
         * The only value doComplete passes on; the Tencent response object is ignored.
         */
        private String platFormName;

        public BaseUiListener(String platFormName) {
            this.platFormName = platFormName;
        }

        protected void doComplete(Object values) {
            successCallBack.callBackWithStrings(platFormName);
        }
        @Override
        public void onError(UiError e) {
            Toast.makeText(mContext,"分享失败！",Toast.LENGTH_SHORT).show();
            }
        @Override
        public void onCancel() {
            Toast.makeText(mContext,"分享取消",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }
    }

    /**
     * 新浪分享回调
     */
    class SinaCallBack implements PlatformActionListener{

        /**
         * Shadows the outer mContext, so these toasts use the application context from
         * shareToSina, while onComplete still reaches the outer successCallBack.
         */
        private Context mContext;
        public SinaCallBack(Context mContext){
            this.mContext=mContext;
        }
        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
            successCallBack.callBackWithStrings(arg0.getName());
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            Toast.makeText(mContext,"分享失败！",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            Toast.makeText(mContext,"分享取消",Toast.LENGTH_SHORT).show();
        }
    }

}
