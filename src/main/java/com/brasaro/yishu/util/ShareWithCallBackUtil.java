/*
 * Subclass whose constructor hands its context, ShareSuccessCallBack and share map straight to
 * GoldShareTool.
 */
package com.brasaro.yishu.util;

import android.content.Context;

import java.util.HashMap;

public class ShareWithCallBackUtil extends GoldShareTool {

    public ShareWithCallBackUtil(Context mContext, ShareSuccessCallBack successCallBack, HashMap<String, String> shareMap) {
        super(mContext, successCallBack, shareMap);
    }
}
