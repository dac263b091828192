/*
 * The order tab (and the same list on OrderActivity): the user's orders paged by eight, the empty
 * view, and where a row and its buttons lead.
 */
package com.sydelio.ghq.sss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.OrderActivity;
import com.sydelio.ghq.sss.activities.OrderDetailActivity;
import com.sydelio.ghq.sss.activities.PayActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.UploadMaterialActivity;
import com.sydelio.ghq.sss.fragments.FragmentOrder;
import com.sydelio.ghq.sss.request.OrderRequest;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderTabTest extends MainTest {

    /** Logs a new user in, pays the deposit and books one day of S005, days ahead, n times; returns the last order's code. */
    private static String userWithOrders(String phone, int n, int daysAhead) {
        String user = login(phone).get("code").getAsString();
        depositPaid(user);
        return placeOrders(user, n, daysAhead);
    }

    private static String placeOrders(String user, int n, int daysAhead) {
        // Every order books the same single day, daysAhead from today in ISO form; code stays null
        // when n is 0.
        String day = LocalDate.now().plusDays(daysAhead).toString(), code = null;
        for (int i = 0; i < n; i++) {
            // Each call posts one order of one advert for screen S005, and only the last orderId
            // is kept.
            code = post("order/add", "{\"userCode\":\"" + user + "\",\"screenSelfCode\":\"S005\",\"advertBeginTime\":\"" + day
                    + "\",\"advertEndTime\":\"" + day + "\",\"advertNum\":1}").getAsJsonObject("data").get("orderId").getAsString();
        }
        return code;
    }

    private RecyclerView openOrders() {
        openMain();
        main.findViewById(R.id.part_order_image).performClick();
        // The order list is the swipe_target RecyclerView inside tab 3's view.
        return tab(3).getView().findViewById(R.id.swipe_target);
    }

    @Test
    public void anOrderRowAndItsButtonsLeadOn() {
        String code = userWithOrders("13612340001", 1, 45);
        RecyclerView list = openOrders();
        waitFor("the order", () -> count(list) == 1);
        View row = row(list, 0);
        assertEquals("南开大学公交站牌", text(row, R.id.name));
        // The row's time-and-number text ends with the order code returned by order/add.
        assertTrue(text(row, R.id.timeAndNum).endsWith("订单编号  " + code));
        assertEquals("待上传", text(row, R.id.leftBtn));
        assertEquals("待支付", text(row, R.id.rightBtn));
        row.performClick();
        assertEquals(code, started(main, OrderDetailActivity.class).getStringExtra("orderCode"));
        row.findViewById(R.id.rightBtn).performClick();
        started(main, PayActivity.class);
        row.findViewById(R.id.leftBtn).performClick();
        // The left button opens a list dialog; its item 1 opens the upload screen with type
        // UploadMaterialActivity.IMG.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals(UploadMaterialActivity.IMG, started(main, UploadMaterialActivity.class).getIntExtra("type", -1));
        tab(3).getView().findViewById(R.id.menuText).performClick();
        started(main, ServiceActivity.class);
    }

    @Test
    public void theListIsEmptyThenRefreshesAndPagesByEight() throws Exception {
        // A new user has no orders, so the empty view shows and the list is gone.
        String user = login("13612340002").get("code").getAsString();
        RecyclerView list = openOrders();
        waitFor("the empty view", () -> tab(3).getView().findViewById(R.id.tv_orderEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        depositPaid(user);
        // Nine orders make one full page of eight plus a second page of one.
        placeOrders(user, 9, 50);
        SwipeToLoadLayout swipe = tab(3).getView().findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        waitFor("the first page", () -> count(list) == 8);
        assertEquals(View.GONE, tab(3).getView().findViewById(R.id.tv_orderEmpty).getVisibility());
        // a load-more that meets a network error; the next one still gets the second page
        Field request = FragmentOrder.class.getDeclaredField("mOrderRequest");
        request.setAccessible(true);
        Object online = request.get(tab(3));
        offline();
        request.set(tab(3), new OrderRequest());
        online();
        swipe.setLoadingMore(true);
        waitFor("the network warning", () -> "网络异常，请稍后重试...".equals(toast()));
        // With the fragment's own request back, the next load-more appends the second page: 8 plus
        // 1 gives 9.
        request.set(tab(3), online);
        swipe.setLoadingMore(true);
        waitFor("the second page", () -> count(list) == 9);
        // A refresh replaces the list with page one again, so the count drops back to 8.
        swipe.setRefreshing(true);
        waitFor("the first page again", () -> count(list) == 8);
    }

    @Test
    public void orderActivityShowsTheListWithABackArrow() {
        userWithOrders("13612340003", 2, 46);
        // OrderActivity is started directly, outside the main screen, and must show the same list
        // with its own title and back arrow.
        OrderActivity orders = start(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        waitFor("the orders", () -> count(list) == 2);
        assertEquals("订单", text(orders, R.id.title));
        View back = orders.findViewById(R.id.back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(orders.isFinishing());
    }
}
