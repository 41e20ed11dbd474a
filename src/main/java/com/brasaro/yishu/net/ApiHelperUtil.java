/*
 * Reports a share to the server through ApiHelper.customerShare, first turning the share
 * platform's name into the numeric platform code that call takes; the reply and any error reach
 * callbacks that take no action.
 */
package com.brasaro.yishu.net;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.json.JSONObject;

public class ApiHelperUtil
{
    public static void customerShare(Context mContext, String useid,
            int shareType, String keyId, String promotionId,
            String sharePlatformName, String dateTime)
    {
        // Stays 0 when the name matches none of the six platforms, and that 0 is sent as is; a
        // null name throws NullPointerException at the first equals.
        int sharePlatform = 0;
        if(sharePlatformName.equals(SinaWeibo.NAME))
        {
            sharePlatform = 3;
        }
        else if(sharePlatformName.equals(QZone.NAME))
        {
            sharePlatform = 2;
        }
        else if(sharePlatformName.equals(QQ.NAME))
        {
            sharePlatform = 13;
        }
        else if(sharePlatformName.equals(Wechat.NAME))
        {
            sharePlatform = 41;
        }
        else if(sharePlatformName.equals(WechatMoments.NAME))
        {
            sharePlatform = 39;
        }
        else if(sharePlatformName.equals(ShortMessage.NAME))
        {
            sharePlatform = 42;
        }
        // Every other argument is passed through unchanged.
        ApiHelper.getInstance().customerShare(mContext,useid,shareType,keyId,promotionId,sharePlatform,dateTime, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {

            }

            @Override
            public void errorCallback(JSONObject jsonObject) {

            }

        });
    }
}
