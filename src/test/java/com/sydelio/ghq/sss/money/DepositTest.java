/*
 * Covers the user's advertising deposit from the wallet: paying it, recording a zero fee without
 * payment, and asking for it back. wallet signs in, sets up a WalletActivity controller and waits
 * for the deposit label. It returns the controller so a test can take the wallet through its
 * lifecycle. deposit reads depositStatus from the server's user record, and payments() is read as
 * a list of the payments started. Each test relies on the server state of the account it signs in
 * with: an unpaid deposit, a returned one with no fee, or a paid one with orders under way.
 */
package com.sydelio.ghq.sss.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.DepositActivity;
import com.sydelio.ghq.sss.activities.ReturnDepositActivity;
import com.sydelio.ghq.sss.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DepositTest extends MoneyTest {

    private static ActivityController<WalletActivity> wallet(String phone) {
        login(phone);
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        // The label filling in shows that the user's deposit state has arrived.
        waitFor("the wallet", () -> !text(controller.get(), R.id.deposit).isEmpty());
        return controller;
    }

    private static String deposit() {
        return user().get("depositStatus").getAsString();
    }

    @Test
    public void aDueDepositIsPaidThroughTheDepositScreenAndStaysUnpaid() {
        WalletActivity wallet = wallet("13750000021").get();
        assertEquals("押金未交", text(wallet, R.id.deposit));
        wallet.findViewById(R.id.wallet_deposit).performClick();
        assertEquals("投放广告需要缴纳押金：200.0元", text(dialog().findViewById(R.id.dialog_content)));
        // Cancel closes the dialog and starts nothing.
        tapInDialog(R.id.dialog_cancel);
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(wallet).getNextStartedActivity());

        wallet.findViewById(R.id.wallet_deposit).performClick();
        tapInDialog(R.id.dialog_confirm);
        DepositActivity pay = follow(wallet, DepositActivity.class);
        assertEquals("请选择押金支付方式", text(pay, R.id.recharge_title));
        assertEquals("200.0元", text(pay, R.id.money));
        // WeChat is the preselected method, so pressing pay before choosing Alipay gets the
        // missing-WeChat toast.
        pay.findViewById(R.id.recharge).performClick();
        assertEquals("未安装微信", toast());
        pay.findViewById(R.id.aliLayout).performClick();
        // After Alipay is chosen, the same button starts exactly one payment, PAY_DEPOSIT through
        // ALI_APP for 200.0. That payment fails and leaves NOT_PAY.
        pay.findViewById(R.id.recharge).performClick();
        waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
        assertEquals(1, payments().size());
        assertTrue(payments().get(0).contains("PAY_DEPOSIT ALI_APP 200.0"));
        assertEquals("NOT_PAY", deposit());
    }

    @Test
    public void aZeroFeeDepositIsRecordedAndThenReturned() {
        ActivityController<WalletActivity> controller = wallet("13700000000");
        WalletActivity wallet = controller.get();
        assertEquals("已退还押金", text(wallet, R.id.deposit));
        wallet.findViewById(R.id.wallet_deposit).performClick();
        // For this account the confirm records the deposit from the wallet itself, with no
        // checkout screen started.
        tapInDialog(R.id.dialog_confirm);
        waitFor("the deposit", () -> "已缴纳押金".equals(text(wallet, R.id.deposit)));
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals("PAY", deposit());

        wallet.findViewById(R.id.wallet_deposit).performClick();
        // Once the deposit is paid, the same row opens the return screen, which shows the fee (0.0
        // here).
        ReturnDepositActivity back = follow(wallet, ReturnDepositActivity.class);
        assertEquals("0.0", text(back, R.id.return_deposit_tv));
        back.findViewById(R.id.return_deposit_submit).performClick();
        assertEquals("退还押金您将不能再投放广告，确定要退押金吗？", text(dialog().findViewById(R.id.content)));
        tapInDialog(R.id.submit);
        waitFor("the notice", () -> "押金退款中".equals(text(back, R.id.return_deposit_submit)));
        // After the request, a titled notice dialog is left open.
        assertEquals("提示", text(dialog().findViewById(R.id.title)));
        assertFalse(back.findViewById(R.id.return_deposit_submit).isClickable());
        assertEquals("APPLY_REFUND", deposit());

        // back in the wallet: the refund under way, and the deposit row does nothing now
        controller.pause().stop().restart().start().resume();
        waitFor("the refresh", () -> "申请退款中".equals(text(wallet, R.id.deposit)));
        // The open dialog is kept so the test can show that tapping the row opens no new dialog
        // and starts nothing.
        Dialog last = dialog();
        wallet.findViewById(R.id.wallet_deposit).performClick();
        assertSame(last, dialog());
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void aReturnIsOnlySentOnConfirmAndRefusedWithOrdersUnderWay() {
        WalletActivity wallet = wallet("13800000000").get();
        wallet.findViewById(R.id.wallet_deposit).performClick();
        Intent intent = started(wallet, ReturnDepositActivity.class);
        // The fee reaches the return screen as the depositFee double extra, 200.0 for this
        // account. The default of 0 would show that the extra was missing.
        assertEquals(200.0, intent.getDoubleExtra("depositFee", 0), 0);
        // Started by hand from the captured intent, so the screen reads that extra.
        ReturnDepositActivity back = start(ReturnDepositActivity.class, intent);
        back.findViewById(R.id.return_deposit_submit).performClick();
        // Cancel sends nothing, and the server still has PAY.
        tapInDialog(R.id.cancel);
        assertFalse(dialog().isShowing());
        assertEquals("PAY", deposit());

        back.findViewById(R.id.return_deposit_submit).performClick();
        tapInDialog(R.id.submit);
        // With orders under way the server refuses, and the button keeps its label and stays
        // clickable.
        waitFor("the refusal", () -> "您还有未完成的订单，暂不能退押金".equals(toast()));
        TextView submit = back.findViewById(R.id.return_deposit_submit);
        assertEquals("退还押金", submit.getText().toString());
        assertTrue(submit.isClickable());
        assertEquals("PAY", deposit());
    }
}
