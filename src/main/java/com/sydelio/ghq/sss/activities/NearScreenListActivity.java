/*
 * Lists nearby screens, sorted by price or distance, in a swipe layout with two tab buttons, a
 * back button and a search entry. Tapping a tab resets both tabs to gray and flips mSortType for
 * that tab. It then highlights the chosen tab with an arrow for the new direction and starts a
 * pull-down refresh. onRefresh calls refresh(true), which requests screens with the current
 * mSortType, keeps only those whose isServeToday is true, and redraws the list. Pull-up fetches
 * nothing and only stops its indicator.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppConfigHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.ScreenAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.ScreenShowDto;
import com.sydelio.ghq.sss.data.ScreenShowDtoWrapper;
import com.sydelio.ghq.sss.request.ScreenRequest;

import java.util.ArrayList;

/**
 * 附近屏幕列表
 */
public class NearScreenListActivity extends MyActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    ImageView mBackImage;
    SwipeToLoadLayout mSwipeToLoadLayout;
    RecyclerView mRecyclerView;
    ScreenAdapter mAdapter;
    RelativeLayout mSearchLayout;
    String mScreenNameStr;
    // tab
    LinearLayout mPriceLayout, mDistanceLayout;
    TextView mPriceView, mDistanceView;
    ImageView mPriceArrow, mDistanceArrow;

    int mPageNum = 1;
    int mPageSize = 10;

    /**
     * Holds one of PRICE_ASC, PRICE_DESC, DISTANCE_ASC or DISTANCE_DESC; it is sent with every
     * request, and the tab arrows are drawn from it.
     */
    String mSortType = "PRICE_ASC";

    String mCurrentTabStr = STR_PRICE;// 当前tab

    ScreenRequest mScreenRequest = new ScreenRequest();

    ArrayList<ScreenShowDto> mScreenShowDtos = new ArrayList<>();

    public static void launch(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screenName", screenName);
        ActivityHelper.changeActivity(context, bundle, NearScreenListActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        // getExtras returns null when the activity is started without a bundle; the catch absorbs
        // the resulting exception and leaves mScreenNameStr null.
        try {
            Bundle bundle = getIntent().getExtras();
            mScreenNameStr = bundle.getString("screenName");
        } catch (Exception e) {

        }
        mBackImage = findViewById(R.id.back);
        mBackImage.setOnClickListener(this);

        mPriceLayout = findViewById(R.id.tab2);
        mPriceView = findViewById(R.id.tabText2);
        mPriceArrow = findViewById(R.id.tabArrow2);
        mDistanceLayout = findViewById(R.id.tab3);
        mDistanceView = findViewById(R.id.tabText3);
        mDistanceArrow = findViewById(R.id.tabArrow3);

        mSwipeToLoadLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.swipe_target);
        mAdapter = new ScreenAdapter(mScreenShowDtos, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // 自动刷新

        mSwipeToLoadLayout.setRefreshing(true);

        // tab
        mPriceView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        // The price tab starts highlighted with a down arrow, matching the initial PRICE_ASC. No
        // direct call to refresh is made here, so the first load relies on the refreshing state
        // set above reaching onRefresh.
        mPriceArrow.setImageResource(R.drawable.arrow_down_red);
        mPriceLayout.setOnClickListener(this);
        mDistanceLayout.setOnClickListener(this);
        mSearchLayout = findViewById(R.id.searchLayout);
        mSearchLayout.setOnClickListener(this);
    }

    /**
     * 附近屏幕
     */
    public void refresh(final boolean refresh) {
        if (refresh) {
            mPageNum = 1;
        } else {
            mPageNum++;
        }

        mScreenRequest.getNearbyScreen(mSortType, new IGsonResponse<ScreenShowDtoWrapper>() {
            @Override
            public void onSuccess(ScreenShowDtoWrapper model, ArrayList<ScreenShowDtoWrapper> list, String jsonString) {
                if (model.isSuccess()) {
                    // Old rows are dropped only after a successful response, so on failure the
                    // previous sort stays visible.
                    if (refresh) {
                        mScreenShowDtos.clear();
                    }

                    // Only screens whose isServeToday is true are kept. For example, if the server
                    // returns 5 screens and 2 serve today, 2 rows appear.
                    for (int i = 0; i < model.getData().size(); i++) {
                        if (model.getData().get(i).isServeToday()) {
                            mScreenShowDtos.add(model.getData().get(i));
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
                // Called on success, on a failure status and on a network error alike, so the
                // indicator never stays on.
                refreshComplete();
            }

            @Override
            public void onError(String error) {
                ToastHelper.showNetWarn();
                refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.searchLayout:
                ActivityHelper.changeActivity(NearScreenListActivity.this, null, SearchActivity.class);
                break;
            case R.id.tab2: {
                // isFastDoubleClick filters out a rapid second tap, so one gesture cannot flip the
                // sort twice and fire two reloads.
                if (!AppConfigHelper.isFastDoubleClick()) {// 快速点击
                    // Order matters here. initTab grays both tabs, and getSortType must change
                    // mSortType before clickPrice reads it to pick the arrow. Only then does
                    // setRefreshing(true) start the reload with the new sort.
                    initTab();
                    getSortType(STR_PRICE);
                    clickPrice();
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            }
            break;
            case R.id.tab3: {
                if (!AppConfigHelper.isFastDoubleClick()) {// 快速点击
                    initTab();
                    getSortType(STR_DISTANCE);
                    clickDistance();
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            }
            break;
        }
    }

    /**
     * 点击价格
     */
    public void clickPrice() {
        mPriceView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        // The arrow follows the sort that getSortType has just flipped: PRICE_ASC shows down, and
        // anything else, which after a price tap can only be PRICE_DESC, shows up.
        if (mSortType.equals("PRICE_ASC")) {// 从小到大
            mPriceArrow.setImageResource(R.drawable.arrow_down_red);
        } else {// 从大到小
            mPriceArrow.setImageResource(R.drawable.arrow_up_red);
        }
    }

    /**
     * 点击距离
     */
    public void clickDistance() {
        mDistanceView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        // Same rule as clickPrice: after a distance tap, mSortType is DISTANCE_ASC (down arrow) or
        // DISTANCE_DESC (up arrow).
        if (mSortType.equals("DISTANCE_ASC")) {// 从近到远
            mDistanceArrow.setImageResource(R.drawable.arrow_down_red);
        } else {// 从远到近
            mDistanceArrow.setImageResource(R.drawable.arrow_up_red);
        }
    }

    /**
     * 初始化tab
     */
    public void initTab() {
        // Resets both tabs so that only the tab highlighted afterwards looks selected.
        mPriceView.setTextColor(ContextCompat.getColor(this, R.color.text_important));
        mPriceArrow.setImageResource(R.drawable.arrow_down_gray);
        mDistanceView.setTextColor(ContextCompat.getColor(this, R.color.text_important));
        mDistanceArrow.setImageResource(R.drawable.arrow_down_gray);
    }

    /**
     * Toggles the direction within the tapped tab and switches to ascending when the tab changes.
     * Starting from PRICE_ASC, a price tap gives PRICE_DESC and another gives PRICE_ASC. A
     * distance tap from either price value gives DISTANCE_ASC, and the next gives DISTANCE_DESC.
     * onClick ignores the returned string and relies on the field.
     */
    public String getSortType(String tabStr) {
        if (tabStr.equals(STR_PRICE)) {
            if (mSortType.equals("PRICE_ASC")) {
                mSortType = "PRICE_DESC";
            } else {
                mSortType = "PRICE_ASC";
            }
        } else {
            if (mSortType.equals("DISTANCE_ASC")) {
                mSortType = "DISTANCE_DESC";
            } else {
                mSortType = "DISTANCE_ASC";
            }
        }

        return mSortType;
    }

    public void refreshComplete() {
        // Clears both states because either gesture may be the one in progress.
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    @Override
    public void onLoadMore() {
        // No further page is requested, so pull-up only ends the gesture.
        refreshComplete();
    }

    /**
     * Tab keys passed to getSortType; any value other than STR_PRICE is handled as distance.
     */
    public static final String STR_PRICE = "价格";
    public static final String STR_DISTANCE = "距离";
}
