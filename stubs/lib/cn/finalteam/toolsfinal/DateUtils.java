/*
 * Stand-in for ToolsFinal's DateUtils (library not served by any registry): the date texts the app
 * builds its booking time and week labels from.
 */
package cn.finalteam.toolsfinal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** yyyy/MM/dd */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /** HH:mm:ss */
    public static String getTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** M月d日(周X), X from 日 (Sunday) to 六 (Saturday). */
    public static String getMonthDayWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new SimpleDateFormat("M月d日").format(date)
                + "(周" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ")";
    }
}
