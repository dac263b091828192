/*
 * Shows the common-questions page: onCreate reuses the about-us layout, sets a title bar, asks
 * AboutUsRequest.commonQA for the content and renders the returned HTML string in the WebView.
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

public class CommonProblemActivity extends MyActivity {
    WebView mweb;
    AboutUsRequest aboutUsRequest = new AboutUsRequest();

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, CommonProblemActivity.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        mweb = findViewById(R.id.aboutus_web);
        new ActionBarLayout(this, "常见问题");
        // The request runs once per onCreate and nothing caches the result, so each new instance
        // fetches the content again.
        aboutUsRequest.commonQA(new IGsonResponse<AboutUsWrapper>() {
            @Override
            public void onSuccess(AboutUsWrapper _reponse, ArrayList<AboutUsWrapper> _list, String originData) {
                if (_reponse.isSuccess()) {
                    if (_reponse.getData() != null && !TextUtils.isEmpty(_reponse.getData().getContent())) {
                        // Null or empty content leaves the WebView blank with no message. A null
                        // base URL makes WebView use about:blank as the base, so relative links in
                        // the content cannot resolve against any site.
                        mweb.loadDataWithBaseURL(null, _reponse.getData().getContent(), "text/html", "utf-8", null);

                    }
                } else {
                    ToastHelper.showToast(_reponse.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showNetWarn();
            }
        });
    }
}
