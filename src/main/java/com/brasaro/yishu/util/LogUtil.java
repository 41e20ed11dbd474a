/*
 * Wraps a microlog4android logger behind Android-style level methods, all gated by one shared
 * static switch. Every level from v to e writes through logger.debug with the tag and message
 * joined by three spaces, so the level a caller picks does not change how the line is logged.
 */
package com.brasaro.yishu.util;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

/**
 * Description: log utils.
 * 
 */
public class LogUtil {
    /**
     * Public and false by default, so nothing is logged until some caller sets it to true; the
     * flag is shared by every caller of this class.
     */
    public static boolean isDebug = false;
    private static final Logger logger = LoggerFactory.getLogger();


    public static void v(String tag, String msg) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug)
            logger.debug(tag+"   "+msg);
    }

}
