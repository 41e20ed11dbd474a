package com.brasaro.yishu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "how long ago" text of comments and news (seconds between two server times). */
public class TimeToolTest {

    @Test
    public void timeDiffPicksTheLargestWholeUnit() {
        assertEquals("刚刚", TimeTool.getTimeDiff(1000L, 1000L - 59));
        assertEquals("2分钟前", TimeTool.getTimeDiff(1000L, 1000L - 150));
        assertEquals("3小时前", TimeTool.getTimeDiff(20000L, 20000L - 3 * 3600 - 5));
        assertEquals("2天前", TimeTool.getTimeDiff(900000L, 900000L - 2 * 86400));
        assertEquals("<big>2</big> <br>分钟前</br>", TimeTool.getTimeDiff("1000", "850"));
    }
}
