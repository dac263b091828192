/*
 * Turns millisecond spans and yyyy-MM-dd HH:mm:ss timestamps into readable remaining-time strings
 * or plain numbers. intervalMills parses two timestamps, and the string overload of
 * getRemainingTime shows that interval in its largest nonzero unit. Each SimpleDateFormat is
 * created per call with the default locale and time zone.
 */
package cn.ralrovo.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeHelper {

    /**
     * The int products fit before they widen to long, since a day is 86,400,000 ms.
     */
    public static long ONE_DAY_MSEC = 24*1000*60*60;
    public static long ONE_HOUR_MSEC = 1000*60*60;
    public static long ONE_MINUTE_MSEC = 1000*60;
    public static long ONE_SECOND_MSEC = 1000;

    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg in local
        // time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static String getRemainingTime(long remainTime) {

        int countDay = (int) (remainTime / ONE_DAY_MSEC);
        int countHour = (int) ((remainTime - countDay* ONE_DAY_MSEC) / ONE_HOUR_MSEC);

        String timeRemaining = "";
        if (countDay > 0) {
            timeRemaining = countDay + "天";
        }

        if (countHour >= 0) {
            // The hour count is rounded up by adding one: 90 minutes reads 2小时 and 25 hours reads
            // 1天2小时.
            timeRemaining += (countHour + 1) + "小时";
        }
        return timeRemaining;
    }

    /**
     * 解析标准时间，返回数字形式的时间
     *
     * yyyy-MM-dd HH:mm:ss
     */
    public static long decodeTime(String time) {
        // Keeps the 19 characters of yyyy-MM-dd HH:mm:ss and strips the separators, giving a
        // yyyyMMddHHmmss number that sorts in time order. Shorter input makes substring throw.
        time = time.substring(0, 19);
        time = time.replace("-", "");
        time = time.replace(" ", "");
        time = time.replace(":", "");
        return Long.valueOf(time);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     * 获取两个时间的毫秒间隔时间，结束早于开始时为负
     */
    public static long intervalMills(String timeNow, String timeFinish) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            Date dateNow = simpleDateFormat.parse(timeNow);
            Date dateFinish = simpleDateFormat.parse(timeFinish);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateNow);
            long timeStart = calendar.getTimeInMillis();

            calendar.setTime(dateFinish);
            long timeEnd = calendar.getTimeInMillis();

            time = timeEnd - timeStart;
        } catch (ParseException e) {
            // -1 marks a parse failure; getRemainingTime treats it, like any non-positive
            // interval, as no time remaining.
            time = -1;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取结束时间距离当前时间的间隔时间
     */
    public static String getRemainingTime(String timeNow, String timeFinish) {

        long interval = TimeHelper.intervalMills(timeNow, timeFinish);
        if (interval > 0) {
            int countDay = (int) (interval / TimeHelper.ONE_DAY_MSEC);
            // countHour counts total hours but is only used when countDay is 0: 5,400,000 ms gives
            // 1小时, and 1,800,000 ms gives 不到1小时.
            int countHour = (int) (interval / TimeHelper.ONE_HOUR_MSEC);
            String timeRemaining = null;

            if (countDay > 0) {
                timeRemaining = countDay + "天";
            } else if (countHour > 0) {
                timeRemaining = countHour + "小时";
            } else {
                timeRemaining = "不到1小时";
            }

            return timeRemaining;
        }
        return null;
    }

    /**
     * 传递的毫秒数，获取天，小时，分钟，秒的聚合体
     */
    public static String getRemainingRealTime(long remainTime) {

        String strTime = "";

        int countDay = (int) (remainTime / ONE_DAY_MSEC);
        if (countDay > 0) {
            strTime += countDay + "天";
        }

        // Each unit subtracts the larger units already counted, so 90,061,000 ms yields
        // 1天1小时1分钟1秒. Zero units are left out, except seconds, which are always appended.
        int countHour = (int) ((remainTime - countDay * ONE_DAY_MSEC) / ONE_HOUR_MSEC);
        if (countHour > 0) {
            strTime += countHour + "小时";
        }

        int countMinute = (int) ((remainTime - countDay*ONE_DAY_MSEC - countHour*ONE_HOUR_MSEC) / ONE_MINUTE_MSEC);
        if (countMinute > 0) {
            strTime += countMinute + "分钟";
        }

        int countSecond = (int) ((remainTime - countDay*ONE_DAY_MSEC - countHour*ONE_HOUR_MSEC - countMinute*ONE_MINUTE_MSEC) / ONE_SECOND_MSEC);
        strTime += countSecond + "秒";

        return strTime;
    }
}
