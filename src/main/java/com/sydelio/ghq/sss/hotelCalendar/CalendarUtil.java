/*
 * Date helpers built on parse, which rejects null and otherwise parses with PATTERN. Each public
 * method catches ParseException and returns a fallback instead: the input string, 0, or "0". Every
 * call creates its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.sydelio.ghq.sss.hotelCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历用到的日期换算，日期一律为 yyyy-MM-dd
 */
public class CalendarUtil {

    /**
     * This pattern is zero-padded, so formatted dates sort correctly when compared as strings.
     */
    public static final String PATTERN = "yyyy-MM-dd";

    /**
     * 把日期（如 2019-5-8）整理成 yyyy-MM-dd，无法解析时原样返回
     */
    public static String FormatDate(String date) {
        // A null input makes parse throw, so FormatDate returns null in that case.
        try {
            return new SimpleDateFormat(PATTERN).format(parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 星期几，1为星期日…7为星期六（与Calendar.DAY_OF_WEEK相同），无法解析时返回0
     */
    public static int getWeekNoFormat(String date) {
        // This uses the default Calendar instance, so the week numbering follows the default time
        // zone and locale.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(date));
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 两个日期相差的天数（end - start），无法解析时返回"0"
     */
    public static String getTwoDay(String end, String start) {
        // Dividing by one day in milliseconds and rounding absorbs days that are one hour short or
        // long. For example, 2019-05-10 minus 2019-05-08 is 172800000 ms, which gives "2". An end
        // date before the start date gives a negative count.
        try {
            long days = Math.round((parse(end).getTime() - parse(start).getTime()) / (24 * 60 * 60 * 1000d));
            return String.valueOf(days);
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * This method is package-private so DatePopupWindow can use it. It is the only place that
     * turns null into a ParseException.
     */
    static Date parse(String date) throws ParseException {
        // Without this check, a null would reach SimpleDateFormat.parse, which would not throw the
        // ParseException that the callers catch.
        if (date == null) {
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(PATTERN).parse(date);
    }
}
