/*
 * Shows one screen's orders from the MyBusinessScreen passed in by launch, without any network
 * request. If the screen carries a non-empty order list, that list feeds the adapter and the
 * describe text is hidden. Otherwise the text is shown in place of the list. Tapping an order
 * opens BusinessWatchOrderDetailActivity with its code.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.adapter.MyScreenDetailAdapter;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.MyBusinessScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的屏幕详情
 */
public class MyScreenDetailActivity extends MyActivity {
    RecyclerView recyclerView;
    TextView tv_describe;
    List<MyBusinessScreen.ListOrder> listOrder = new ArrayList<>();
    MyBusinessScreen myBusinessScreen;
    MyScreenDetailAdapter myScreenDetailAdapter;

    public static void launch(Context context, MyBusinessScreen myBusinessScreen) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate, where the object is cast back to
        // MyBusinessScreen.
        bundle.putSerializable("MyBusinessScreen", myBusinessScreen);
        ActivityHelper.changeActivity(context, bundle, MyScreenDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscreendetail);

        recyclerView = findViewById(R.id.swipe_target);
        tv_describe = findViewById(R.id.describe);

        // If the extra is missing, the block below is skipped: no title is set, both views keep
        // their layout visibility and listOrder stays the empty list.
        myBusinessScreen = (MyBusinessScreen) getIntent().getExtras().getSerializable("MyBusinessScreen");
        if (null != myBusinessScreen) {
            //加载标题
            new ActionBarLayout(this, myBusinessScreen.getScreenName());

            //加载列表数据
            if (ListHelper.isValidList(myBusinessScreen.getLstOrder())) {
                // listOrder must be assigned before the adapter is built below, because the
                // adapter and the click handler both use this reference.
                listOrder = myBusinessScreen.getLstOrder();
                tv_describe.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                tv_describe.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }


        // The adapter is set up even when the list is hidden, so the click handler always has a
        // list to index.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myScreenDetailAdapter = new MyScreenDetailAdapter(this, listOrder);
        recyclerView.setAdapter(myScreenDetailAdapter);
        myScreenDetailAdapter.setOnItemClickListener(new MyScreenDetailAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes listOrder, the same list given to the adapter.
                BusinessWatchOrderDetailActivity.launch(MyScreenDetailActivity.this, listOrder.get(position).getCode());
            }
        });
    }
}
