/*
 * Shows the given content and confirm label in a dialog that ignores taps outside it. Each button
 * click is passed to the listener as true for confirm and false for cancel.
 */
package com.sydelio.ghq.sss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;

/**
 * 通用确认对话框：一段内容，一个取消和一个确认按钮；两者都交给 OnCloseListener，由调用者关闭对话框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private String mContent;
    private String mConfirmText;
    private OnCloseListener mListener;

    public CommonDialog(Context context, String content, String confirmText, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContent = content;
        this.mConfirmText = confirmText;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Only outside taps are blocked; the back key can still cancel the dialog, because a
        // Dialog is cancelable by default.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.content)).setText(mContent);
        TextView submit = findViewById(R.id.submit);
        submit.setText(mConfirmText);
        submit.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog. With a null listener both clicks do nothing, so the
        // caller must dismiss it through the dialog it is handed.
        if (mListener != null) {
            mListener.onClick(this, v.getId() == R.id.submit);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
