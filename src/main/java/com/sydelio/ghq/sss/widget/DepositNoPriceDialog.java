package com.sydelio.ghq.sss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;

/**
 * 缴纳押金的确认框：显示押金金额，确认和取消都交给调用方处理。
 */
public class DepositNoPriceDialog extends Dialog implements View.OnClickListener {

    double mDepositFee;
    ClickListenerInterface clickListenerInterface;

    public DepositNoPriceDialog(Context context, double depositFee) {
        super(context, R.style.dialog);
        mDepositFee = depositFee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deposit_no_price);
        ((TextView) findViewById(R.id.dialog_content)).setText("投放广告需要缴纳押金：" + mDepositFee + "元");
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        if (clickListenerInterface == null) {
            return;
        }
        if (v.getId() == R.id.dialog_confirm) {
            clickListenerInterface.doConfirm();
        } else if (v.getId() == R.id.dialog_cancel) {
            clickListenerInterface.doCancel();
        }
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
