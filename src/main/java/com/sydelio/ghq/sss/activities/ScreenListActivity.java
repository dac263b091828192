/*
 * Shows a paged list of results for the screen name passed at launch, sortable by price or
 * distance. Tapping a tab flips mSortType between ascending and descending, restyles the tabs and
 * puts the swipe layout into refreshing. refresh() is reached only through onRefresh and
 * onLoadMore, which reset or advance mPageNum and query again with the current sort. A refresh
 * replaces the results, a load-more appends to them, and both indicators stop when a response
 * arrives.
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

/*
广告筛选结果
 */
public class ScreenListActivity extends MyActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    RecyclerView mRecyclerView;
    ScreenAdapter mAdapter;

    ImageView mBackImage;
    LinearLayout mPriceLayout;
    LinearLayout mDistanceLayout;
    TextView mPriceView;
    ImageView mPriceArrow;

    TextView mDistanceView;
    ImageView mDistanceArrow;
    String mScreenNameStr;

    /**
     * Pages are numbered from 1, and each request asks for mPageSize items.
     */
    int mPageNum = 1;
    int mPageSize = 10;
    /**
     * Starts at PRICE_ASC, which matches the red down arrow that onCreate sets on the price tab.
     */
    String mSortType = "PRICE_ASC";
    String mCurrentTabStr = STR_PRICE;

    SwipeToLoadLayout mSwipeToLoadLayout;
    RelativeLayout mSearchLayout;

    ScreenRequest mScreenRequest = new ScreenRequest();

    /**
     * Tab keys for getSortType; any key other than STR_PRICE is treated as distance.
     */
    public static final String STR_PRICE = "价格";
    public static final String STR_DISTANCE = "距离";
    ArrayList<ScreenShowDto> mScreenShowDtos = new ArrayList<>();

    public static void launch(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screenName", screenName);
        ActivityHelper.changeActivity(context, bundle, ScreenListActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        // If the extras bundle is missing, the exception is swallowed and mScreenNameStr stays
        // null, and null is then sent unchanged as the search term.
        try {
            mScreenNameStr = getIntent().getExtras().getString("screenName");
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
        // Shows the refresh indicator. The list is fetched only through the refresh and load-more
        // listeners registered above.
        mSwipeToLoadLayout.setRefreshing(true);
        mPriceView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        mPriceArrow.setImageResource(R.drawable.arrow_down_red);
        mPriceLayout.setOnClickListener(this);
        mDistanceLayout.setOnClickListener(this);
        mSearchLayout = findViewById(R.id.searchLayout);
        mSearchLayout.setOnClickListener(this);
    }

    public void refresh(final boolean refresh, String screenName) {
        // A refresh restarts at page 1, while load-more raises the page before the request and
        // lowers it again when the request fails. For example, after page 1 the next load-more
        // asks for page 2, and a later refresh asks for page 1 again.
        if (refresh) {
            mPageNum = 1;
        } else {
            mPageNum++;
        }
        mScreenRequest.search(mSortType, mPageNum, mPageSize, screenName, new IGsonResponse<ScreenShowDtoWrapper>() {
            @Override
            public void onSuccess(ScreenShowDtoWrapper model, ArrayList<ScreenShowDtoWrapper> models, String json) {
                if (model.isSuccess()) {
                    // Old items are cleared only when a refresh succeeds, so a failed refresh
                    // keeps the current list on screen.
                    if (refresh) {
                        mScreenShowDtos.clear();
                    }
                    mScreenShowDtos.addAll(model.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(model.getMessage());
                    if (!refresh) {
                        mPageNum--;
                    }
                }
                // Runs on every outcome so neither the refresh spinner nor the load-more spinner
                // is left running.
                refreshComplete();
            }

            @Override
            public void onError(String errorMessage) {
                ToastHelper.showNetWarn();
                if (!refresh) {
                    mPageNum--;
                }
                refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab2:
                // Ignores a second tap in quick succession so the sort is not flipped twice.
                if (AppConfigHelper.isFastDoubleClick()) {
                    break;
                }
                // Order matters here. Both tabs are grayed first, then getSortType updates
                // mSortType, and clickPrice reads the new value to pick the arrow. Setting
                // refreshing afterwards queries again with that sort.
                initTab();
                getSortType(STR_PRICE);
                clickPrice();
                mSwipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.tab3:
                if (AppConfigHelper.isFastDoubleClick()) {
                    break;
                }
                initTab();
                getSortType(STR_DISTANCE);
                clickDistance();
                mSwipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.searchLayout:
                ActivityHelper.changeActivity(this,null,SearchActivity.class);
                break;
        }
    }

    public void clickPrice() {
        mPriceView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        // Ascending shows a down arrow and descending shows an up arrow.
        if (mSortType.equals("PRICE_ASC")) {
            mPriceArrow.setImageResource(R.drawable.arrow_down_red);
        } else {
            mPriceArrow.setImageResource(R.drawable.arrow_up_red);
        }
    }

    public void clickDistance() {
        mDistanceView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        if (mSortType.equals("DISTANCE_ASC")) {
            mDistanceArrow.setImageResource(R.drawable.arrow_down_red);
        } else {
            mDistanceArrow.setImageResource(R.drawable.arrow_up_red);
        }
    }

    /**
     * Resets both tabs to the neutral color and a gray down arrow, so only the tab restyled next
     * is highlighted.
     */
    public void initTab() {
        mPriceView.setTextColor(ContextCompat.getColor(this, R.color.text_important));
        mPriceArrow.setImageResource(R.drawable.arrow_down_gray);
        mDistanceView.setTextColor(ContextCompat.getColor(this, R.color.text_important));
        mDistanceArrow.setImageResource(R.drawable.arrow_down_gray);
    }

    /**
     * Tapping the current dimension flips its direction, and tapping the other dimension switches
     * to it ascending. Tapping price under PRICE_ASC gives PRICE_DESC, and under PRICE_DESC or any
     * distance sort gives PRICE_ASC. Tapping distance under PRICE_ASC gives DISTANCE_ASC.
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
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        refresh(true, mScreenNameStr);
    }

    @Override
    public void onLoadMore() {
        refresh(false, mScreenNameStr);
    }
}
