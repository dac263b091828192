/*
 * Header for the swipetoloadlayout library that shows pull-to-refresh progress, working like the
 * load-more footer but with positive offsets and a larger trigger (dip2px of 60 rather than 40).
 * The library drives it through SwipeTrigger and SwipeRefreshTrigger callbacks that swap the
 * status text and toggle the refresh image against the progress bar; child views come from
 * onFinishInflate, so those callbacks need the XML layout inflated first.
 */
package cn.ralrovo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.R;
import cn.ralrovo.helpers.MeasureHelper;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class SwipeHeaderRefreshLayout extends RelativeLayout implements SwipeTrigger, SwipeRefreshTrigger {
    private ImageView mRefreshImage;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private int mTriggerOffset = MeasureHelper.dip2px(60.0f);

    public SwipeHeaderRefreshLayout(Context context) {
        // Each constructor calls super directly; every field except the trigger offset stays null
        // until onFinishInflate.
        super(context);
    }

    public SwipeHeaderRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeHeaderRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRefreshImage = findViewById(R.id.refresh_img);
        mProgressBar = findViewById(R.id.refresh_bar);
        mTextView = findViewById(R.id.refresh_text);
    }

    @Override
    public void onRefresh() {
        mTextView.setText("正在刷新...");
        mRefreshImage.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepare() {
        mTextView.setText("下拉刷新...");
        mRefreshImage.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onMove(int offset, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // Downward pulls give positive offsets; e.g. with a trigger of 120 px, an offset of
            // 150 shows "release to refresh" and 100 keeps "pull down to refresh".
            if (offset > mTriggerOffset) {
                mTextView.setText("释放刷新...");
            } else {
                mTextView.setText("下拉刷新...");
            }
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        mTextView.setText("刷新成功...");
    }

    @Override
    public void onReset() {
    }
}
