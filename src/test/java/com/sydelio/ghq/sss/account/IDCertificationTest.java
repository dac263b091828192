/*
 * Drives the certification screen through its checks. Submit names the first missing field, in the
 * order front photo, back photo, ID number. Once all are given, the request is sent and the server
 * marks the user as awaiting review.
 */
package com.sydelio.ghq.sss.account;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.IDCertificationActivity;

import org.junit.Test;

public class IDCertificationTest extends AccountTest {

    /** Uploads a photo for the side; done once submit refuses with the next field's message. */
    private static void upload(IDCertificationActivity screen, int side, String next) {
        screen.findViewById(side).performClick();
        pickPicture(screen);
        // An upload finishes asynchronously, so submit is pressed repeatedly as a probe until it
        // complains about the following field instead of this one.
        waitFor("the upload", () -> {
            screen.findViewById(R.id.submit).performClick();
            return next.equals(toast());
        });
    }

    @Test
    public void eachMissingFieldIsRefusedInOrderThenTheRequestIsSubmitted() {
        login("13760000601");
        IDCertificationActivity screen = start(IDCertificationActivity.class);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请上传手持证件正面照", toast());
        upload(screen, R.id.front, "请上传手持证件背面照");
        upload(screen, R.id.behind, "请输入证件号码");

        screen.findViewById(R.id.cardType).performClick();
        AlertDialog types = dialog();
        // Picks the entry at position 1, the second in the type list.
        types.getListView().performItemClick(null, 1, 1);
        assertEquals("护照", ((TextView) screen.findViewById(R.id.cardType)).getText().toString());
        ((EditText) screen.findViewById(R.id.input)).setText("E12345678");
        screen.findViewById(R.id.submit).performClick();
        waitFor("the submission", screen::isFinishing);
        assertEquals("提交成功，请等待审核...", toast());
        // Reads the status from the server's user record, not from the screen.
        assertEquals("TOBEAUDITED", user().get("identityStatus").getAsString());
    }
}
