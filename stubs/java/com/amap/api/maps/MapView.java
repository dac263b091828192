/*
 * Plain stand-in (stubs/) for the AMap 3D MapView (a renderer that is not rebuilt): a plain
 * background with the AMap's markers as images placed by their position around the camera centre
 * (the markers' middle until the camera is moved), the open info window above its marker, and
 * taps on them or on the map reported through the AMap.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws the markers as plain views over a flat colour with no map tiles, and touches only report
 * short taps, so dragging and pinching never pan or zoom the view as they do in AMap's MapView.
 */
public class MapView extends FrameLayout {
    private final AMap mMap = new AMap(this);
    private View mInfoView;
    private Marker mInfoMarker;
    private float mDownX, mDownY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFE8EEE4);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        render();
    }

    /**
     * onResume and onPause do nothing here, while AMap's MapView resumes and pauses its map
     * drawing in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Nothing is written to the bundle here, unlike AMap's MapView, which saves the map's state in
     * it.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        removeAllViews();
    }

    /** Rebuilds the marker and info window views from the map's state. */
    void render() {
        removeAllViews();
        mInfoView = null;
        mInfoMarker = null;
        for (final Marker marker : mMap.mMarkers) {
            ImageView image = new ImageView(getContext());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(0xFFE8412C);
                dot.setSize(dp(16), dp(16));
                image.setImageDrawable(dot);
            }
            image.setTag(marker);
            if (marker.isClickable()) {
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMap.clickMarker(marker);
                    }
                });
            }
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (marker.isInfoWindowShown()) {
                mInfoMarker = marker;
            }
        }
        if (mInfoMarker != null) {
            View info = mMap.mInfoWindowAdapter == null ? null : mMap.mInfoWindowAdapter.getInfoWindow(mInfoMarker);
            if (info == null && mMap.mInfoWindowAdapter != null) {
                info = mMap.mInfoWindowAdapter.getInfoContents(mInfoMarker);
            }
            if (info == null) {
                TextView text = new TextView(getContext());
                text.setText(mInfoMarker.getTitle());
                text.setBackgroundColor(0xFFFFFFFF);
                info = text;
            }
            final Marker marker = mInfoMarker;
            info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMap.clickInfoWindow(marker);
                }
            });
            mInfoView = info;
            addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Marker) {
                float[] p = project(((Marker) child.getTag()).getPosition());
                place(child, p[0], p[1]);
                if (child.getTag() == mInfoMarker && mInfoView != null) {
                    place(mInfoView, p[0], p[1] - child.getMeasuredHeight());
                }
            } else if (child != mInfoView) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /** Lays a view out with its bottom centre on the given point. */
    private static void place(View view, float x, float y) {
        int l = (int) x - view.getMeasuredWidth() / 2, t = (int) y - view.getMeasuredHeight();
        view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
    }

    private LatLng center() {
        if (mMap.mTarget != null || mMap.mMarkers.isEmpty()) {
            return mMap.mTarget != null ? mMap.mTarget : new LatLng(39.90923, 116.397428);
        }
        double lat = 0, lon = 0;
        for (Marker marker : mMap.mMarkers) {
            lat += marker.getPosition().latitude;
            lon += marker.getPosition().longitude;
        }
        return new LatLng(lat / mMap.mMarkers.size(), lon / mMap.mMarkers.size());
    }

    /** Pixels per degree of longitude at the current zoom. */
    private double scale() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, mMap.mZoom) / 360;
    }

    private static double mercator(double lat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    private float[] project(LatLng p) {
        LatLng c = center();
        return new float[]{(float) (getWidth() / 2 + (p.longitude - c.longitude) * scale()),
                (float) (getHeight() / 2 - (mercator(p.latitude) - mercator(c.latitude)) * scale())};
    }

    private LatLng unproject(float x, float y) {
        LatLng c = center();
        double m = mercator(c.latitude) - (y - getHeight() / 2) / scale();
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(m))) - Math.PI / 2),
                c.longitude + (x - getWidth() / 2) / scale());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < dp(8) && Math.abs(event.getY() - mDownY) < dp(8)) {
                    mMap.clickMap(unproject(event.getX(), event.getY()));
                }
                break;
        }
        return true;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
