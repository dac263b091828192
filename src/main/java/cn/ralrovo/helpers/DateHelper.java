/*
 * Parses date text with a SimpleDateFormat pattern given by the caller.
 */
package cn.ralrovo.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateHelper {

    /**
     * 按给定格式解析时间，返回毫秒数；无法解析时返回 0
     */
    public static long stringToLong(String date, String pattern) {
        // The formatter is built from the pattern alone, so the default locale and time zone
        // apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
