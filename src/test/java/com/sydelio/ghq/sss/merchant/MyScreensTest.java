/*
 * Checks the merchant's screen list and the order details its owner sees. myScreens opens the list
 * from the business centre and waits for the first page to hold the given number of rows. order
 * then taps a screen row, follows to that screen's orders and opens one of them, where a negative
 * index picks the last. Tests drive the SwipeToLoadLayout by hand and call advance so its delayed
 * loads can run. One test first adds an order as a buyer and then views it as the owner. Another
 * shrinks the private page size to split ten screens over two pages.
 */
package com.sydelio.ghq.sss.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.BusinessWatchOrderDetailActivity;
import com.sydelio.ghq.sss.activities.MyScreenActivity;
import com.sydelio.ghq.sss.activities.MyScreenDetailActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyScreensTest extends MerchantTest {

    /** The merchant's screens, opened from the business centre's screen row, with the first page loaded. */
    private static MyScreenActivity myScreens(int count) {
        BusinessCenterActivity centre = BusinessCenterTest.centre();
        centre.findViewById(R.id.businesscenter_ln_myScreen).performClick();
        MyScreenActivity screens = follow(centre, MyScreenActivity.class);
        RecyclerView list = screens.findViewById(R.id.swipe_target);
        // Waiting for the exact count makes each caller state how many screens its account owns.
        waitFor("the screens", () -> list.getAdapter().getItemCount() == count);
        return screens;
    }

    /** Opens the screen's orders and then the order in that row, as its owner sees it. */
    private static BusinessWatchOrderDetailActivity order(MyScreenActivity screens, int screen, int order) {
        row(screens.findViewById(R.id.swipe_target), screen).performClick();
        MyScreenDetailActivity orders = follow(screens, MyScreenDetailActivity.class);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        // A negative index counts from the end, so -1 on a list of three rows gives row 2.
        row(list, order < 0 ? list.getAdapter().getItemCount() - 1 : order).performClick();
        BusinessWatchOrderDetailActivity detail = follow(orders, BusinessWatchOrderDetailActivity.class);
        // The name text fills in only once the order's detail has arrived.
        waitFor("the order", () -> !text(detail, R.id.name).isEmpty());
        return detail;
    }

    @Test
    public void theScreensPageAndAnOrderOpensAsItsOwnerSeesIt() {
        String buyer = login("13509090051").get("code").getAsString();
        // Sets the buyer's deposit to PAY before the order is added, and the add must report
        // success.
        staffSets("depositStatus", "PAY");
        // The run begins tomorrow and ends six days later, which makes seven days counted
        // inclusively.
        LocalDate begin = LocalDate.now().plusDays(1);
        assertTrue(post("order/add", "{\"userCode\":\"" + buyer + "\",\"screenSelfCode\":\"S003\",\"advertBeginTime\":\"" + begin
                + "\",\"advertEndTime\":\"" + begin.plusDays(6) + "\",\"advertNum\":1}").get("success").getAsBoolean());
        // The order is then looked up as the owner of the screens.
        login("13000000000");
        MyScreenActivity screens = myScreens(10);
        RecyclerView list = screens.findViewById(R.id.swipe_target);
        View third = row(list, 2);
        assertEquals("小白楼写字楼电梯屏", text(third.findViewById(R.id.item_myscreen_tv_name)));
        assertEquals("正常投放", text(third.findViewById(R.id.item_myscreen_tv_type)));

        // ten screens fill the first page: the next one is empty, and a refresh loads the first again
        SwipeToLoadLayout swipe = screens.findViewById(R.id.swipeLayout);
        swipe.setLoadingMore(true);
        // Moves the clock half a second so the layout's delayed loading step runs before the wait.
        advance(500);
        waitFor("the next page", () -> "加载成功...".equals(text(screens, R.id.load_text)));
        assertEquals(10, list.getAdapter().getItemCount());
        swipe.setRefreshing(true);
        advance(500);
        waitFor("the first page", () -> "刷新成功...".equals(text(screens, R.id.refresh_text)));
        // The refresh replaces the rows instead of appending them, so the count is ten and not
        // twenty.
        assertEquals(10, list.getAdapter().getItemCount());

        BusinessWatchOrderDetailActivity detail = order(screens, 2, 0);
        assertEquals("小白楼写字楼电梯屏", text(detail, R.id.name));
        // The new order has no material uploaded yet.
        assertEquals("待上传", text(detail, R.id.materialStatus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.map).getVisibility());
        advance(1000);
        // After a second the countdown text has been written at least once, ending with the
        // auto-cancel phrase.
        assertTrue(text(detail, R.id.remainTime).endsWith("后订单自动取消"));
    }

    @Test
    public void aPageRefusedOnPullUpComesWithTheNextPullUp() throws ReflectiveOperationException {
        login("13000000000");
        MyScreenActivity screens = myScreens(10);
        // mPageSize is private, hence reflection. Changing it after the first load affects only
        // later requests.
        Field size = MyScreenActivity.class.getDeclaredField("mPageSize");
        size.setAccessible(true);
        size.set(screens, 5); // pages of five, so the owner's ten screens take two
        SwipeToLoadLayout swipe = screens.findViewById(R.id.swipeLayout);
        RecyclerView list = screens.findViewById(R.id.swipe_target);
        swipe.setRefreshing(true);
        advance(500);
        // The refresh with pages of five fills five rows.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 5);
        // Signing out makes the next pull-up end in the please-login refusal.
        AppGlobalHelper.getInstance().clearUserBaseInfo();
        swipe.setLoadingMore(true);
        advance(500);
        waitFor("the refusal", () -> "请先登录".equals(toast()));
        // After signing in again, the next pull-up must bring the second page. Ten rows shows that
        // the refused page was not counted as loaded.
        login("13000000000");
        swipe.setLoadingMore(true);
        advance(500);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aPaidOrderShowsItsServeState() {
        login("13000000000");
        // The last order (-1) of the fifth screen (row 4) is a paid one, so the serving and paid
        // sections show.
        BusinessWatchOrderDetailActivity detail = order(myScreens(10), 4, -1);
        assertEquals("南开大学公交站牌", text(detail, R.id.name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adLayout).getVisibility());
        assertEquals("投放中", text(detail, R.id.adStatus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.paidLayout).getVisibility());
    }

    @Test
    public void theScreenNameDoesNothingWhileTheOrderIsNotLoaded() {
        // With the network off, the detail request ends in the network-error toast and no order
        // loads.
        offline();
        // Started directly with an orderCode extra, skipping both lists.
        BusinessWatchOrderDetailActivity detail = start(BusinessWatchOrderDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BusinessWatchOrderDetailActivity.class).putExtra("orderCode", "1"));
        waitFor("the network error", () -> "网络异常，请稍后重试...".equals(toast()));
        detail.findViewById(R.id.name).performClick();
        // Tapping the name with no order loaded must start nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void pausedAndDisabledScreensWithoutOrdersSaySo() {
        login("13900000000");
        // This owner has two screens: one disabled and one paused.
        MyScreenActivity screens = myScreens(2);
        RecyclerView list = screens.findViewById(R.id.swipe_target);
        assertEquals("已停用", text(row(list, 0).findViewById(R.id.item_myscreen_tv_type)));
        assertEquals("暂停投放", text(row(list, 1).findViewById(R.id.item_myscreen_tv_type)));
        row(list, 0).performClick();
        MyScreenDetailActivity orders = follow(screens, MyScreenDetailActivity.class);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.describe).getVisibility());
        // With no orders, the description shows in place of the list.
        assertEquals(View.GONE, orders.findViewById(R.id.swipe_target).getVisibility());
    }
}
