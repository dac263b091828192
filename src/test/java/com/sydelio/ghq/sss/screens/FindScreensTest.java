/*
 * Covers finding screens: keyword search with its history, the nearby list, and the category list
 * with its filter dialogs. Each test first posts the same query straight to the server (searched,
 * nearby, filtered) to get the expected row names. It then waits until the list's name column
 * equals them, so the app's request and the server's ordering are compared rather than fixed
 * lists. sorts() runs through the four sort orders by tapping two tabs twice each, and tick()
 * works the two-column filter dialogs. The load-more test cuts the network and reads the private
 * page counter through reflection.
 */
package com.sydelio.ghq.sss.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.CategoryListActivity;
import com.sydelio.ghq.sss.activities.NearScreenListActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.activities.ScreenListActivity;
import com.sydelio.ghq.sss.activities.SearchActivity;
import com.sydelio.ghq.sss.data.ScreenCategory;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FindScreensTest extends ScreenTest {

    /**
     * Repeats the list's search request with keyword "区", status NORMAL and a page size of 10;
     * names() takes the screen names from the reply in server order.
     */
    private static List<String> searched(String order, int page) {
        return names(post("screen/search", "{\"orderType\":\"" + order + "\",\"pageNum\":" + page
                + ",\"pageSize\":10,\"screenName\":\"区\",\"status\":\"NORMAL\"}"));
    }

    private static List<String> nearby(String order) {
        List<String> l = new ArrayList<>();
        // Only entries with serveToday true are kept, since those are the rows the nearby list is
        // expected to show.
        for (JsonElement e : post("screen/nearby", "{\"orderType\":\"" + order + "\"}").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("serveToday").getAsBoolean()) {
                l.add(e.getAsJsonObject().get("screenName").getAsString());
            }
        }
        return l;
    }

    /** Taps the sort tabs in turn, slower than the screen's double-tap guard; each order is the server's. */
    private static void sorts(Activity list, boolean search) throws InterruptedException {
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        String[] orders = {"PRICE_DESC", "DISTANCE_ASC", "DISTANCE_DESC", "PRICE_ASC"};
        // Each tab is paired with the order its tap should produce: from the opening PRICE_ASC,
        // tab2 gives PRICE_DESC, tab3 gives DISTANCE_ASC, tab3 again gives DISTANCE_DESC, and tab2
        // again gives PRICE_ASC.
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab3, R.id.tab2};
        for (int i = 0; i < orders.length; i++) {
            Thread.sleep(600);
            list.findViewById(tabs[i]).performClick();
            final List<String> expected = search ? searched(orders[i], 1) : nearby(orders[i]);
            // Requiring more than two names keeps a near-empty answer from letting the comparison
            // pass without telling orders apart.
            assertTrue(expected.size() > 2);
            waitFor(orders[i], () -> expected.equals(texts(rows, R.id.name)));
        }
    }

    @Test
    public void searchKeepsHistoryAndListsSortedPages() throws Exception {
        login("13611110001");
        SearchActivity search = start(SearchActivity.class);
        EditText input = search.findViewById(R.id.input);
        // Searching with empty input only shows the prompt toast and starts no list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容...", toast());

        input.setText("区");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ScreenListActivity list = follow(search, ScreenListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        // The list opens in price order, lowest first, with a full first page of ten names.
        final List<String> cheapFirst = searched("PRICE_ASC", 1);
        assertEquals(10, cheapFirst.size());
        waitFor("the first page", () -> cheapFirst.equals(texts(rows, R.id.name)));

        // a pull up asks for page 2, which the server has empty: the ten rows stay, none twice
        ((SwipeToLoadLayout) list.findViewById(R.id.swipeLayout)).setLoadingMore(true);
        final TextView footer = list.findViewById(R.id.load_text);
        waitFor("page 2", () -> "加载成功...".equals(footer.getText().toString()));
        assertEquals(cheapFirst, texts(rows, R.id.name));
        // Checks on the server side that page 2 really is empty, which is why the list has to keep
        // exactly its ten rows.
        assertTrue(searched("PRICE_ASC", 2).isEmpty());

        sorts(list, true);
        // sorts() ends on PRICE_ASC, so row 0 is again the cheapest screen and its name is what
        // the detail screen receives.
        row(rows, 0).performClick();
        assertEquals(cheapFirst.get(0), started(list, ScreenDetailActivity.class).getStringExtra("name"));

        // the search was kept: the history shows it as a tag, and a tap on the tag searches again
        SearchActivity again = start(SearchActivity.class);
        final TagFlowLayout tags = again.findViewById(R.id.flowLayout);
        waitFor("the history", () -> tags.getChildCount() > 0);
        // The history tag shows the keyword that was searched earlier; tapping it passes the
        // keyword on as "screenName".
        assertEquals("区", ((TextView) tags.getChildAt(0).findViewById(R.id.text)).getText().toString());
        tags.getChildAt(0).performClick();
        assertEquals("区", started(again, ScreenListActivity.class).getStringExtra("screenName"));
    }

    @Test
    public void aLoadMoreLostToTheNetworkIsAskedForAgain() throws Exception {
        // opener() supplies an activity to launch from; the list is started for keyword "区"
        // through its static launch method.
        Activity search = opener();
        ScreenListActivity.launch(search, "区");
        // The network is cut after the launch call but before the activity is built, so its first
        // page request fails.
        offline();
        ScreenListActivity list = follow(search, ScreenListActivity.class);
        waitFor("the network error", () -> "网络异常，请稍后重试...".equals(toast()));
        ShadowToast.reset();
        ((SwipeToLoadLayout) list.findViewById(R.id.swipeLayout)).setLoadingMore(true);
        waitFor("the network error", () -> "网络异常，请稍后重试...".equals(toast()));
        // Reflection reads the private counter; 1 after the failed pull means the page number was
        // not moved forward.
        Field page = ScreenListActivity.class.getDeclaredField("mPageNum");
        page.setAccessible(true);
        assertEquals("the next load-more asks for page 2 again", 1, page.getInt(list));
    }

    @Test
    public void nearbyListSortsFourWays() throws Exception {
        Activity near = opener();
        NearScreenListActivity.launch(near, null);
        NearScreenListActivity list = follow(near, NearScreenListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        // The nearby list opens in price order, lowest first, before any tab is tapped.
        final List<String> cheapFirst = nearby("PRICE_ASC");
        waitFor("the nearby screens", () -> cheapFirst.equals(texts(rows, R.id.name)));
        sorts(list, false);
    }

    private static List<String> filtered(String categories) {
        return names(post("screen/filter", "{\"filterCategoryList\":[" + categories + "]}"));
    }

    /** Opens the tab's dialog, ticks the item at this place of its first group and confirms; returns the item. */
    private static String tick(Activity list, int tab, int item) {
        list.findViewById(tab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left list's first row is fetched before the right list, whose rows are the items of
        // that first group.
        row((RecyclerView) dialog.findViewById(R.id.leftRecycler), 0);
        View row = row((RecyclerView) dialog.findViewById(R.id.rightRecycler), item);
        row.performClick();
        dialog.findViewById(R.id.sure).performClick();
        // The label is read from the held row view after confirming, and it is what the tab text
        // should show.
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void categoryListFiltersThroughItsThreeDialogs() {
        // Takes the first category tile from the server and converts it to ScreenCategory through
        // Gson, the type the category list is launched with.
        JsonObject tile = post("screen/category/list", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        Activity home = opener();
        CategoryListActivity.launch(home, new Gson().fromJson(tile, ScreenCategory.class));
        CategoryListActivity list = follow(home, CategoryListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        String name = tile.get("categoryName").getAsString();
        // The launch filter names the tile's categoryId in the SCREEN_CATEGORY table; filtered()
        // wraps its entries into filterCategoryList.
        String own = "{\"categoryId\":\"" + tile.get("categoryId").getAsString() + "\",\"categoryTableName\":\"SCREEN_CATEGORY\"}";
        final List<String> ofCategory = filtered(own);
        waitFor("the category's screens", () -> ofCategory.equals(texts(rows, R.id.name)));
        assertEquals(name, text(list, R.id.tabText1));

        // the launch category is ticked in the category dialog; tick the next one too
        String other = tick(list, R.id.tab1, 1);
        // The category tab joins the names of the ticked categories with a comma.
        assertEquals(name + "," + other, text(list, R.id.tabText1));
        // The second category is item 1 of the first group of the filter list, serialized as the
        // server sent it and appended to the launch filter.
        String both = own + "," + new Gson().toJson(post("screen/category/list/filter", "{}").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("categoryList").get(1));
        final List<String> ofBoth = filtered(both);
        // Both categories together must give more rows, so the wait cannot pass on the list that
        // was already shown.
        assertTrue(ofBoth.size() > ofCategory.size());
        waitFor("both categories", () -> ofBoth.equals(texts(rows, R.id.name)));

        assertEquals("1km", tick(list, R.id.tab3, 0));
        assertEquals("1km", text(list, R.id.tabText3));
        // Choosing 1km adds a DISTANCE entry to the filter; the expected rows must be fewer but
        // not none.
        final List<String> near = filtered(both + ",{\"categoryId\":\"1000\",\"categoryTableName\":\"DISTANCE\"}");
        assertTrue(near.size() > 0 && near.size() < ofBoth.size());
        waitFor("screens within 1km", () -> near.equals(texts(rows, R.id.name)));

        // a price range that none of them falls in shows the empty image
        list.findViewById(R.id.tab2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The price dialog has a single list, and its third row is the 300-1000元 range.
        View dear = row((RecyclerView) dialog.findViewById(R.id.recycler), 2);
        assertEquals("300-1000元", ((TextView) dear.findViewById(R.id.text)).getText().toString());
        dear.performClick();
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("300-1000元", text(list, R.id.tabText2));
        final View empty = list.findViewById(R.id.actvitiy_category_empty_img);
        // When no screen matches, the empty image is shown and the list itself is hidden.
        waitFor("the empty image", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
    }
}
