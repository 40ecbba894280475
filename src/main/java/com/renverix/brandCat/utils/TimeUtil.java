/*
 * Formats a count of seconds as zero-padded mm:ss, or as hh:mm:ss once it reaches an hour. For
 * example, 3725 gives 01:02:05 and 125 gives 02:05.
 */
package com.renverix.brandCat.utils;

public class TimeUtil {
    public static  String getTimeString(int all_second) {
        // 秒
        int second = all_second % 60;
        // 分
        int minute = all_second / 60;
        // 小时
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        String secondStr = second < 10 ? "0" + second : "" + second;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        // Padding adds at most one zero, so 100 or more hours print in full.
        String hourStr = hour < 10 ? "0" + hour : "" + hour;

        if (hour != 0) {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            return minuteStr + ":" + secondStr;
        }
    }
}
