/*
 * Reports whether a package with one fixed name is installed, treating a NameNotFoundException
 * from the lookup as not installed.
 */
package com.sydelio.ghq.sss.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckInstal {

    /**
     * 是否安装了微信
     */
    public static boolean isWxInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
