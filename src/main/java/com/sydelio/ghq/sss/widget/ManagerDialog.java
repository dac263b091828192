/*
 * Renders the HTML string given at construction into the dialog's text and hands the confirm and
 * cancel clicks to the shared listener.
 */
package com.sydelio.ghq.sss.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;

/**
 * 商户管理后台说明框：显示说明内容（HTML），确认后由调用方复制管理后台网址，取消只关闭。
 */
public class ManagerDialog extends ConfirmDialog {

    String content;

    public ManagerDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manager);
        TextView tv_content = findViewById(R.id.dialog_content);
        // From API 24 the flagged fromHtml is used. Older releases have only the one-argument
        // form, which parses in the same legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_content.setText(Html.fromHtml(content));
        }
        listenToButtons();
    }

    public interface ClickListenerInterface extends ConfirmDialog.Listener {
    }
}
