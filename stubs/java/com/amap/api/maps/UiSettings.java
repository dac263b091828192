/* Plain stand-in (stubs/) for the AMap 3D map's UiSettings: kept, not drawn (the stand-in map has no controls). */
package com.amap.api.maps;

public class UiSettings {
    private boolean mMyLocationButton;
    private boolean mZoomControls = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }
}
