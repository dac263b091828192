/*
 * Steps the account tests share: logging in on the login screen with the code the server
 * replacement printed, reading the rows of a list and the dialog a screen showed last.
 */
package com.sydelio.ghq.sss.account;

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

import cn.ralrovo.helpers.AppGlobalHelper;

import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.testing.AppTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public abstract class AccountTest extends AppTest {

    /** Asks for a code on the login screen; returns the code the server printed. */
    protected static String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.mobile)).setText(phone);
        int sent = codesSent(phone);
        login.findViewById(R.id.getCode).performClick();
        waitFor("the SMS code", () -> codesSent(phone) > sent);
        return smsCode(phone);
    }

    private static int codesSent(String phone) {
        return (int) server.log().stream().filter(line -> line.startsWith("SMS code for " + phone + ": ")).count();
    }

    /** Runs what the main looper has queued, such as a dialog button's click. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the number in on the login screen and lets the resend countdown run out. */
    protected static LoginActivity loginOnScreen(String phone) {
        LoginActivity login = start(LoginActivity.class);
        String code = requestCode(login, phone);
        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login).performClick();
        waitFor("the login", () -> AppGlobalHelper.getInstance().isLogin());
        advance(61000);
        return login;
    }

    protected static JsonObject user() {
        return post("user/detail", "{\"code\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .getAsJsonObject("data");
    }

    protected static View row(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialog() {
        idle();
        return (T) ShadowDialog.getLatestDialog();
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
