/*
 * Shows an AMap 2D map with the user's location layer and the location button turned on. It also
 * places two fixed, draggable markers at hard-coded coordinates, each with its info window already
 * open. MapView receives the saved state in onCreate before getMap is called, and initLocation
 * then configures the map once. The activity's resume, pause and destroy are forwarded to the
 * MapView.
 */
package com.sydelio.ghq.sss.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.ralrovo.widget.ActionBarLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.request.ScreenRequest;

public class MapActivity extends MyActivity {
    MapView mMapView;// 获取地图控件引用
    AMap mAMap;
    ScreenRequest mScreenRequest = new ScreenRequest();
    ActionBarLayout mActionBarLayout;
    MyLocationStyle mMyLocationStyle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_near);
        mMapView = findViewById(R.id.map);
        // MapView needs its onCreate call with the saved state before the map object is fetched or
        // used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    public void initLocation() {
        mMyLocationStyle = new MyLocationStyle();
        mAMap.setMyLocationStyle(mMyLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMyLocationStyle.myLocationType(1);
        mMyLocationStyle.showMyLocation(true);
        mAMap.setMyLocationEnabled(true);

        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });

        // This is the red marker. The gray marker below is offset by 0.05 in both latitude and
        // longitude, at 39.05 and 117.35.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(39,117.3));
        markerOption.snippet("元").title( "title");
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_marker_red));
        markerOption.draggable(true);
        Marker mMarker = mAMap.addMarker(markerOption);
        // showInfoWindow opens the title and snippet bubble straight away rather than waiting for
        // a tap.
        mMarker.showInfoWindow();

        MarkerOptions markerOption1 = new MarkerOptions();
        markerOption1.position(new LatLng(39.05,117.35));
        markerOption1.snippet("元").title( "title");
        markerOption1.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_marker_gray));
        markerOption1.draggable(true);
        Marker mMarker1 = mAMap.addMarker(markerOption1);
        mMarker1.showInfoWindow();

    }
}
