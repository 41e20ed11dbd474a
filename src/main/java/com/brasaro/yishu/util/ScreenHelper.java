/*
 * Static helpers for screen size and unit conversion, all read from DisplayMetrics; the two
 * setters cache the size in Constants, while the getters read it fresh on each call.
 */
package com.brasaro.yishu.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与 dp/sp 到 px 的换算;尺寸在 Application 启动时存入 Constants。
 */
public class ScreenHelper {

    public static void setScreenWidth(Application app) {
        Constants.SCREEN_WIDTH = app.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setScreenHeight(Application app) {
        Constants.SCREEN_HEIGHT = app.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive input to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 无 Context 时按系统的显示密度换算。
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the result follows the system font
        // setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
