/*
 * Drives the recharge and deposit screens under Robolectric against the test server: the preset
 * tiles, the custom-amount dialog, amount checks and the choice of payment channel. Each test logs
 * in with its own phone number and opens the screen through recharge(), which waits for the tiles.
 * It then taps a tile and the pay button, waits for the toast, and checks the server's payment log
 * through payments() and the user's balance. PayTask.handler is the static hook that decides
 * Alipay's answer; one test replaces it so that a payment completes. A channel has to be chosen
 * with aliLayout before tapping recharge for Alipay to be used.
 */
package com.sydelio.ghq.sss.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.DepositActivity;
import com.sydelio.ghq.sss.activities.RechargeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RechargeTest extends MoneyTest {

    /**
     * Waits until the adapter holds five tiles, the four presets plus "其他金额" in the last position,
     * so later tile() calls find bound rows.
     */
    private static RechargeActivity recharge() {
        RechargeActivity recharge = start(RechargeActivity.class);
        RecyclerView tiles = recharge.findViewById(R.id.recyclerView);
        waitFor("the presets", () -> tiles.getAdapter().getItemCount() == 5);
        return recharge;
    }

    private static View tile(RechargeActivity recharge, int position) {
        // Positions 0 to 4 address the tiles; the row lookup comes from the inherited helper.
        return row((RecyclerView) recharge.findViewById(R.id.recyclerView), position);
    }

    /** Picks "其他金额" and types the amount into its dialog. */
    private static void otherAmount(RechargeActivity recharge, String amount) {
        // Tapping the last tile opens the input dialog, while the tile itself keeps its "其他金额"
        // label, which the next check confirms.
        tile(recharge, 4).performClick();
        AlertDialog input = (AlertDialog) dialog();
        assertEquals("其他金额", text(tile(recharge, 4).findViewById(R.id.rechargeFee)));
        // The dialog has no id of its own for the field, so editTextIn searches its decor view for
        // the text input.
        editTextIn(input.getWindow().getDecorView()).setText(amount);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog();
    }

    @Test
    public void presetsAreOfferedAndAlipayAnswersUnpaid() {
        login("13750000011");
        RechargeActivity recharge = recharge();
        assertEquals("100元", text(tile(recharge, 0).findViewById(R.id.rechargeFee)));
        assertEquals(View.GONE, tile(recharge, 0).findViewById(R.id.percent).getVisibility());
        assertEquals("赠送10元（5%）", text(tile(recharge, 1).findViewById(R.id.percent)));
        assertEquals("其他金额", text(tile(recharge, 4).findViewById(R.id.rechargeFee)));

        // Tile 1 is the 200 preset; the money field shows the amount as a double, so 200 reads
        // "200.0元".
        tile(recharge, 1).performClick();
        assertEquals("200.0元", text(recharge, R.id.money));
        // With no channel picked, the tap stops at the "未安装微信" toast and no payment is started on
        // the server.
        recharge.findViewById(R.id.recharge).performClick();
        assertEquals("未安装微信", toast());
        assertTrue(payments().isEmpty());
        // Picking aliLayout switches to Alipay; the server logs one PAY_RECHARGE ALI_APP line with
        // the amount, and the unpaid answer leaves the screen open and the balance at 0.
        recharge.findViewById(R.id.aliLayout).performClick();
        recharge.findViewById(R.id.recharge).performClick();
        waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
        assertEquals(1, payments().size());
        assertTrue(payments().get(0).contains("PAY_RECHARGE ALI_APP 200.0"));
        assertFalse(recharge.isFinishing());
        assertEquals(0.0, user().get("balance").getAsDouble(), 0);
    }

    @Test
    public void anAmountMustBeChosenAndAboveZero() {
        login("13750000013");
        RechargeActivity recharge = recharge();
        recharge.findViewById(R.id.aliLayout).performClick();
        // No tile chosen yet, so the recharge tap is refused with the amount prompt.
        recharge.findViewById(R.id.recharge).performClick();
        assertEquals("请选择充值金额", toast());

        // The dialog accepts "0" and ".", both shown as 0.0元, but the pay tap still refuses them
        // as no amount.
        otherAmount(recharge, "0");
        assertEquals("0.0元", text(recharge, R.id.money));
        // Clearing first means the same toast text, if seen again, came from the new tap and not
        // from the earlier one.
        clearToasts();
        recharge.findViewById(R.id.recharge).performClick();
        assertEquals("请选择充值金额", toast());

        otherAmount(recharge, ".");
        assertEquals("0.0元", text(recharge, R.id.money));
        clearToasts();
        recharge.findViewById(R.id.recharge).performClick();
        assertEquals("请选择充值金额", toast());

        otherAmount(recharge, "8.5");
        assertEquals("8.5元", text(recharge, R.id.money));
        recharge.findViewById(R.id.recharge).performClick();
        waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
        // The trailing space pins the logged amount to exactly 8.5, so a longer number such as
        // 8.55 would not match.
        assertTrue(payments().get(0).contains("PAY_RECHARGE ALI_APP 8.5 "));
    }

    @Test
    public void aPaidAlipayAnswerEndsTheRechargeAndTheDeposit() {
        // Answers with resultStatus "9000" and echoes orderInfo as the result; with this answer
        // both screens toast "充值已完成" and finish.
        PayTask.handler = (activity, orderInfo) -> {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            return result;
        };
        login("13750000014");
        RechargeActivity recharge = recharge();
        tile(recharge, 0).performClick();
        recharge.findViewById(R.id.aliLayout).performClick();
        recharge.findViewById(R.id.recharge).performClick();
        waitFor("the Alipay answer", () -> "充值已完成".equals(toast()));
        assertTrue(recharge.isFinishing());

        clearToasts();
        // The deposit screen takes its amount from the "fee" extra and shares the aliLayout and
        // recharge ids, so the same taps pay it.
        DepositActivity deposit = start(DepositActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("fee", 200.0));
        deposit.findViewById(R.id.aliLayout).performClick();
        deposit.findViewById(R.id.recharge).performClick();
        waitFor("the Alipay answer", () -> "充值已完成".equals(toast()));
        assertTrue(deposit.isFinishing());
    }
}
