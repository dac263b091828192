/*
 * Covers logging in on the login screen. A first login stores the phone and user id and opens the
 * profile steps, while a later one just closes the screen and registers the device. Bad numbers
 * and codes are refused, either locally or by the server, and the code button locks for sixty
 * seconds after a send.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.GenderActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.base.MyApplication;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class LoginTest extends AccountTest {

    @Test
    public void aFirstLoginKeepsTheUserSignsInToChatAndOpensTheProfileSteps() {
        LoginActivity login = loginOnScreen("13760000001");
        assertEquals("13760000001", AppGlobalHelper.getInstance().getUserPhone());
        assertEquals(user().get("id").getAsString(), AppGlobalHelper.getInstance().getUserId());
        // The static kit on MyApplication is set as part of the login.
        assertNotNull(MyApplication.sYWIMKit);
        Intent gender = started(login, GenderActivity.class);
        assertEquals("13760000001", gender.getStringExtra("phoneNum"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLaterLoginGoesBackWithoutTheProfileStepsAndRegistersTheDevice() throws Exception {
        // Fixes the device id so the server's registrations can be looked up by it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d7e34b68");
        Field devices = StubServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        // Reads the server's private registration map by reflection; the live map is held, so
        // later registrations show up in it.
        Map<?, ?> registered = (Map<?, ?>) devices.get(server);
        login("13760000002");
        // The earlier login() makes this number known to the server; clearing the local user data
        // lets the screen log it in again as a later login.
        AppGlobalHelper.getInstance().clearUserBaseInfo();
        // Gives the app a device token to register; the finally block resets the static so it does
        // not carry over into other tests.
        MyApplication.mDeviceToken = "device-token";
        try {
            LoginActivity login = loginOnScreen("13760000002");
            assertTrue(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
            waitFor("the device's registration", () -> registered.containsKey("5f2a9c01d7e34b68"));
        } finally {
            MyApplication.mDeviceToken = null;
        }
    }

    @Test
    public void theNumberAndTheCodeAreCheckedBeforeAnythingIsSent() {
        LoginActivity login = start(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.mobile);
        EditText code = login.findViewById(R.id.code);
        login.findViewById(R.id.getCode).performClick();
        assertEquals("请输入手机号", toast());
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号", toast());
        mobile.setText("2376000000");
        login.findViewById(R.id.getCode).performClick();
        assertEquals("手机号格式不正确", toast());
        login.findViewById(R.id.login).performClick();
        assertEquals("手机号格式不正确", toast());
        mobile.setText("13760000003");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", toast());
        // No code has been sent yet, because every attempt above was refused before reaching the
        // server.
        assertNull(smsCode("13760000003"));

        // Enters a code that is sure to be wrong: if the real code is 000000 it types 111111,
        // otherwise it types 000000.
        code.setText("000000".equals(requestCode(login, "13760000003")) ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        waitFor("the refusal", () -> "验证码错误或已过期".equals(toast()));
        assertFalse(AppGlobalHelper.getInstance().isLogin());
        // Lets the sixty-second resend countdown run out before the test ends.
        advance(61000);
    }

    @Test
    public void theCodeButtonCountsDownSixtySecondsBeforeAnotherSend() {
        LoginActivity login = start(LoginActivity.class);
        TextView getCode = login.findViewById(R.id.getCode);
        requestCode(login, "13760000004");
        waitFor("the countdown", () -> "59s后可发送".equals(getCode.getText().toString()));
        assertFalse(getCode.isClickable());
        advance(30000);
        // After 30 more seconds the label has dropped from 59 to 29; another 30 ends the count and
        // re-enables the button.
        assertEquals("29s后可发送", getCode.getText().toString());
        advance(30000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }
}
