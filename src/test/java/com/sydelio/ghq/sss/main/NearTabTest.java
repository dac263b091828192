/*
 * The near tab: today's nearby screens as markers and price labels on the map, the list below
 * it, its height toggle and the full list.
 */
package com.sydelio.ghq.sss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.NearScreenListActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailActivity;
import com.sydelio.ghq.sss.data.ScreenShowDto;
import com.sydelio.ghq.sss.overlay.PoiOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NearTabTest extends MainTest {

    /**
     * Expectations come from the server's list for location 0,0 with an empty order type: today
     * counts the screens with serveToday, and cheapest is their lowest price.
     */
    private JsonArray nearby;
    private int today;
    /**
     * Starts at Double.MAX_VALUE so the first screen served today always replaces it; it stays
     * there when no screen is served today.
     */
    private double cheapest = Double.MAX_VALUE;
    private RecyclerView list;
    private MapView map;

    private void openNear() {
        nearby = post("screen/nearby", "{\"orderType\":\"\",\"location\":{\"lat\":0,\"lon\":0}}").getAsJsonArray("data");
        for (JsonElement e : nearby) {
            if (e.getAsJsonObject().get("serveToday").getAsBoolean()) {
                today++;
                cheapest = Math.min(cheapest, e.getAsJsonObject().get("screenPrice").getAsDouble());
            }
        }
        openMain();
        main.findViewById(R.id.part_near_image).performClick();
        list = main.findViewById(R.id.recycler);
        map = main.findViewById(R.id.map);
        waitFor("the nearby screens", () -> count(list) > 0);
    }

    private List<View> markers() {
        // Runs the main looper's pending tasks so that markers added by posted work are among the
        // map's children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        // A marker is a child of the MapView whose tag is its Marker.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) views.add(map.getChildAt(i));
        }
        return views;
    }

    /**
     * Returns the first clickable marker view that is a price label (label true) or not one
     * (false), the labels being the Markers in PoiOverlay.mPoiMarks; it throws if there is none.
     */
    private View marker(boolean label) {
        for (View view : markers()) {
            if (view.hasOnClickListeners() && PoiOverlay.mPoiMarks.contains(view.getTag()) == label) return view;
        }
        throw new AssertionError("no such marker");
    }

    @Test
    public void todaysScreensShowOnTheMapAndInTheListCheapestFirst() {
        openNear();
        // For example, 12 nearby screens with 5 served today give the title 共12个广告位 展示最近5个.
        assertEquals("共" + nearby.size() + "个广告位 展示最近" + today + "个", text(main.findViewById(R.id.include_action_bar), R.id.title));
        assertEquals(today, count(list));
        assertEquals(cheapest + "元", text(row(list, 0), R.id.price));
        // Prices must not fall down the list; the 元 suffix is stripped before parsing.
        for (int i = 1; i < today; i++) {
            assertTrue(Double.parseDouble(text(row(list, i), R.id.price).replace("元", ""))
                    >= Double.parseDouble(text(row(list, i - 1), R.id.price).replace("元", "")));
        }
        int clickable = 0;
        for (View view : markers()) if (view.hasOnClickListeners()) clickable++;
        // For example, 12 screens and 1 price label give 13 marker views.
        assertEquals("every screen has a marker, the cheapest also a price label",
                nearby.size() + PoiOverlay.mPoiMarks.size(), markers().size());
        assertEquals("only today's screens and the labels can be tapped", today + PoiOverlay.mPoiMarks.size(), clickable);
        row(list, 0).performClick();
        assertEquals(text(row(list, 0), R.id.name), started(main, ScreenDetailActivity.class).getStringExtra("name"));
        main.findViewById(R.id.gotoList).performClick();
        started(main, NearScreenListActivity.class);
    }

    @Test
    public void tapsOnTheMapOpenTheScreen() {
        openNear();
        JsonObject cheap = null;
        for (JsonElement e : nearby) {
            JsonObject screen = e.getAsJsonObject();
            if (screen.get("serveToday").getAsBoolean() && screen.get("screenPrice").getAsDouble() == cheapest) cheap = screen;
        }
        // The label opens the detail of the cheapest screen served today; when several share that
        // price, the loop above expects the last one in server order.
        marker(true).performClick();
        Intent detail = started(main, ScreenDetailActivity.class);
        assertEquals(cheap.get("code").getAsString(), detail.getStringExtra("code"));
        assertEquals(cheap.get("screenName").getAsString(), detail.getStringExtra("name"));

        View red = marker(false);
        // A screen marker's Marker object carries its ScreenShowDto.
        ScreenShowDto screen = (ScreenShowDto) ((Marker) red.getTag()).getObject();
        red.performClick();
        assertTrue("a tap on a screen takes the price labels away", PoiOverlay.mPoiMarks.isEmpty());
        // After the tap, the info window is the map's last child.
        View info = map.getChildAt(map.getChildCount() - 1);
        assertEquals(screen.getScreenName(), text(info, R.id.title));
        assertEquals(screen.getScreenPrice() + "元", text(info, R.id.info_price));
        info.performClick();
        assertEquals(screen.getCode(), started(main, ScreenDetailActivity.class).getStringExtra("code"));
        // A down and up pair at point 1,1 with the same event time acts as one tap on the map.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse("a tap on the map closes the info window", ((Marker) red.getTag()).isInfoWindowShown());
    }

    @Test
    public void theArrowTogglesTheListHeight() {
        openNear();
        View bottom = main.findViewById(R.id.ln_bottom);
        ImageView arrow = main.findViewById(R.id.img_arrow);
        // Each toggle moves the bottom pane's height by 350 and swaps the arrow icon; a height of
        // 900 becomes 550 and then 900 again.
        int height = bottom.getLayoutParams().height;
        main.findViewById(R.id.ln_changeMapHeight).performClick();
        assertEquals(height - 350, bottom.getLayoutParams().height);
        assertEquals(R.drawable.arrow_gray_top, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.ln_changeMapHeight).performClick();
        assertEquals(height, bottom.getLayoutParams().height);
        assertEquals(R.drawable.arrow_gray_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
