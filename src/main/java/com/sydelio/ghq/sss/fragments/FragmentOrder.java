/*
 * Displays a paged list of orders fetched from the server, where pull-to-refresh reloads page one
 * and load-more fetches the next page. The swipe layout sends both gestures into refresh(boolean).
 * That method asks OrderRequest for a page and, in its callback, updates mOrderArrayList. The
 * adapter is built over that same list, so clearing or appending and then notifying redraws the
 * rows. mPageNum records the last page requested and is rolled back when a load-more fails. The
 * list also reloads when the view is first built and whenever the fragment is shown again after
 * being hidden.
 */
package com.sydelio.ghq.sss.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.OrderDetailActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.adapter.OrderAdapter;
import com.sydelio.ghq.sss.base.MyFragment;
import com.sydelio.ghq.sss.data.Order;
import com.sydelio.ghq.sss.data.OrderWrapper;
import com.sydelio.ghq.sss.request.OrderRequest;

import java.util.ArrayList;

/**
 * The fragment is its own listener for both the refresh gesture and the load-more gesture of its
 * swipe layout.
 */
public class FragmentOrder extends MyFragment implements OnRefreshListener, OnLoadMoreListener {
    ActionBarLayout mActionBarLayout;
    SwipeToLoadLayout mSwipeLayout;
    RecyclerView mRecyclerView;
    TextView tv_empty;

    OrderAdapter mOrderAdapter;
    OrderRequest mOrderRequest = new OrderRequest();
    /**
     * Page number of the last request; it starts at 1 and only a load-more raises it.
     */
    int mPageNum = 1;
    /**
     * Each request asks for 8 orders per page.
     */
    int mPageSize = 8;
    /**
     * The adapter and the item click handler share this list instance, so it is only changed in
     * place with clear and addAll, never reassigned.
     */
    ArrayList<Order> mOrderArrayList = new ArrayList<>();
    /**
     * Read from the arguments in onCreateView; when false, the action bar's back button is hidden.
     */
    boolean isShowBack = false;

    /**
     * Stores showBack in the arguments bundle, which the framework keeps across recreation.
     * onCreateView reads it back, so the fragment must be created here for getArguments() to be
     * non-null.
     */
    public static FragmentOrder newInstance(boolean showBack) {

        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        FragmentOrder fragment = new FragmentOrder();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isShowBack = getArguments().getBoolean("showBack");
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click on the action bar menu opens ServiceActivity; the menu label is set on the next
        // line.
        mActionBarLayout = new ActionBarLayout(getActivity(), view.findViewById(R.id.include_action_bar), "订单", false, new ActionBarLayout.OnClickMenuListener() {
            @Override
            public void onClickMenu() {
                ServiceActivity.launch(getActivity());
            }
        });
        mActionBarLayout.setMenuText("我要合同");
        if (!isShowBack)
            mActionBarLayout.hideBack();
        mSwipeLayout = view.findViewById(R.id.swipeLayout);
        // onRefresh and onLoadMore forward to refresh(true) and refresh(false) respectively.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mRecyclerView = view.findViewById(R.id.swipe_target);
        tv_empty = view.findViewById(R.id.tv_orderEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same list that refresh() fills.
        mOrderAdapter = new OrderAdapter(mOrderArrayList, getActivity());
        mRecyclerView.setAdapter(mOrderAdapter);
        mOrderAdapter.setItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mOrderArrayList directly, which relies on adapter rows matching
                // that list one to one.
                OrderDetailActivity.launch(getContext(), mOrderArrayList.get(position).getCode());
            }
        });
        // Initial load of page 1.
        refresh(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 each time the fragment becomes visible again, dropping any extra
        // pages loaded earlier.
        if (!hidden) {
            refresh(true);
        }
    }

    /**
     * true resets to page 1 and replaces the list, while false advances mPageNum and appends.
     * Example: after pages 1 and 2 have loaded, a load-more requests page 3 with size 8. If that
     * request fails, mPageNum drops back to 2, so the next load-more asks for page 3 again.
     */
    public void refresh(final boolean refresh) {
        if (refresh)
            mPageNum = 1;
        else mPageNum++;
        mOrderRequest.getOrderList(mPageNum, mPageSize, new IGsonResponse<OrderWrapper>() {
            @Override
            public void onSuccess(OrderWrapper model, ArrayList<OrderWrapper> arrayList, String json) {
                if (model.isSuccess()) {
                    if (refresh) {
                        // The choice between the empty view and the list is made only on a
                        // refresh; a load-more that returns nothing leaves the visibility as it
                        // was.
                        if (ListHelper.isValidList(model.getData())) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                        // The list is cleared only after a successful refresh, so a failed refresh
                        // keeps the old rows on screen.
                        mOrderArrayList.clear();
                    }
                    mOrderArrayList.addAll(model.getData());
                    mOrderAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment made for a load-more; a failed refresh needs no
                    // rollback because the page is already 1.
                    if (!refresh) mPageNum--;
                    ToastHelper.showToast(model.getMessage());
                }
                // Called on both success paths and in onError, so the spinner stops whatever the
                // outcome.
                refreshComplete();
            }

            @Override
            public void onError(String message) {
                if (!refresh) mPageNum--;
                ToastHelper.showNetWarn();
                refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        refresh(false);
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    /**
     * Clears both indicators because the callback does not track which gesture started the
     * request.
     */
    public void refreshComplete() {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoadingMore(false);
    }

}
