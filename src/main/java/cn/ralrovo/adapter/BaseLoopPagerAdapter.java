/*
 * Wraps a ViewPager so a short list scrolls endlessly. getCount reports LOOP_TIMES rounds of the
 * data, and every page position is reduced modulo getPagerCount before it reaches getView or
 * onPageItemSelected. notifyDataSetChanged places the pager in the middle round, and a runnable
 * that reposts itself turns one page every TURN_DELAY milliseconds. Views dropped by destroyItem
 * are kept and handed back to getView as convertView.
 */
package cn.ralrovo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播pager适配器基类：数据多于一条时页数放大成多轮，页位置对数据条数取余后交给子类；
 * 可以滚动时每隔几秒自动翻到下一页。移出的页面留作 getView 的 convertView 复用。
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * 指示点的位置
     */
    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    /**
     * With 5 items the pager has 5 × 200 = 1000 pages, and the middle page 500 maps to item 500 %
     * 5 = 0.
     */
    private static final int LOOP_TIMES = 200;
    private static final long TURN_DELAY = 3000;

    protected ViewPager mViewPager;
    private List<View> mRecycledViews = new ArrayList<>();
    private boolean mCanScroll = true;

    private final Runnable mTurnRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while this condition holds, so turning scrolling
            // off or dropping to one item ends the loop after the current tick.
            if (mCanScroll && getPagerCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // At the last page it wraps to the middle page: page 999 of 1000 jumps to 500,
                // which is item 0 again.
                mViewPager.setCurrentItem(next < getCount() ? next : getCount() / 2);
                mViewPager.postDelayed(this, TURN_DELAY);
            }
        }
    };

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * 数据条数
     */
    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    /**
     * @param position 数据位置
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 选中某条数据（只在多于一条时调用）
     */
    public abstract void onPageItemSelected(int position);

    /**
     * 是否自动轮播
     */
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
        startTurning();
    }

    private void startTurning() {
        // Removing first stops repeated calls from queueing several runnables, which would turn
        // pages faster than TURN_DELAY.
        mViewPager.removeCallbacks(mTurnRunnable);
        if (mCanScroll && getPagerCount() > 1) {
            mViewPager.postDelayed(mTurnRunnable, TURN_DELAY);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int count = getPagerCount();
        if (count > 1) {
            // 从中间一轮的第一条开始，左右都能滑
            mViewPager.setCurrentItem(getCount() / 2, false);
            onPageItemSelected(mViewPager.getCurrentItem() % count);
        }
        startTurning();
    }

    @Override
    public int getCount() {
        int count = getPagerCount();
        return count > 1 ? count * LOOP_TIMES : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently recycled view, or null when none is left, so getView must handle
        // both cases.
        View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
        View view = getView(position % getPagerCount(), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mRecycledViews.add((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so the views shown are rebuilt from the new data.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (getPagerCount() > 1) {
            onPageItemSelected(position % getPagerCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
