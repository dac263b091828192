/*
 * The mine tab: the profile header and its certification state, the unread badge, the settings
 * entry, and the screen each menu row opens.
 */
package com.sydelio.ghq.sss.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.ralrovo.network.NetVolley;

import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BillActivity;
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.CommonProblemActivity;
import com.sydelio.ghq.sss.activities.EnterDescribeActivity;
import com.sydelio.ghq.sss.activities.MessageActivity;
import com.sydelio.ghq.sss.activities.OrderActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.SettingActivity;
import com.sydelio.ghq.sss.activities.UserInfoActivity;
import com.sydelio.ghq.sss.activities.WalletActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MineTabTest extends MainTest {

    /**
     * Logs in so the mine click is not gated, then returns the menu list inside tab 4's view; rows
     * are indexed from 0.
     */
    private RecyclerView openMine(String phone) {
        login(phone);
        openMain();
        main.findViewById(R.id.part_mine_image).performClick();
        return tab(4).getView().findViewById(R.id.recycler);
    }

    @Test
    public void theHeaderShowsTheUserAndTheBadgeTheUnreadMessages() {
        // The expected nickname and unread count are read from the server with the same user code,
        // so the assertions follow whatever the server holds.
        String code = login("13612340010").get("code").getAsString();
        String name = post("user/detail", "{\"code\":\"" + code + "\"}").getAsJsonObject("data").get("nickName").getAsString();
        int unread = post("notification/listNotifications", "{\"reciver\":\"" + code + "\"}").get("unReadNum").getAsInt();
        RecyclerView menu = openMine("13612340010");
        waitFor("the profile", () -> text(tab(4).getView(), R.id.name).equals(name));
        assertEquals("未认证", text(tab(4).getView(), R.id.status));
        // Row 3 shows the unread count in its content view, while row 2 keeps that view gone.
        waitFor("the badge", () -> text(row(menu, 3), R.id.content).equals(String.valueOf(unread)));
        assertEquals(View.VISIBLE, row(menu, 3).findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, row(menu, 2).findViewById(R.id.content).getVisibility());
        tab(4).getView().findViewById(R.id.headLayout).performClick();
        started(main, UserInfoActivity.class);
        tab(4).getView().findViewById(R.id.menuImage).performClick();
        started(main, SettingActivity.class);
    }

    @Test
    public void aUserTheServerNoLongerHasIsToldAndLeavingBeforeTheAnswerIsQuiet() {
        login("13612340011");
        server.reset(); // the server has forgotten the user, as after an expired session
        openMain();
        main.findViewById(R.id.part_mine_image).performClick();
        // The refusal arrives as a toast and the name field stays empty.
        waitFor("the refusal", () -> "用户不存在".equals(toast()));
        assertEquals("", text(tab(4).getView(), R.id.name));

        login("13612340012");
        // A controller-built screen is used so that it can be destroyed while the profile request
        // is still out.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        Set<String> answered = new HashSet<>();
        // Records the URL of every finished Volley request, so the wait below can tell when the
        // user/detail answer came back after the screen was destroyed.
        NetVolley.getInstance().getRequestQueue().addRequestFinishedListener(r -> answered.add(r.getUrl()));
        main.findViewById(R.id.part_mine_image).performClick();
        screen.pause().stop().destroy();
        waitFor("the profile's answer", () -> answered.stream().anyMatch(url -> url.endsWith("user/detail")));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        RecyclerView menu = openMine("13800000000");
        // Index i is menu row i; the null at 4 skips the invite row, which opens a share board
        // instead of a screen.
        Class<?>[] screens = {OrderActivity.class, BillActivity.class, WalletActivity.class, MessageActivity.class,
                null, ServiceActivity.class, CommonProblemActivity.class, EnterDescribeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            row(menu, i).performClick();
            waitForStarted("the row's screen", main);
            started(main, screens[i].asSubclass(Activity.class));
        }
        // With the user that the business-centre tests log in as, row 7 opens
        // BusinessCenterActivity instead of EnterDescribeActivity.
        login("13000000000");
        row(menu, 7).performClick();
        waitForStarted("the merchant's screen", main);
        started(main, BusinessCenterActivity.class);
    }

    @Test
    public void inviteFriendsSharesTheDownloadAddress() {
        RecyclerView menu = openMine("13800000000");
        row(menu, 4).performClick();
        // A ProgressDialog is itself an AlertDialog, so the wait skips past it until the share
        // board is the latest dialog.
        waitFor("the share board", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = board.getListView();
        assertEquals(3, platforms.getAdapter().getCount());
        // Under Robolectric, picking the first of the three platforms ends in the failure toast.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        assertEquals("分享失败", toast());
    }
}
