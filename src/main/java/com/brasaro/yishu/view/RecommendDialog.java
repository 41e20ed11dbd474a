/*
 * Shows a dialog for recommending the app through QQ, WeChat, Sina Weibo or SMS, plus a close
 * button. Once the dialog is created, onCreate loads the layout, looks up the buttons, builds the
 * QQ client and the ShareTool helper, and points every button at onClick. QQ shares go through the
 * Tencent SDK and report to a BaseUiListener. WeChat and SMS go through ShareTool and report to
 * the shared platformActionListener. Weibo goes through a OnekeyShare and reports to a
 * SinaCallBack. Every listener shows a toast on error or cancel and closes the dialog on success,
 * except that a finished SMS share leaves it open.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.Utility;

import java.util.HashMap;

/**
 * 推荐
 */

public class RecommendDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for toasts and for building both share clients, and cast to Activity for the QQ share,
     * so the dialog must be built with an Activity if the QQ button is to work.
     */
    private Context mContext;
    private ImageView mIvWeiBo;
    private ImageView mIvWeChat;
    private ImageView mIvQQ;
    private ImageView mIvMsg;
    private ImageView mIvDismiss;

    /**
     * Built in initView rather than in the constructor, so it exists only after the dialog has
     * been shown once.
     */
    private Tencent mTencent;
    /**
     * Replaced on every WeChat or SMS click, so it only ever holds the content of the latest
     * share.
     */
    private ShareEntity shareEntity;
    private ShareTool shareSDKTool;

    public RecommendDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because findViewById searches this layout; without it the
        // lookups return null and initEvent throws.
        setContentView(R.layout.dialog_extension);
        initView();
        initEvent();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        mIvMsg = (ImageView) findViewById(R.id.dialog_extension_iv_message);
        mIvQQ = (ImageView) findViewById(R.id.dialog_extension_tv_qq);
        mIvWeChat = (ImageView) findViewById(R.id.dialog_extension_tv_wechat);
        mIvWeiBo = (ImageView) findViewById(R.id.dialog_extension_tv_weibo);
        mIvDismiss = (ImageView) findViewById(R.id.dialog_extension_iv_dismiss);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        shareSDKTool = new ShareTool(mContext);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mIvQQ.setOnClickListener(this);
        mIvWeChat.setOnClickListener(this);
        mIvWeiBo.setOnClickListener(this);
        mIvDismiss.setOnClickListener(this);
        mIvMsg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.dialog_extension_iv_dismiss:
                dismiss();
                break;
            case R.id.dialog_extension_tv_qq:
                // QQ takes the link, title, image and summary as separate bundle entries, and its
                // result goes to a new BaseUiListener that closes the dialog on success.
                Bundle params = new Bundle();
                params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.brasaro.yishu&g_f=991653");
                params.putString("title", "推荐一个好应用哦~");
                params.putString("imageUrl", "http://img.example/Public/img/Api/icon_app_logo.png");
                params.putString("summary", "专业小编每日推荐几十个艺术品专场及拍卖前沿资讯，还有1元秒拍喔~");
                // This cast throws ClassCastException if the dialog's context is not an Activity.
                mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener());
                break;
            case R.id.dialog_extension_tv_wechat:
                // WeChat gets the image, the text and the link as separate fields, while the SMS
                // branch below sets no URL and appends the link to the text instead.
                shareEntity = new ShareEntity();
                shareEntity.setImageUrl("http://img.example/Public/img/Api/icon_app_logo.png");
                shareEntity.setText("推荐一个好应用哦~\n专业小编每日推荐几十个艺术品专场及拍卖前沿资讯，还有1元秒拍喔~");
                shareEntity.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brasaro.yishu&g_f=991653");
                // The entity is handed over and the listener registered before share is called
                // with the platform name that the listener checks on completion.
                shareSDKTool.initShareParams(shareEntity);
                shareSDKTool.setPlatformActionListener(platformActionListener);
                shareSDKTool.share("Wechat");
                break;
            case R.id.dialog_extension_tv_weibo:
                // Weibo uses a new OnekeyShare on each click, restricted to the SinaWeibo platform
                // and not silent, with the app link embedded in the text.
                OnekeyShare oks = new OnekeyShare();
                oks.setImageUrl("http://img.example/Public/img/Api/icon_app_logo.png");
                oks.setText("推荐一个好应用哦~……专业小编每日推荐几十个艺术品专场及拍卖前沿资讯，还有1元秒拍喔~http://a.app.qq.com/o/simple.jsp?pkgname=com.brasaro.yishu&g_f=991653");
                oks.setUrl("http://sharesdk.cn");
                oks.setDialogMode();
                oks.setSilent(false);
                oks.setPlatform("SinaWeibo");
                oks.setCallback(new SinaCallBack(mContext));
                oks.show(mContext);
                break;
            case R.id.dialog_extension_iv_message:
                shareEntity = new ShareEntity();
                shareEntity.setImageUrl("http://img.example/Public/img/Api/icon_app_logo.png");
                shareEntity.setText("推荐一个好应用哦~\n专业小编每日推荐几十个艺术品专场及拍卖前沿资讯，还有1元秒拍喔~http://a.app.qq.com/o/simple.jsp?pkgname=com.brasaro.yishu&g_f=991653");
                shareSDKTool.initShareParams(shareEntity);
                shareSDKTool.setPlatformActionListener(platformActionListener);
                shareSDKTool.share("ShortMessage");
                break;
        }
    }

    /**
     * An inner class, so onComplete can close the enclosing dialog; it keeps its own copy of the
     * context for its toasts.
     */
    class SinaCallBack implements PlatformActionListener {
        private Context mContext;

        public SinaCallBack(Context _context) {
            mContext = _context;
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
            dismiss();
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shared by the WeChat and SMS branches, so a single completion check has to tell the two
     * platforms apart.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Utility.showToast(mContext, "分享失败！");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // Matches the name passed to share in the SMS branch, so a finished SMS leaves the
            // dialog open, while WeChat closes it.
            if (!platform.getName().equals("ShortMessage")) {
                dismiss();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Receives the result of shareToQQ; onComplete delegates to doComplete, which closes the
     * dialog.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }

        protected void doComplete(Object values) {
            dismiss();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
