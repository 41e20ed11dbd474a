/*
 * Null-or-empty test, a random digit string and Unix-second formatting.
 */
package com.brasaro.yishu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 字符串工具:判空、PV 统计的随机数、时间戳格式化。
 */
public class StringUtil {

    private static final Random RANDOM = new Random();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * PV 统计地址的 rnd 参数,防止缓存:16 位随机数字。
     */
    public static String randNumForPv() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each digit is drawn separately from 0 to 9, so leading zeros are kept and the result
            // always has 16 characters.
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 服务器的 Unix 秒转为 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String toDate(long seconds) {
        // Seconds are scaled to milliseconds for Date; a new formatter per call uses the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /**
     * 文本形式的 Unix 秒;空或非数字时返回空串。
     */
    public static String toDate(String seconds) {
        try {
            // A null argument or non-numeric text throws inside the try, and both end as the empty
            // string.
            return toDate(Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            return "";
        }
    }
}
