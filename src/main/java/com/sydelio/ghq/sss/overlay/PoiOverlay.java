/*
 * Draws map markers from PoiItems using overridable title and icon hooks. The marker list is
 * static, so every instance shares it. Because of that, addToMap first clears markers drawn by any
 * earlier instance.
 */
package com.sydelio.ghq.sss.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上为每个 PoiItem 画一个标记（标题、内容、图标可由子类定制）；
 * 当前画出的标记记在 mPoiMarks 中，removeFromMap 把它们从地图上移除。
 */
public class PoiOverlay {
    /**
     * This list is static and shared by every overlay, so a new overlay's addToMap removes another
     * overlay's markers.
     */
    public static List<Marker> mPoiMarks = new ArrayList<>();

    private AMap mAMap;
    private List<PoiItem> mPois;

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    public void addToMap() {
        // Old markers are removed first, so calling addToMap again does not duplicate them.
        removeFromMap();
        for (int i = 0; i < mPois.size(); i++) {
            PoiItem item = mPois.get(i);
            // The position comes from each item's LatLonPoint. The title and icon come from the
            // index-based hooks.
            mPoiMarks.add(mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()))
                    .title(getTitle(i))
                    .icon(getBitmapDescriptor(i))));
        }
    }

    /**
     * This method is static so callers can clear the markers without holding an overlay instance.
     */
    public static void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        // The list is cleared after the markers are removed, so a second call does nothing.
        mPoiMarks.clear();
    }

    public void onPOIClick(Poi poi) {
    }

    /**
     * This returns null here. Subclasses override it to supply a marker icon.
     */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    protected String getTitle(int index) {
        return mPois.get(index).getTitle();
    }

    protected String getSnippet(int index) {
        return mPois.get(index).getSnippet();
    }
}
