/*
 * Plain stand-in (stubs/) for the Alibaba IM chat screen: the chat service is not rebuilt, so the
 * screen tells the user so. Registered in the app's manifest.
 */
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChattingActivity extends Activity {
    static final String EXTRA_CONTACT = "contact";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("在线客服暂不可用：本机没有聊天服务（客服 " + getIntent().getStringExtra(EXTRA_CONTACT) + "）");
        setContentView(text);
    }
}
