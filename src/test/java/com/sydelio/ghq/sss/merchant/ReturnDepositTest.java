/*
 * Covers asking for the merchant deposit back from the business centre's deposit row. refund opens
 * that screen and waits for the amount to fill in. For a merchant set to PAY, the request ends
 * with the server at APPLY_REFUND. Both the same screen and a new one then show the under-review
 * label, and the button can no longer be clicked. An account with screens still running gets the
 * server's refusal in a dialog, and its deposit stays PAY.
 */
package com.sydelio.ghq.sss.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.BusinessReturnDepositActivity;
import com.sydelio.ghq.sss.widget.CommomDialog;

import org.junit.Test;

public class ReturnDepositTest extends MerchantTest {

    /** The deposit screen, opened from the business centre's deposit row, with the deposit loaded. */
    private static BusinessReturnDepositActivity refund() {
        BusinessCenterActivity centre = BusinessCenterTest.centre();
        centre.findViewById(R.id.businesscenter_ln_myBusinessDeposit).performClick();
        BusinessReturnDepositActivity screen = follow(centre, BusinessReturnDepositActivity.class);
        waitFor("the deposit", () -> !text(screen, R.id.businessreturndeposit_num).isEmpty());
        return screen;
    }

    @Test
    public void aPaidDepositIsAskedBackThenShownUnderReview() {
        login("13509090041");
        staffSets("bizDepositStatus", "PAY");
        BusinessReturnDepositActivity screen = refund();
        assertEquals("1000.0", text(screen, R.id.businessreturndeposit_num));
        View submit = screen.findViewById(R.id.submit);
        assertTrue(submit.isClickable());
        submit.performClick();
        waitFor("the notice", () -> dialog() instanceof CommomDialog);
        assertEquals("您的申请已提交，请耐心等待处理！", text(dialog().findViewById(R.id.content)));
        tapInDialog(R.id.submit);
        // The label and the lock apply as soon as the notice is closed.
        assertEquals("审核中", text(submit));
        assertFalse(submit.isClickable());
        assertEquals("APPLY_REFUND", status().get("depositStatus").getAsString());

        // A second visit shows that the under-review state is loaded again on a new screen, not
        // kept only on the first one.
        BusinessReturnDepositActivity again = refund();
        assertEquals("1000.0", text(again, R.id.businessreturndeposit_num));
        assertEquals("审核中", text(again, R.id.submit));
        assertFalse(again.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void aRefusalForABusinessReasonIsShownWithTheServersMessage() {
        login("13000000000");
        BusinessReturnDepositActivity screen = refund();
        screen.findViewById(R.id.submit).performClick();
        waitFor("the refusal", () -> dialog() instanceof CommomDialog);
        // Only the start of the message is matched, since the rest comes from the server.
        assertTrue(text(dialog().findViewById(R.id.content)).startsWith("您还有正常投放的屏幕"));
        tapInDialog(R.id.submit);
        assertFalse(dialog().isShowing());
        // After a refusal the button stays clickable, so the merchant can ask again.
        assertTrue(screen.findViewById(R.id.submit).isClickable());
        assertEquals("PAY", status().get("depositStatus").getAsString());
    }
}
