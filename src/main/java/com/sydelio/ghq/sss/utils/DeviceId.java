package com.sydelio.ghq.sss.utils;

import android.os.Build;

public class DeviceId {

    public static String getDeviceId() {
        String SerialNumber;
        SerialNumber = Build.SERIAL;// 序列号
        return SerialNumber;
    }
}
