/*
 * Drives the first-login profile steps (gender, then birthday, then city) with Robolectric,
 * starting from a login screen, and checks what the server's user record holds afterwards. Each
 * step screen is obtained by following the activity its predecessor started, so the clicks must
 * happen in the order a user would make them. pickCity ends the chain by tapping a city row and
 * waiting for the area screen to finish. The last test clears the step classes' static "mbundle"
 * field by reflection, to show that the phone number and gender still travel on through the
 * intents alone.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.AreaActivity;
import com.sydelio.ghq.sss.activities.BirthdayActivity;
import com.sydelio.ghq.sss.activities.GenderActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileStepsTest extends AccountTest {

    /**
     * Waits until the adapter has more than position rows, then reads that row's name before
     * clicking, so the caller can compare it with the saved city. It returns only once the area
     * screen is finishing, which is when the profile has been saved.
     */
    private static String pickCity(AreaActivity area, int position) {
        ListView list = area.findViewById(R.id.list);
        waitFor("the city list", () -> list.getAdapter().getCount() > position);
        String name = (String) list.getAdapter().getItem(position);
        shadowOf(list).performItemClick(position);
        waitFor("the saved profile", area::isFinishing);
        return name;
    }

    @Test
    public void theFirstLoginStepsSaveGenderBirthdayAndCityThenCloseTogether() {
        LoginActivity login = loginOnScreen("13760000101");
        GenderActivity gender = follow(login, GenderActivity.class);
        gender.findViewById(R.id.girl).performClick();
        assertTrue(gender.findViewById(R.id.girl).isActivated());
        gender.findViewById(R.id.btn_next).performClick();
        BirthdayActivity birthday = follow(gender, BirthdayActivity.class);
        birthday.findViewById(R.id.birthdayImage).performClick();
        DatePickerDialog picker = dialog();
        // DatePicker months are zero-based, so 4 means May: the text reads 1995年5月7日 and the saved
        // birthday is 1995-05-07.
        picker.updateDate(1995, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's date callback run before the birthday text is read.
        idle();
        assertEquals("1995年5月7日", ((TextView) birthday.findViewById(R.id.birthdayText)).getText().toString());
        birthday.findViewById(R.id.btn_next).performClick();
        AreaActivity area = follow(birthday, AreaActivity.class);
        String city = pickCity(area, 1);

        JsonObject user = user();
        // The girl choice is saved as gender 1, and the skip path in the next test records 0.
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals("1995-05-07", user.get("birthday").getAsString());
        assertEquals(city, user.get("city").getAsString());
        // Finishing the city step also closes the login, gender and birthday screens.
        assertTrue(login.isFinishing() && gender.isFinishing() && birthday.isFinishing());
    }

    @Test
    public void skippingRecordsBoyAndNoBirthdayButNextNeedsADate() {
        LoginActivity login = loginOnScreen("13760000102");
        // Reads the birthday the new user already has, so the test can check that skipping leaves
        // it unchanged.
        String defaultBirthday = user().get("birthday").getAsString();
        GenderActivity gender = follow(login, GenderActivity.class);
        // Girl is selected and then the step is skipped: the selection is dropped, and gender 0 is
        // recorded.
        gender.findViewById(R.id.girl).performClick();
        gender.findViewById(R.id.btn_cancel).performClick();
        BirthdayActivity birthday = follow(gender, BirthdayActivity.class);
        // Next without a date is refused with a toast and leaves the birthday screen open; cancel
        // then moves on to the area step.
        birthday.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择出生日期", toast());
        birthday.findViewById(R.id.btn_cancel).performClick();
        AreaActivity area = follow(birthday, AreaActivity.class);
        String city = pickCity(area, 0);

        JsonObject user = user();
        assertEquals(0, user.get("gender").getAsInt());
        assertEquals(defaultBirthday, user.get("birthday").getAsString());
        assertEquals(city, user.get("city").getAsString());
    }

    /** Opens the step as Android restores it after the process was killed: its static bundle is gone, the intent is kept. */
    private static <T extends android.app.Activity> T restored(Class<T> cls, Intent intent) throws ReflectiveOperationException {
        // The field is static, so a null receiver is passed to get and set it. Nulling it imitates
        // the lost process state.
        Field bundle = cls.getDeclaredField("mbundle");
        bundle.setAccessible(true);
        bundle.set(null, null);
        // The intent is retargeted at cls, and an empty Bundle is passed as saved state, as on a
        // real restore.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup(new Bundle()).get();
    }

    @Test
    public void stepsRestoredAfterTheProcessWasKilledStillPassTheBundleOn() throws ReflectiveOperationException {
        GenderActivity gender = restored(GenderActivity.class, new Intent().putExtra("phoneNum", "13760000103"));
        gender.findViewById(R.id.girl).performClick();
        gender.findViewById(R.id.btn_next).performClick();
        // The intent the gender step fired is handed to a restored birthday step, so only that
        // intent can carry the phone number and gender forward.
        BirthdayActivity birthday = restored(BirthdayActivity.class, started(gender, BirthdayActivity.class));
        birthday.findViewById(R.id.btn_cancel).performClick();
        Intent area = started(birthday, AreaActivity.class);
        // Gender reaches the area step as the string "1", not as an int.
        assertEquals("1", area.getStringExtra("gender"));
        assertEquals("13760000103", area.getStringExtra("phoneNum"));
    }
}
