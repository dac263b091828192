/*
 * Base of the wallet, deposit and invoice tests: the Alipay stand-in is put back to unpaid after
 * every test.
 */
package com.sydelio.ghq.sss.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public abstract class MoneyTest extends AppTest {

    @After
    public void unpaid() {
        PayTask.handler = PayTask.UNPAID;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The row at the position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view with this id in the dialog shown last. */
    protected static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clearToasts() {
        ShadowToast.reset();
    }

    /** The signed-in user as the server has it now. */
    protected static JsonObject user() {
        return post("user/detail", "{\"code\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}").getAsJsonObject("data");
    }

    /** The payments the server recorded as started, one line each. */
    protected static List<String> payments() {
        List<String> l = new ArrayList<>();
        for (String line : server.log()) {
            if (line.startsWith("Payment started")) {
                l.add(line);
            }
        }
        return l;
    }
}
