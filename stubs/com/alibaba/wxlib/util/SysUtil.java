// Stand-in for Alibaba IM's SysUtil: keeps the Application; the app runs in one process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
