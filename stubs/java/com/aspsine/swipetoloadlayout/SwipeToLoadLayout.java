/*
 * Small working replacement (stubs/) for Aspsine's SwipeToLoadLayout. It holds the children
 * swipe_refresh_header, swipe_target and swipe_load_more_footer (ids in the app's values/ids.xml).
 * Pulling the target down from its top brings the header in and, released past the header's
 * height, refreshes; pulling it up at its end does the same with the footer and loads more.
 * setRefreshing / setLoadingMore start or stop either from code. The header and footer hear each
 * step through SwipeTrigger, SwipeRefreshTrigger and SwipeLoadMoreTrigger.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sydelio.ghq.sss.R;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, PULL_DOWN = 1, REFRESHING = 2, PULL_UP = 3, LOADING = 4;

    private View mHeader, mTarget, mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mStatus = IDLE;
    private int mOffset;
    private float mDownY;
    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNotify = new Runnable() {
        @Override
        public void run() {
            if (mStatus == REFRESHING) {
                if (mHeader instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) mHeader).onRefresh();
                if (mRefreshListener != null) mRefreshListener.onRefresh();
            } else if (mStatus == LOADING) {
                if (mFooter instanceof SwipeLoadMoreTrigger) ((SwipeLoadMoreTrigger) mFooter).onLoadMore();
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the touch slop is read here, and the library's XML attributes such as swipe_style,
     * drag_ratio and the trigger offsets are ignored. So the header always rides above the target,
     * the drag ratio stays at one half, and the trigger distance is the header's or footer's
     * measured height.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            start(REFRESHING, mHeader, height(mHeader), true);
        } else if (mStatus == REFRESHING) {
            finish(mHeader);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            start(LOADING, mFooter, -height(mFooter), true);
        } else if (mStatus == LOADING) {
            finish(mFooter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = findViewById(R.id.swipe_refresh_header);
        mTarget = findViewById(R.id.swipe_target);
        mFooter = findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTarget) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, padW, LayoutParams.MATCH_PARENT),
                        getChildMeasureSpec(heightMeasureSpec, padH, LayoutParams.MATCH_PARENT));
                w = child.getMeasuredWidth();
                h = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(resolveSize(w + padW, widthMeasureSpec), resolveSize(h + padH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mStatus == REFRESHING ? height(mHeader) : mStatus == LOADING ? -height(mFooter) : mOffset;
        int left = getPaddingLeft(), top = getPaddingTop() + offset;
        int targetBottom = top + (mTarget == null ? 0 : mTarget.getMeasuredHeight());
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mTarget != null) {
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), targetBottom);
        }
        if (mFooter != null) {
            mFooter.layout(left, targetBottom, left + mFooter.getMeasuredWidth(), targetBottom + mFooter.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkPull(ev.getY() - mDownY);
        }
        return mStatus == PULL_DOWN || mStatus == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                checkPull(dy);
                if (mStatus == PULL_DOWN) {
                    moveTo(mHeader, Math.max(0, (int) (dy / 2)));
                } else if (mStatus == PULL_UP) {
                    moveTo(mFooter, Math.min(0, (int) (dy / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == PULL_DOWN) {
                    if (mOffset >= Math.max(1, height(mHeader))) {
                        start(REFRESHING, mHeader, mOffset, false);
                    } else {
                        finish(mHeader);
                    }
                } else if (mStatus == PULL_UP) {
                    if (-mOffset >= Math.max(1, height(mFooter))) {
                        start(LOADING, mFooter, mOffset, false);
                    } else {
                        finish(mFooter);
                    }
                }
                break;
        }
        return true;
    }

    /** Starts a pull once the finger has moved past the slop and the target can't scroll that way. */
    private void checkPull(float dy) {
        if (mStatus != IDLE || mTarget == null) {
            return;
        }
        if (dy > mTouchSlop && mHeader != null && !mTarget.canScrollVertically(-1)) {
            mStatus = PULL_DOWN;
            trigger(mHeader).onPrepare();
        } else if (dy < -mTouchSlop && mFooter != null && !mTarget.canScrollVertically(1)) {
            mStatus = PULL_UP;
            trigger(mFooter).onPrepare();
        }
    }

    private void moveTo(View view, int offset) {
        mOffset = offset;
        trigger(view).onMove(offset, false, false);
        requestLayout();
    }

    /** Moves to the refreshing or loading state and tells the trigger and the listener. */
    private void start(int status, View view, int offset, boolean automatic) {
        if (view == null || (automatic && mStatus != IDLE) || mStatus == status) {
            return;
        }
        SwipeTrigger trigger = trigger(view);
        if (automatic) {
            trigger.onPrepare();
            trigger.onMove(offset, false, true);
        }
        trigger.onRelease();
        mStatus = status;
        mOffset = 0;
        // The content jumps to its refreshing or loading place on the next layout, without the
        // scrolling animation the library plays. The listener then runs from a post on the main
        // thread.
        requestLayout();
        mHandler.removeCallbacks(mNotify);
        mHandler.post(mNotify);
    }

    private void finish(View view) {
        mHandler.removeCallbacks(mNotify);
        boolean complete = mStatus == REFRESHING || mStatus == LOADING;
        mStatus = IDLE;
        mOffset = 0;
        // The header or footer likewise disappears at once on the next layout, instead of
        // scrolling back as in the library.
        requestLayout();
        if (view != null) {
            SwipeTrigger trigger = trigger(view);
            if (complete) {
                trigger.onComplete();
                trigger.onMove(0, true, false);
            }
            trigger.onReset();
        }
    }

    private static int height(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    private static SwipeTrigger trigger(View view) {
        if (view instanceof SwipeTrigger) {
            return (SwipeTrigger) view;
        }
        return new SwipeTrigger() {
            public void onPrepare() {}
            public void onMove(int offset, boolean isComplete, boolean automatic) {}
            public void onRelease() {}
            public void onComplete() {}
            public void onReset() {}
        };
    }
}
