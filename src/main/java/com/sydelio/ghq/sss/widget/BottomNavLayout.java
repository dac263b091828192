/*
 * Drives a five-icon bottom navigation bar: clicks on the icons map to positions 0 to 4, and
 * clickMenu swaps the icons to their selected drawables and tells a registered listener. Position
 * 2, the ad icon, never changes the remembered selection or any icon image, so the previously
 * selected tab stays highlighted.
 */
package com.sydelio.ghq.sss.widget;

import android.view.View;
import android.widget.ImageView;

import com.sydelio.ghq.sss.R;

public class BottomNavLayout implements View.OnClickListener {

    ImageView mHomeImage;
    ImageView mNearImage;
    ImageView mAdImage;
    ImageView mOrderImage;
    ImageView mMineImage;

    /**
     * Stays -1 until a tab other than the ad icon is chosen, and while it is -1 no listener call
     * is made.
     */
    int mCurrentPosition = -1;

    View mRootView;

    /**
     * Looks up all five icons in rootView and routes their clicks to onClick, so rootView must
     * contain all five ids.
     */
    public BottomNavLayout(View rootView) {
        mRootView = rootView;
        mHomeImage = mRootView.findViewById(R.id.part_home_image);
        mNearImage = mRootView.findViewById(R.id.part_near_image);
        mAdImage = mRootView.findViewById(R.id.part_ad);
        mOrderImage = mRootView.findViewById(R.id.part_order_image);
        mMineImage = mRootView.findViewById(R.id.part_mine_image);
        mHomeImage.setOnClickListener(this);
        mNearImage.setOnClickListener(this);
        mAdImage.setOnClickListener(this);
        mOrderImage.setOnClickListener(this);
        mMineImage.setOnClickListener(this);
    }

    /**
     * Resets four icons to their normal drawables; the ad icon keeps whatever image it has.
     */
    public void init() {
        mHomeImage.setImageResource(R.drawable.main_home);
        mNearImage.setImageResource(R.drawable.main_near);
        mOrderImage.setImageResource(R.drawable.main_order);
        mMineImage.setImageResource(R.drawable.main_mine);
    }

    public void clickMenu(int position) {
        // Only real tabs reset the icons and move the selection; for 2 the old tab stays
        // highlighted.
        if (position != 2) {
            init();
            mCurrentPosition = position;
        }
        if (mCurrentPosition == 0) {
            mHomeImage.setImageResource(R.drawable.main_home_select);
        } else if (mCurrentPosition == 1) {
            mNearImage.setImageResource(R.drawable.main_near_select);
        } else if (mCurrentPosition == 2) {

        } else if (mCurrentPosition == 3) {
            mOrderImage.setImageResource(R.drawable.main_order_select);
        } else if (mCurrentPosition == 4) {
            mMineImage.setImageResource(R.drawable.main_mine_select);
        }

        // Passes the clicked position, not mCurrentPosition, so tapping the ad icon after choosing
        // tab 1 reports 2 while tab 1 stays lit.
        if (mOnItemSelectListener != null && mCurrentPosition != -1) {
            mOnItemSelectListener.onItemSelect(position);
        }
    }

    OnItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_home_image:
                clickMenu(0);
                break;
            case R.id.part_near_image:
                clickMenu(1);
                break;
            case R.id.part_ad:
                clickMenu(2);
                break;
            case R.id.part_order_image:
                clickMenu(3);
                break;
            case R.id.part_mine_image:
                clickMenu(4);
                break;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
