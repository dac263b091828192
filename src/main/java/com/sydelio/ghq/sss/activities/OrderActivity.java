/*
 * "我的广告" from the mine tab: the order list (FragmentOrder) on a screen of its own, with the
 * back arrow shown.
 */
package com.sydelio.ghq.sss.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.fragments.FragmentOrder;

public class OrderActivity extends MyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FragmentOrder.newInstance(true))
                    .commit();
        }
    }
}
