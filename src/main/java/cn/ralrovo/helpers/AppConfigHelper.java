/*
 * Reads app and device information and throttles double taps through static state. init must run
 * before getResScheme, getVersionName, getVersionCode, getAndroidId or getStatusBarHeight, since
 * they all use the stored context. getIMIEStatus takes its own context instead. The two
 * isFastDoubleClick overloads share one last-click timestamp across every caller.
 */
package cn.ralrovo.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * app的配置信息，如版本号
 *
 */
public class AppConfigHelper
{

    private static Context sContext;

    /**
     * Time in ms of the last click accepted by isFastDoubleClick. Rejected clicks leave it
     * unchanged.
     */
    private static long lastClickTime;

    public static void init(Context context)
    {
        sContext = context;
    }

    /**
     * 判断是否快速双击
     */

    public static boolean isFastDoubleClick()
    {
        // Default window of 500 ms.
        return isFastDoubleClick(500);
    }

    /**
     * 判断是否快速双击
     */

    public static boolean isFastDoubleClick(int deleyTime)
    {
        long time = System.currentTimeMillis();
        // Taps are measured from the last accepted one. If a click is accepted at 1000, a tap at
        // 1300 returns true without updating, and a tap at 1600 returns false and becomes the new
        // reference.
        if(time - lastClickTime < deleyTime)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取本地资源路径
     */
    public static String getResScheme(int resDrawId)
    {
        return "res://" + sContext.getPackageName() + "/" + resDrawId;
    }

    public static String getVersionName()
    {
        PackageManager packageManager = sContext.getPackageManager();
        PackageInfo packageInfo;
        // Returned as is when the package lookup throws.
        String versionName = "版本未知";
        try
        {
            packageInfo = packageManager.getPackageInfo(
                    sContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode()
    {
        PackageManager packageManager = sContext.getPackageManager();
        PackageInfo packageInfo;
        // -1 marks a failed lookup.
        int versionCode = -1;
        try
        {
            packageInfo = packageManager.getPackageInfo(
                    sContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取手机IMEI
     *
     * @return （IMI）在GSM网络中用于辨认移动台的号码，是区分移动台的惟一标志
     */
    public static String getIMIEStatus(Context context)
    {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }


    /**
     * android id
     * <p/>
     * 每个用户的独一无二的号码
     */
    public static  String getAndroidId()
    {
        String androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the hardware serial when the secure setting is null or empty.
        if(TextUtils.isEmpty(androidId))
        {
            androidId = Build.SERIAL;
        }

        return androidId;
    }

    /**
     * android 系统版本
     */
    public static String getOsVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getStatusBarHeight()
    {
        // Stays -1 when the platform defines no status_bar_height dimension. Otherwise the result
        // is in pixels.
        int result = -1;
        int resourceId = sContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0)
        {
            result = sContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
