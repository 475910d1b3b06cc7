package com.pelvinix.cashloan.loan;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.PayCodeData;
import com.pelvinix.cashloan.pay.PayGuideActivity;
import com.pelvinix.cashloan.pay.PayMethodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay-method page: its codes, the ATM/OTC switch, the countdown and the pay guide. */
public class PayMethodTest extends LoanTestCase {

    /**
     * The codes arrive asynchronously from the server, so the page is returned only after the
     * first code field is filled; without the wait, every later assertion would read empty text.
     */
    private static PayMethodActivity openPayMethod(String orderId) {
        final PayMethodActivity page = Robolectric.buildActivity(PayMethodActivity.class, new Intent()
                .putExtra(PayMethodActivity.ORDER_ID, orderId)
                .putExtra(PayMethodActivity.ORDER_MONEY_NUM, "1014000")).setup().get();
        // Both ATM codes are filled together, so a non-empty first field is taken as the sign that
        // the page has its data.
        waitFor(() -> text(page, R.id.tv_pay_code1).length() > 0);
        return page;
    }

    @Test
    public void payMethodShowsTheAtmCodesAndOpensThePayGuide() {
        login(USER);
        String orderId = openOrder().getOrderId();
        PayMethodActivity page = openPayMethod(orderId);
        PayCodeData.PayCodeBean codes = payCodes(orderId, false);
        assertEquals("Rp. 1.014.000", text(page, R.id.tv_pay_num));
        assertEquals("Permata payment code", text(page, R.id.tv_repay_left_text1));
        // The page must show exactly the codes the server holds for this order, not a copy of its
        // own, so they are fetched separately through payCodes and compared.
        assertEquals(codes.getPermataCode(), text(page, R.id.tv_pay_code1));
        assertEquals("BNI payment code", text(page, R.id.tv_repay_left_text2));
        assertEquals(codes.getBniCode(), text(page, R.id.tv_pay_coed2));

        // The guide opens as a new activity; nextStarted pops that intent so it can be checked and
        // then built on its own.
        page.findViewById(R.id.pay_guide).performClick();
        Intent guide = nextStarted();
        assertEquals(PayGuideActivity.class.getName(), guide.getComponent().getClassName());
        PayGuideActivity guidePage = Robolectric.buildActivity(PayGuideActivity.class, guide).setup().get();
        assertEquals(guidePage.getString(R.string.pay_guide_content), text(guidePage, R.id.tv_content));
    }

    @Test
    public void switchingShowsTheOtcCodeOrTheTwoAtmCodes() {
        login(USER);
        String orderId = openOrder().getOrderId();
        PayMethodActivity page = openPayMethod(orderId);
        PayCodeData.PayCodeBean codes = payCodes(orderId, false);
        View second = page.findViewById(R.id.iv_second_pay_method);

        // The switch is a toggle: the first click shows the single OTC code and hides the second
        // row, and the second click brings back both ATM codes.
        second.performClick();
        assertEquals("Payment code", text(page, R.id.tv_repay_left_text1));
        assertEquals(codes.getOtcCode(), text(page, R.id.tv_pay_code1));
        assertEquals(View.GONE, page.findViewById(R.id.pay_code_container2).getVisibility());

        second.performClick();
        assertEquals("Permata payment code", text(page, R.id.tv_repay_left_text1));
        assertEquals(codes.getPermataCode(), text(page, R.id.tv_pay_code1));
        assertEquals(codes.getBniCode(), text(page, R.id.tv_pay_coed2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_code_container2).getVisibility());
    }

    @Test
    public void countdownShowsTheTimeLeftAndACodeRefreshAfterItEnds() {
        // No other test asks for this order's codes, so the server makes them now: 86400 s left.
        login(OVERDUE_USER);
        PayMethodActivity page = openPayMethod(openOrder().getOrderId());
        String first = text(page, R.id.tv_countdown_view);
        // The first tick may come some milliseconds after the timer starts: a second less shows.
        assertTrue(first, first.equals("Code valid for: 1:0:0:0") || first.equals("Code valid for: 23:59:59"));
        // The first tick shows either the full day in day format or one second less, so the
        // seconds left are taken from what was actually shown, and every later step counts from
        // there.
        long left = first.endsWith("1:0:0:0") ? 86400 : 86399;
        // This leaves 3605 s, which is 1 h 0 min 5 s and is shown as 1:0:5.
        idle(left - 3605);
        assertEquals("Code valid for: 1:0:5", text(page, R.id.tv_countdown_view));
        // This leaves 65 s, which is 1 min 5 s and is shown as 1:5.
        idle(3605 - 65);
        assertEquals("Code valid for: 1:5", text(page, R.id.tv_countdown_view));
        idle(65 - 5);
        assertEquals("Code valid for: 5", text(page, R.id.tv_countdown_view));
        // One second past the end is enough for the countdown to finish before the code is asked
        // for again.
        idle(6);

        page.findViewById(R.id.tv_acquire).performClick();
        // The new countdown text is longer than the old "5", so a longer text means the refreshed
        // codes have arrived.
        waitFor(() -> text(page, R.id.tv_countdown_view).length() > "Code valid for: 5".length());
        assertTrue(text(page, R.id.tv_countdown_view).matches("Code valid for: (1:0:0:0|23:59:\\d+)"));
    }

    @Test
    public void leavingThePageStopsTheCountdown() {
        login(USER);
        ActivityController<PayMethodActivity> controller = Robolectric.buildActivity(PayMethodActivity.class,
                new Intent().putExtra(PayMethodActivity.ORDER_ID, openOrder().getOrderId())).setup();
        PayMethodActivity page = controller.get();
        waitFor(() -> text(page, R.id.tv_countdown_view).length() > 0);
        // The page is paused, stopped and destroyed. If the timer were still running, idling five
        // seconds would change the text, so an unchanged text shows that the countdown was
        // stopped.
        controller.pause().stop().destroy();
        String left = text(page, R.id.tv_countdown_view);
        idle(5);
        assertEquals(left, text(page, R.id.tv_countdown_view));
    }

    @Test
    public void payMethodWithoutOrderIdShowsTheHint() {
        // With no extras at all, the page shows the toast and never requests or shows codes.
        PayMethodActivity page = Robolectric.buildActivity(PayMethodActivity.class).setup().get();
        assertEquals("The order number is missing", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.tv_pay_code1));
    }

    /**
     * Moves the main looper's clock forward and runs every task due in that span, which drives the
     * page's countdown ticks.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
