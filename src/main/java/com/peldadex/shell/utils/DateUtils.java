/*
 * Small date helpers that use the device's default time zone and locale. They give epoch seconds
 * and the day of the month as strings, format milliseconds with a supplied format, and wrap a Date
 * in a Calendar.
 */
package com.peldadex.shell.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static final DateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * 当前时间戳(秒), 请求公共参数 timestamp 使用
     */
    public static String getCurrentTime() {
        // Integer division drops the milliseconds, so 12345 ms becomes "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 今天是本月的第几天
     */
    public static String getCurrentDay() {
        // The result ranges from "1" to "31" in the default time zone.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static String formatDate(long timeInMillis, DateFormat format) {
        return format.format(new Date(timeInMillis));
    }

    public static Calendar dataToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date makes setTime throw NullPointerException.
        calendar.setTime(date);
        return calendar;
    }
}
