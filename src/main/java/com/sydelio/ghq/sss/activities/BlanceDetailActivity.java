/*
 * Shows paged balance records of one of two kinds in a RecyclerView inside a SwipeToLoadLayout:
 * type 1 is requested with "OUT_PAY" and type 2 with "RECHARGE". The starting tab comes from the
 * "pageIndex" extra. Tapping a tab recolors both headers and reloads from page 1. Pull-to-refresh
 * and load-more both call refresh with the current index. The request callbacks fill mList, which
 * the adapter renders, and swipeComplete then stops the indicators. mPageNum is shared state:
 * load-more advances it, a load-more lost to a network error moves it back and refresh resets it.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.BlanceDetailAdapter;
import com.sydelio.ghq.sss.data.BlanceDetail;
import com.sydelio.ghq.sss.data.BlanceDetailWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;

import java.util.ArrayList;
import java.util.List;

public class BlanceDetailActivity extends AppCompatActivity implements OnRefreshListener, OnLoadMoreListener {
    RecyclerView mRecycleView;
    TextView tv_in;
    TextView tv_out;
    View view_out;
    View view_in;
    SwipeToLoadLayout mSwipeToLoadLayout;
    OrderRequest mOrderRequest = new OrderRequest();
    BlanceDetailAdapter mblanceDetailAdapter;
    /**
     * Starts at 0, but onCreate always issues a refresh first, which sets it to 1 before any
     * request.
     */
    int mPageNum = 0;
    /**
     * Sent as the page size with every request of either type.
     */
    int mpageSiz = 100;
    /**
     * 1 selects "OUT_PAY" and 2 selects "RECHARGE"; refresh sends nothing for any other value.
     */
    int index = 1;
    /**
     * This is the same list handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the view.
     */
    List<BlanceDetail.ListBean> mList = new ArrayList<>();

    public static void launch(Context context, int position) {
        Bundle bundle = new Bundle();
        // position becomes the "pageIndex" extra read back in onCreate.
        bundle.putInt("pageIndex", position);
        ActivityHelper.changeActivity(context, bundle, BlanceDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blancedetail);
        // Falls back to 1 when the extra is absent, but getExtras must return a bundle, which
        // launch always supplies.
        index = getIntent().getExtras().getInt("pageIndex", 1);
        new ActionBarLayout(this, "明细");
        tv_out = findViewById(R.id.blancedetail_tv_out);
        tv_in = findViewById(R.id.blancedetail_tv_in);
        view_out = findViewById(R.id.blancedetail_tv_outLine);
        view_in = findViewById(R.id.blancedetail_tv_inLine);
        mRecycleView = findViewById(R.id.swipe_target);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mblanceDetailAdapter = new BlanceDetailAdapter(mList, this);
        mRecycleView.setAdapter(mblanceDetailAdapter);
        mSwipeToLoadLayout = findViewById(R.id.swipeLayout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // The selected tab gets red text and a red underline and the other goes gray; switching
        // tabs always restarts at page 1.
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_out.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
                tv_in.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_unimportant));
                view_out.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
                view_in.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.line_gray_normal));
                index = 1;
                refresh(index, true);
            }
        });
        tv_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_in.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
                tv_out.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_unimportant));
                view_in.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
                view_out.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.line_gray_normal));
                index = 2;
                refresh(index, true);
            }
        });
        // Any value other than 1 takes the else branch and is forced to 2, so a pageIndex of 0 or
        // 3 opens the recharge tab.
        if (index == 1) {
            tv_out.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
            tv_in.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_unimportant));
            view_out.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
            view_in.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.line_gray_normal));
            index = 1;
            refresh(index, true);
        } else {
            tv_in.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
            tv_out.setTextColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_unimportant));
            view_in.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.text_red));
            view_out.setBackgroundColor(ContextCompat.getColor(BlanceDetailActivity.this, R.color.line_gray_normal));
            index = 2;
            refresh(index, true);
        }
    }


    /**
     * type 1:消费 2：充值
     *
     * @param type
     * @param isRefresh
     */
    private void refresh(int type, final boolean isRefresh) {
        // A refresh sends page 1; each load-more sends the next page, so a refresh followed by two
        // load-mores requests pages 1, 2 and 3. A load-more that meets a network error gives its
        // page back, so the next one asks for it again. An answer that arrives after the tab has
        // changed is dropped.
        if (isRefresh) {
            mPageNum = 1;
        } else {
            mPageNum++;
        }
        if (type == 1) {
            mOrderRequest.getBlanceDetail(mPageNum, mpageSiz, "OUT_PAY", new IGsonResponse<BlanceDetailWrapper>() {
                @Override
                public void onSuccess(BlanceDetailWrapper model, ArrayList<BlanceDetailWrapper> list, String json) {
                    if (index != type) {
                        return;
                    }
                    if (model.isSuccess()) {
                        BlanceDetail blanceDetail = model.getData();
                        // The list is cleared only on refresh, so load-more appends; old rows stay
                        // visible until the response arrives.
                        if (isRefresh) {
                            mList.clear();
                        }

                        mList.addAll(blanceDetail.getList());
                        // Tests the merged list, so a load-more that adds nothing shows no toast
                        // when earlier rows exist.
                        if (mList.size() == 0) {
                            ToastHelper.showToast("无数据");
                        }
                        mblanceDetailAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(model.getMessage());
                    }
                    // Called on success, server failure and network error alike, so the swipe
                    // indicators always stop; after a tab change the new tab's answer stops them.
                    swipeComplete();
                }

                @Override
                public void onError(String message) {
                    if (index != type) {
                        return;
                    }
                    ToastHelper.showNetWarn();
                    if (!isRefresh) {
                        mPageNum--;
                    }
                    swipeComplete();
                }
            });
        } else if (type == 2) {
            // Same handling as the "OUT_PAY" branch; only the type string differs.
            mOrderRequest.getBlanceDetail(mPageNum, mpageSiz, "RECHARGE", new IGsonResponse<BlanceDetailWrapper>() {
                @Override
                public void onSuccess(BlanceDetailWrapper model, ArrayList<BlanceDetailWrapper> list, String json) {
                    if (index != type) {
                        return;
                    }
                    if (model.isSuccess()) {
                        BlanceDetail blanceDetail = model.getData();
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(blanceDetail.getList());
                        if (mList.size() == 0) {
                            ToastHelper.showToast("无数据");
                        }
                        mblanceDetailAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(model.getMessage());
                    }
                    swipeComplete();
                }

                @Override
                public void onError(String message) {
                    if (index != type) {
                        return;
                    }
                    ToastHelper.showNetWarn();
                    if (!isRefresh) {
                        mPageNum--;
                    }
                    swipeComplete();
                }
            });
        }
    }


    /**
     * Clears both indicators whichever one was active, so one method serves both refresh and
     * load-more.
     */
    public void swipeComplete() {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        refresh(index, false);
    }

    @Override
    public void onRefresh() {
        refresh(index, true);
    }
}
