/*
 * Formats, parses and compares times with SimpleDateFormat under Locale.CHINA and the device's
 * default time zone. Most helpers either format the current Calendar with a caller's pattern or
 * parse strings through getTimeInMillis or strToDate, which print parse errors and return 0 or
 * null instead of throwing. Comparisons that take a pattern first pass the current time through
 * that pattern, so they work at the pattern's precision.
 */
package com.miriria.repast.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    public static String getDateTime(String fromat) {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat ft = new SimpleDateFormat(fromat, Locale.CHINA);
        return ft.format(ca.getTime());
    }

    public static String getDateTime(Calendar ca, String fromat) {
        SimpleDateFormat ft = new SimpleDateFormat(fromat, Locale.CHINA);
        return ft.format(ca.getTime());
    }

    /**
     * 返回当前星期字符
     */
    public static String getWeek() {
        Calendar ca = Calendar.getInstance();
        int week = ca.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
        }
        return "";
    }

    /**
     * 上下午
     */
    public static String getAMPM() {
        Calendar ca = Calendar.getInstance();
        int ampm = ca.get(Calendar.AM_PM);
        switch (ampm) {
            case Calendar.AM:
                return "AM";
            case Calendar.PM:
                return "PM";
        }
        return "";
    }

    /**
     * 获取时间戳Date时间
     */
    public static long getTimestamp() {

        Calendar ca = Calendar.getInstance();
        Date date = ca.getTime();
        // Milliseconds since the epoch, while the six-string overload below returns seconds.
        return date.getTime();

    }

    public static long getTimestamp(String year, String mon, String day, String hour, String min, String sec) {

        Calendar ca = Calendar.getInstance();
        // mon is 1-based, so "1" becomes Calendar month 0; milliseconds are not set and keep the
        // current value, but dividing by 1000 drops them. Any non-numeric part throws
        // NumberFormatException.
        ca.set(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day),
                Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(sec));
        Date date = ca.getTime();
        return date.getTime() / 1000;

    }

    /**
     * 获取当前秒
     */
    public static int getSecond() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.SECOND);
    }

    /**
     * 返回开始时间与结束时间的毫秒差，开始时间早于结束时间时返回-1
     */
    public static long getLongTime(String pattern, String startTime, String endTime) {
        long ct = 0, et = 0;
        ct = getTimeInMillis(pattern, startTime);
        et = getTimeInMillis(pattern, endTime);
        // Returns start minus end when start is at or after end, otherwise -1: start "10:30" and
        // end "10:00" with pattern "HH:mm" give 1800000. A string that fails to parse counts as 0.
        if (ct >= et) {
            return ct - et;
        }
        return -1;
    }

    /**
     * 检查时间时间戳
     */
    public static String getDayAndHour(long timestamp) {

        if (timestamp == 0) {
            return String.valueOf(1);
        }
        long count = 0;
        // The input is taken as milliseconds. The result counts whole days, else hours, else
        // minutes, plus one, and carries no unit: 90,000,000 ms is 90,000 s, one whole day, so
        // "2"; 7,200,000 ms is two hours, so "3"; 60 seconds or less gives "2", and exactly 0
        // gives "1".
        timestamp = (timestamp / 1000);

        if (timestamp >= (24 * 3600)) {
            count = (((timestamp / 60) / 60) / 24) + 1;
        } else if (timestamp >= 3600) {
            count = (((timestamp / 60) / 60)) + 1;
        } else if (timestamp > 60) {
            count = ((timestamp / 60)) + 1;
        } else {
            count = 2;
        }
        return String.valueOf(count);
    }

    /**
     * 获取当前日期当前周的周一
     */
    public static String getMondayOfDate(String fromat) {
        Calendar ca = Calendar.getInstance();
        int week = ca.get(Calendar.DAY_OF_WEEK);
        int daysBack = 0;
        // Monday has no case, so it keeps daysBack 0; Sunday steps back six days, so the week is
        // taken to start on Monday.
        switch (week) {
            case Calendar.SATURDAY:
                daysBack = 5;
                break;
            case Calendar.FRIDAY:
                daysBack = 4;
                break;
            case Calendar.THURSDAY:
                daysBack = 3;
                break;
            case Calendar.WEDNESDAY:
                daysBack = 2;
                break;
            case Calendar.TUESDAY:
                daysBack = 1;
                break;
            case Calendar.SUNDAY:
                daysBack = 6;
                break;
        }
        ca.add(Calendar.DATE, -daysBack);
        return getDateTime(ca, fromat);
    }

    public static String timestampToDateTime(long timestamp, String format) {
        Calendar ca = Calendar.getInstance();
        // Values of ten digits or fewer are read as seconds and multiplied by 1000; longer ones,
        // such as a 13-digit value, are used as milliseconds.
        if (String.valueOf(timestamp).length() <= 10) {
            ca.setTimeInMillis(timestamp * 1000);
        } else {
            ca.setTimeInMillis(timestamp);
        }
        return getDateTime(ca, format);
    }


    /**
     * 字符串日期转换成时间戳
     */
    public static long dateToTimestamp(String format, String data) {
        // strToDate returns null when the text does not match, so this and strToTimestamp then
        // throw NullPointerException.
        return strToDate(format, data).getTime();
    }

    public static long strToTimestamp(String pattern, String strDate) {
        return strToDate(pattern, strDate).getTime();
    }

    /**
     * 获取给定时间段是否在当前时间范围内
     */
    public static boolean isTimeRange(String pattern, String startTime, String endTime) {
        long ct = 0, st = 0, et = 0;
        // Fields missing from the pattern take the parser's defaults in all three values, so with
        // a time-only pattern such as "HH:mm" only the time of day is compared. Both bounds are
        // inclusive.
        ct = getTimeInMillis(pattern, "");
        st = getTimeInMillis(pattern, startTime);
        et = getTimeInMillis(pattern, endTime);
        return ct >= st && ct <= et;
    }

    /**
     * 获取时间毫秒数
     */
    public static long getTimeInMillis(String pattern, String time) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        long timeMillis = 0;
        try {
            // A null or empty time means now, formatted with the same pattern and parsed back so
            // it is cut to the pattern's precision.
            if (time != null && !time.equals("")) {
                ca.setTime(df.parse(time));
            } else {
                ca.setTime(df.parse(getDateTime(pattern)));
            }
            timeMillis = ca.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * 判断起始时间是否大于等于当前时间
     */
    public static boolean isStartDateDaCurDate(String pattern, String startTime) {
        long ct = getTimeInMillis(pattern, "");
        long st = getTimeInMillis(pattern, startTime);
        // Equal values count as true, so with a minute-precision pattern a start in the current
        // minute is accepted.
        if (st >= ct) {
            return true;
        }
        return false;
    }

    /**
     * 时间戳比较
     */
    public static int compareDateTime(long data) {
        Calendar ca = Calendar.getInstance();
        return ca.getTime().compareTo(new Date(data));
    }

    public static int comparDateTime(String pattern, String date1, String date2) {
        return strToDate(pattern, date1).compareTo(strToDate(pattern, date2));

    }

    /**
     * 判断当前时间是否已经过期
     */
    public static boolean isExpires(long date1) {
        // True unless the current time is earlier than date1; reaching the exact millisecond
        // already counts as expired.
        if (compareDateTime(date1) != -1) {
            return true;
        }
        return false;
    }

    /**
     * 字符串转换成日期
     *
     * @param format  时间格式
     * @param strDate 字符日期
     * @return Date
     */
    public static Date strToDate(String format, String strDate) {

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date strtodate = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // into the next year instead of failing.
            strtodate = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strtodate;
    }
}
