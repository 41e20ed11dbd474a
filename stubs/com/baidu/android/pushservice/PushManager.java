// Stand-in for Baidu push's PushManager: no push service; records what the app started and set.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {
    public static int loginType;
    public static String apiKey;
    public static boolean working;
    public static int builderId;
    public static CustomPushNotificationBuilder builder;

    public static void startWork(Context context, int type, String key) {
        loginType = type;
        apiKey = key;
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void resumeWork(Context context) {
        working = true;
    }

    public static Boolean isPushEnabled(Context context) {
        return working;
    }

    public static void setNotificationBuilder(Activity activity, int id, CustomPushNotificationBuilder notificationBuilder) {
        builderId = id;
        builder = notificationBuilder;
    }
}
