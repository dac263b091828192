/* Plain stand-in (stubs/) for the AMap 3D map's MyLocationStyle: kept, not drawn (the stand-in has no location). */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int mType;
    private boolean mShow = true;

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        mShow = show;
        return this;
    }
}
