/*
 * Shows one message. launch packs a title and body into the bundle under "title" and "content",
 * and onCreate reads the same keys back, putting the title in the bar and the body in the text
 * view.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;

/**
 * 消息详情
 */
public class MessageDetailActivity extends MyActivity {

    /**
     * These keys must match the getStringExtra calls in onCreate; a mismatch leaves a blank title
     * or body.
     */
    public static void launch(Context context, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        ActivityHelper.changeActivity(context, bundle, MessageDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        new ActionBarLayout(this, getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
    }
}
