/*
 * Steps the account tests share: logging in on the login screen with the code the server
 * replacement printed.
 */
package com.sydelio.ghq.sss.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.testing.AppTest;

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
}
