/*
 * Checks the wallet, balance and records screens against the account data the test server holds.
 * wallet() logs in and waits until the deposit label has text, a sign that the wallet's data has
 * arrived. Tests then compare the shown text with fields of user() and check which activity, with
 * which extras, each tap starts. The records tests drive SwipeToLoadLayout's load-more and
 * refresh, and check the private page counter after a load lost to offline().
 */
package com.sydelio.ghq.sss.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BalanceActivity;
import com.sydelio.ghq.sss.activities.BlanceDetailActivity;
import com.sydelio.ghq.sss.activities.RechargeActivity;
import com.sydelio.ghq.sss.activities.WalletActivity;

import java.lang.reflect.Field;

import org.junit.Test;

public class WalletTest extends MoneyTest {

    private WalletActivity wallet(String phone) {
        login(phone);
        WalletActivity wallet = start(WalletActivity.class);
        // The deposit label is waited on as the marker that the server reply has been bound; the
        // other fields are read only after it.
        waitFor("the wallet", () -> !text(wallet, R.id.deposit).isEmpty());
        return wallet;
    }

    @Test
    public void walletShowsTheUserAndItsRowsOpenTheirScreens() {
        WalletActivity wallet = wallet("13800000000");
        JsonObject u = user();
        assertEquals(u.get("nickName").getAsString(), text(wallet, R.id.username));
        // Amounts go through Java's double-to-text conversion, so a whole balance such as 0 shows
        // as "0.0".
        assertEquals("余额:" + u.get("balance").getAsDouble() + "元", text(wallet, R.id.balance));
        assertEquals(u.get("rechargeFee").getAsDouble() + "元", text(wallet, R.id.balanceCount));
        assertEquals("已缴纳押金", text(wallet, R.id.deposit));

        // The top area opens BalanceActivity with presentFee as "present"; the -1 default would
        // show up if the extra were missing.
        wallet.findViewById(R.id.top).performClick();
        Intent balance = started(wallet, BalanceActivity.class);
        assertEquals(u.get("presentFee").getAsDouble(), balance.getDoubleExtra("present", -1), 0);
        wallet.findViewById(R.id.submit).performClick();
        started(wallet, RechargeActivity.class);
        // Both rows open the same records activity and differ only in pageIndex: 2 for
        // wallet_balance and 1 for wallet_detail, while a missing extra reads as 0.
        wallet.findViewById(R.id.wallet_balance).performClick();
        assertEquals(2, started(wallet, BlanceDetailActivity.class).getIntExtra("pageIndex", 0));
        wallet.findViewById(R.id.wallet_detail).performClick();
        assertEquals(1, started(wallet, BlanceDetailActivity.class).getIntExtra("pageIndex", 0));
    }

    @Test
    public void balanceShowsTheThreeAmountsAndOpensRecordsAndRecharge() {
        WalletActivity wallet = wallet("13800000000");
        JsonObject u = user();
        wallet.findViewById(R.id.top).performClick();
        BalanceActivity balance = follow(wallet, BalanceActivity.class);
        // Concatenating with "" yields the same text as the double's own conversion, for example
        // "3000.0".
        assertEquals("" + u.get("balance").getAsDouble(), text(balance, R.id.balance));
        assertEquals(u.get("rechargeFee").getAsDouble() + "\n充值余额（元）", text(balance, R.id.recharge));
        assertEquals(u.get("presentFee").getAsDouble() + "\n赠送余额(元)", text(balance, R.id.give));
        balance.findViewById(R.id.menuText).performClick();
        assertEquals(1, started(balance, BlanceDetailActivity.class).getIntExtra("pageIndex", 0));
        balance.findViewById(R.id.submit).performClick();
        started(balance, RechargeActivity.class);
    }

    @Test
    public void recordsListSpendingAndRechargesByTabAndPage() {
        WalletActivity wallet = wallet("13800000000");
        wallet.findViewById(R.id.wallet_detail).performClick();
        BlanceDetailActivity records = follow(wallet, BlanceDetailActivity.class);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        // The records open on the spending list: two rows whose names start with "订单支付 " and whose
        // amounts start with a minus sign.
        waitFor("the spending", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(row(list, 0).findViewById(R.id.blancedetailAdapter_tv_name)).startsWith("订单支付 "));
        assertTrue(text(row(list, 0).findViewById(R.id.blancedetailAdapter_tv_num)).startsWith("-"));

        // The recharge list also has two rows, so the wait checks the first name too; otherwise it
        // could pass on the old spending rows.
        records.findViewById(R.id.blancedetail_tv_in).performClick();
        waitFor("the recharges", () -> list.getAdapter().getItemCount() == 2
                && text(row(list, 0).findViewById(R.id.blancedetailAdapter_tv_name)).startsWith("充值"));
        // Recharge rows show the amount as a double followed by 元, with no sign, for example
        // 200.0元 and 3000.0元.
        assertEquals("200.0元", text(row(list, 0).findViewById(R.id.blancedetailAdapter_tv_num)));
        assertEquals("3000.0元", text(row(list, 1).findViewById(R.id.blancedetailAdapter_tv_num)));

        // the next page is empty: load more keeps the rows, refresh reloads the first page alone
        SwipeToLoadLayout swipe = records.findViewById(R.id.swipeLayout);
        swipe.setLoadingMore(true);
        // The footer text is the signal that the load has finished; the row count is checked only
        // after it changes.
        waitFor("the next page", () -> "加载成功...".equals(text(records, R.id.load_text)));
        assertEquals(2, list.getAdapter().getItemCount());
        swipe.setRefreshing(true);
        waitFor("the first page", () -> "刷新成功...".equals(text(records, R.id.refresh_text)));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aLoadMoreLostToTheNetworkIsAskedForAgain() throws Exception {
        WalletActivity wallet = wallet("13800000000");
        wallet.findViewById(R.id.wallet_detail).performClick();
        // Cutting the network before following the activity makes its first request fail with the
        // network toast.
        offline();
        BlanceDetailActivity records = follow(wallet, BlanceDetailActivity.class);
        waitFor("the network error", () -> "网络异常，请稍后重试...".equals(toast()));
        // Cleared so that the second wait sees the toast from the load-more and not the one left
        // from opening.
        clearToasts();
        ((SwipeToLoadLayout) records.findViewById(R.id.swipeLayout)).setLoadingMore(true);
        waitFor("the network error", () -> "网络异常，请稍后重试...".equals(toast()));
        // The counter is private, so reflection reads it; the value 1 shows that the failed load
        // did not move it forward.
        Field page = BlanceDetailActivity.class.getDeclaredField("mPageNum");
        page.setAccessible(true);
        assertEquals("the next load-more asks for page 2 again", 1, page.getInt(records));
    }

    @Test
    public void recordsOfANewUserSayThereIsNoData() {
        // This account has no records, and the empty reply ends in the "无数据" toast rather than in
        // an empty list alone.
        WalletActivity wallet = wallet("13750000001");
        wallet.findViewById(R.id.wallet_balance).performClick();
        follow(wallet, BlanceDetailActivity.class);
        waitFor("the empty answer", () -> "无数据".equals(toast()));
    }
}
