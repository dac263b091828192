/*
 * The first-start screen, opened by AdvertisingActivity while the launch flag is unset: it
 * welcomes the user, saves the flag so later starts go straight to MainActivity, and moves on.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;

public class IndexActivity extends MyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        AppGlobalHelper.getInstance().saveLaunchStatus(false);
        findViewById(R.id.index_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IndexActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
