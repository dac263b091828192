/*
 * Gives subclasses one click handler for the confirm and cancel buttons in their layouts, routed
 * to a single Listener. Each subclass sets its layout in onCreate and then calls listenToButtons;
 * without that call the buttons do nothing.
 */
package com.sydelio.ghq.sss.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sydelio.ghq.sss.R;

/**
 * 确认框的共同部分：布局里的确认（dialog_confirm）和取消（dialog_cancel）都交给调用方的监听处理。
 */
public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {

    Listener clickListenerInterface;

    ConfirmDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * 设好布局后调用，监听确认和取消
     */
    void listenToButtons() {
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public void setClicklistener(Listener clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored and the dialog stays open, since nothing in this
        // class dismisses it.
        if (clickListenerInterface == null) {
            return;
        }
        if (v.getId() == R.id.dialog_confirm) {
            clickListenerInterface.doConfirm();
        } else if (v.getId() == R.id.dialog_cancel) {
            clickListenerInterface.doCancel();
        }
    }

    public interface Listener {
        void doConfirm();

        void doCancel();
    }
}
