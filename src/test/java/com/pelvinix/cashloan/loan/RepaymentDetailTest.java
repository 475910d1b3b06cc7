package com.pelvinix.cashloan.loan;

import android.content.Intent;
import android.view.View;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.OrderItemData;
import com.pelvinix.cashloan.pay.PayMethodActivity;
import com.pelvinix.cashloan.personal.RepaymentDetailActivity;
import com.pelvinix.cashloan.personal.RolloveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The repayment detail page of the open order and the rollover page it leads to. */
public class RepaymentDetailTest extends LoanTestCase {

    /**
     * The detail page ends in one of two states, data shown or the no-repayment text, so the wait
     * accepts either. The no-order and offline tests depend on the wait ending in the second
     * state.
     */
    private static RepaymentDetailActivity openDetail() {
        RepaymentDetailActivity page = Robolectric.buildActivity(RepaymentDetailActivity.class).setup().get();
        View data = page.findViewById(R.id.data_container);
        View none = page.findViewById(R.id.text_no_repayment);
        waitFor(() -> data.getVisibility() == View.VISIBLE || none.getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * The rollover fee is the last value the page fills from the server, so waiting for it means
     * the page is complete.
     */
    private static RolloveActivity openRollover(Intent intent) {
        RolloveActivity page = Robolectric.buildActivity(RolloveActivity.class, intent).setup().get();
        waitFor(() -> text(page, R.id.tv_rollover_fee).length() > 0);
        return page;
    }

    @Test
    public void detailShowsTheOpenOrderAndOpensRepayAndRollover() {
        login(USER);
        OrderItemData order = openOrder();
        String orderId = order.getOrderId();
        // The due date is taken from the server's order list, so the page and the rollover extra
        // are checked against the same value and not against a fixed date.
        String due = order.getLastPayDate();
        RepaymentDetailActivity page = openDetail();
        assertEquals("Order No.: " + orderId, text(page, R.id.text_order_num));
        assertEquals("Lending", text(page, R.id.text_order_status));
        assertEquals("Rp 1.000.000", text(page, R.id.text_order_cash_num));
        assertEquals(due, text(page, R.id.text_order_time));
        assertEquals(View.GONE, page.findViewById(R.id.ll_overdue).getVisibility());

        page.findViewById(R.id.text_go_to_browing).performClick();
        Intent repay = nextStarted();
        assertEquals(PayMethodActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(orderId, repay.getStringExtra(PayMethodActivity.ORDER_ID));
        assertEquals("1014000", repay.getStringExtra(PayMethodActivity.ORDER_MONEY_NUM));
        // The default here is false, so this only rules out a rollover payment and does not prove
        // the extra was set.
        assertFalse(repay.getBooleanExtra(PayMethodActivity.ORDER_MONEY_IS_ROLLOVER, false));

        page.findViewById(R.id.apply_to_rollover).performClick();
        Intent rollover = nextStarted();
        assertEquals(RolloveActivity.class.getName(), rollover.getComponent().getClassName());
        assertEquals(orderId, rollover.getStringExtra(RolloveActivity.ORDER_ID_KEY));
        assertEquals(due, rollover.getStringExtra(RolloveActivity.ORIGIN_DATE_KEY));
        // The default passed is true, so this holds only if the page really put the extra as
        // false.
        assertFalse(rollover.getBooleanExtra(RolloveActivity.IS_OVERDUE, true));
    }

    @Test
    public void detailWithoutAnOpenOrderShowsTheNoRepaymentText() {
        login(SENT_BACK_USER);
        RepaymentDetailActivity page = openDetail();
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_no_repayment).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.data_container).getVisibility());
    }

    @Test
    public void detailOfflineShowsTheNoRepaymentTextAndDropsTheLoadingView() {
        login(USER);
        goOffline();
        RepaymentDetailActivity page = openDetail();
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_no_repayment).getVisibility());
        // The latest dialog is the loading view, and it has to be dismissed even when the request
        // fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rolloverShowsItsCostAndPaysWithTheRolloverCodes() {
        login(USER);
        String orderId = openOrder().getOrderId();
        RolloveActivity page = openRollover(new Intent()
                .putExtra(RolloveActivity.ORDER_ID_KEY, orderId)
                .putExtra(RolloveActivity.ORIGIN_DATE_KEY, "2030-01-08")
                .putExtra(RolloveActivity.IS_OVERDUE, false));
        assertEquals("Original due date: 2030-01-08", text(page, R.id.tv_rollover_origin_date));
        // Rp 1.000.000 on product 3: interest 1.4 %, account fee 10 %, credit service fee 8 %.
        assertEquals("Rollover fee: Rp.194.000", text(page, R.id.tv_rollover_fee));
        assertEquals(View.GONE, page.findViewById(R.id.ll_rollover_overdue).getVisibility());

        page.findViewById(R.id.tv_rollover_pay).performClick();
        Intent pay = nextStarted();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra(PayMethodActivity.ORDER_ID));
        // The pay page gets the rollover fee as its amount, not the full repayment.
        assertEquals("194000", pay.getStringExtra(PayMethodActivity.ORDER_MONEY_NUM));
        assertTrue(pay.getBooleanExtra(PayMethodActivity.ORDER_MONEY_IS_ROLLOVER, false));
        PayMethodActivity payPage = Robolectric.buildActivity(PayMethodActivity.class, pay).setup().get();
        waitFor(() -> text(payPage, R.id.tv_pay_code1).length() > 0);
        // With the rollover flag set, the pay page must show the rollover codes the server holds,
        // which is why payCodes is asked with rollover true.
        assertEquals(payCodes(orderId, true).getPermataCode(), text(payPage, R.id.tv_pay_code1));
    }

    @Test
    public void overdueOrderShowsItsOverdueRowsHereAndOnTheRolloverPage() {
        // Rp 500.000 on product 1, 3 days past due: interest 1.4 % / 7 days, late fee 1 % a day.
        login(OVERDUE_USER);
        RepaymentDetailActivity page = openDetail();
        assertEquals("Overdue", text(page, R.id.text_order_status));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_overdue).getVisibility());
        assertEquals("3 days", text(page, R.id.tv_overdue_time_value));
        // 500.000 × 1.4 % = 7.000 per 7 days, which is 1.000 a day, so 3 days come to 3.000.
        assertEquals("Rp.3.000", text(page, R.id.tv_interest_value));
        // 1 % of 500.000 is 5.000 a day, so 3 days come to 15.000.
        assertEquals("Rp.15.000", text(page, R.id.tv_late_fee_value));

        page.findViewById(R.id.apply_to_rollover).performClick();
        Intent rollover = nextStarted();
        // The default is false, so a true value proves the detail page marked the order as
        // overdue.
        assertTrue(rollover.getBooleanExtra(RolloveActivity.IS_OVERDUE, false));
        RolloveActivity rolloverPage = openRollover(rollover);
        assertEquals(View.VISIBLE, rolloverPage.findViewById(R.id.ll_rollover_overdue).getVisibility());
        assertEquals("Overdue days: 3", text(rolloverPage, R.id.tv_rollover_overdue_day));
        assertEquals("Overdue interest: Rp.3.000", text(rolloverPage, R.id.tv_rollover_overdue_interest));
        assertEquals("Overdue fee: Rp.15.000", text(rolloverPage, R.id.tv_rollover_overdue_fee));
        // 115.000 is 18.000 more than the 97.000 of the home tab's 7-day fees on 500.000 (7.000 +
        // 40.000 + 50.000), the same sum as the overdue interest and overdue fee shown above it.
        assertEquals("Rollover fee: Rp.115.000", text(rolloverPage, R.id.tv_rollover_fee));
    }
}
