/*
 * Converts between dp and pixels and reads the screen size from the display metrics of a Context
 * stored by init. init must run before any other call, because every method reads that Context.
 */
package cn.ralrovo.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class MeasureHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return sContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        final float scale = getDensity();
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: 10dp
        // at density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = getDensity();
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getSpecifiedDistance(float proportion) {
        return (int) (getScreenWidth() * proportion);
    }
}
