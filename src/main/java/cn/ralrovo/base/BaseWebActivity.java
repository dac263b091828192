/*
 * A web page on a screen of its own (a banner's link): the action bar with the given title, shown
 * when asked for, over a WebView that loads the address.
 */
package cn.ralrovo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralrovo.R;
import cn.ralrovo.widget.ActionBarLayout;

public class BaseWebActivity extends BaseActivity {
    public static final String KEY_URL = "url";
    public static final String KEY_SHOW_TITLE = "showTitle";
    public static final String KEY_TITLE = "title";

    WebView mWebView;

    /**
     * @param showTitle 是否显示标题栏
     */
    public static void launchActivity(Context context, String url, boolean showTitle, String title) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_TITLE, showTitle);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        new ActionBarLayout(this, getIntent().getStringExtra(KEY_TITLE));
        if (!getIntent().getBooleanExtra(KEY_SHOW_TITLE, true)) {
            findViewById(R.id.include_action_bar).setVisibility(View.GONE);
        }
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
