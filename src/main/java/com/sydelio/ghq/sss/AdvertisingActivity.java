/*
 * Shows a server-supplied advert in a WebView, then moves on to the next screen. onCreate asks
 * AdvertRequest for the first advert and loads its image URL. When the page finishes, a one-second
 * handler countdown runs on the skip label. A request failure, a tap on the label, or the
 * countdown reaching zero all end in doNext. The handler ignores ticks once the activity is
 * finishing.
 */
package com.sydelio.ghq.sss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ListHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.activities.IndexActivity;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.AdvertWrapper;
import com.sydelio.ghq.sss.request.AdvertRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdvertisingActivity extends MyActivity {

    /**
     * Message code of a countdown tick; the handler acts only on this value.
     */
    private static final int MSG_WHAT = 0x0003E9;
    private TextView tv_jump;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Seconds left on the skip label; lowered once per tick and reset to 3 at zero.
     */
    private int time_index = 3;
    AdvertRequest advertRequest = new AdvertRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        tv_jump = findViewById(R.id.advertising_tv);
        mWebView = findViewById(R.id.advertising_web);

        // The label skips the advert at any time, even before the page loads or the countdown
        // starts.
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });


        mWebSettings = mWebView.getSettings();
        setWebSettings();

        advertRequest.getFirstAdvert(new IGsonResponse<AdvertWrapper>() {
            @Override
            public void onSuccess(AdvertWrapper model, ArrayList<AdvertWrapper> arrayList, String json) {
                // Only the first entry of the data list is used, and its image URL is loaded as a
                // page; an empty list skips the advert.
                if (model.isSuccess()){
                    if (ListHelper.isValidList(model.getData())) {
                        setWeb(model.getData().get(0).getImgUrl());
                    } else {
                        doNext();
                    }
                }else{
                    // On a failed result the server message is shown and the advert is skipped, so
                    // startup does not wait here.
                    ToastHelper.showToast(model.getMessage());
                    doNext();
                }
            }

            @Override
            public void onError(String msg) {
                ToastHelper.showNetWarn();
                doNext();

            }
        });



    }




    public void setWebSettings(){
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebSettings.setSupportZoom(true);//设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);//设置可缩放
        mWebSettings.setDisplayZoomControls(false);//隐藏缩放控件
        mWebSettings.setAllowFileAccess(true);// 允许访问文件
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        mWebSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        mWebSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        mWebSettings.setDomStorageEnabled(true);
        // Caps the app cache at 8 MB (1024*1024*8 bytes), kept under the app's cache directory.
        mWebSettings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAppCacheEnabled(true);
    }


    private void setWeb(String url){

        mWebView.loadUrl(url);
        // The countdown starts only from onPageFinished, so if the page never finishes, only the
        // skip label moves on.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tv_jump.setText("跳过"+time_index);
                // With time_index at 3 the label reads 3, 2, 1, and doNext runs on the third tick,
                // about three seconds after load.
                myHandler.sendEmptyMessageDelayed(MSG_WHAT,1000);

            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 屏蔽页面内的所有跳转
                return true;
            }
        });

    }

    private class MyHandler extends Handler {
        protected WeakReference<Activity> mWeakReference;

        private MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // After a skip, finish() has marked the activity finishing, so a tick still queued
            // does not call doNext a second time.
            if (mWeakReference.get() != null && !mWeakReference.get().isFinishing()
                    && !mWeakReference.get().isDestroyed()) {
                switch (msg.what) {
                    case MSG_WHAT://倒计时
                        time_index--;
                        if (time_index > 0) {
                            tv_jump.setText("跳过" + time_index);
                            myHandler.sendEmptyMessageDelayed(MSG_WHAT,1000);
                        } else {
                            time_index=3;
                            doNext();
                        }
                        break;
                }
            }
        }
    }

    private void doNext(){
        // When the global launched flag is set, IndexActivity opens, otherwise MainActivity; both
        // branches finish this screen, so Back does not return to the advert. Once it is
        // finishing, a second skip tap or a late request answer moves on no further.
        if (isFinishing()) {
            return;
        }
        if(AppGlobalHelper.getInstance().isFirstLaunch()){
            startActivity(new Intent(this, IndexActivity.class));
            finish();
        }else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


}
