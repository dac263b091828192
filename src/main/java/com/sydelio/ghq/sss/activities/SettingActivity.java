/*
 * Settings screen: it shows the size of the app's cache directory and has rows to clear that
 * cache, open the About Us screen, and log out. Logging out clears the stored user info, logs out
 * of the chat through ChartUtils, then closes this screen.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.helpers.ChartUtils;
import com.sydelio.ghq.sss.utils.CacheUtils;

public class SettingActivity extends MyActivity implements View.OnClickListener {

    public static void launch(Context context){
        ActivityHelper.changeActivity(context,null,SettingActivity.class);
    }

    TextView mBtn;
    RelativeLayout rl_us;
    RelativeLayout rl_clear;
    TextView tv_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        new ActionBarLayout(this,"设置");
        mBtn = findViewById(R.id.btn);
        mBtn.setOnClickListener(this);
        rl_us = findViewById(R.id.us);
        rl_us.setOnClickListener(this);
        rl_clear = findViewById(R.id.clear);
        rl_clear.setOnClickListener(this);
        tv_cache = findViewById(R.id.count);
        String cache = null;
        // getCacheSize may throw; the stack trace is printed and the label keeps its text from the
        // layout.
        try {
            cache = CacheUtils.getCacheSize(getCacheDir());
            tv_cache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Appending "" turns the cache File into its path string. Afterwards the label is
                // set to 0KB directly and the size is not measured again.
                CacheUtils.deleteFolderFile(getCacheDir() + "", false);
                tv_cache.setText("0KB");
                ToastHelper.showToast("缓存已清理");
                break;
            case R.id.us:
                AboutUsActivity.launch(this);
                break;
            case R.id.btn:
                // Order: local user info first, then chat logout, then finish.
                AppGlobalHelper.getInstance().clearUserBaseInfo();
                ChartUtils.LogoutAliChart();
                finish();
                break;
        }
    }
}
