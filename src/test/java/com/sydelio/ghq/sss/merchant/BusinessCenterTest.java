/*
 * Checks the merchant business centre: the details it loads for a logged-in merchant, the screens
 * its rows open, the manager notice whose confirm button copies an address to the clipboard, and
 * how the deposit and certification rows change text and clickability as server states change.
 * Most tests log in and then open the screen through centre(), which waits until the screen-count
 * text is filled in as the sign that the merchant has loaded. The state test builds the activity
 * with an ActivityController instead, so it can change states with staffSets and then restart the
 * screen to make it reload.
 */
package com.sydelio.ghq.sss.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.BusinessCertificationActivity;
import com.sydelio.ghq.sss.activities.BusinessReturnDepositActivity;
import com.sydelio.ghq.sss.activities.MyScreenActivity;
import com.sydelio.ghq.sss.activities.ServiceActivity;
import com.sydelio.ghq.sss.widget.ManagerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BusinessCenterTest extends MerchantTest {

    /** The business centre with the merchant's details loaded. */
    static BusinessCenterActivity centre() {
        BusinessCenterActivity centre = start(BusinessCenterActivity.class);
        // The screen-count text stays empty until the merchant's details fill it in, so its first
        // non-empty value means the screen is ready.
        waitFor("the merchant", () -> !text(centre, R.id.businesscenter_screenNum).isEmpty());
        return centre;
    }

    @Test
    public void theCentreShowsTheMerchantAndItsRowsOpenTheirScreens() {
        login("13000000000");
        BusinessCenterActivity centre = centre();
        // These are the fixture values of the merchant this login belongs to: deposit paid and 10
        // screens.
        assertEquals("天津老李传媒有限公司", text(centre, R.id.businesscenter_name));
        assertEquals("押金已交", text(centre, R.id.businesscenter_deposit));
        assertEquals("10个", text(centre, R.id.businesscenter_screenNum));

        centre.findViewById(R.id.businesscenter_ln_myBusinessDeposit).performClick();
        started(centre, BusinessReturnDepositActivity.class);
        centre.findViewById(R.id.businesscenter_ln_myScreen).performClick();
        started(centre, MyScreenActivity.class);
        centre.findViewById(R.id.businesscenter_certification).performClick();
        started(centre, BusinessCertificationActivity.class);
        centre.findViewById(R.id.menuImage).performClick();
        started(centre, ServiceActivity.class);
    }

    @Test
    public void theManagerButtonShowsTheNoticeThenCopiesTheManagerAddress() {
        login("13000000000");
        BusinessCenterActivity centre = centre();
        centre.findViewById(R.id.businesscenter_manager).performClick();
        waitFor("the notice", () -> dialog() instanceof ManagerDialog);
        // The notice must show some text before it is confirmed.
        assertFalse(text(dialog().findViewById(R.id.dialog_content)).isEmpty());
        tapInDialog(R.id.dialog_confirm);
        waitFor("the address", () -> "复制成功".equals(toast()));
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the managerWebUrl that status() reports.
        assertEquals(status().get("managerWebUrl").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Each row's text and whether it opens anything follow the states, reloaded when the centre comes back. */
    @Test
    public void theRowsFollowTheDepositAndCertificationStates() {
        login("13509090031");
        // A controller is kept so the same centre can be taken through a restart after each state
        // change.
        ActivityController<BusinessCenterActivity> controller = Robolectric.buildActivity(BusinessCenterActivity.class).setup();
        BusinessCenterActivity centre = controller.get();
        // Each row lists the deposit status and the auth status written to the server, then the
        // deposit text and certification text expected; row 0 is the user's starting state and is
        // not written.
        String[][] states = {
                {"NOT_PAY", "UNSUBMIT", "押金未交", "去认证"},
                {"APPLY_REFUND", "PRECHECK", "押金退还申请中", "资料审核中"},
                {"REFUND", "CHECK_FAILED", "押金已退换", "去认证"}};
        // The pairs give the clickability of the deposit row and of the certification row; for
        // example, PRECHECK leaves the certification row unclickable.
        boolean[][] clickable = {{false, true}, {true, false}, {false, true}};
        for (int i = 0; i < states.length; i++) {
            if (i > 0) {
                staffSets("bizDepositStatus", states[i][0]);
                staffSets("authStatus", states[i][1]);
                // The centre goes back through restart and resume so it asks the server again; the
                // wait below only passes once the new deposit text shows.
                controller.pause().stop().restart().start().resume();
            }
            String deposit = states[i][2];
            waitFor("the " + deposit, () -> deposit.equals(text(centre, R.id.businesscenter_deposit)));
            assertEquals(states[i][3], text(centre, R.id.businesscenter_certification));
            assertEquals(clickable[i][0], centre.findViewById(R.id.businesscenter_ln_myBusinessDeposit).isClickable());
            assertEquals(clickable[i][1], centre.findViewById(R.id.businesscenter_certification).isClickable());
            // The my-screen row stays clickable in every state.
            assertTrue(centre.findViewById(R.id.businesscenter_ln_myScreen).isClickable());
        }
    }
}
