/*
 * Formats millisecond timestamps with SimpleDateFormat under Locale.CHINA and renders the gap
 * between two timestamps as a coarse countdown in Chinese day, hour and minute units.
 */
package com.renverix.brandCat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，入参都是毫秒时间戳。
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 按 pattern 格式化，例如 formatDateTime(t, "yyyy-MM-dd HH:mm") */
    public static String formatDateTime(long time, String pattern) {
        // A new formatter per call, so no SimpleDateFormat instance is shared between threads. It
        // formats in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 两个时间之差，用于 "还剩…"：满一天为 "N天N小时"，不满一天为 "N小时N分钟"。
     * end 不晚于 start 时为 "0分钟"。
     */
    public static String diffDate(long start, long end) {
        // Trace: a diff of 90,061,000 ms gives day 1, hour 3,661,000 / 3,600,000 = 1 and minute
        // 61,000 / 60,000 = 1, printed as "1天1小时". Minutes are dropped once a day is reached, and
        // seconds are always dropped.
        long diff = Math.max(0, end - start);
        long day = diff / DAY;
        long hour = diff % DAY / HOUR;
        long minute = diff % HOUR / MINUTE;
        if (day > 0) {
            return day + "天" + hour + "小时";
        }
        if (hour > 0) {
            return hour + "小时" + minute + "分钟";
        }
        return minute + "分钟";
    }

    /** 月-日，例如 "08-21" */
    public static String todayMmDd(long time) {
        return formatDateTime(time, "MM-dd");
    }

    /** 年月日时分秒，例如 "2017-08-21 13:18:44" */
    public static String todayYyyyMmDdHhMmSs(long time) {
        return formatDateTime(time, "yyyy-MM-dd HH:mm:ss");
    }
}
