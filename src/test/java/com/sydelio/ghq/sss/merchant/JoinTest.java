/*
 * Covers the joining screen reached from the Mine tab and what its join button decides for each
 * merchant state. myScreensRow switches the main screen to the Mine tab, taps a row of its menu
 * and waits for the screen that the merchant status leads to. joining follows into the joining
 * screen and waits for its button, and DepositTest reuses both helpers. After signing in, the
 * tests set fee, deposit and certification fields through staffSets, then press the button and
 * check which dialog, toast or screen comes next.
 */
package com.sydelio.ghq.sss.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydelio.ghq.sss.MainActivity;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.BusinessCertificationActivity;
import com.sydelio.ghq.sss.activities.BusinessDepositActivity;
import com.sydelio.ghq.sss.activities.EnterDescribeActivity;
import com.sydelio.ghq.sss.fragments.FragmentMine;
import com.sydelio.ghq.sss.widget.BusinessDepositNoPriceDialog;
import com.sydelio.ghq.sss.widget.CommomDialog;

import org.junit.Test;

public class JoinTest extends MerchantTest {

    /** Taps "我的屏幕" on the Mine tab, as a user does; returns the main screen that opens the next one. */
    static MainActivity myScreensRow() {
        MainActivity main = start(MainActivity.class);
        // Index 4 selects the Mine tab here, so a FragmentMine is among the fragments searched
        // below.
        main.mBottomNavLayout.clickMenu(4);
        View mine = null;
        // Keeps the view of the last FragmentMine found. If none is attached, mine stays null and
        // the lookup below throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) {
                mine = f.getView();
            }
        }
        RecyclerView menu = mine.findViewById(R.id.recycler);
        // Row 7 is the screens entry. The next screen depends on the merchant status, so the
        // helper waits for main to start it and hands main to the caller to follow.
        row(menu, 7).performClick();
        waitForStarted("the merchant status", main);
        return main;
    }

    /** The joining screen, opened from the Mine tab, with its terms loaded. */
    static EnterDescribeActivity joining() {
        EnterDescribeActivity join = follow(myScreensRow(), EnterDescribeActivity.class);
        // The button turns visible once the terms have loaded.
        waitFor("the terms", () -> join.findViewById(R.id.enterdescribe_bt).getVisibility() == View.VISIBLE);
        return join;
    }

    @Test
    public void aDueDepositWithAFeeIsConfirmedThenPaidOnTheCheckoutScreen() {
        login("13509090001");
        EnterDescribeActivity join = joining();
        assertFalse(text(join, R.id.enterdescribe_tv).isEmpty());
        join.findViewById(R.id.enterdescribe_bt).performClick();
        waitFor("the deposit dialog", () -> dialog() instanceof CommomDialog);
        assertEquals("商户需要缴纳押金：1000.0元", text(dialog().findViewById(R.id.content)));
        tapInDialog(R.id.submit);
        started(join, BusinessDepositActivity.class);
        // Confirming stores UNSUBMIT in the checkout's static certificationStatus for this
        // merchant.
        assertEquals("UNSUBMIT", BusinessDepositActivity.certificationStatus);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aDueDepositWithoutAFeeIsRecordedThenCertificationOpens() {
        login("13509090002");
        // A zero fee makes the button show the no-fee dialog, whose confirm records the deposit
        // with no payment.
        staffSets("bizDepositFee", 0.0);
        EnterDescribeActivity join = joining();
        join.findViewById(R.id.enterdescribe_bt).performClick();
        waitFor("the no-fee dialog", () -> dialog() instanceof BusinessDepositNoPriceDialog);
        tapInDialog(R.id.dialog_confirm);
        waitFor("the deposit", () -> "押金缴纳成功".equals(toast()));
        assertEquals("PAY", status().get("depositStatus").getAsString());
        started(join, BusinessCertificationActivity.class);
        // The joining screen stays open behind certification here.
        assertFalse(join.isFinishing());
    }

    /** The button's decision for each merchant state, from the deposit first, then the certification. */
    @Test
    public void theJoinDecisionFollowsTheDepositThenTheCertification() {
        login("13509090003");
        staffSets("bizDepositFee", 0.0);
        EnterDescribeActivity join = joining();
        // REFUND still counts as a deposit due, even with CERTIFIED set. The no-fee dialog shows
        // again, which shows that the deposit is checked before the certification, and cancelling
        // it leaves REFUND on the server.
        staffSets("bizDepositStatus", "REFUND");
        staffSets("authStatus", "CERTIFIED");
        join.findViewById(R.id.enterdescribe_bt).performClick();
        waitFor("the no-fee dialog", () -> dialog() instanceof BusinessDepositNoPriceDialog);
        tapInDialog(R.id.dialog_cancel);
        assertFalse(dialog().isShowing());
        assertEquals("REFUND", status().get("depositStatus").getAsString());

        // Once the deposit is paid, CHECK_FAILED sends the user back to certification.
        staffSets("bizDepositStatus", "PAY");
        staffSets("authStatus", "CHECK_FAILED");
        join.findViewById(R.id.enterdescribe_bt).performClick();
        // waitFor only peeks, so the started intent is left for started to take.
        waitFor("the certification", () -> shadowOf(join).peekNextStartedActivity() != null);
        started(join, BusinessCertificationActivity.class);

        // Both PRECHECK and CERTIFIED get the refusal toast and start no screen. The check accepts
        // either no intent or one without a component.
        for (String submitted : new String[]{"PRECHECK", "CERTIFIED"}) {
            staffSets("authStatus", submitted);
            join.findViewById(R.id.enterdescribe_bt).performClick();
            waitFor("the refusal", () -> "押金及认证已提交，请重新进入".equals(toast()));
            Intent next = shadowOf(join).getNextStartedActivity();
            assertTrue(next == null || next.getComponent() == null);
            // Clears the shown toasts so that the next pass waits on its own toast and not on this
            // one.
            org.robolectric.shadows.ShadowToast.reset();
        }
    }

    @Test
    public void aMerchantWhoHasJoinedGoesStraightToTheBusinessCentre() {
        login("13000000000");
        // This account goes from the status check straight to the business centre, without the
        // joining screen.
        follow(myScreensRow(), BusinessCenterActivity.class);
    }
}
