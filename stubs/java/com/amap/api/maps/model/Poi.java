/* Plain stand-in (stubs/) for the AMap 3D map's Poi: the stand-in map shows no POIs of its own. */
package com.amap.api.maps.model;

public class Poi {
    private final String mPoiId;

    public Poi(String poiId) {
        mPoiId = poiId;
    }

    public String getPoiId() {
        return mPoiId;
    }
}
