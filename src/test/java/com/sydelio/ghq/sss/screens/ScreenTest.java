package com.sydelio.ghq.sss.screens;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralrovo.network.NetVolley;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.testing.AppTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the tests of finding, ordering and paying for screens. */
public abstract class ScreenTest extends AppTest {

    /** A plain screen to call the app's own launch methods from, as the screen that opens them would. */
    protected static Activity opener() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Row i of the list, bound by its adapter as the list binds it (not laid out, unlike AppTest.row); clicks on it run the row's listener. */
    protected static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The text of the view with this id in every row of the list. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            l.add(text(row(list, i).findViewById(id)));
        }
        return l;
    }

    /** The screen names in a list answer of the server. */
    protected static List<String> names(JsonObject answer) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("data")) {
            l.add(e.getAsJsonObject().get("screenName").getAsString());
        }
        return l;
    }

    /** Runs the main looper until every request the app sent to the server has been answered. */
    @SuppressWarnings("unchecked")
    protected static void answered() {
        waitFor("the server's answers", () -> {
            try {
                Field volley = NetVolley.class.getDeclaredField("sNetVolley");
                Field queue = NetVolley.class.getDeclaredField("mRequestQueue");
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                volley.setAccessible(true);
                queue.setAccessible(true);
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue.get(volley.get(null)));
                synchronized (requests) {
                    return requests.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The dialog of this type the screen shows last, once it shows it. */
    protected static <T extends Dialog> T dialog(final Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Picks an entry of the list dialog the screen shows last. */
    protected static void pick(int item) {
        dialog(AlertDialog.class).getListView().performItemClick(null, item, item);
    }

    /** A logged-in user whose deposit is paid, as a payment that went through leaves it. */
    protected static String userWithDeposit(String phone) {
        String code = login(phone).get("code").getAsString();
        depositPaid(code);
        return code;
    }

    /** An order of the user, placed through the server as the screen detail places it; returns its code. */
    protected static String order(String userCode, String screen, int fromDay, int days, int num) {
        JsonObject detail = post("screen/getDetail", "{\"code\":\"" + screen + "\"}").getAsJsonObject("data");
        JsonArray prices = detail.getAsJsonArray("screenPriceDateList");
        String begin = prices.get(fromDay).getAsJsonObject().get("screenAdvertDay").getAsString();
        String end = prices.get(fromDay + days - 1).getAsJsonObject().get("screenAdvertDay").getAsString();
        return post("order/add", "{\"advertBeginTime\":\"" + begin + "\",\"advertEndTime\":\"" + end + "\",\"advertNum\":\"" + num
                + "\",\"screenSelfCode\":\"" + screen + "\",\"userCode\":\"" + userCode + "\"}")
                .getAsJsonObject("data").get("orderId").getAsString();
    }
}
