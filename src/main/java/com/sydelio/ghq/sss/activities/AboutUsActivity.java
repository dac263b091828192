/*
 * Shows the about-us page. On creation it sets up the title bar, asks the server for the content
 * and, on a successful reply, renders the returned HTML string in the web view. A rejected reply
 * shows the server's message and a network error shows the generic warning. Nothing is retried.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.AboutUsWrapper;
import com.sydelio.ghq.sss.request.AboutUsRequest;

import java.util.ArrayList;

/**
 * 关于我们
 */
public class AboutUsActivity extends MyActivity {
    /**
     * Assigned in onCreate before the request is sent, so the callback can always reach it.
     */
    WebView mweb;
    AboutUsRequest aboutUsRequest = new AboutUsRequest();

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, AboutUsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        mweb = findViewById(R.id.aboutus_web);
        new ActionBarLayout(this, "关于我们");
        aboutUsRequest.aboutUs(new IGsonResponse<AboutUsWrapper>() {
            @Override
            public void onSuccess(AboutUsWrapper model, ArrayList<AboutUsWrapper> list, String json) {
                if (model.isSuccess()) {
                    // Missing data or empty content leaves the page blank, with no message.
                    if (model.getData() != null && !TextUtils.isEmpty(model.getData().getContent())) {
                        // A null base URL loads the page as about:blank, so relative links in the
                        // HTML do not resolve against any server.
                        mweb.loadDataWithBaseURL(null, model.getData().getContent(), "text/html", "utf-8", null);
                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showNetWarn();
            }
        });
    }
}
