/*
 * Exercises the profile screen of a logged-in user. As the tests use the list, row 0 is the
 * nickname, row 1 the gender, row 2 the birthday and row 3 the ID certification. Each edit goes
 * through the dialog its row opens and is checked twice: in the row's text and in the server's
 * user record. openProfile waits for the name to load before returning, since the header and rows
 * fill asynchronously. The avatar tests and the mobile change follow the same pattern of acting on
 * the screen and then reading the record.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.IDCertificationActivity;
import com.sydelio.ghq.sss.activities.UpdateMobileActivity;
import com.sydelio.ghq.sss.activities.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserInfoTest extends AccountTest {

    /**
     * Reads the content TextView of the profile list row at that position.
     */
    private static String rowText(UserInfoActivity info, int position) {
        return ((TextView) row(info.findViewById(R.id.recyclerView), position).findViewById(R.id.content)).getText().toString();
    }

    /**
     * Takes a controller instead of building one, so the mobile test can later pause and resume
     * the same screen.
     */
    private static UserInfoActivity openProfile(ActivityController<UserInfoActivity> controller) {
        UserInfoActivity info = controller.setup().get();
        TextView name = info.findViewById(R.id.name);
        waitFor("the profile", () -> name.getText().length() > 0);
        return info;
    }

    @Test
    public void theProfileIsShownAndNicknameGenderAndBirthdayAreSaved() {
        login("13760000501");
        UserInfoActivity info = openProfile(Robolectric.buildActivity(UserInfoActivity.class));
        assertEquals("用户0501", ((TextView) info.findViewById(R.id.name)).getText().toString());
        // The mobile is masked as its first three digits, five asterisks and its last three:
        // 13760000501 becomes 137*****501.
        assertEquals("137*****501", ((TextView) info.findViewById(R.id.mobile)).getText().toString());
        // A new user starts as 男 and 未认证.
        assertEquals("男", rowText(info, 1));
        assertEquals("未认证", rowText(info, 3));
        RecyclerView rows = info.findViewById(R.id.recyclerView);

        row(rows, 0).performClick();
        AlertDialog edit = dialog();
        editTextIn(edit.getWindow().getDecorView()).setText("小明");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor("the nickname", () -> "小明".equals(rowText(info, 0)));

        row(rows, 1).performClick();
        AlertDialog genders = dialog();
        // Item 1 of the gender list is 女, which is saved as gender 1.
        genders.getListView().performItemClick(null, 1, 1);
        waitFor("the gender", () -> "女".equals(rowText(info, 1)));

        row(rows, 2).performClick();
        DatePickerDialog picker = dialog();
        // The month is zero-based, so 2 means March, giving 1992-03-04 in both the row and the
        // record.
        picker.updateDate(1992, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor("the birthday", () -> "1992-03-04".equals(rowText(info, 2)));

        JsonObject user = user();
        assertEquals("小明", user.get("nickName").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals("1992-03-04", user.get("birthday").getAsString());

        row(rows, 3).performClick();
        // The certification row only starts IDCertificationActivity; nothing is edited in place.
        started(info, IDCertificationActivity.class);
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() {
        login("13760000504");
        UserInfoActivity info = openProfile(Robolectric.buildActivity(UserInfoActivity.class));
        info.findViewById(R.id.head).performClick();
        pickPicture(info);
        // The upload is asynchronous, so the wait ends only when the record has an avatar that is
        // not JSON null.
        waitFor("the saved avatar", () -> user().has("avatar") && !user().get("avatar").isJsonNull());
        // The saved avatar URL points at the local stub server's port.
        assertTrue(user().get("avatar").getAsString().startsWith("http://127.0.0.1:" + server.port() + "/"));
    }

    @Test
    public void anAvatarTheServerRefusesSaysSo() {
        login("13760000505");
        UserInfoActivity info = openProfile(Robolectric.buildActivity(UserInfoActivity.class));
        AppGlobalHelper.getInstance().clearUserBaseInfo(); // signed out meanwhile: the server refuses the update
        info.findViewById(R.id.head).performClick();
        pickPicture(info);
        // The refusal surfaces as the same 请先登录 toast used by the other login gates.
        waitFor("the refusal", () -> "请先登录".equals(toast()));
    }

    @Test
    public void theMobileIsChangedWithACodeSentToTheNewNumber() {
        login("13760000502");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class);
        UserInfoActivity info = openProfile(controller);
        info.findViewById(R.id.mobile).performClick();
        UpdateMobileActivity update = follow(info, UpdateMobileActivity.class);
        // Submit checks the number first and the code second: with no number it shows 请输入手机号, and
        // with a number but no code it shows 请输入验证码.
        update.findViewById(R.id.submit).performClick();
        assertEquals("请输入手机号", toast());
        ((EditText) update.findViewById(R.id.mobile)).setText("13760000503");
        update.findViewById(R.id.submit).performClick();
        assertEquals("请输入验证码", toast());
        update.findViewById(R.id.getCode).performClick();
        // The code is read back from the server for the new number, so the test waits until one
        // has been sent.
        waitFor("the SMS code", () -> smsCode("13760000503") != null);
        ((EditText) update.findViewById(R.id.code)).setText(smsCode("13760000503"));
        update.findViewById(R.id.submit).performClick();
        waitFor("the change", update::isFinishing);
        advance(61000);

        // The profile is paused, stopped and resumed, and must then show the new masked number;
        // the record holds it unmasked.
        controller.pause().stop().restart().resume();
        waitFor("the new number", () -> "137*****503".equals(((TextView) info.findViewById(R.id.mobile)).getText().toString()));
        assertEquals("13760000503", user().get("mobile").getAsString());
    }
}
