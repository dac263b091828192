/*
 * Base of the merchant tests. They use the shared server replacement, not one of their own, since
 * AboutUsRequest keeps the host it first read in static fields. The states that the platform's
 * staff set outside the app (review, refund, fee) are put directly in the server. The Alipay
 * stand-in is put back to unpaid after every test.
 */
package com.sydelio.ghq.sss.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.testing.AppTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public abstract class MerchantTest extends AppTest {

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

    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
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

    /** The merchant state of the signed-in user as the server has it now. */
    protected static JsonObject status() {
        return post("businessAuthentication/getStatus", "{\"userCode\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .getAsJsonObject("data");
    }

    protected static JsonObject detail() {
        return post("businessAuthentication/getDetail", "{\"userCode\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .getAsJsonObject("data");
    }

    /** Sets a state of the signed-in user that only the platform's staff change (review, refund) outside the app. */
    protected static void staffSets(String field, Object value) {
        try {
            Field users = StubServer.class.getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((Map<?, ?>) users.get(server)).get(AppGlobalHelper.getInstance().getUserCode());
            Field f = user.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(user, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the picture picker the screen opened last with a new file. */
    protected static void pickPicture(Activity activity) {
        try {
            File file = File.createTempFile("picked", ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
