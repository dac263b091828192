/*
 * Covers the settings screen: the cache size and clearing it, the about-us page, and logout. The
 * logout test keeps a MainActivity alive across the logout through its controller. It checks that
 * the tabs fall back to home and ask for login, and then that a second login brings back the mine
 * and order tabs. The fragment tags "0", "3" and "4" are the main screen's home, order and mine
 * tabs as the test uses them.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.AboutUsActivity;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.activities.SettingActivity;
import com.sydelio.ghq.sss.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingTest extends AccountTest {

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesIt() throws IOException {
        // First clears whatever cache earlier screens left, so the size shown later counts only
        // the file written below.
        start(SettingActivity.class).findViewById(R.id.clear).performClick();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            // 3072 bytes is 3072 / 1024 = 3, which the screen shows as 3.00KB.
            out.write(new byte[3072]);
        }
        // A new settings screen is started after the file is written, and it must already show the
        // size without any further action.
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("3.00KB", ((TextView) setting.findViewById(R.id.count)).getText().toString());
        setting.findViewById(R.id.clear).performClick();
        assertEquals("缓存已清理", toast());
        // After clearing, the count reads 0KB with no decimals, and the cache directory holds
        // nothing, not even the images folder.
        assertEquals("0KB", ((TextView) setting.findViewById(R.id.count)).getText().toString());
        assertEquals(0, setting.getCacheDir().listFiles().length);
    }

    @Test
    public void aboutUsShowsContentEleven() {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.us).performClick();
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        WebView web = about.findViewById(R.id.aboutus_web);
        waitFor("the content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String content = post("customer/content/getContentDetail/11", "{}").getAsJsonObject("data").get("content").getAsString();
        assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void logoutClearsTheUserAndTheChatSignIn() {
        loginOnScreen("13760000301");
        // The controller is kept so the main screen can be stopped while settings is on top and
        // restarted after logout, as when the user comes back to it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.part_mine_image).performClick();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("4");
        // Once the profile loads, the mine fragment shows 用户 followed by the phone number's last
        // four digits.
        waitFor("the profile", () -> text(mine.getView().findViewById(R.id.name)).equals("用户0301"));
        mine.getView().findViewById(R.id.menuImage).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        controller.pause().stop();
        setting.findViewById(R.id.btn).performClick();
        assertFalse(AppGlobalHelper.getInstance().isLogin());
        // Logout also drops the chat kit held in MyApplication.sYWIMKit.
        assertNull(MyApplication.sYWIMKit);
        assertTrue(setting.isFinishing());

        // On return the mine tab must be hidden and the home tab (tag "0") shown.
        controller.restart().start().resume();
        assertTrue(mine.isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        // Both the order and mine tabs send a logged-out user to the login screen with a toast,
        // and the mine tab stays hidden.
        for (int tab : new int[]{R.id.part_order_image, R.id.part_mine_image}) {
            main.findViewById(tab).performClick();
            started(main, LoginActivity.class);
            assertEquals("请先登录", toast());
            assertTrue(mine.isHidden());
        }
        ServiceActivity service = start(ServiceActivity.class);
        service.findViewById(R.id.connect).performClick();
        started(service, LoginActivity.class);

        // A login with a new number must unhide mine, show the new name and open the order tab
        // (tag "3").
        loginOnScreen("13760000302");
        main.findViewById(R.id.part_mine_image).performClick();
        assertFalse(mine.isHidden());
        waitFor("the new user", () -> text(mine.getView().findViewById(R.id.name)).equals("用户0302"));
        main.findViewById(R.id.part_order_image).performClick();
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("3").isHidden());
    }
}
