/*
 * Keeps the login session in two places, static fields in Constants and values persisted through
 * SharedHelper, and keeps them in step. isLogin treats the in-memory copy as current and, when it
 * is empty, reloads every field from storage. ExitLogin resets both copies to the same defaults
 * and then stops push and IM. A separate customer token pair lives only in Constants.
 */
package com.brasaro.yishu.net;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.db.manager.SContentManager;
import com.brasaro.yishu.db.manager.SpecialSearchTableManager;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;

/**
 * describe: 通用方法
 */
public class DataUtil
{

    /**
     * Application context taken once at class load, so none of the helpers need a caller's
     * Context.
     */
    private static Context mContext = YiShuApp.getInstance();

    public static boolean hasCustomerToken()
    {
        // True only when both customer fields are non-empty.
        if(!Constants.CUSTOMER_TOKEN.equals("")
                && !Constants.CUSTOMER_USER_ID.equals(""))
        {
            return true;
        }
        return false;
    }

    /**
     * describe: 判断用户是否已经登录
     */
    public static boolean isLogin()
    {
        boolean falg = true;

        // Fast path: an in-memory token and id plus a stored token means logged in, with no
        // further reads.
        if(Constants.UserToken.equals("") || Constants.UserId == 0
                || SharedHelper.getInstance(mContext).getUserToken() == null)
        {
            if(SharedHelper.getInstance(mContext).getUserToken() == null
                    || SharedHelper.getInstance(mContext).getUserId() == null)
                return false;
            String spUserToken = SharedHelper.getInstance(mContext)
                    .getUserToken();
            String spUserId = SharedHelper.getInstance(mContext).getUserId();

            // Empty stored values are what ExitLogin writes, so a logged-out user ends here.
            if(spUserToken.equals("") || spUserId.equals(""))
            {
                return false;
            }
            else
            {
                // 如果保存过一次就不用再设了
                Constants.UserToken = spUserToken;
                // A non-numeric stored id makes Integer.valueOf throw NumberFormatException.
                Constants.UserId = Integer.valueOf(spUserId);
                Constants.PROVIDER_ID = SharedHelper.getInstance(mContext)
                        .getProviderId();
                Constants.USER_TYPE = SharedHelper.getInstance(mContext)
                        .getUserType();
                Constants.PROVIDER_CAT_ID = SharedHelper.getInstance(mContext)
                        .getCatId();
                Constants.IM_UserId = SharedHelper.getInstance(mContext)
                        .getIMUserId();
                Constants.IM_Password = SharedHelper.getInstance(mContext)
                        .getIMPassword();
                Constants.IsNeedTechnology = SharedHelper
                        .getInstance(mContext).getIsNeedTechnology();
                Constants.UserName = SharedHelper.getInstance(mContext)
                        .getUserName();
                Constants.UserBindMobile = SharedHelper.getInstance(mContext)
                        .getBindPhone();
                Constants.userInfoEntity = SharedHelper.getUserinfo(mContext, "login_user_info");
            }
        }

        // falg is never changed, so any path that reaches here reports logged in.
        return falg;
    }

    /**
     * describe: 清除登录信息
     */
    public static void ExitLogin()
    {
        // The stored defaults written here match the in-memory ones set below, for example
        // provider "0" and user type 1.
        SharedHelper.getInstance(mContext).setUserId("");
        SharedHelper.getInstance(mContext).setUserToken("");
        SharedHelper.getInstance(mContext).setUserName("");
        SharedHelper.getInstance(mContext).setProviderId("0");
        SharedHelper.getInstance(mContext).setUserType(1);
        SharedHelper.getInstance(mContext).setCatId(0);
        SharedHelper.getInstance(mContext).setIMUserId("0");
        SharedHelper.getInstance(mContext).setIMPassword("0");
        SharedHelper.getInstance(mContext).setIsNeedTechnology(0);
        SharedHelper.getInstance(mContext).setMsgCount("0");
        SharedHelper.getInstance(mContext).setBindPhone("");

        // Both local table managers are emptied as well.
        SContentManager.getInstance(mContext).clean();
        SpecialSearchTableManager.getInstance(mContext).clean();

        Constants.UserToken = "";
        Constants.UserId = 0;
        Constants.UserName = "";
        Constants.PROVIDER_ID = "0";
        Constants.USER_TYPE = 1;
        Constants.PROVIDER_CAT_ID = 0;
        Constants.IM_Password = "0";
        Constants.IM_UserId = "0";
        // isBaichuanLogined and the stored message count have no counterpart on the other side, so
        // each is reset only on its own side.
        Constants.isBaichuanLogined = false;
        Constants.IsNeedTechnology = 0;
        Constants.UserBindMobile = "";
        Constants.userInfoEntity = null;

        // Push and IM sign-out come last, after all local state is cleared.
        PushManager.stopWork(mContext);
        LoginSampleHelper.getInstance().loginOut_Sample();
    }

    public static void clearCustomerToken()
    {
        // Only the in-memory pair is cleared; nothing in SharedHelper changes.
        Constants.CUSTOMER_TOKEN = "";
        Constants.CUSTOMER_USER_ID = "";
    }
}
