/*
 * Shows a fixed layout with confirm and cancel buttons and passes both clicks to the listener set
 * through setClicklistener; the dialog closes itself on neither.
 */
package com.sydelio.ghq.sss.widget;

import android.content.Context;
import android.os.Bundle;

import com.sydelio.ghq.sss.R;

/**
 * 商户押金为0时的入驻确认框：确认后由调用方登记押金，取消只关闭。
 */
public class BusinessDepositNoPriceDialog extends ConfirmDialog {

    public BusinessDepositNoPriceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business_deposit_no_price);
        listenToButtons();
    }

    /**
     * Adds nothing to Listener, so any Listener can be passed to setClicklistener.
     */
    public interface ClickListenerInterface extends ConfirmDialog.Listener {
    }
}
