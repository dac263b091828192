/*
 * Feeds a looping image banner from a list of image URL strings and keeps a row of indicator dots
 * in step with it. Callers replace the data through one of the notifyDataSetChanged overloads,
 * which rebuild the dots and then tell the base pager adapter to refresh. The base class then
 * calls getPagerCount, getView and onPageItemSelected for pages and selection changes. The dot row
 * is a LinearLayout inside a RelativeLayout, and its existing layout params are edited to place
 * it.
 */
package cn.ralrovo.adapter;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrovo.R;
import cn.ralrovo.base.BaseApplication;
import cn.ralrovo.helpers.MeasureHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：无限轮播pager适配器 使用下面自带的点加载轮播图
 */
public class NormalLoopPagerAdapter extends BaseLoopPagerAdapter {

    /**
     * 点击图片回调
     */
    private OnBannerItemClickListener mOnBannerItemClickListener;

    /**
     * 底部bar的gravity
     */
    private Gravity mGravity;

    /**
     * 数据
     */
    private List<String> mStringList;

    /**
     * 底部点
     */
    private LinearLayout mIndicatorsView;

    /**
     * 底部的位置
     */
    private RelativeLayout.LayoutParams mGravityParams;

    /**
     * 最后一次的pos
     */
    private int mLastPosition;

    /**
     * Registers itself as a page change listener on the given pager. The indicator view must
     * already sit in a RelativeLayout, because its layout params are cast to
     * RelativeLayout.LayoutParams here and edited later. Gravity defaults to CENTER.
     */
    public NormalLoopPagerAdapter(ViewPager viewPager, LinearLayout indicatorsview) {
        super(viewPager);
        mGravity = Gravity.CENTER;
        mIndicatorsView = indicatorsview;
        mGravityParams = (RelativeLayout.LayoutParams) mIndicatorsView.
                getLayoutParams();
        mStringList = new ArrayList<>();
        viewPager.addOnPageChangeListener(this);
    }

    public void notifyDataSetChanged(List<String> stringList) {
        // The list is replaced before the dots are rebuilt, because setIndicatorsView compares the
        // dot count with the new list size. Dots here are fixed 6dp squares that use the default
        // selector drawable.
        mStringList.clear();
        mStringList.addAll(stringList);
        setIndicatorsView(MeasureHelper.dip2px(6), MeasureHelper.dip2px(3), mGravity, R.drawable.indicatior_selector_primary);
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<String> stringList, int bgRes) {
        mStringList.clear();
        mStringList.addAll(stringList);
        // A width of -1 makes each dot wrap its drawable's own size.
        setIndicatorsView(-1, MeasureHelper.dip2px(3), mGravity, bgRes);
        super.notifyDataSetChanged();
    }

    /**
     * 设置底部布局方位
     *
     * @param gravity 布局中用到的
     */
    public void setIndicatorsViewGravity(Gravity gravity) {
        // Takes effect only at the next notifyDataSetChanged, when the dots are rebuilt.
        mGravity = gravity;
    }

    /**
     * 设置底部布局
     *
     * @param width  指示点宽高，小于0时自适应
     * @param margin 指示点左右间距
     * @param gravity 指示栏位置
     * @param bgRes  指示点图片资源
     */
    public void setIndicatorsView(int width, int margin, Gravity gravity, int bgRes) {
        // Dots are rebuilt only when their count differs from the data size and there are at least
        // two items. A single image gets no dots (earlier ones are removed), and a data swap with
        // the same length keeps the old dots.
        if (mIndicatorsView.getChildCount() != mStringList.size() && mStringList.size() > 1) {
            mIndicatorsView.removeAllViews();
            // The old dots are gone, so the last selected one starts again at the first dot.
            mLastPosition = 0;
            // The side rules of an earlier gravity are cleared, then the new ones are added to the
            // same params object the indicator view holds. A null gravity is treated like RIGHT.
            mGravityParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mGravityParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            if (gravity == Gravity.RIGHT || gravity == null) {
                mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (gravity == Gravity.CENTER) {
                mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mGravityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            ImageView imageView;
            LinearLayout.LayoutParams params;
            // Creates one dot per item, since getPagerCount returns the data size. For example,
            // three URLs give three dots, each with the margin on both sides.
            for (int index = 0; index < getPagerCount(); index++) {
                imageView = new ImageView(mIndicatorsView.getContext());
                if (width < 0) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(width, width);
                }
                params.setMargins(margin, 0, margin, 0);
                imageView.setLayoutParams(params);
                imageView.setImageResource(bgRes);
                mIndicatorsView.addView(imageView);
            }

        } else if (mStringList.size() < 2) {
            mIndicatorsView.removeAllViews();
        }
    }

    @Override
    public int getPagerCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh page view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageview, parent,
                false);
        final ViewHolder holder = new ViewHolder();
        holder.mImageView = view.findViewById(R.id.item_imageview);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBannerItemClickListener != null) {
                    // The captured position is the data index this page was built for.
                    mOnBannerItemClickListener.onItemClick(position);
                }
            }
        });
        // Glide is given the application context rather than the view's context.
        Glide.with(BaseApplication.getContext()).load(mStringList.get(position)).into(holder.mImageView);
        return view;
    }

    @Override
    public void onPageItemSelected(int position) {
        // Clears the previously active dot and activates the new one. mLastPosition starts at 0,
        // so the first call deactivates the first dot before it marks the selected one.
        mIndicatorsView.getChildAt(mLastPosition).setActivated(false);
        mIndicatorsView.getChildAt(position).setActivated(true);
        mLastPosition = position;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        mOnBannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * Banner图片的ViewHolder
     */
    public class ViewHolder {
        ImageView mImageView;
    }


    /**
     * Banner点击接口
     */
    public interface OnBannerItemClickListener {

        void onItemClick(int position);
    }

}
