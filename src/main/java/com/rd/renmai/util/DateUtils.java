package com.rd.renmai.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times look like "yyyy-MM-dd HH:mm:ss" ('/' or 'T' separators and a missing time are
 * accepted too). Neither method throws; an unreadable time counts as no time.
 */
public final class DateUtils {

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String s = time.trim().replace('/', '-').replace('T', ' ');
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s, new ParsePosition(0));
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s, new ParsePosition(0));
        }
        return date;
    }

    /**
     * Seconds left until time: 0 or less once it has passed, 0 when it cannot be read.
     */
    public static long datadesc(String time) {
        Date date = parse(time);
        return date == null ? 0 : (date.getTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * "刚刚", "N分钟前", "N小时前", "N天前", or the date after 30 days; "" when time cannot be read.
     */
    public static String getHintFromDate(String time) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
