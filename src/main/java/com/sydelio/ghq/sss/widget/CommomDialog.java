/*
 * Builds a message dialog from values stored at construction and by setTitle, all applied once in
 * onCreate. A click on the confirm button is reported as true and leaves the dialog open. Any
 * other click closes the dialog first and is reported as false.
 */
package com.sydelio.ghq.sss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;

/**
 * 提示框：标题（可选）、内容、确定按钮，showCancel 为 true 时另有取消按钮。
 * 确定交给 OnCloseListener（confirm 为 true），由调用方关闭；取消先关闭对话框再通知（confirm 为 false）。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private boolean mShowCancel;
    private String mContent;
    private String mTitle;
    private OnCloseListener mListener;

    public CommomDialog(Context context, boolean showCancel, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mShowCancel = showCancel;
        mContent = content;
        mListener = listener;
    }

    /**
     * This overload takes a String, so it sets only the layout's title view and not the window
     * title that Dialog.setTitle sets. Call it before the dialog is first shown, since only
     * onCreate reads it.
     */
    public CommomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        TextView titleView = findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.content)).setText(mContent);
        findViewById(R.id.submit).setOnClickListener(this);
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        if (!mShowCancel) {
            cancel.setVisibility(View.GONE);
            findViewById(R.id.cancelLine).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only submit and cancel have this listener, so false always means cancel. With no
        // listener, cancel still closes the dialog and confirm does nothing.
        boolean confirm = v.getId() == R.id.submit;
        if (!confirm) {
            dismiss();
        }
        if (mListener != null) {
            mListener.onClick(this, confirm);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
