package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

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
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AccountTest {

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesIt() throws IOException {
        start(SettingActivity.class).findViewById(R.id.clear).performClick();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[3072]);
        }
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("3.00KB", ((TextView) setting.findViewById(R.id.count)).getText().toString());
        setting.findViewById(R.id.clear).performClick();
        assertEquals("缓存已清理", toast());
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
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.btn).performClick();
        assertFalse(AppGlobalHelper.getInstance().isLogin());
        assertNull(MyApplication.sYWIMKit);
        assertTrue(setting.isFinishing());
        ServiceActivity service = start(ServiceActivity.class);
        service.findViewById(R.id.connect).performClick();
        started(service, LoginActivity.class);
    }

    @Test
    public void aLoginKeptFromAnEarlierStartGetsItsChatKitAndSignsOut() {
        login("13760000302");
        RuntimeEnvironment.getApplication().onCreate();
        assertNotNull(MyApplication.sYWIMKit);
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.btn).performClick();
        assertFalse(AppGlobalHelper.getInstance().isLogin());
        assertNull(MyApplication.sYWIMKit);
        assertTrue(setting.isFinishing());
    }
}
