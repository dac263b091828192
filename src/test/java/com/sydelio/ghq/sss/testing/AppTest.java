/*
 * Base of the app's Robolectric tests: starts the server replacement once for the whole run
 * (and resets its state before each test), points the app's host setting at it, resets the state the app keeps in static fields between
 * tests, and offers the few steps every test needs: log a user in through the server, wait for
 * the server's answers by running the main looper, follow the activity a screen started, and read
 * the latest toast, a view's text, a list's row and the dialog shown last. The Alipay stand-in is
 * put back to unpaid after every test.
 */
package com.sydelio.ghq.sss.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.NetVolley;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.base.MyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        } else {
            server.reset();
        }
        online();
        freshRequestQueue();
        AppGlobalHelper.getInstance().clearUserBaseInfo();
        AppGlobalHelper.getInstance().saveLaunchStatus(false);
        MyApplication.sYWIMKit = null;
        AppConfig.cityCode = null;
        AppConfig.sLat = 0;
        AppConfig.sLon = 0;
        AppConfig.sAMapLocation = null;
    }

    @After
    public void unpaid() {
        PayTask.handler = PayTask.UNPAID;
    }

    /**
     * NetVolley is a singleton that outlives the test's Application: stop the queue of the test
     * before, whose answers would go to a main looper that was reset, and start one for this app.
     */
    private static void freshRequestQueue() {
        try {
            Field field = NetVolley.class.getDeclaredField("sNetVolley");
            field.setAccessible(true);
            NetVolley.getInstance().getRequestQueue().stop();
            field.set(null, null);
            NetVolley.initNetVolley(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app's host settings at the server replacement again. */
    protected static void online() {
        String host = "http://127.0.0.1:" + server.port() + "/";
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.SETTINGS, 0).edit()
                .putString("host", host).putString("imageHost", host).commit();
    }

    /** Points the requests made from now on at a closed port, so that they fail as without a network. */
    protected static void offline() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.SETTINGS, 0).edit()
                .putString("host", "http://127.0.0.1:1/").commit();
    }

    /** Lets the main looper's clock run on, firing the delayed messages (countdowns). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started (permission requests passed over), checked against the expected one. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the activity has started a screen, passing over permission requests as started() does. */
    protected static void waitForStarted(String what, Activity from) {
        waitFor(what, () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity(); // the main screen's location permission request
                return false;
            }
            return next != null;
        });
    }

    /** Opens the screen that the activity started, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, started(from, expected));
    }

    /** The code the server replacement printed for the number. */
    protected static String smsCode(String phone) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("SMS code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** A JSON POST to the server replacement, as the app sends it; returns the answer. */
    protected static JsonObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the number in through the server and keeps the user as LoginActivity does; returns the login data. */
    protected static JsonObject login(String phone) {
        post("sms/sendVerifyCode", "{\"toMobile\":\"" + phone + "\"}");
        JsonObject data = post("user/login", "{\"mobile\":\"" + phone + "\",\"verifyCode\":\"" + smsCode(phone) + "\"}")
                .getAsJsonObject("data");
        AppGlobalHelper.getInstance().saveUserBaseInfo(data.get("id").getAsString(), str(data, "nickName"),
                data.get("code").getAsString(), data.get("mobile").getAsString(), "");
        return data;
    }

    /**
     * Marks the user's deposit paid in the server replacement's state, as a payment that went
     * through would leave it (the replacement credits no payment itself).
     */
    protected static void depositPaid(String userCode) {
        try {
            Field users = StubServer.class.getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((Map<?, ?>) users.get(server)).get(userCode);
            Field status = user.getClass().getDeclaredField("depositStatus");
            status.setAccessible(true);
            status.set(user, "PAY");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The signed-in user as the server has it now. */
    protected static JsonObject user() {
        return post("user/detail", "{\"code\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .getAsJsonObject("data");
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
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Taps the view with this id in the dialog shown last. */
    protected static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the picture picker the screen opened last with a new file; returns the file. */
    protected static File pickPicture(Activity activity) {
        try {
            File file = File.createTempFile("picked", ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
