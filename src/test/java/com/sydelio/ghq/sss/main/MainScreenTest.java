/*
 * The main screen's own rules: the bottom bar's tabs (added once, then shown or hidden), the
 * login gate of the order and mine tabs, the centre button, Back, and a failed location.
 */
package com.sydelio.ghq.sss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.IPushNumberActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.fragments.FragmentHome;

import org.junit.Test;

/**
 * Every test drives the MainActivity held in main; a tab's fragment is found by the tag equal to
 * its position, and the centre slot is position 2.
 */
public class MainScreenTest extends MainTest {

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /**
     * Reads the resource id that the image view's current drawable was created from, through the
     * Robolectric shadow, so a tab icon's selected or plain state can be compared with R.drawable
     * ids.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsAreAddedOnceThenShownOrHidden() {
        // Logging in first keeps the order and mine clicks below from being sent to the login
        // screen, so they add their tabs.
        login("13800000000");
        openMain();
        Fragment home = tab(0);
        assertEquals(R.drawable.main_home_select, icon(R.id.part_home_image));
        click(R.id.part_near_image);
        assertTrue(home.isHidden());
        assertFalse(tab(1).isHidden());
        assertEquals(R.drawable.main_near_select, icon(R.id.part_near_image));
        assertEquals(R.drawable.main_home, icon(R.id.part_home_image));
        // Visiting order and mine creates tabs 3 and 4, so the later clicks on home and near must
        // show the fragments already added rather than new ones.
        click(R.id.part_order_image);
        click(R.id.part_mine_image);
        Fragment near = tab(1);
        click(R.id.part_home_image);
        click(R.id.part_near_image);
        assertSame(home, tab(0));
        assertSame(near, tab(1));
        // Exactly four tagged fragments exist, and tabs 0, 1, 3 and 4 are all present, so no
        // fragment is ever added for slot 2.
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getTag() != null && f.getTag().matches("[0-4]")).count());
        assertTrue(tab(0).isHidden() && tab(3).isHidden() && tab(4).isHidden());
        assertFalse(near.isHidden());
    }

    @Test
    public void orderAndMineAskForALoginFirst() {
        // No login here, so the order and mine tabs stay behind the login gate.
        openMain();
        click(R.id.part_order_image);
        started(main, LoginActivity.class);
        assertEquals("请先登录", toast());
        click(R.id.part_mine_image);
        started(main, LoginActivity.class);
        // Neither gated click added a fragment, and the home tab stays shown and selected.
        assertNull(tab(3));
        assertNull(tab(4));
        assertFalse(tab(0).isHidden());
        assertEquals("the home tab stays selected", R.drawable.main_home_select, icon(R.id.part_home_image));
        assertEquals(R.drawable.main_mine, icon(R.id.part_mine_image));
        // Once logged in, the same mine click adds tab 4 and shows it.
        login("13800000000");
        click(R.id.part_mine_image);
        assertFalse(tab(4).isHidden());
    }

    @Test
    public void theCentreButtonOpensScreenCodeEntryAndBackAsksAgain() {
        openMain();
        click(R.id.part_ad);
        started(main, IPushNumberActivity.class);
        assertFalse(tab(0).isHidden());
        // A single Back only shows the toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出app", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFailedFixLeavesTheLocationUnsetAndStillLoadsTheHome() {
        openMain();
        AMapLocation failed = fix("北京市", 39.9, 116.4);
        // A nonzero error code marks the fix as failed, even though it carries a city and
        // coordinates.
        failed.setErrorCode(12);
        main.onLocationChanged(failed);
        waitForHome();
        // The static AppConfig location stays unset; a delta of 0 demands a latitude of exactly 0.
        assertNull(AppConfig.sAMapLocation);
        assertEquals(0, AppConfig.sLat, 0);
        assertEquals(FragmentHome.TIP_CITY, text(main, R.id.location));
    }
}
