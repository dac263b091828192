package com.sydelio.ghq.sss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;

/**
 * 商户押金为0时的入驻确认框：确认后由调用方登记押金，取消只关闭。
 */
public class BusinessDepositNoPriceDialog extends Dialog implements View.OnClickListener {

    ClickListenerInterface clickListenerInterface;

    public BusinessDepositNoPriceDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business_deposit_no_price);
        ((TextView) findViewById(R.id.dialog_confirm)).setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_cancel)).setOnClickListener(this);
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
