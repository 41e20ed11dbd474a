/*
 * Single shared helper: initSDK_Sample stores the application, login_Sample builds a fresh IM kit
 * for the user and logs in through it, and loginOut_Sample drops the kit so getIMKit returns null.
 */
package com.brasaro.yishu.imexpandapi;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 百川 IM 的初始化、登录与登出;持有当前用户的 IM kit(未登录或已登出时为 null)。
 */
public class LoginSampleHelper {

    private static final LoginSampleHelper INSTANCE = new LoginSampleHelper();
    private YWIMKit mIMKit;

    public static LoginSampleHelper getInstance() {
        return INSTANCE;
    }

    public void initSDK_Sample(Application application) {
        SysUtil.setApplication(application);
    }

    public void initIMKit(String userId, String appKey) {
        mIMKit = YWAPI.getIMKitInstance(userId, appKey);
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    /**
     * 以 userId 登录,结果交给 callback。
     */
    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        // A new kit replaces any previous one before login, so callers must not keep the old
        // reference.
        initIMKit(userId, appKey);
        mIMKit.login(password, callback);
    }

    public void loginOut_Sample() {
        mIMKit = null;
    }
}
