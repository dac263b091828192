/*
 * Small working replacement (stubs/) for NewbieGuide's controller. The first time a label is
 * shown (remembered in SharedPreferences "NewbieGuide") it lays each page in turn over the
 * activity's window: the screen dimmed except the page's highlights, the page's layout on top.
 * A tap on a view the page names (or anywhere, when the page allows it) goes to the next page;
 * after the last the guide is removed. The listener hears when it is shown and removed.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Builder mBuilder;
    private View mCurrent;
    private int mIndex = -1;

    Controller(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        if (mBuilder.mActivity == null || mBuilder.mPages.isEmpty()) {
            return;
        }
        SharedPreferences prefs =
                mBuilder.mActivity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (prefs.getBoolean(mBuilder.mLabel, false)) {
            return;
        }
        prefs.edit().putBoolean(mBuilder.mLabel, true).apply();
        showPage(0);
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onShowed(this);
        }
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (mCurrent == null) {
            return;
        }
        ((ViewGroup) mCurrent.getParent()).removeView(mCurrent);
        mCurrent = null;
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onRemoved(this);
        }
    }

    private void next() {
        if (mIndex + 1 < mBuilder.mPages.size()) {
            ((ViewGroup) mCurrent.getParent()).removeView(mCurrent);
            showPage(mIndex + 1);
        } else {
            remove();
        }
    }

    private void showPage(int index) {
        mIndex = index;
        final GuidePage page = mBuilder.mPages.get(index);
        FrameLayout layer = new FrameLayout(mBuilder.mActivity) {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                Path path = new Path();
                for (HighLight highLight : page.getHighLights()) {
                    highLight.addTo(path, this);
                }
                path.setFillType(Path.FillType.INVERSE_WINDING);
                mPaint.setColor(0xB3000000);
                canvas.drawPath(path, mPaint);
            }
        };
        layer.setWillNotDraw(false);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        };
        layer.setClickable(true);
        if (page.isEverywhereCancelable()) {
            layer.setOnClickListener(next);
        }
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(mBuilder.mActivity).inflate(page.getLayoutResId(), layer, false);
            layer.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View close = content.findViewById(id);
                if (close != null) {
                    close.setOnClickListener(next);
                }
            }
        }
        ViewGroup decor = (ViewGroup) mBuilder.mActivity.getWindow().getDecorView();
        decor.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrent = layer;
    }
}
