/*
 * Covers choosing orders to invoice and filling in the invoice request. orders asks the server for
 * the orders that can be invoiced, which come grouped by month, and flattens the groups into one
 * array, so its indexes match the rows of BillActivity's list. bills starts that list and waits
 * for the empty view to hide, and form goes from the next button to PushBillActivity. The tests
 * check the bottom bar's count, total, next button and select-all icon after each pick, and check
 * the form's messages one missing field at a time. orders is called again after submitting to see
 * which orders left the server's list.
 */
package com.sydelio.ghq.sss.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BillActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.activities.PushBillActivity;

import java.util.ArrayList;

import org.junit.Test;

public class InvoiceTest extends MoneyTest {

    /** The orders the server offers for invoicing, in the list's order. */
    private static JsonArray orders() {
        JsonArray all = new JsonArray();
        JsonObject body = new JsonObject();
        body.addProperty("userCode", AppGlobalHelper.getInstance().getUserCode());
        // Each month entry holds its orders in orderListDtoList. Appending them month by month
        // keeps the list's order.
        for (com.google.gson.JsonElement month : post("order/list/invocies", body.toString()).getAsJsonArray("data")) {
            all.addAll(month.getAsJsonObject().getAsJsonArray("orderListDtoList"));
        }
        return all;
    }

    private static double price(JsonArray orders, int i) {
        // totalPrice is read as a double, so joining it to text prints it as the bar does, for
        // example 88.0.
        return orders.get(i).getAsJsonObject().get("totalPrice").getAsDouble();
    }

    private static BillActivity bills() {
        BillActivity bills = start(BillActivity.class);
        // bill_show going GONE shows that orders arrived. The empty-list test waits on the list
        // instead, since bill_show stays visible there.
        waitFor("the orders", () -> bills.findViewById(R.id.bill_show).getVisibility() == View.GONE);
        return bills;
    }

    private static RecyclerView list(BillActivity bills) {
        return bills.findViewById(R.id.bill_recycleview);
    }

    private static int icon(BillActivity bills) {
        // Reads the drawable resource the select-all icon was made from, so fp_xz and fp_xzw can
        // be told apart.
        return shadowOf(((ImageView) bills.findViewById(R.id.bill_bottom_imgselect)).getDrawable()).getCreatedFromResId();
    }

    /** The views of the form row with this id. */
    private static View field(PushBillActivity form, int row) {
        // Rows share the child ids pushbill_et and pushbill_tv, so each lookup starts from the row
        // to reach the right child.
        return form.findViewById(row);
    }

    private static void type(PushBillActivity form, int row, String value) {
        ((TextView) field(form, row).findViewById(R.id.pushbill_et)).setText(value);
    }

    private static PushBillActivity form(BillActivity bills) {
        bills.findViewById(R.id.bill_bottom_btNext).performClick();
        return follow(bills, PushBillActivity.class);
    }

    /** Opens the area picker and takes its default region. */
    private static void pickArea(PushBillActivity form) {
        field(form, R.id.pushbill_view_billReceiveArea).findViewById(R.id.pushbill_tv).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        // The picker's confirm button is found by its visible text within the dialog's window.
        dialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
    }

    private static String submit(PushBillActivity form) {
        // Clearing toasts first means the toast returned is the one raised by this tap.
        clearToasts();
        form.findViewById(R.id.pushbill_bt_ok).performClick();
        return toast();
    }

    @Test
    public void ordersArePickedOneOrAllWithTheirTotal() {
        login("13800000000");
        JsonArray orders = orders();
        assertEquals(2, orders.size());
        BillActivity bills = bills();
        RecyclerView list = list(bills);
        // The first row carries the month header, and the second, in the same month, does not.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_bill_top_month).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_bill_top_month).getVisibility());
        // With nothing picked, the bar reads zero orders and 0.0, and next is disabled.
        assertEquals("0订单  共0.0元", text(bills, R.id.bill_bottom_totalMoney));
        assertFalse(bills.findViewById(R.id.bill_bottom_btNext).isClickable());

        row(list, 1).findViewById(R.id.item_bill_itemCheck).performClick();
        // Picking row 1 makes the total equal to its price and sets the partly-selected icon.
        assertEquals("1订单  共" + price(orders, 1) + "元", text(bills, R.id.bill_bottom_totalMoney));
        assertTrue(bills.findViewById(R.id.bill_bottom_btNext).isClickable());
        assertEquals(R.drawable.fp_xzw, icon(bills));

        bills.findViewById(R.id.bill_bottom_select).performClick();
        row(list, 0);
        // The expected total starts at 0 and adds the prices in list order as doubles. With 10.0
        // and 20.5 it would read 30.5.
        assertEquals("2订单  共" + (0 + price(orders, 0) + price(orders, 1)) + "元", text(bills, R.id.bill_bottom_totalMoney));
        assertEquals(R.drawable.fp_xz, icon(bills));

        // Unpicking one row drops the icon back to partly selected.
        row(list, 0).findViewById(R.id.item_bill_itemCheck).performClick();
        assertEquals("1订单  共" + price(orders, 1) + "元", text(bills, R.id.bill_bottom_totalMoney));
        assertEquals(R.drawable.fp_xzw, icon(bills));

        // From a partial pick, the first tap selects all and the second clears all.
        bills.findViewById(R.id.bill_bottom_select).performClick();
        bills.findViewById(R.id.bill_bottom_select).performClick();
        row(list, 0);
        assertEquals("0订单  共0.0元", text(bills, R.id.bill_bottom_totalMoney));
        assertFalse(bills.findViewById(R.id.bill_bottom_btNext).isClickable());
    }

    @Test
    public void anInvoiceIsAskedForAndItsOrdersLeaveTheList() {
        login("13800000000");
        JsonArray orders = orders();
        BillActivity bills = bills();
        row(list(bills), 0).findViewById(R.id.item_bill_itemCheck).performClick();
        // Next finishes the list and passes the order code as ORDER and the total as the string
        // TOTALMONEY.
        bills.findViewById(R.id.bill_bottom_btNext).performClick();
        Intent next = started(bills, PushBillActivity.class);
        assertTrue(bills.isFinishing());
        assertEquals(orders.get(0).getAsJsonObject().get("code").getAsString(), next.getStringExtra("ORDER"));
        assertEquals("" + price(orders, 0), next.getStringExtra("TOTALMONEY"));

        PushBillActivity form = start(PushBillActivity.class, next);
        assertEquals(price(orders, 0) + "元", text(field(form, R.id.pushbill_view_billMoney).findViewById(R.id.pushbill_tv)));
        // Chooses the second option in the select row before the fields are filled.
        form.findViewById(R.id.pushbill_ln_select2).performClick();
        type(form, R.id.pushbill_view_billName, "王小明");
        type(form, R.id.pushbill_view_billNumber, "91120105MA05K8XQ1A");
        type(form, R.id.pushbill_view_billReceive, "王小明");
        type(form, R.id.pushbill_view_billReceiveNumber, "13800000000");
        pickArea(form);
        // Taking the picker's default writes province, city and district as one text.
        assertEquals("北京市北京市东城区", text(field(form, R.id.pushbill_view_billReceiveArea).findViewById(R.id.pushbill_tv)));
        type(form, R.id.pushbill_view_billReceiveMorMessage, "东城区某街1号");
        form.findViewById(R.id.pushbill_bt_ok).performClick();
        waitFor("the answer", () -> "发票申请提交成功".equals(toast()));
        assertTrue(form.isFinishing());

        // The invoiced order leaves the server's list, and the remaining one becomes the only row.
        assertEquals(1, orders().size());
        BillActivity again = bills();
        assertEquals(1, list(again).getAdapter().getItemCount());
        assertEquals(orders.get(1).getAsJsonObject().get("screenName").getAsString(),
                text(row(list(again), 0).findViewById(R.id.item_bill_postion)));
    }

    @Test
    public void theFormIsCheckedFieldByFieldInOrder() {
        login("13800000000");
        BillActivity bills = bills();
        // Select-all followed by next gives the form orders to invoice.
        bills.findViewById(R.id.bill_bottom_select).performClick();
        row(list(bills), 0);
        PushBillActivity form = form(bills);
        // Each submit returns the message of the first failing check. Filling one field at a time
        // shows the order of the checks, from title to address.
        assertEquals("请填写发票抬头", submit(form));
        type(form, R.id.pushbill_view_billName, "某公司");
        assertEquals("请填写纳税人识别号", submit(form));
        type(form, R.id.pushbill_view_billNumber, "91120105MA05K8XQ1A");
        assertEquals("请填写收件人", submit(form));
        type(form, R.id.pushbill_view_billReceive, "张三");
        assertEquals("请填写收件人手机号", submit(form));
        // A ten-digit number starting with 2 is refused as a wrong number, not as a missing one.
        type(form, R.id.pushbill_view_billReceiveNumber, "2380000000");
        assertEquals("手机号填写有误", submit(form));
        type(form, R.id.pushbill_view_billReceiveNumber, "13900000000");
        assertEquals("请选择所在地区", submit(form));
        pickArea(form);
        assertEquals("请填写详细地址", submit(form));
        type(form, R.id.pushbill_view_billReceiveMorMessage, "某路2号");

        // With every field valid but the user signed out, submit asks for a login and opens the
        // login screen. Both orders are still listed after signing in again, so nothing was sent.
        AppGlobalHelper.getInstance().clearUserBaseInfo();
        assertEquals("请先登录", submit(form));
        started(form, LoginActivity.class);
        login("13800000000");
        assertEquals(2, orders().size());
    }

    @Test
    public void withNothingToInvoiceTheEmptyViewStays() {
        login("13750000031");
        BillActivity bills = start(BillActivity.class);
        // Here the list hiding is the sign that the answer came, since bill_show stays visible.
        waitFor("the answer", () -> list(bills).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, bills.findViewById(R.id.bill_show).getVisibility());
        assertEquals(View.GONE, bills.findViewById(R.id.bill_bottom).getVisibility());
    }

    @Test
    public void selectAllBeforeAnyOrderLoadsLeavesTheScreenOpen() {
        login("13800000000");
        // Going offline after sign-in makes the list request end in the network-error toast, so no
        // order loads.
        offline();
        BillActivity bills = start(BillActivity.class);
        waitFor("the network error", () -> "网络异常，请稍后重试...".equals(toast()));
        // Select-all on the empty list must not close the screen.
        bills.findViewById(R.id.bill_bottom_select).performClick();
        assertFalse(bills.isFinishing());
    }
}
