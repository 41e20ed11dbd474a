/*
 * Reads two IM notification switches from private preferences; neither is written here, so unset
 * keys return 1.
 */
package com.brasaro.yishu.imexpandapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wxlib.util.SysUtil;

/**
 * IM 通知设置:是否响铃、是否振动(1 开,0 关),存在 SharedPreferences 中,缺省都为 1。
 */
public class DemoSimpleKVStore {

    private static SharedPreferences prefs() {
        // Needs SysUtil's application to be set first, as LoginSampleHelper.initSDK_Sample does.
        return SysUtil.getApplication().getSharedPreferences("im_notification", Context.MODE_PRIVATE);
    }

    public static int getNeedSound() {
        return prefs().getInt("needSound", 1);
    }

    public static int getNeedVibration() {
        return prefs().getInt("needVibration", 1);
    }
}
