/*
 * Reads two version strings: the device's OS release from Build and this app's own versionName
 * from the package manager.
 */
package com.sydelio.ghq.sss.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppVersion {

    /**
     * 系统版本号
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 应用版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            // Looks this app up by its own package name with no flags; if the lookup throws
            // NameNotFoundException, the trace is printed and an empty string is returned instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
