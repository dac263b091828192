/*
 * Keeps a single location client shared by all callers, configured once when the class loads; each
 * caller attaches a listener and starts it.
 */
package com.sydelio.ghq.sss.helpers;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sydelio.ghq.sss.base.MyApplication;

public class AMapHelper {
    static AMapLocationClient mLocationClient = new AMapLocationClient(MyApplication.getContext());

    static {
        // These options are applied in the static block, before any caller can reach
        // getLocationChanged.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setInterval(5000);

        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Sets the listener on the shared client and starts it, so every caller gets the same mode and
     * 5000 ms interval.
     */
    public static void getLocationChanged(final AMapLocationListener locationListener) {
        mLocationClient.setLocationListener(locationListener);
        mLocationClient.startLocation();
    }
}
