/*
 * Returns the ANDROID_ID value from Settings.Secure, read through the application context's
 * content resolver, as the device identifier.
 */
package com.sydelio.ghq.sss.utils;

import android.provider.Settings;

import com.sydelio.ghq.sss.base.MyApplication;

public class DeviceId {

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);// 设备标识
    }
}
