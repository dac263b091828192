/*
 * Walks the order flow from a screen's detail through the order detail to payment, then checks the
 * server's order and wallet records. order() and depositStatus() read server state directly, while
 * openOrder() launches the order detail from opener() and waits with answered() for its load. Each
 * test sets up with login, userWithDeposit or the base class's order helper, then taps buttons,
 * confirms CommonDialog prompts, and checks the started activity, the toast and the server status.
 * advance is called before toasts and finishes that follow a delay, such as after a cancel or a
 * payment.
 */
package com.sydelio.ghq.sss.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.DepositActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.activities.OrderDetailActivity;
import com.sydelio.ghq.sss.activities.PayActivity;
import com.sydelio.ghq.sss.activities.RechargeActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.UploadMaterialActivity;
import com.sydelio.ghq.sss.widget.CommonDialog;
import com.sydelio.ghq.sss.widget.DepositNoPriceDialog;

import org.junit.Test;

/** Ordering a screen, the order's detail, and paying for it. */
public class OrderTest extends ScreenTest {

    private static JsonObject order(String userCode, String orderCode) {
        // Returns the "data" object of the server's answer for this user's order code.
        return post("order/get", "{\"userCode\":\"" + userCode + "\",\"orderCode\":\"" + orderCode + "\"}").getAsJsonObject("data");
    }

    private static String depositStatus(String userCode) {
        // Reads depositStatus from the wallet answer; the tests below see NOT_PAY, REFUND and PAY.
        return post("pay/wallet", "{\"accountUserId\":\"" + userCode + "\"}").getAsJsonObject("data").get("depositStatus").getAsString();
    }

    /**
     * Static with package access, so other tests in the package can open an order detail the same
     * way.
     */
    static OrderDetailActivity openOrder(String orderCode) {
        Activity orders = opener();
        OrderDetailActivity.launch(orders, orderCode);
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        // Waits for the order request to be answered, so callers see bound fields or the error
        // toast.
        answered();
        return detail;
    }

    @Test
    public void orderingCreatesTheOrderAndOpensItsDetail() {
        String user = userWithDeposit("13611110051");
        ScreenDetailActivity detail = ScreenDetailTest.open("S003");
        JsonObject dto = post("screen/getDetail", "{\"code\":\"S003\"}").getAsJsonObject("data").getAsJsonObject("screenShowDto");
        // One tap on add raises the count from 1 to 2, so the order holds advertNum 2 and
        // totalPrice equal to initTotalPrice times 2.
        detail.findViewById(R.id.count_selector_add).performClick();
        detail.findViewById(R.id.sure).performClick();
        CommonDialog confirm = dialog(CommonDialog.class);
        assertEquals("确认创建订单？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        answered();
        assertEquals("创建成功", toast());
        JsonObject order = order(user, started(detail, OrderDetailActivity.class).getStringExtra("orderCode"));
        // The order's advert times are copied from the screen's hidden serve times and not from
        // any shown text.
        assertEquals(dto.get("hiddenBeginServeTime").getAsString(), order.get("advertBeginTime").getAsString());
        assertEquals(dto.get("hiddenEndServeTime").getAsString(), order.get("advertEndTime").getAsString());
        assertEquals(2, order.get("advertNum").getAsInt());
        assertEquals(dto.get("initTotalPrice").getAsDouble() * 2, order.get("totalPrice").getAsDouble(), 0.001);
    }

    @Test
    public void orderingNeedsALoginThenADeposit() {
        ScreenDetailActivity detail = ScreenDetailTest.open("S002");
        // Without a login, ordering opens LoginActivity with the "请先登录" toast.
        detail.findViewById(R.id.sure).performClick();
        started(detail, LoginActivity.class);
        assertEquals("请先登录", toast());

        // a new user's deposit is due and has a fee: it is paid on the deposit screen
        login("13611110041");
        // After logging in, the same detail screen now shows the deposit dialog; its text and the
        // DepositActivity "fee" extra both carry 200.0.
        detail.findViewById(R.id.sure).performClick();
        DepositNoPriceDialog due = dialog(DepositNoPriceDialog.class);
        assertEquals("请先缴纳押金", toast());
        assertEquals("投放广告需要缴纳押金：200.0元", ((TextView) due.findViewById(R.id.dialog_content)).getText().toString());
        due.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(200.0, started(detail, DepositActivity.class).getDoubleExtra("fee", 0), 0);
    }

    @Test
    public void aZeroDepositIsPaidAtOnce() {
        String user = login("13000000000").get("code").getAsString();
        // The account starts with an unpaid or refunded deposit; confirming the dialog pays it on
        // the spot, with no deposit screen, and the status turns PAY.
        assertTrue(depositStatus(user).matches("NOT_PAY|REFUND"));
        ScreenDetailActivity detail = ScreenDetailTest.open("S002");
        detail.findViewById(R.id.sure).performClick();
        dialog(DepositNoPriceDialog.class).findViewById(R.id.dialog_confirm).performClick();
        answered();
        assertEquals("押金缴纳成功", toast());
        assertEquals("PAY", depositStatus(user));
        // now the order is confirmed instead
        detail.findViewById(R.id.sure).performClick();
        dialog(CommonDialog.class);
    }

    @Test
    public void orderDetailCountsDownAndCancels() {
        String user = userWithDeposit("13611110061");
        String code = order(user, "S008", 3, 7, 1);
        OrderDetailActivity detail = openOrder(code);
        JsonObject order = order(user, code);
        assertEquals("鞍山道社区屏", text(detail, R.id.name));
        assertEquals("订单生成编号    " + code, text(detail, R.id.orderNumber));
        // A new order's material status reads "待上传", and its real price line shows totalPrice as a
        // double.
        assertEquals("待上传", text(detail, R.id.materialStatus));
        assertEquals("实付金额\n" + order.get("totalPrice").getAsDouble() + "元", text(detail, R.id.realPrice));
        // After a second the remaining-time text holds the countdown ending in "后订单自动取消".
        advance(1000);
        assertTrue(text(detail, R.id.remainTime).endsWith("后订单自动取消"));

        detail.findViewById(R.id.materialStatus).performClick();
        // The material status tap offers a choice; pick(2) leads to an upload of type TXT for
        // screen S008.
        pick(2);
        Intent upload = started(detail, UploadMaterialActivity.class);
        assertEquals(UploadMaterialActivity.TXT, upload.getIntExtra("type", 0));
        assertEquals("S008", upload.getStringExtra("screenSelfCode"));
        detail.findViewById(R.id.name).performClick();
        assertEquals("S008", started(detail, ScreenDetailActivity.class).getStringExtra("code"));
        detail.findViewById(R.id.pay).performClick();
        assertEquals(code, started(detail, PayActivity.class).getStringExtra("code"));
        // The offline button asks for confirmation first and then opens ServiceActivity.
        detail.findViewById(R.id.offline).performClick();
        dialog(CommonDialog.class).findViewById(R.id.submit).performClick();
        started(detail, ServiceActivity.class);

        assertEquals("取消", text(detail, R.id.menuText));
        // The cancel menu also asks for confirmation; after the delay the toast shows, the screen
        // finishes and the order reads NOT_PAY.
        detail.findViewById(R.id.menuText).performClick();
        dialog(CommonDialog.class).findViewById(R.id.submit).performClick();
        answered();
        advance(1800);
        assertEquals("订单已取消", toast());
        assertTrue(detail.isFinishing());
        assertEquals("NOT_PAY", order(user, code).get("payStatus").getAsString());
    }

    @Test
    public void anOrderThatDidNotLoadIgnoresTaps() {
        login("13611110081");
        // An unknown code gives the "订单不存在" toast, and with no order loaded the name and material
        // taps start no activity.
        OrderDetailActivity detail = openOrder("NO-SUCH-ORDER");
        assertEquals("订单不存在", toast());
        detail.findViewById(R.id.name).performClick();
        detail.findViewById(R.id.materialStatus).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void payingTakesTheBalance() {
        String user = login("13800000000").get("code").getAsString();
        // This account's balance covers the order, so the confirm dialog, which ends in
        // "元，确定支付吗？", pays from the balance.
        String code = order(user, "S005", 30, 1, 1);
        double price = order(user, code).get("totalPrice").getAsDouble();
        OrderDetailActivity detail = openOrder(code);
        detail.findViewById(R.id.pay).performClick();
        PayActivity pay = follow(detail, PayActivity.class);
        answered();
        assertEquals(price + "元", text(pay, R.id.price));
        pay.findViewById(R.id.pay).performClick();
        CommonDialog confirm = dialog(CommonDialog.class);
        assertTrue(((TextView) confirm.findViewById(R.id.content)).getText().toString().endsWith("元，确定支付吗？"));
        confirm.findViewById(R.id.submit).performClick();
        answered();
        // The success toast and finish come after a delay, so the clock is advanced before they
        // are checked.
        advance(1800);
        assertEquals("支付成功！", toast());
        assertTrue(pay.isFinishing());
        assertEquals("PAID", order(user, code).get("payStatus").getAsString());
        // Reopening the paid order shows paidLayout, with the same price the pay screen showed.
        OrderDetailActivity paid = openOrder(code);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.paidLayout).getVisibility());
        assertEquals(price + "元", text(paid, R.id.payPrice));
    }

    @Test
    public void aShortBalanceLeadsToARechargeOfTheDifference() {
        // A user with a deposit but no balance; the pay tap shows the 0.0元 shortfall dialog
        // instead of the confirmation.
        String user = userWithDeposit("13611110071");
        String code = order(user, "S005", 30, 2, 1);
        OrderDetailActivity detail = openOrder(code);
        detail.findViewById(R.id.pay).performClick();
        PayActivity pay = follow(detail, PayActivity.class);
        answered();
        pay.findViewById(R.id.pay).performClick();
        CommonDialog recharge = dialog(CommonDialog.class);
        assertEquals("当前账户余额为0.0元，账户余额不足。请充值后再付款。", ((TextView) recharge.findViewById(R.id.content)).getText().toString());
        recharge.findViewById(R.id.submit).performClick();
        Intent intent = started(pay, RechargeActivity.class);
        // With a balance of 0 the difference is the whole total price, which RechargeActivity gets
        // as "lessPrice".
        assertEquals(order(user, code).get("totalPrice").getAsDouble(), intent.getDoubleExtra("lessPrice", 0), 0.001);
        // Opening the recharge leaves the order in WAIT_PAY.
        assertEquals("WAIT_PAY", order(user, code).get("payStatus").getAsString());
    }
}
