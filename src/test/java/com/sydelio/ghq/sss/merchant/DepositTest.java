/*
 * Drives the merchant deposit checkout. checkout opens it from the joining screen's deposit dialog
 * and waits for the fee row, and payments counts the server log lines that record a payment
 * started for the signed-in user. Both tests pay through the Alipay row. Without a
 * PayTask.handler, the payment fails and the deposit stays unpaid. With a handler answering
 * resultStatus 9000, certification opens and both screens finish.
 */
package com.sydelio.ghq.sss.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.alipay.sdk.app.PayTask;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BusinessCertificationActivity;
import com.sydelio.ghq.sss.activities.BusinessDepositActivity;
import com.sydelio.ghq.sss.activities.EnterDescribeActivity;
import com.sydelio.ghq.sss.widget.CommomDialog;

import java.util.Collections;

import org.junit.Test;

public class DepositTest extends MerchantTest {

    /** The checkout, opened from the joining screen's deposit dialog, with its fee loaded. */
    private static BusinessDepositActivity checkout(EnterDescribeActivity join) {
        join.findViewById(R.id.enterdescribe_bt).performClick();
        waitFor("the deposit dialog", () -> dialog() instanceof CommomDialog);
        tapInDialog(R.id.submit);
        BusinessDepositActivity pay = follow(join, BusinessDepositActivity.class);
        // The tests wait for the fee row R.id.ln to turn visible before they read the amount.
        waitFor("the fee", () -> pay.findViewById(R.id.ln).getVisibility() == View.VISIBLE);
        return pay;
    }

    private static int payments() {
        int n = 0;
        for (String line : server.log()) {
            // A line counts only if it starts with the payment phrase and ends with this user's
            // code, so payments by other users on the shared server are left out. The code is read
            // at call time, so it follows the latest login.
            if (line.startsWith("Payment started") && line.endsWith(" for " + AppGlobalHelper.getInstance().getUserCode())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theFeeIsOfferedToAlipayAndWeChatAndNeitherPaysHere() {
        login("13509090011");
        BusinessDepositActivity pay = checkout(JoinTest.joining());
        assertEquals("1000.0元", text(pay, R.id.businessdeposit_num));

        pay.findViewById(R.id.wechatLayout).performClick();
        assertEquals("未安装微信", toast());
        // The missing-WeChat toast comes with no payment started on the server.
        assertEquals(0, payments());

        pay.findViewById(R.id.aliLayout).performClick();
        waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
        // One payment reached the server, yet the failure keeps the checkout open and
        // depositStatus at NOT_PAY.
        assertEquals(1, payments());
        assertFalse(pay.isFinishing());
        assertEquals("NOT_PAY", status().get("depositStatus").getAsString());
    }

    @Test
    public void aPaidDepositOpensCertificationAndClosesTheJoiningScreen() {
        login("13509090012");
        // The handler is set before any screen opens, so the Alipay tap gets resultStatus 9000.
        PayTask.handler = (activity, orderInfo) -> Collections.singletonMap("resultStatus", "9000");
        EnterDescribeActivity join = JoinTest.joining();
        BusinessDepositActivity pay = checkout(join);
        pay.findViewById(R.id.aliLayout).performClick();
        waitFor("the Alipay answer", () -> "充值已完成".equals(toast()));
        started(pay, BusinessCertificationActivity.class);
        assertTrue(pay.isFinishing());
        // The joining screen finishes too, unlike the no-fee path in JoinTest, where it stays
        // open.
        assertTrue(join.isFinishing());
    }
}
