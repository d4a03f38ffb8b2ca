/*
 * Wraps SimpleDateFormat and Calendar for the app's date text and date fields. Formatting and
 * parsing build a new formatter on each call, and any parse failure becomes null. Every field
 * getter reads through a Calendar in the default timezone.
 */
package com.fenrovex.rentcarall.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，月份按 1-12 计
 */
public class DateUtil {

    /**
     * 格式化日期，日期为 null 时返回 ""
     */
    public static String DateToString(Date date, DateStyle dateStyle) {
        return DateToString(date, dateStyle.getValue());
    }

    public static String DateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call means no SimpleDateFormat instance is shared, since that class
        // is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析，解析不了返回 null（"2024-3-5 9:7:00" 这样不补零的数字也能解析）
     */
    public static Date StringToDate(String date, DateStyle dateStyle) {
        return parse(date, new SimpleDateFormat(dateStyle.getValue(), Locale.CHINA));
    }

    /**
     * 自动识别格式：Date.toString() 的格式及 DateStyle 的各格式，都不符合返回 null
     */
    public static Date StringToDate(String date) {
        // The Date.toString pattern is tried first with a US locale so English day and month names
        // parse; each DateStyle is tried only while nothing has matched yet.
        Date d = parse(date, new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US));
        // parse accepts a match at the start of the text, so the order matters. "2024-03-05 09:07"
        // fails YYYY_MM_DD_HH_MM_SS and then matches YYYY_MM_DD_HH_MM, while a full timestamp
        // matches the first style before the date-only one could drop its time.
        for (DateStyle style : DateStyle.values()) {
            if (d != null) {
                break;
            }
            d = StringToDate(date, style);
        }
        return d;
    }

    private static Date parse(String date, SimpleDateFormat format) {
        if (date == null) {
            return null;
        }
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * date1 减 date2 的分钟数
     */
    public static long getIntervalMinutes(Date date1, Date date2) {
        // Integer division truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1.
        return (date1.getTime() - date2.getTime()) / 60000;
    }

    /**
     * 从 start 到 end 的时长，如 "2小时15分钟"，不足一小时为 "45分钟"
     */
    public static String formatDateDifference(Date start, Date end) {
        if (start == null || end == null) {
            return "";
        }
        // A negative span, where end comes before start, is clamped to 0 and shows "0分钟"; exactly
        // 60 minutes gives "1小时0分钟".
        long minutes = Math.max(0, getIntervalMinutes(end, start));
        String text = "";
        if (minutes / 60 > 0) {
            text = text + minutes / 60 + "小时";
        }
        return text + minutes % 60 + "分钟";
    }

    /**
     * 当天 23:59:59
     */
    public static Date getDayEndTime(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    private static Calendar calendar(Date date) {
        // Uses the default timezone and locale, so the field values follow the device settings.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }
}
