/*
 * Checks the message list. Opening a row shows its content and, once the list is back in front,
 * marks that message read on screen and on the server. The menu's read-all, after confirming,
 * marks both messages. Each test gets two unread messages by logging a fresh number in and posting
 * a certification request straight to the server.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.MessageActivity;
import com.sydelio.ghq.sss.activities.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageTest extends AccountTest {

    /** A new user has the welcome message; a certification request adds a second, newer one. */
    private ActivityController<MessageActivity> openTwoMessages(String phone) {
        login(phone);
        // Posted to the server directly rather than through the certification screen, only to
        // produce the second message.
        post("user/identity/certificate", "{\"userCode\":\"" + AppGlobalHelper.getInstance().getUserCode()
                + "\",\"certificateType\":\"IDCARD\",\"certificateNum\":\"1\",\"certificatePositivePhoto\":\"a\",\"certificateBackPhoto\":\"b\"}");
        // Built with a controller so the test can later drive the activity through pause, stop,
        // restart and resume.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        waitFor("the messages", () -> list.getAdapter().getItemCount() == 2);
        return controller;
    }

    /**
     * Asks the server, not the screen, how many of the user's messages are unread.
     */
    private static int unread() {
        return post("notification/listNotifications", "{\"reciver\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .get("unReadNum").getAsInt();
    }

    /**
     * Returns the visibility of the unread dot in the row at that position.
     */
    private static int dot(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.tip).getVisibility();
    }

    @Test
    public void readingAMessageOpensItAndMarksItRead() {
        ActivityController<MessageActivity> controller = openTwoMessages("13760000201");
        MessageActivity messages = controller.get();
        RecyclerView list = messages.findViewById(R.id.recycler);
        assertEquals("系统消息", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        String content = ((TextView) row(list, 0).findViewById(R.id.subTitle)).getText().toString();
        assertEquals(View.VISIBLE, dot(list, 0));
        assertEquals(2, unread());

        row(list, 0).performClick();
        waitFor("the detail", () -> shadowOf(messages).peekNextStartedActivity() != null);
        MessageDetailActivity detail = follow(messages, MessageDetailActivity.class);
        assertEquals(content, ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("消息", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        // Returning from the detail screen is simulated by cycling the lifecycle; the list then
        // shows the read mark, which is polled for.
        controller.pause().stop().restart().resume();
        waitFor("the read mark", () -> dot(list, 0) == View.GONE);
        // Only the opened message changes: the other keeps its dot, and the server's count drops
        // from 2 to 1.
        assertEquals(View.VISIBLE, dot(list, 1));
        assertEquals(1, unread());
    }

    @Test
    public void readAllMarksEveryMessageAfterConfirming() {
        MessageActivity messages = openTwoMessages("13760000202").get();
        RecyclerView list = messages.findViewById(R.id.recycler);
        messages.findViewById(R.id.menuImage).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm action sits on the neutral button of this framework AlertDialog.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The click's work is queued on the main looper, so it is run before polling.
        idle();
        waitFor("the read marks", () -> dot(list, 0) == View.GONE && dot(list, 1) == View.GONE);
        assertEquals(0, unread());
    }
}
