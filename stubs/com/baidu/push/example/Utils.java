// Replacement for the Baidu push sample's Utils: manifest meta-data and the push bind flag.
package com.baidu.push.example;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class Utils {

    /** The manifest meta-data value of the application under name, or null when absent. */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasBind(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bind_flag", false);
    }

    public static void setBind(Activity activity, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("bind_flag", flag).apply();
    }
}
