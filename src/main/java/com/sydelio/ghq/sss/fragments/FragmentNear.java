/*
 * Nearby tab: a map of screens plus a list of those serving today, with a toggle that resizes the
 * bottom panel. refresh() loads all nearby screens into two lists (all items, and today-serving
 * items sorted by price), then redraws map markers for every screen and a POI overlay for the
 * cheapest today-serving ones. Marker taps open the screen detail for a POI or show an info window
 * for a plain marker; map taps clear the overlay and hide that window. The MapView must receive
 * the fragment's lifecycle callbacks, which are forwarded below.
 */
package com.sydelio.ghq.sss.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.NearScreenListActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.adapter.NearScreenAdapter;
import com.sydelio.ghq.sss.base.MyFragment;
import com.sydelio.ghq.sss.data.ScreenShowDto;
import com.sydelio.ghq.sss.data.ScreenShowDtoWrapper;
import com.sydelio.ghq.sss.overlay.PoiOverlay;
import com.sydelio.ghq.sss.request.ScreenRequest;
import com.sydelio.ghq.sss.utils.MapLocationUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentNear extends MyFragment implements View.OnClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    MapView mMapView;
    ActionBarLayout mActionBarLayout;
    RecyclerView mRecyclerView;
    TextView mGotoListView;
    NearScreenAdapter mScreenAdapter;
    ScreenRequest mScreenRequest = new ScreenRequest();
    /**
     * Today-serving screens only; backs the RecyclerView adapter and, after sorting, decides which
     * screens get a POI.
     */
    ArrayList<ScreenShowDto> mScreenList = new ArrayList<>();
    /**
     * Every screen returned by the server, serving today or not; used to draw one marker per
     * screen.
     */
    ArrayList<ScreenShowDto> mScreenListFromHolder = new ArrayList<>();
    LinearLayout ln_changeMapHeight;
    ImageView img_arrow;
    LinearLayout ln_bottom;
    /**
     * True while the bottom panel is at its taller height; each tap on the toggle flips it and the
     * panel height together.
     */
    boolean makeTopMapBig;
    //高德地图
    AMap mAMap;
    MyLocationStyle mMyLocationStyle;

    /**
     * Last plain marker whose info window was opened, so a map tap can hide it.
     */
    Marker currentMarker;

    public FragmentNear() {
        makeTopMapBig = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static FragmentNear newInstance() {
        Bundle args = new Bundle();
        FragmentNear fragment = new FragmentNear();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGotoListView = view.findViewById(R.id.gotoList);
        ln_changeMapHeight = view.findViewById(R.id.ln_changeMapHeight);
        ln_changeMapHeight.setOnClickListener(this);
        ln_bottom = view.findViewById(R.id.ln_bottom);
        img_arrow = view.findViewById(R.id.img_arrow);
        mRecyclerView = view.findViewById(R.id.recycler);
        mGotoListView.setOnClickListener(this);
        mMapView = view.findViewById(R.id.map);
        // MapView must get onCreate with the saved state before getMap() is used; the later
        // lifecycle overrides keep it in step.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mActionBarLayout = new ActionBarLayout(getActivity(),
                view.findViewById(R.id.include_action_bar), "", false, null);
        mActionBarLayout.hideBack();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mScreenAdapter = new NearScreenAdapter(mScreenList, getActivity());
        mRecyclerView.setAdapter(mScreenAdapter);
        // Map listeners and style are set before the first refresh so markers added by it use this
        // fragment's info window adapter and click handlers.
        initLocation();
        refresh();
    }

    public void initLocation() {
        //显示自己的位置
        mMyLocationStyle = new MyLocationStyle();
        mMyLocationStyle.myLocationType(1);
        mMyLocationStyle.showMyLocation(true);
        mAMap.setMyLocationStyle(mMyLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });
        //隐藏地图上缩放符号
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //设置点击后显示定位信息
        mAMap.setInfoWindowAdapter(this);
        //定位到中心点才会显示市级别
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(10));
        // Marker, info-window and map clicks all route back to this fragment's overrides.
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setOnMapClickListener(this);
    }

    /**
     * Reloads screens and redraws the map whenever the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    public void refresh() {
        // Passes an empty string as the first argument; the result holds all nearby screens.
        mScreenRequest.getNearbyScreen("", new IGsonResponse<ScreenShowDtoWrapper>() {
            @Override
            public void onSuccess(ScreenShowDtoWrapper model, ArrayList<ScreenShowDtoWrapper> list, String originResponse) {
                if (model.isSuccess()) {
                    // Both lists are cleared before refilling, so repeated refreshes replace
                    // rather than append.
                    int totalCount = model.getData().size();
                    mScreenList.clear();
                    mScreenListFromHolder.clear();
                    for (int i = 0; i < totalCount; i++) {
                        mScreenListFromHolder.add(model.getData().get(i));
                        if (model.getData().get(i).isServeToday()) {
                            mScreenList.add(model.getData().get(i));
                        }
                    }
                    // Title shows the total count and the today-serving count, e.g. 12 screens
                    // with 5 serving today gives counts 12 and 5.
                    mActionBarLayout.setTitle("共" + totalCount + "个广告位 " + "展示最近" + mScreenList.size() + "个");
                    mScreenAdapter.notifyDataSetChanged();
                    //排序
                    for (int i = 0; i < mScreenList.size(); i++) {
                        for (int j = 0; j < mScreenList.size() - i - 1; j++) {
                            if (mScreenList.get(j).getScreenPrice() > mScreenList.get(j + 1).getScreenPrice()) {
                                ScreenShowDto temp;
                                temp = mScreenList.get(j);
                                mScreenList.set(j, mScreenList.get(j + 1));
                                mScreenList.set(j + 1, temp);
                            }
                        }
                    }


                    // Removes every previous marker before redrawing, so refreshes do not stack
                    // duplicates.
                    mAMap.clear();
                    for (ScreenShowDto item : mScreenListFromHolder) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        if (item.isServeToday()) {
                            // Server coordinates are converted from BD-09 to GCJ-02, the system
                            // AMap positions use; note the helper takes longitude first and LatLng
                            // takes latitude first.
                            MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(item.getLocation().getLon(),
                                    item.getLocation().getLat());
                            markerOptions.position(new LatLng(gps.lat, gps.lon));
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_red));
                            markerOptions.title("sda");
                            // The screen is attached to the marker so the info window and its
                            // click handler can read it back.
                            mAMap.addMarker(markerOptions).setObject(item);
                        } else {
                            MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(item.getLocation().getLon(),
                                    item.getLocation().getLat());
                            markerOptions.position(new LatLng(gps.lat, gps.lon));
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_gray));
                            markerOptions.title("sda");
                            Marker marker = mAMap.addMarker(markerOptions);
                            marker.setObject(item);
                            marker.setClickable(false);
                        }
                    }

                    //最低价添加poi
                    List<PoiItem> poiItemList = new ArrayList<>();
                    // Because the list is sorted, get(0) is a cheapest price, and every screen
                    // tied with it gets a POI; e.g. prices 10, 10, 20 give two POIs. An empty list
                    // skips the loop, so get(0) is never reached.
                    for (int i = 0; i < mScreenList.size(); i++) {
                        if (mScreenList.get(i).getScreenPrice() == mScreenList.get(0).getScreenPrice() && mScreenList.get(i).isServeToday()) {
                            ScreenShowDto item = mScreenList.get(i);
                            MapLocationUtils.Gps gps = MapLocationUtils.bd09_To_Gcj02(item.getLocation().getLon(),
                                    item.getLocation().getLat());
                            // Title is packed as "name@code"; onMarkerClick and
                            // getBitmapDescriptor split on "@" to recover both parts, with index 0
                            // the name and index 1 the code.
                            PoiItem poiItem = new PoiItem("第一个参数", new LatLonPoint(gps.lat, gps.lon), item.getScreenName() + "@" + item.getCode(), item.getScreenPrice() + "元 ");
                            poiItemList.add(poiItem);
                        }
                    }
                    // The overlay uses ViewPoiOverlay, which draws each POI as a rendered view
                    // bitmap.
                    PoiOverlay poiOverlay = new ViewPoiOverlay(mAMap, poiItemList);
                    poiOverlay.addToMap();

                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_changeMapHeight:
                // The bottom panel's parent is a RelativeLayout, so its params are cast to that
                // type.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ln_bottom.getLayoutParams();
                // Toggles by 350 pixels each tap: a height of 800 becomes 450, and the next tap
                // restores 800; the arrow icon is swapped to match.
                if (makeTopMapBig) {
                    linearParams.height = linearParams.height - 350;
                    img_arrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_gray_top));
                    makeTopMapBig = false;
                } else {
                    linearParams.height = linearParams.height + 350;
                    img_arrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_gray_down));
                    makeTopMapBig = true;
                }
                //改变这个控件的高度
                ln_bottom.setLayoutParams(linearParams);
                break;
            case R.id.gotoList:
                // Opens the full list screen with no extra argument.
                NearScreenListActivity.launch(getActivity(), null);
                break;
            default:
                break;
        }

    }

    /**
     * The map view is released when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * A marker is treated as a POI when its id matches any marker in PoiOverlay's static mPoiMarks
     * list.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        //判断是否poi
        boolean isPoi = false;
        for (int i = 0; i < PoiOverlay.mPoiMarks.size(); i++) {
            if (marker.getId().equals(PoiOverlay.mPoiMarks.get(i).getId())) {
                isPoi = true;
            }
        }

        if (isPoi) {
            String[] splitTitle = marker.getTitle().split("@");
            // The POI title splits into name at index 0 and code at index 1; launch takes the code
            // first, then the name.
            ScreenDetailActivity.launch(splitTitle[1], splitTitle[0], getActivity());
        } else {
            // For a plain marker the POI overlay is cleared, the marker remembered for onMapClick,
            // its info window shown and the camera centred on it.
            PoiOverlay.removeFromMap();
            currentMarker = marker;
            marker.showInfoWindow();
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
        }
        // Returning true marks the click as handled by this method.
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Reads the ScreenShowDto set on the marker in refresh() and opens its detail screen.
        ScreenShowDto showDto = (ScreenShowDto) marker.getObject();
        ScreenDetailActivity.launch(showDto.getCode(), showDto.getScreenName(), getActivity());
    }

    /**
     * A tap on empty map clears the POI overlay and hides the remembered info window, if one is
     * showing.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        PoiOverlay.removeFromMap();
        if (currentMarker != null) {
            if (currentMarker.isInfoWindowShown()) {
                currentMarker.hideInfoWindow();
            }
        }
    }


    /**
     * A new view is inflated for each marker and filled by render.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * Returns null because getInfoWindow already supplies the full window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    /**
     * Fills the window's title, code and price from the screen attached to the marker.
     */
    public void render(Marker marker, View view) {
        ScreenShowDto item = (ScreenShowDto) marker.getObject();
        TextView tv_title = view.findViewById(R.id.title);
        TextView tv_snippet = view.findViewById(R.id.snippet);
        TextView tv_price = view.findViewById(R.id.info_price);
        // With no screen attached, the layout's own default texts stay.
        if (item != null) {
            tv_title.setText(item.getScreenName());
            tv_snippet.setText("编码" + item.getCode());
            tv_price.setText(item.getScreenPrice() + "元");
        }
    }


    /**
     * Inner class so it can inflate views from the enclosing fragment's context.
     */
    public class ViewPoiOverlay extends PoiOverlay {
        public ViewPoiOverlay(AMap aMap, List<PoiItem> list) {
            super(aMap, list);
        }

        @Override
        public void onPOIClick(Poi poi) {
            poi.getPoiId();
        }

        /**
         * Draws POI i as a bitmap of the custom_poi_contents layout: name and code come from
         * splitting the "name@code" title, and price from the snippet set in refresh().
         */
        @Override
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            View view = View.inflate(FragmentNear.this.getContext(), R.layout.custom_poi_contents, null);
            TextView tv_title = view.findViewById(R.id.title);
            TextView tv_content = view.findViewById(R.id.snippet);
            TextView tv_price = view.findViewById(R.id.info_price);
            String[] splitTitle = getTitle(i).split("@");
            tv_title.setText(splitTitle[0]);
            tv_content.setText("编码" + splitTitle[1]);
            tv_price.setText(getSnippet(i));
            return BitmapDescriptorFactory.fromView(view);
        }
    }
}
