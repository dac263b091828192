/*
 * Lists the user's screens page by page in a swipe layout. Pull-down reloads page one and pull-up
 * appends the next page. Both gestures go through initData, which moves mPageNum and requests that
 * page. On success it clears the list (refresh only), appends the results and notifies the
 * adapter. Every response, good or bad, ends in refreshComplete so the indicators stop. Tapping a
 * row opens MyScreenDetailActivity with that screen object.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.MyScreenAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.MyBusinessScreen;
import com.sydelio.ghq.sss.data.MyBusinessScreenWrapper;
import com.sydelio.ghq.sss.request.BusinessRequest;

import java.util.ArrayList;

/**
 * 我的屏幕
 */
public class MyScreenActivity extends MyActivity implements OnRefreshListener, OnLoadMoreListener {
    SwipeToLoadLayout mSwipeLayout;
    RecyclerView recyclerView;
    MyScreenAdapter myScreenAdapter;

    BusinessRequest businessRequest = new BusinessRequest();

    ArrayList<MyBusinessScreen> myScreenList = new ArrayList<>();

    /**
     * Pages are numbered from 1; the first request and every refresh ask for page 1.
     */
    int mPageNum = 1;// 当前页
    int mPageSize = 10;// 每页个数

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, MyScreenActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscreen);
        mSwipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);

        new ActionBarLayout(this, "我的屏幕");

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        myScreenAdapter = new MyScreenAdapter(this, myScreenList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myScreenAdapter);

        myScreenAdapter.setOnItemClickListener(new MyScreenAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The clicked MyBusinessScreen is passed whole, and the detail screen reads its
                // order list from it without another request.
                MyScreenDetailActivity.launch(MyScreenActivity.this, myScreenList.get(position));
            }
        });

        // Loads page one at startup without showing the pull-down indicator.
        initData(true);
    }

    /**
     * 我的屏幕列表接口
     */
    private void initData(final boolean isRefresh) {
        // The page moves before the request is sent. A refresh sets it to 1; a load-more from page
        // 1 sends page 2, the next sends 3, each asking for mPageSize (10) items. A failed request
        // puts the page back, so the next gesture asks for the same page again.
        final int lastPage = mPageNum;
        if (isRefresh) {
            mPageNum = 1;
        } else {
            mPageNum++;
        }
        businessRequest.getBusinessScreen(mPageNum, mPageSize, new IGsonResponse<MyBusinessScreenWrapper>() {
            @Override
            public void onSuccess(MyBusinessScreenWrapper model, ArrayList<MyBusinessScreenWrapper> list, String jsonString) {
                if (model.isSuccess()) {
                    if (isRefresh) {
                        // The list is cleared only once the new page has arrived, so a failed
                        // refresh keeps the old rows visible.
                        myScreenList.clear();
                    }
                    myScreenList.addAll(model.getData());
                    // The empty check is on the merged list, so the toast appears only when there
                    // is nothing at all to show, not when a later page comes back empty.
                    if (myScreenList.size() == 0) {
                        ToastHelper.showToast("无数据");
                    }
                    myScreenAdapter.notifyDataSetChanged();
                } else {
                    mPageNum = lastPage;
                    ToastHelper.showToast(model.getMessage());
                }
                refreshComplete();
            }

            @Override
            public void onError(String error) {
                mPageNum = lastPage;
                ToastHelper.showNetWarn();
                refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        initData(false);
    }

    @Override
    public void onRefresh() {
        initData(true);
    }

    public void refreshComplete() {
        // Both flags are reset because this one handler ends either gesture and does not track
        // which one started.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoadingMore(false);
    }
}
