/*
 * Checks the customer-service screen against the stub server: its grid, tags and content rows must
 * mirror the lists returned by customer/online/list and customer/content/list. Expected titles,
 * counts and text are fetched from the same endpoints the screens use, so the assertions follow
 * whatever data the server is seeded with. openService waits until all three views are filled
 * before any test touches them. Other tests cover the login gate in front of the chat, the phone
 * dialog's cancel and confirm paths, and the common-problems web page.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.CommonProblemActivity;
import com.sydelio.ghq.sss.activities.EnterDescribeActivity2;
import com.sydelio.ghq.sss.activities.LoginActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.widget.CommonDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServiceTest extends AccountTest {

    /**
     * All three lists fill asynchronously, and the wait ends only when each has at least one item,
     * so no test reads a half-filled screen.
     */
    private static ServiceActivity openService() {
        ServiceActivity service = start(ServiceActivity.class);
        RecyclerView grid = service.findViewById(R.id.menuRecycler);
        RecyclerView rows = service.findViewById(R.id.menuRecycler1);
        TagFlowLayout tags = service.findViewById(R.id.flowLayout);
        waitFor("the service lists", () -> grid.getAdapter().getItemCount() > 0
                && rows.getAdapter().getItemCount() > 0 && tags.getChildCount() > 0);
        return service;
    }

    /**
     * Fetches a content page's body straight from the server, with the page number as the last
     * path segment, for comparing with what a screen shows.
     */
    private static String content(int page) {
        return post("customer/content/getContentDetail/" + page, "{}").getAsJsonObject("data").get("content").getAsString();
    }

    @Test
    public void theQuestionsTagsAndContentRowsAreShownAndTheJoiningRowOpensItsText() {
        ServiceActivity service = openService();
        JsonObject online = post("customer/online/list", "{}").getAsJsonObject("data");
        JsonArray contents = post("customer/content/list", "{}").getAsJsonArray("data");
        RecyclerView grid = service.findViewById(R.id.menuRecycler);
        RecyclerView rows = service.findViewById(R.id.menuRecycler1);
        TagFlowLayout tags = service.findViewById(R.id.flowLayout);
        assertEquals(online.getAsJsonArray("feedBackList").size(), grid.getAdapter().getItemCount());
        assertEquals(online.getAsJsonArray("commonProblemList").size(), tags.getChildCount());
        assertEquals(contents.size(), rows.getAdapter().getItemCount());
        assertEquals(online.getAsJsonArray("feedBackList").get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) row(grid, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(online.getAsJsonArray("commonProblemList").get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) tags.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // Finds the content row titled 入驻说明; the last match wins, and joining stays -1 if no title
        // matches.
        int joining = -1;
        for (int i = 0; i < contents.size(); i++) {
            if ("入驻说明".equals(contents.get(i).getAsJsonObject().get("title").getAsString())) {
                joining = i;
            }
        }
        assertEquals("入驻说明", ((TextView) row(rows, joining).findViewById(R.id.title)).getText().toString());
        row(rows, joining).performClick();
        EnterDescribeActivity2 describe = follow(service, EnterDescribeActivity2.class);
        TextView text = describe.findViewById(R.id.enterdescribe_tv);
        waitFor("the joining text", () -> text.getText().length() > 0);
        // The screen renders the content as HTML, so the expected string also goes through
        // Html.fromHtml in legacy mode before the plain texts are compared.
        assertEquals(Html.fromHtml(content(13), Html.FROM_HTML_MODE_LEGACY).toString(), text.getText().toString());
    }

    @Test
    public void chattingNeedsALoginThenOpensTheChatFromEveryEntry() {
        ServiceActivity service = openService();
        // Before login, the connect button only starts the login screen.
        service.findViewById(R.id.connect).performClick();
        started(service, LoginActivity.class);

        login("13760000401");
        RecyclerView grid = service.findViewById(R.id.menuRecycler);
        RecyclerView rows = service.findViewById(R.id.menuRecycler1);
        TagFlowLayout tags = service.findViewById(R.id.flowLayout);
        // Picks a content row other than the joining one, because that row opens its text instead
        // of the chat: index 1 when row 0 is 入驻说明, otherwise 0.
        int other = "入驻说明".equals(((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString()) ? 1 : 0;
        // Each of the four entries must start ChattingActivity. getNextStartedActivity consumes
        // one started intent per click, so every entry is checked on its own.
        for (View entry : new View[]{service.findViewById(R.id.connect), row(grid, 0), tags.getChildAt(0), row(rows, other)}) {
            entry.performClick();
            assertEquals(ChattingActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void thePhoneDialogDialsTheServiceNumberOnlyWhenConfirmed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ServiceActivity service = openService();
        service.findViewById(R.id.tel).performClick();
        CommonDialog dialog = dialog();
        assertEquals("客服电话：13000000000", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Cancel must close the dialog without starting any activity.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(service).getNextStartedActivity());

        service.findViewById(R.id.tel).performClick();
        dialog = dialog();
        // Confirming fires ACTION_DIAL with a tel: URI for the same number shown in the dialog,
        // and closes the dialog.
        dialog.findViewById(R.id.submit).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonProblemsShowContentTwelve() {
        CommonProblemActivity problems = start(CommonProblemActivity.class);
        WebView web = problems.findViewById(R.id.aboutus_web);
        // The page is loaded through loadDataWithBaseURL, so the test waits until Robolectric has
        // recorded such a load and then compares its data with content page 12.
        waitFor("the content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(content(12), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
