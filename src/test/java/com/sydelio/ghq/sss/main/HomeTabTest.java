/*
 * The home tab: banner, category tiles, nearby count, hot screens, the top bar's entries, the
 * first-run guide, and the location it gets from the main screen.
 */
package com.sydelio.ghq.sss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import cn.ralrovo.base.BaseWebActivity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.CategoryListActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.activities.MessageActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.activities.SearchActivity;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.ScreenCategory;
import com.sydelio.ghq.sss.fragments.FragmentHome;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

public class HomeTabTest extends MainTest {

    /** Taps the banner page that shows the image at that index. */
    private void tapBanner(int index) {
        // The banner's first child is its ViewPager. When the adapter has more than one page,
        // image i is taken to be page i + 1, so image 0 is page 1; with a single page there is no
        // shift.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(pager.getAdapter().getCount() > 1 ? index + 1 : index, false);
        // Idling the main looper lets the pager lay out the page it jumped to.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset.
            // Clicking it opens whatever that image links to; if no child matches, the test fails.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + index);
    }

    /** How many recommended screens the server has in all cities. */
    private static int hotScreens() {
        // Asks the server for recommended screens with NORMAL status, page 1 of size 10, and with
        // no location filter in the body.
        return post("screen/nearby/recommend", "{\"pageNum\":1,\"pageSize\":10,\"recommend\":true,\"status\":\"NORMAL\"}")
                .getAsJsonArray("data").size();
    }

    private RecyclerView hot() {
        return main.findViewById(R.id.ad_recycler);
    }

    @Test
    public void aFixIsHandedToTheHomeTabWhichLoadsItsCity() {
        openMain();
        assertNotNull(main.getWindow().getDecorView().findViewById(R.id.fragment_home_cover_bt)); // the first-run guide
        // A Beijing fix is handed straight to main. Its coordinates and location must land in
        // AppConfig, and the city name must appear in the location text.
        main.onLocationChanged(fix("北京市", 39.9087, 116.3975));
        waitForHome();
        assertEquals(39.9087, AppConfig.sLat, 1e-9);
        assertEquals(116.3975, AppConfig.sLon, 1e-9);
        assertEquals("北京市", AppConfig.sAMapLocation.getCity());
        assertEquals("北京市", text(main, R.id.location));
        // The city code is set asynchronously after the fix, so the test waits for it.
        waitFor("the city code", () -> "110100".equals(AppConfig.cityCode));
        // The expected count is asked of the server with the same coordinates, and it appears in
        // the label as 附近共有N个广告牌.
        int near = post("screen/nearby/count", "{\"location\":{\"lat\":39.9087,\"lon\":116.3975}}")
                .getAsJsonObject("data").get("totalScreenNum").getAsInt();
        waitFor("the count for Beijing", () -> text(main, R.id.near_ad_count).equals("附近共有" + near + "个广告牌"));
        // For Beijing there is one hot screen, S010, and both its row and banner image 0 open it.
        assertEquals(1, count(hot()));
        assertEquals("国贸CBD户外大屏", text(row(hot(), 0), R.id.name));
        row(hot(), 0).performClick();
        assertEquals("S010", started(main, ScreenDetailActivity.class).getStringExtra("code"));
        tapBanner(0);
        assertEquals("S010", started(main, ScreenDetailActivity.class).getStringExtra("code"));
    }

    @Test
    public void withoutAFixTheHomeLoadsAndItsBannerOpensPagesAndScreens() {
        openMainWithoutFix();
        // Without a fix, the location shows FragmentHome.TIP_CITY, and the count and hot list
        // match the server's answers to requests with no location.
        assertEquals(FragmentHome.TIP_CITY, text(main, R.id.location));
        int near = post("screen/nearby/count", "{}").getAsJsonObject("data").get("totalScreenNum").getAsInt();
        assertEquals("附近共有" + near + "个广告牌", text(main, R.id.near_ad_count));
        assertEquals(hotScreens(), count(hot()));
        tapBanner(0);
        // Banner image 0 is a web link: it starts BaseWebActivity with the URL under KEY_URL, and
        // starting that activity with the same intent loads the URL and sets the title.
        Intent web = started(main, BaseWebActivity.class);
        assertEquals("https://www.sss.example/about", web.getStringExtra(BaseWebActivity.KEY_URL));
        BaseWebActivity page = start(BaseWebActivity.class, web);
        assertEquals("投广告，就找我们", text(page, R.id.title));
        assertEquals("https://www.sss.example/about", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        tapBanner(1);
        // Banner image 1 opens screen S001 and passes its name along with its code.
        Intent screen = started(main, ScreenDetailActivity.class);
        assertEquals("S001", screen.getStringExtra("code"));
        assertEquals("天津站东广场大屏", screen.getStringExtra("name"));
    }

    @Test
    public void categoryTilesOpenTheirLists() {
        openMain();
        JsonArray categories = post("screen/category/list", "{}").getAsJsonArray("data");
        // The red tiles hold categories 0 to 4 and the blue tiles 5 to 9, so red text1 is index 0
        // and blue text5 is index 9. The waits use blue text5, the tenth tile.
        View red = main.findViewById(R.id.ad_type_red), blue = main.findViewById(R.id.ad_type_blue);
        waitFor("the categories", () -> text(blue, R.id.text5).length() > 0);
        assertEquals(categories.get(0).getAsJsonObject().get("categoryName").getAsString(), text(red, R.id.text1));
        assertEquals(categories.get(9).getAsJsonObject().get("categoryName").getAsString(), text(blue, R.id.text5));
        red.findViewById(R.id.layout1).performClick();
        assertEquals("户外大屏", category(started(main, CategoryListActivity.class)).getCategoryName());
        blue.findViewById(R.id.layout5).performClick();
        assertEquals("写字楼", category(started(main, CategoryListActivity.class)).getCategoryName());
        RecyclerView top = main.findViewById(R.id.ad_type_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Categories past the tenth go to the ad_type_top list, so its first row is the eleventh
        // category, 学校.
        assertEquals(categories.size() - 10, count(top));
        row(top, 0).performClick();
        assertEquals("学校", category(started(main, CategoryListActivity.class)).getCategoryName());
    }

    @Test
    public void fewerThanTenCategoriesFillTheFirstTilesAndLeaveTheRestBlank() throws Exception {
        // Reaches into the server's private data object by reflection and trims its category list
        // to seven entries before the main screen loads.
        Field field = StubServer.class.getDeclaredField("data");
        field.setAccessible(true);
        Object data = field.get(server);
        Field catalogue = data.getClass().getDeclaredField("categories");
        catalogue.setAccessible(true);
        List<?> kept = (List<?>) catalogue.get(data);
        kept.subList(7, kept.size()).clear(); // a server with seven categories
        // Fetched after trimming, so it holds seven entries. The red tiles take indices 0 to 4,
        // blue text1 and text2 take 5 and 6, and blue text3 onwards stay empty.
        JsonArray categories = post("screen/category/list", "{}").getAsJsonArray("data");
        openMain();
        View blue = main.findViewById(R.id.ad_type_blue);
        waitFor("the categories", () -> text(blue, R.id.text2).length() > 0);
        assertEquals(categories.get(6).getAsJsonObject().get("categoryName").getAsString(), text(blue, R.id.text2));
        assertEquals("", text(blue, R.id.text3));
        // With ten or fewer categories, the extra list is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ad_type_top).getVisibility());
        blue.findViewById(R.id.layout3).performClick(); // a blank tile opens nothing
        blue.findViewById(R.id.layout2).performClick();
        assertEquals(categories.get(6).getAsJsonObject().get("categoryName").getAsString(),
                category(started(main, CategoryListActivity.class)).getCategoryName());
    }

    /**
     * Reads the Serializable ScreenCategory passed in the "category" extra.
     */
    private static ScreenCategory category(Intent intent) {
        return (ScreenCategory) intent.getSerializableExtra("category");
    }

    @Test
    public void pullingRefreshesTheHomeAndLoadingMoreKeepsItsScreens() {
        openMain();
        // Right after openMain the hot list has no rows; a pull to refresh fills it with every
        // recommended screen.
        assertEquals(0, count(hot()));
        SwipeToLoadLayout swipe = main.findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        waitForHome();
        assertEquals(hotScreens(), count(hot()));
        swipe.setLoadingMore(true);
        // Loading more ends when the footer text reads 加载成功....
        waitFor("the next page", () -> "加载成功...".equals(text(main, R.id.load_text)));
        assertEquals("the second page is empty and the first stays", hotScreens(), count(hot()));
    }

    @Test
    public void topBarOpensSearchMessagesAndTheNearTab() {
        openMainWithoutFix();
        main.findViewById(R.id.searchLayout).performClick();
        started(main, SearchActivity.class);
        main.findViewById(R.id.message).performClick();
        // Messages sit behind login: the first tap shows a toast and the login screen, and after
        // login the same tap opens MessageActivity.
        started(main, LoginActivity.class);
        assertEquals("请先登录", toast());
        login("13800000000");
        main.findViewById(R.id.message).performClick();
        started(main, MessageActivity.class);
        main.findViewById(R.id.countLayout).performClick();
        // The count area switches to tab 1; idling lets the fragment change commit before tab 1 is
        // checked as shown and tab 0 as hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab(1));
        assertFalse(tab(1).isHidden());
        assertTrue(tab(0).isHidden());
    }
}
