package com.brasaro.yishu.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置页的缓存大小与清除缓存:内部缓存目录与外部缓存目录。
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Activity activity) {
        long size = getFolderSize(activity.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(activity.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Activity activity) {
        deleteDir(activity.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(activity.getExternalCacheDir());
        }
    }

    /**
     * 删除目录里的内容,目录本身保留。
     */
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 例:0 为 "0K",1536 为 "1.50KB",3145728 为 "3.00MB"。
     */
    private static String getFormatSize(long size) {
        if (size == 0) {
            return "0K";
        }
        DecimalFormat format = new DecimalFormat("0.00");
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + units[unit];
    }
}
