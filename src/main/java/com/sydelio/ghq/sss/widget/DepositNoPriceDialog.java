/*
 * Puts the deposit amount given at construction into the dialog text and hands the confirm and
 * cancel clicks to the shared listener.
 */
package com.sydelio.ghq.sss.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;

/**
 * 缴纳押金的确认框：显示押金金额，确认和取消都交给调用方处理。
 */
public class DepositNoPriceDialog extends ConfirmDialog {

    double mDepositFee;

    public DepositNoPriceDialog(Context context, double depositFee) {
        super(context);
        mDepositFee = depositFee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deposit_no_price);
        ((TextView) findViewById(R.id.dialog_content)).setText("投放广告需要缴纳押金：" + mDepositFee + "元");
        listenToButtons();
    }

    public interface ClickListenerInterface extends ConfirmDialog.Listener {
    }
}
