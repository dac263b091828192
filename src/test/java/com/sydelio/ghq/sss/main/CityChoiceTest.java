/*
 * Choosing the city from the home tab: the picker (AreaListActivity on the library's city picker)
 * and the picked city's way back to the home tab.
 */
package com.sydelio.ghq.sss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ralrovo.cityPickerList.view.SideIndexBar;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.AreaListActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.HotCityWrapper;
import com.sydelio.ghq.sss.request.AreaRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class CityChoiceTest extends MainTest {

    /**
     * Set by openPicker and read by item; each openPicker call replaces both with a new screen.
     */
    private AreaListActivity picker;
    private RecyclerView list;

    private void openPicker(Intent intent) {
        picker = start(AreaListActivity.class, intent);
        list = picker.findViewById(R.id.cp_city_recyclerview);
        // Row 0 is the located city and row 1 is the hot-city grid, so more than two rows means at
        // least one listed city has arrived.
        waitFor("the cities", () -> count(list) > 2);
    }

    /** The text of a list row; the hot cities' row is a grid of its own. */
    private View item(int position) {
        View row = row(list, position);
        // The hot-city row is itself a RecyclerView and is returned whole. Any other ViewGroup row
        // yields its first child, which is the clickable text.
        return row instanceof ViewGroup && !(row instanceof RecyclerView) ? ((ViewGroup) row).getChildAt(0) : row;
    }

    private static String name(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void aPickedCityComesBackToTheHomeTab() {
        openMainWithoutFix();
        main.findViewById(R.id.location).performClick();
        // The location button starts the picker for a result, and that captured intent is reused
        // to open the picker.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AreaListActivity.class.getName(), request.intent.getComponent().getClassName());
        openPicker(request.intent);
        // Row 2 is the first listed city, 北京市, and tapping it finishes the picker with code
        // 110100.
        assertEquals("北京市", name(item(2)));
        item(2).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("110100", result.getStringExtra("code"));
        // Robolectric does not route the picker's result to main by itself, so it is delivered
        // with receiveResult.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("北京市", text(main, R.id.location));
        // The picked code becomes AppConfig.cityCode, and the hot-screen list then reloads for
        // Beijing.
        assertEquals("110100", AppConfig.cityCode);
        RecyclerView hot = main.findViewById(R.id.ad_recycler);
        waitFor("Beijing's hot screens", () -> count(hot) == 1);
        row(hot, 0).performClick();
        assertEquals("S010", started(main, ScreenDetailActivity.class).getStringExtra("code"));
    }

    @Test
    public void thePickerSearchesIndexesAndReturnsHotAndLocatedCities() {
        // A Tianjin fix is set before opening, so the located row shows that city.
        AppConfig.sAMapLocation = fix("天津市", 39.13, 117.2);
        openPicker(new Intent());
        View located = item(0);
        assertEquals("天津市", name(located));
        located.performClick();
        assertEquals("the located city's code comes from the hot cities", "120100",
                shadowOf(picker).getResultIntent().getStringExtra("code"));

        openPicker(new Intent());
        // Row 1 is the hot-city grid. Its item 2 is 上海市, and the clickable text is that item's
        // first child.
        RecyclerView hot = (RecyclerView) row(list, 1);
        View shanghai = row(hot, 2);
        assertEquals("上海市", name(((ViewGroup) shanghai).getChildAt(0)));
        ((ViewGroup) shanghai).getChildAt(0).performClick();
        assertEquals("310100", shadowOf(picker).getResultIntent().getStringExtra("code"));

        openPicker(new Intent());
        View bar = picker.findViewById(R.id.cp_side_index_bar);
        // Aims at the centre of the S slot: the bar's height times (S's index + 0.5), divided by
        // the number of index items. For example, a bar 300 high with 30 items puts index 5 at 300
        // × 5.5 / 30 = 55.
        float y = bar.getHeight() * (java.util.Arrays.asList(SideIndexBar.INDEX_ITEMS).indexOf("S") + 0.5f) / SideIndexBar.INDEX_ITEMS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The touched letter appears in the overlay view.
        assertEquals("S", name(picker.findViewById(R.id.cp_overlay)));
        // A layout pass and an idle main looper let the list scroll to the S section before the
        // first visible row is read.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("上海市", name(item(first)));

        EditText search = picker.findViewById(R.id.cp_search_box);
        // Typing 州 filters the list to five rows and shows the clear button.
        search.setText("州");
        assertEquals(5, count(list));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cp_clear_all).getVisibility());
        // A name with no match shows the empty view.
        search.setText("没有的城市");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cp_empty_view).getVisibility());
        // Clearing hides the empty view and restores the full list, with the located row first
        // again.
        picker.findViewById(R.id.cp_clear_all).performClick();
        assertEquals(View.GONE, picker.findViewById(R.id.cp_empty_view).getVisibility());
        assertEquals("天津市", name(item(0)));
    }

    /** The two requests answer in either order: here the hot cities are held back until the list is shown. */
    @Test
    public void hotCitiesAnsweredAfterTheListStillShow() throws Exception {
        // Collects the hot-city callback instead of answering it.
        List<IGsonResponse<HotCityWrapper>> held = new ArrayList<>();
        ActivityController<AreaListActivity> controller = Robolectric.buildActivity(AreaListActivity.class, new Intent());
        // The request object is swapped before setup, so the screen's requests go through this
        // subclass: getHotCity is held while the city list loads normally.
        Field request = AreaListActivity.class.getDeclaredField("mAreaRequest");
        request.setAccessible(true);
        request.set(controller.get(), new AreaRequest() {
            @Override
            public void getHotCity(IGsonResponse<HotCityWrapper> answer) {
                held.add(answer);
            }
        });
        picker = controller.setup().get();
        list = picker.findViewById(R.id.cp_city_recyclerview);
        waitFor("the cities", () -> count(list) > 2);
        // A real AreaRequest then answers the held callback, so the hot cities arrive only after
        // the list is shown.
        new AreaRequest().getHotCity(held.get(0));
        waitFor("the hot cities", () -> picker.mHotCities.size() > 2);
        // Advancing 100 ms lets the grid lay out its new items before they are counted.
        advance(100);
        RecyclerView hot = (RecyclerView) list.getLayoutManager().findViewByPosition(1);
        // The grid built before the hot cities arrived must still show one child per hot city.
        assertEquals(picker.mHotCities.size(), hot.getChildCount());
    }

    @Test
    public void withoutALocationTheLocatedRowRetries() {
        openPicker(new Intent());
        View located = item(0);
        // With no fix, the located row reads 点击定位.
        assertEquals("点击定位", name(located));
        located.performClick();
        // Tapping the row shows 正在定位... and, 2 s later, the row returns to 点击定位 while the picker
        // stays open.
        assertEquals("正在定位...", name(item(0)));
        advance(2000);
        assertEquals("点击定位", name(item(0)));
        assertFalse(picker.isFinishing());
    }
}
