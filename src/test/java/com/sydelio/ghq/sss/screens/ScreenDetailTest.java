/*
 * Tests ScreenDetailActivity against the detail answers of the local server: the banner dots and
 * video page, the share board, map navigation and the service screen, a code that does not load, a
 * banner list that shrinks, and the pricing of a chosen span of days times the count. Expected
 * values come from posting the same getDetail request the screen sends, so the checks follow the
 * server's data rather than fixed numbers. Days are addressed by their index in
 * screenPriceDateList, and tapDay() finds them in the calendar popup by content description.
 */
package com.sydelio.ghq.sss.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.VideoActivity;
import com.sydelio.ghq.sss.adapter.ScreenDetailsBannerAdapter;
import com.sydelio.ghq.sss.data.ScreenShowDto.ScreenImgListEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScreenDetailTest extends ScreenTest {

    private static JsonObject detail(String code) {
        // Posts directly to the server, bypassing the app, to get the data the screen is expected
        // to show.
        return post("screen/getDetail", "{\"code\":\"" + code + "\"}").getAsJsonObject("data");
    }

    /**
     * Launches the detail from a plain activity, as the list would, opens the started intent, and
     * waits until the number field shows "编码" plus the screenCode, which is only set once the
     * detail's request has been answered.
     */
    static ScreenDetailActivity open(String code) {
        Activity list = opener();
        ScreenDetailActivity.launch(code, "屏幕", list);
        final ScreenDetailActivity detail = follow(list, ScreenDetailActivity.class);
        final String number = "编码" + detail(code).getAsJsonObject("screenShowDto").get("screenCode").getAsString();
        waitFor("the screen", () -> number.equals(text(detail, R.id.number)));
        return detail;
    }

    /**
     * The screenAdvertDay date string of entry i in the price list.
     */
    private static String day(JsonArray prices, int i) {
        return prices.get(i).getAsJsonObject().get("screenAdvertDay").getAsString();
    }

    /**
     * Taps the calendar day whose cell's content description is the date; fails the test when no
     * cell has it.
     */
    private static void tapDay(String date) {
        ArrayList<View> found = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // findViewsWithText matches descriptions that contain the text, ignoring case, so the loop
        // below keeps only an exact match.
        popup.getContentView().findViewsWithText(found, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View cell : found) {
            if (date.contentEquals(cell.getContentDescription())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + date);
    }

    /**
     * Turns an ISO date into the form the begin and end fields show: substring(5) drops "yyyy-",
     * and getDayOfWeek runs from Monday 1 to Sunday 7, so a Monday takes index 0 of the weekday
     * characters.
     */
    private static String label(String date) {
        return date.substring(5) + "  星期" + "一二三四五六日".charAt(LocalDate.parse(date).getDayOfWeek().getValue() - 1);
    }

    @Test
    public void detailShowsItsBannerSharesAndNavigates() {
        ScreenDetailActivity detail = open("S001");
        JsonObject dto = detail("S001").getAsJsonObject("screenShowDto");
        assertEquals("最少投放天数为" + dto.get("shortestTime").getAsInt() + "天", text(detail, R.id.dayCount));
        LinearLayout dots = detail.findViewById(R.id.include_banner_indicators);
        // One indicator dot per image in screenImgList, with the first dot active on opening.
        assertEquals(dto.getAsJsonArray("screenImgList").size(), dots.getChildCount());
        assertTrue(dots.getChildAt(0).isActivated());

        // the video's page opens the player
        ViewPager pager = detail.findViewById(R.id.include_banner_viewPager);
        View video = null;
        // The pager's children are the pages it has built; the page whose play icon is visible is
        // the video, and the last such child is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.play).getVisibility() == View.VISIBLE) {
                video = pager.getChildAt(i);
            }
        }
        assertNotNull(video);
        video.performClick();
        assertTrue(follow(detail, VideoActivity.class).getIntent().getStringExtra("videoUrl").endsWith("S001-video.mp4"));

        // share: the board lists three platforms; the share stand-in has no platform app
        detail.findViewById(R.id.menuImage).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait passes over any progress dialog and
        // stops at the share board.
        waitFor("the share board", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, board.getListView().getAdapter().getCount());
        // The second platform; with no app for it installed, sharing fails with a toast.
        shadowOf(board).clickOnItem(1);
        assertEquals("分享失败", toast());

        // navigation by Baidu, then by AMap, which is not on this device
        detail.findViewById(R.id.mapGo).performClick();
        // The second map entry starts a map URI built from the dto's location lat and lon and its
        // addressSimple as title.
        pick(1);
        JsonObject at = dto.getAsJsonObject("location");
        assertEquals("baidumap://map/marker?location=" + at.get("lat").getAsDouble() + "," + at.get("lon").getAsDouble()
                + "&title=" + dto.get("addressSimple").getAsString(), shadowOf(detail).getNextStartedActivity().getData().toString());
        detail.findViewById(R.id.mapGo).performClick();
        // The first map entry only toasts, because that map app is not installed here.
        pick(0);
        assertEquals("请检查是否下载了高德地图", toast());

        detail.findViewById(R.id.server).performClick();
        started(detail, ServiceActivity.class);
    }

    @Test
    public void aScreenThatDidNotLoadIgnoresTheMapAndOrderButtons() {
        userWithDeposit("13611110091");
        Activity list = opener();
        ScreenDetailActivity.launch("S999", "屏幕", list);
        ScreenDetailActivity detail = follow(list, ScreenDetailActivity.class);
        // The server's not-found answer shows this toast; until it does, waitFor keeps the main
        // looper running.
        waitFor("the answer", () -> "屏幕不存在".equals(toast()));
        detail.findViewById(R.id.mapGo).performClick();
        detail.findViewById(R.id.sure).performClick();
        answered();
        assertNull("no order to confirm", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aShorterBannerListAfterPagingToTheLastImageGetsItsOwnDots() {
        ScreenDetailActivity detail = open("S001");
        ViewPager pager = detail.findViewById(R.id.include_banner_viewPager);
        ScreenDetailsBannerAdapter banner = (ScreenDetailsBannerAdapter) pager.getAdapter();
        // Moves by getPagerCount() - 1 from the current item to land on the last image, without
        // smooth scrolling so the page changes at once.
        pager.setCurrentItem(pager.getCurrentItem() + banner.getPagerCount() - 1, false);
        // Swaps in a list of just the first two images while the pager stands on a page beyond
        // them; the indicators must be rebuilt to two, with the first one active.
        banner.notifyDataSetChanged(Arrays.asList((ScreenImgListEntity) banner.getItem(0), (ScreenImgListEntity) banner.getItem(1)));
        LinearLayout dots = detail.findViewById(R.id.include_banner_indicators);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isActivated());
    }

    @Test
    public void chosenDaysAndCountPriceTheOrder() {
        ScreenDetailActivity detail = open("S004");
        JsonObject data = detail("S004");
        // initTotalPrice is the price for a count of one; expectations are built as double + "元",
        // so they follow Double.toString, as in "120.0元".
        double once = data.getAsJsonObject("screenShowDto").get("initTotalPrice").getAsDouble();
        assertEquals(once + "元", text(detail, R.id.totalPrice));
        detail.findViewById(R.id.count_selector_add).performClick();
        // One tap on add makes the count two, doubling the total.
        assertEquals(once * 2 + "元", text(detail, R.id.totalPrice));

        detail.findViewById(R.id.dayCountLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        JsonArray prices = data.getAsJsonArray("screenPriceDateList");
        // two days are fewer than the screen's shortest span: refused, the calendar stays open
        tapDay(day(prices, 10));
        tapDay(day(prices, 11));
        popup.getContentView().findViewById(R.id.dateSure).performClick();
        assertEquals("最少投放3天", toast());
        assertTrue(popup.isShowing());

        // A new pair of taps picks entries 10 and 14 as begin and end, an inclusive span of 14 -
        // 10 + 1 = 5 days.
        tapDay(day(prices, 10));
        tapDay(day(prices, 14));
        popup.getContentView().findViewById(R.id.dateSure).performClick();
        assertFalse(popup.isShowing());
        // Sums the day prices from their strings with BigDecimal, then doubles for the count still
        // at two; five days at 10.5 would give 52.5 and a total of "105.0元".
        BigDecimal unit = BigDecimal.ZERO;
        for (int i = 10; i <= 14; i++) {
            unit = unit.add(new BigDecimal(prices.get(i).getAsJsonObject().get("screenAdvertPrice").getAsString()));
        }
        assertEquals("共5天", text(detail, R.id.totalDay));
        assertEquals(label(day(prices, 10)), text(detail, R.id.begin));
        assertEquals(label(day(prices, 14)), text(detail, R.id.end));
        assertEquals(unit.doubleValue() * 2 + "元", text(detail, R.id.totalPrice));
    }

    @Test
    public void soldOutDaysAreNeitherPricedNorCountedAndTheTightestDayCapsTheCount() {
        // Another user's orders take up capacity: four copies on entry 20 and one on entry 21; the
        // note checked below, 3 left on 21 and 4 on 19, implies four copies per day, so entry 20
        // is sold out.
        String other = userWithDeposit("13611110031");
        order(other, "S007", 20, 1, 4);
        order(other, "S007", 21, 1, 1);
        ScreenDetailActivity detail = open("S007");
        JsonArray prices = detail("S007").getAsJsonArray("screenPriceDateList");
        detail.findViewById(R.id.dayCountLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Entry 20 cannot end the span, so the tap on 22 sets the end and the span runs from 19 to
        // 22.
        tapDay(day(prices, 19));
        tapDay(day(prices, 20));
        tapDay(day(prices, 22));
        popup.getContentView().findViewById(R.id.dateSure).performClick();
        assertFalse(popup.isShowing());

        // the sold-out day 20 could not be picked as the end; it is in the span but adds nothing
        BigDecimal unit = BigDecimal.ZERO;
        // Only the three days that still have room are priced, and the day count is three, not
        // four.
        for (int i : new int[]{19, 21, 22}) {
            unit = unit.add(new BigDecimal(prices.get(i).getAsJsonObject().get("screenAdvertPrice").getAsString()));
        }
        assertEquals("共3天", text(detail, R.id.totalDay));
        assertEquals(unit.doubleValue() + "元", text(detail, R.id.totalPrice));
        // The note names entry 21 and then entry 19, each as month-day with the most copies still
        // free on it.
        assertEquals("注：" + day(prices, 21).substring(5) + "最多可投递3份，" + day(prices, 19).substring(5) + "最多可投递4份",
                text(detail, R.id.description));
        // Four taps from a count of one would reach five, but the count stops at three, the room
        // left on entry 21.
        for (int i = 0; i < 4; i++) {
            detail.findViewById(R.id.count_selector_add).performClick();
        }
        assertEquals("3", text(detail, R.id.count_selector_edit));
        // The total is the three-day price times three, computed in BigDecimal before converting
        // to double.
        assertEquals(unit.multiply(new BigDecimal(3)).doubleValue() + "元", text(detail, R.id.totalPrice));
    }
}
