/*
 * The app's configuration: the server's addresses, read from the "AppConfig" settings (keys
 * "host" and "imageHost", each ending in "/"), whose defaults point at the server replacement on
 * this machine; and the current city and location, which the main screen keeps up to date.
 */
package com.sydelio.ghq.sss.base;

import android.content.Context;

import cn.ralrovo.base.BaseApplication;

import com.amap.api.location.AMapLocation;

public class AppConfig {

    public static final String SETTINGS = "AppConfig";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8089/";

    public static String cityCode;
    public static double sLat;
    public static double sLon;
    public static AMapLocation sAMapLocation;

    public static String getHost() {
        return setting("host");
    }

    public static String getImageHost() {
        return setting("imageHost");
    }

    private static String setting(String key) {
        return BaseApplication.getContext().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(key, DEFAULT_HOST);
    }
}
