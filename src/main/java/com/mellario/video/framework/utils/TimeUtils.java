/*
 * Converts between millisecond values and the text forms used on screen and by the server.
 * Negative durations are clamped to zero.
 */
package com.mellario.video.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

    /** 服务器日期格式 */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时长（毫秒）→ "mm:ss"，一小时以上 "H:mm:ss"
     */
    public static String timeParse(long ms) {
        // Negative input shows as 00:00. Minutes are not wrapped below an hour: 754,000 ms is 754
        // s, which gives 12:34.
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // For example, 3,725,000 ms is 3725 s, which gives 1 hour, 2 min and 5 s, shown as
            // 1:02:05.
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 服务器日期 "yyyy-MM-dd HH:mm:ss" → 毫秒；无法解析时为 0
     */
    public static long convertDateLong(String date) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe.
            // Parsing uses the device time zone, and a null date lands in the catch.
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 毫秒 → "yyyy-MM-dd HH:mm"
     */
    public static String convertDateString(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(ms);
    }

    /**
     * 剩余时长（毫秒）→ 倒计时文本，如 "2天03小时15分20秒"、"03小时15分20秒"
     */
    public static String parseDuration2(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long days = seconds / 86400;
        // Hours wrap at 24 because whole days are printed separately. For example, 97,200 s gives
        // 1天03小时00分00秒.
        String time = String.format(Locale.CHINA, "%02d小时%02d分%02d秒", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * 从 now 到 end（毫秒）的剩余时间文本
     */
    public static String calculateRemainTime(long end, long now) {
        return parseDuration2(end - now);
    }
}
