package com.pelvinix.cashloan.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.event.LoginEvent;
import com.pelvinix.cashloan.pay.PayMethodActivity;
import com.pelvinix.cashloan.personal.LoginMethodActivity;
import com.pelvinix.cashloan.personal.PersonalFragment;
import com.pelvinix.cashloan.personal.RolloveActivity;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.validation.AuthCenterActivity;
import com.pelvinix.cashloan.validation.RepaymentActivity;
import com.pelvinix.cashloan.view.RepaymentDialog;
import com.pelvinix.cashloan.view.UpdateVersionDialog;
import com.pelvinix.cashloan.view.bottombar.BottomBarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page and its home tab, run against the lender-server stand-in.
 */
public class MainActivityTest extends AppTestCase {
    /**
     * The application's shadow records the activities the page starts, which the apply tests poll.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    /**
     * Set as a side effect of the wait in start, so it is null until start has returned.
     */
    private UpdateVersionDialog update;

    /** Starts the main page and waits for the update dialog it shows on every start. */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast and assignment sit inside the wait so that the dialog found is the one kept;
        // ShadowDialog lists every dialog shown, and only the update dialog is picked.
        waitFor(() -> (update = (UpdateVersionDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateVersionDialog).findFirst().orElse(null)) != null);
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment fragment(int tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tag));
    }

    private static void assertOpened(Class<?> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
    }

    /** Waits until the fee breakdown shows this interest total. */
    private void waitForInterest(String total) {
        // The interest total is written after the server's product data arrives, so it marks the
        // moment the whole fee breakdown is filled.
        waitFor(() -> text(R.id.tv_browing_lixi_num).equals("Rp " + total));
    }

    @Test
    public void mainPageHasHomeAndMineTabsAndMineNeedsLogin() {
        start();
        BottomBarView bar = (BottomBarView) view(R.id.bottom_bar_view);
        assertEquals(2, bar.getChildCount());
        assertTrue(bar.getChildView(0).isChecked());
        assertTrue(fragment(R.string.tag_of_main_fragment).isVisible());

        // While logged out, the Mine tab neither switches nor creates its fragment; it only opens
        // the login page.
        bar.getChildView(1).performClick();
        assertTrue(bar.getChildView(0).isChecked());
        assertFalse(bar.getChildView(1).isChecked());
        assertOpened(LoginMethodActivity.class, nextStarted());
        assertNull(fragment(R.string.tag_of_mine_fragment));

        login(USER);
        bar.getChildView(1).performClick();
        // The fragment transaction runs on the main looper, so it has to be idled before the Mine
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(R.string.tag_of_mine_fragment) instanceof PersonalFragment);
        assertFalse(fragment(R.string.tag_of_main_fragment).isVisible());
    }

    @Test
    public void homeLoggedOutPromptOpensLoginMethod() {
        start();
        assertEquals(View.VISIBLE, view(R.id.container_not_login).getVisibility());
        assertEquals(View.GONE, view(R.id.container_login).getVisibility());
        view(R.id.tv_go_to_login).performClick();
        assertOpened(LoginMethodActivity.class, nextStarted());
    }

    @Test
    public void homeShowsAmountsTermsAndFees() {
        login(USER);
        start();
        waitForInterest("7.000");
        assertEquals("500.000", text(R.id.min_browing_num));
        assertEquals("2.000.000", text(R.id.max_browing_num));
        assertEquals("Rp.500.000", text(R.id.seeked_display_browing_num));
        ViewGroup terms = (ViewGroup) view(R.id.columnLayout_time);
        assertEquals(2, terms.getChildCount());
        assertEquals("14 days", ((TextView) terms.getChildAt(1)).getText().toString());
        assertEquals("Interest (1.4)", text(R.id.tv_browing_lixi_percent));
        assertEquals("Rp 40.000", text(R.id.tv_zhengxinfuwu_num));
        assertEquals("Rp 50.000", text(R.id.tv_account_manage_num));
        // 507.000 = 500.000 plus the 7.000 interest.
        assertEquals("Rp 507.000", text(R.id.tv_time_out_pay));
        // 410.000 = 500.000 − 40.000 − 50.000.
        assertEquals("Rp 410.000", text(R.id.tv_real_pay));

        terms.getChildAt(1).performClick();
        // Twice the term doubles the interest: 7.000 becomes 14.000.
        waitForInterest("14.000");
        assertEquals("14 days", text(R.id.tv_browing_time));
        assertEquals("Rp 395.000", text(R.id.tv_real_pay));
    }

    /** Drags the slider from its start to this share of its width and lets go. */
    private void drag(float share) {
        SeekBar bar = (SeekBar) view(R.id.seekbar_progress);
        // The touch ends at this share of the bar's width, half way down its height; for example a
        // share of 0.7 on a 1000 px bar lands at x = 700.
        float x = bar.getWidth() * share, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The press starts at x = 0, the slider's start, so the drag covers exactly the given
        // share; all three events share one down time, as one gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void sliderSnapsToNearestAmountAndItsTermsGoToLoanConfirm() {
        login(USER);
        start();
        waitForInterest("7.000");
        ViewGroup terms = (ViewGroup) view(R.id.columnLayout_time);
        SeekBar bar = (SeekBar) view(R.id.seekbar_progress);

        // Amounts 500.000, 1.000.000, 2.000.000 sit at 0, 33 and 100: 70 is nearest the last.
        drag(0.7f);
        waitForInterest("56.000");
        assertEquals(100, bar.getProgress());
        assertEquals("Rp.2.000.000", text(R.id.seeked_display_browing_num));
        // The largest amount offers a single term, so the term row shrinks to one child.
        assertEquals(1, terms.getChildCount());

        // From 60 the distances are 27 to 33 and 40 to 100, so the slider snaps to 33 and both
        // terms come back.
        drag(0.6f);
        waitForInterest("14.000");
        assertEquals(33, bar.getProgress());
        assertEquals("Rp.1.000.000", text(R.id.seeked_display_browing_num));
        assertEquals(2, terms.getChildCount());
        terms.getChildAt(1).performClick();
        // 1.000.000 over the second term: 1.000.000 × 1.4 % = 14.000 per 7 days, doubled to
        // 28.000.
        waitForInterest("28.000");

        view(R.id.tv_apply_to_money).performClick();
        // Apply first checks with the server before starting anything, so the test polls for the
        // started activity instead of reading it at once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent confirm = nextStarted();
        assertOpened(RepaymentActivity.class, confirm);
        assertEquals("1000000", confirm.getStringExtra("repayment_page_borrow_money"));
        // The product id sent to confirm follows the chosen amount and term: 1.000.000 on the
        // second term gives 4 here, while the default 500.000 in the next test gives 1.
        assertEquals("4", confirm.getStringExtra("repayment_page_pid"));
    }

    @Test
    public void applyOpensAuthCenterUntilAllStepsAreDone() {
        // A user whose auth steps are not all done is sent to the auth center rather than to the
        // loan confirm page.
        login(SENT_BACK_USER);
        start();
        waitForInterest("7.000");
        view(R.id.tv_apply_to_money).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertOpened(AuthCenterActivity.class, nextStarted());

        // Logging in as the complete user on the same page is enough for the next tap to reach the
        // confirm page, with the default amount and product.
        login(USER);
        view(R.id.tv_apply_to_money).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent confirm = nextStarted();
        assertOpened(RepaymentActivity.class, confirm);
        assertEquals("500000", confirm.getStringExtra("repayment_page_borrow_money"));
        assertEquals("1", confirm.getStringExtra("repayment_page_pid"));
    }

    @Test
    public void openOrderShowsRepaymentDialogWithRepayAndRollover() {
        login(USER);
        start();
        View bill = view(R.id.rl_bill);
        waitFor(() -> bill.getVisibility() == View.VISIBLE);
        // The repayment dialog is queued behind the update dialog, so dismissing the update dialog
        // through the manager makes it the current one.
        DialogManager.getManager().dismissDialog(update);
        RepaymentDialog dialog = (RepaymentDialog) DialogManager.getManager().currentDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lending", ((TextView) dialog.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Rp 1.014.000", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());

        dialog.findViewById(R.id.ll_rollove).performClick();
        Intent rollover = nextStarted();
        assertOpened(RolloveActivity.class, rollover);
        // Both buttons must carry the same order id; it is read here from the rollover intent and
        // matched against the pay intent below.
        assertTrue(rollover.getStringExtra("order_id_key").startsWith("LN"));
        dialog.findViewById(R.id.ll_repay).performClick();
        Intent pay = nextStarted();
        assertOpened(PayMethodActivity.class, pay);
        assertEquals(rollover.getStringExtra("order_id_key"), pay.getStringExtra("orderId"));
        assertEquals("1014000", pay.getStringExtra("order_money_num"));
        // Tapping repay closes the dialog after starting the pay page.
        assertFalse(dialog.isShowing());

        bill.performClick();
        // Tapping the bill has to show a fresh repayment dialog, so the wait also rejects the
        // dismissed instance.
        waitFor(() -> DialogManager.getManager().currentDialog() instanceof RepaymentDialog
                && DialogManager.getManager().currentDialog() != dialog);
        assertTrue(DialogManager.getManager().currentDialog().isShowing());
    }

    @Test
    public void backOnOptionalUpdateShowsTheRepaymentDialogQueuedUnderIt() {
        login(USER);
        start();
        waitFor(() -> view(R.id.rl_bill).getVisibility() == View.VISIBLE);
        // Back on the update dialog closes it, and the repayment dialog queued under it then
        // shows.
        update.onBackPressed();
        waitFor(() -> DialogManager.getManager().currentDialog() instanceof RepaymentDialog);
        assertFalse(update.isShowing());
        assertTrue(DialogManager.getManager().currentDialog().isShowing());
    }

    @Test
    public void loginAndLogoutRefreshHome() {
        start();
        login(USER);
        // The home tab redraws on the login event itself; the container is checked right after
        // posting, before any wait.
        EventBus.getDefault().post(LoginEvent.LOGIN_SUCCESS);
        assertEquals(View.VISIBLE, view(R.id.container_login).getVisibility());
        waitForInterest("7.000");
        BottomBarView bar = (BottomBarView) view(R.id.bottom_bar_view);
        bar.getChildView(1).performClick();

        LoginUtils.logout();
        // After the logout event the home tab shows its logged-out prompt, and the bar switches
        // back to the Home tab.
        EventBus.getDefault().post(LoginEvent.LOGIN_OUT);
        assertEquals(View.VISIBLE, view(R.id.container_not_login).getVisibility());
        assertTrue(bar.getChildView(0).isChecked());
    }
}
