/*
 * Displays the same onboarding instructions as EnterDescribeActivity, fetched through
 * AboutUsRequest.enterDescribe and rendered from HTML, but read-only, with no status check or
 * navigation button. onCreate sets up the view and starts doRequeset, which shows a progress
 * dialog and dismisses it in both callbacks.
 */
package com.sydelio.ghq.sss.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.AboutUsWrapper;
import com.sydelio.ghq.sss.request.AboutUsRequest;

import java.util.ArrayList;

public class EnterDescribeActivity2 extends MyActivity {
    AboutUsRequest aboutUsRequest = new AboutUsRequest();
    ProgressDialog progressDialog;
    TextView tv_content;

    public static void launch(Context context) {
        ActivityHelper.changeActivity(context, null, EnterDescribeActivity2.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterdescribe2);
        tv_content = findViewById(R.id.enterdescribe_tv);
        new ActionBarLayout(this, "入驻说明");
        // This non-cancelable dialog is never shown, because doRequeset replaces the field at once
        // with the dialog it actually displays.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        doRequeset();
    }

    /**
     * When the data is null or the content is empty, the text view keeps its layout default. A
     * failure flag shows the server message, and a transport error shows the generic network
     * warning.
     */
    private void doRequeset() {
        progressDialog = ProgressDialog.show(this, "", "正在获取数据");
        aboutUsRequest.enterDescribe(new IGsonResponse<AboutUsWrapper>() {
            @Override
            public void onSuccess(AboutUsWrapper model, ArrayList<AboutUsWrapper> mList, String mRawResponse) {
                progressDialog.dismiss();
                // HTML rendering follows the API level: Android N and later pass
                // FROM_HTML_MODE_LEGACY, and earlier versions use the single-argument overload.
                if (model.isSuccess()) {
                    if (model.getData() != null) {
                        if(!TextUtils.isEmpty(model.getData().getContent())){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_content.setText(Html.fromHtml(model.getData().getContent(),Html.FROM_HTML_MODE_LEGACY));
                            }else{
                                tv_content.setText(Html.fromHtml(model.getData().getContent()));
                            }
                        }

                    }
                } else {
                    ToastHelper.showToast(model.getMessage());
                }

            }

            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                ToastHelper.showNetWarn();
            }
        });
    }
}
