/*
 * Plain stand-in (stubs/) for the AMap 3D map's Marker: one marker the stand-in map keeps and shows;
 * changes (info window, removal) go back to the map, which redraws.
 */
package com.amap.api.maps.model;

public class Marker {
    private final String mId;
    private final MarkerOptions mOptions;
    private final Runnable mOnChange;
    private Object mObject;
    private boolean mClickable = true;
    private boolean mInfoShown;
    private boolean mRemoved;

    public Marker(String id, MarkerOptions options, Runnable onChange) {
        mId = id;
        mOptions = options;
        mOnChange = onChange;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
        mOnChange.run();
    }

    public void showInfoWindow() {
        mInfoShown = !mRemoved;
        mOnChange.run();
    }

    public void hideInfoWindow() {
        mInfoShown = false;
        mOnChange.run();
    }

    public boolean isInfoWindowShown() {
        return mInfoShown;
    }

    public void remove() {
        mRemoved = true;
        mInfoShown = false;
        mOnChange.run();
    }

    public boolean isRemoved() {
        return mRemoved;
    }
}
