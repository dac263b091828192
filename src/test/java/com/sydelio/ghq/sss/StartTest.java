/*
 * Checks the start flow through the advert screen, which loads the image URL the server lists
 * first for the SYSTEM_START position. On a first start it counts down to the first-start screen
 * and goes on to main; on later starts it can skip straight to main. With no server answer it
 * shows a network toast and also goes to main.
 */
package com.sydelio.ghq.sss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.sydelio.ghq.sss.activities.IndexActivity;
import com.sydelio.ghq.sss.testing.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

    private AdvertisingActivity showAdvert() {
        AdvertisingActivity advert = start(AdvertisingActivity.class);
        final WebView web = advert.findViewById(R.id.advertising_web);
        // The advert URL arrives asynchronously, so this polls until the WebView has loaded
        // something.
        waitFor("the SYSTEM_START advert", () -> shadowOf(web).getLastLoadedUrl() != null);
        return advert;
    }

    @Test
    public void firstStartShowsTheAdvertThenIndexThenMain() {
        // Marks the run as a first start, so the advert leads to IndexActivity; reaching that
        // screen clears the flag.
        AppGlobalHelper.getInstance().saveLaunchStatus(true);
        AdvertisingActivity advert = showAdvert();
        WebView web = advert.findViewById(R.id.advertising_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(post("advert/listByPositionName", "{\"positionName\":\"SYSTEM_START\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("imgUrl").getAsString(), url);
        // The countdown starts only once the page reports finished, which the test triggers by
        // hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        TextView skip = advert.findViewById(R.id.advertising_tv);
        assertEquals("跳过3", skip.getText().toString());
        advance(1000);
        assertEquals("跳过2", skip.getText().toString());
        advance(1000);
        assertEquals("跳过1", skip.getText().toString());
        // Three one-second steps take the label from 3 down to 1, and the next step starts the
        // following screen.
        advance(1000);
        IndexActivity index = follow(advert, IndexActivity.class);
        assertFalse(AppGlobalHelper.getInstance().isFirstLaunch());
        index.findViewById(R.id.index_start).performClick();
        assertNotNull(follow(index, MainActivity.class));
    }

    @Test
    public void laterStartsGoFromTheAdvertStraightToMain() {
        AdvertisingActivity advert = showAdvert();
        // No first-start flag is set, so a tap on the skip label goes straight to main without
        // waiting for the countdown.
        advert.findViewById(R.id.advertising_tv).performClick();
        started(advert, MainActivity.class);
    }

    @Test
    public void aFailedAnswerMovesOn() {
        offline();
        final AdvertisingActivity advert = start(AdvertisingActivity.class);
        waitFor("the network error", () -> advert.isFinishing());
        assertEquals("网络异常，请稍后重试...", toast());
        started(advert, MainActivity.class);
    }
}
