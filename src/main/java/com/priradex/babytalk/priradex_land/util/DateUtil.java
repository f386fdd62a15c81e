/*
 * Converts server times, given as date text or as second or millisecond timestamps, into second
 * timestamps, Chinese dates and weekday names, and also formats the current time and media
 * durations. Each public converter goes through the private parse, which reads an all-digit string
 * as a timestamp and otherwise tries PATTERNS in order. parse returns null on empty or unreadable
 * input, and each caller turns that null into its own fallback: "0", the input itself, or an empty
 * string. Every call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.priradex.babytalk.priradex_land.util;

import android.text.TextUtils;

import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具（服务器时间为北京时间文本或秒级时间戳）
 */
public class DateUtil {

    private static final String TAG = "DateUtil";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Tried in order; parse() ignores trailing text, so "yyyy-MM-dd HH:mm" also takes a value with
     * seconds.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd"};

    /**
     * 当前设备时间，秒级时间戳文本，如 "1628580000"
     */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 当前时间精确到秒，用于文件名，如 "20210810153005"
     */
    public static String getCurrentDetailDate() {
        // Fields run from largest to smallest with no separators, so names made in the same format
        // sort in time order.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒时长转 "HH:mm:ss"，负数按 0 处理。例如 3725000 得到 "01:02:05"
     */
    public static String mediaDuration(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        // The % 3600 drops whole hours before dividing: 3725 s gives 3725 % 3600 = 125, then 125 /
        // 60 = 2 minutes. Hours are not capped, so a 100-hour length prints as "100:00:00".
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 时间文本转秒级时间戳文本，如 "2021-08-10 19:00:00" → "1628593200"。
     * 纯数字按时间戳处理（13 位视为毫秒）；无法解析时返回 "0"。
     */
    public static String datato(String time) {
        Date date = parse(time);
        // Integer division drops the milliseconds, so 1628593200999 ms and 1628593200000 ms both
        // give "1628593200".
        return date == null ? "0" : String.valueOf(date.getTime() / 1000);
    }

    /**
     * 中文日期，如 "2021年08月10日"；无法解析时原样返回
     */
    public static String dataLesson(String time) {
        Date date = parse(time);
        if (date == null) {
            // A null input gives an empty string rather than null, so callers can use the result
            // directly.
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /**
     * 星期，如 "周二"；无法解析时返回空串
     */
    public static String weektwo(String time) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A date that falls on a Tuesday gives DAY_OF_WEEK 3, index 2, which is "周二".
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        // The string is trimmed first, so surrounding spaces are allowed; a sign or an inner space
        // makes it fall through to the patterns. For example, "1628593200" has 10 digits and is
        // multiplied by 1000.
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // 13 digits and more are milliseconds, shorter values seconds.
            return new Date(text.length() >= 13 ? value : value * 1000);
        }
        for (String pattern : PATTERNS) {
            try {
                // The first pattern that parses wins. "2021-08-10" fails the three patterns that
                // need a time and is read by "yyyy-MM-dd" as midnight. The formatter is lenient by
                // default and uses the device time zone.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        // Logged only after every pattern has failed.
        LogUtil.e(TAG, "无法解析的时间:" + time);
        return null;
    }
}
