package com.brasaro.yishu.util;

import android.content.Context;

/**
 * dp 转 px。
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
