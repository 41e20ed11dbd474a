// Stand-in for Alibaba IM's YWLog: writes to android.util.Log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
