/*
 * Footer for the swipetoloadlayout library that shows load-more progress: the library calls the
 * SwipeTrigger and SwipeLoadMoreTrigger methods, and each one swaps the status text and toggles
 * the load image against the progress bar. Its child views are found in onFinishInflate, so the
 * callbacks need the layout inflated from XML first.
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

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class SwipeFooterLoadMoreLayout extends RelativeLayout implements SwipeTrigger, SwipeLoadMoreTrigger {
    private ImageView mLoadImage;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Pull distance past which the text switches from "pull up to load" to "release to load".
     */
    private int mTriggerOffset = MeasureHelper.dip2px(40.0f);

    public SwipeFooterLoadMoreLayout(Context context) {
        this(context, null);
    }

    public SwipeFooterLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFooterLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadImage = findViewById(R.id.load_img);
        mProgressBar = findViewById(R.id.load_bar);
        mTextView = findViewById(R.id.load_text);
    }

    @Override
    public void onLoadMore() {
        mTextView.setText("加载中...");
        mLoadImage.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepare() {
        mTextView.setText("上拉加载...");
        mLoadImage.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onMove(int offset, boolean isComplete, boolean automatic) {
        // Text changes only while the pull is in progress; e.g. with a trigger of 80 px, an offset
        // of -100 gives 100 > 80 and shows the release text, while -50 keeps the pull text.
        if (!isComplete) {
            // load-more offsets are negative while pulling up
            if (-offset > mTriggerOffset) {
                mTextView.setText("释放加载...");
            } else {
                mTextView.setText("上拉加载...");
            }
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        mTextView.setText("加载成功...");
    }

    @Override
    public void onReset() {
    }
}
