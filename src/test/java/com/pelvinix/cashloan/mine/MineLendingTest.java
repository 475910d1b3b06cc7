/*
 * Drives the my-loans screen under Robolectric. Each test logs a seeded user in, builds
 * MineLendingActivity and finds the six status pages by the view pager's fragment tags. The
 * helpers reach the tab titles through the indicator's nested views, tap a title and wait until
 * that page shows rows or its empty view, and read the loading state from the latest dialog. The
 * tests check the titles and row statuses, the rollover and repay intents of due rows, empty
 * pages, paging by dragging at a list's end, and the sent-back banner, whose reason code picks
 * which validation step opens.
 */
package com.pelvinix.cashloan.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.pay.PayMethodActivity;
import com.pelvinix.cashloan.personal.LendingListFragment;
import com.pelvinix.cashloan.personal.MineLendingActivity;
import com.pelvinix.cashloan.personal.RolloveActivity;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.validation.AddBankCardActivity;
import com.pelvinix.cashloan.validation.ContactAuthActivity;
import com.pelvinix.cashloan.validation.CustomerValidateActivity;
import com.pelvinix.cashloan.validation.RealNameValidateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My loans: the six status tabs, their lists and paging, and the sent-back banner.
 */
public class MineLendingTest extends AppTestCase {
    /** Seeded: one order lent, rolled over, overdue and in review; 11 rejected, 11 closed. */
    private static final String LOANS_USER = "081277770000";

    /**
     * Logs in before building, so the activity's first requests are made as this user; setup()
     * takes it through create, start and resume.
     */
    private static MineLendingActivity open(String user) {
        login(user);
        return Robolectric.buildActivity(MineLendingActivity.class).setup().get();
    }

    private static ViewGroup titles(MineLendingActivity activity) {
        // MagicIndicator > CommonNavigator > its frame > the row of titles
        View navigator = ((ViewGroup) activity.findViewById(R.id.magic_indicator)).getChildAt(0);
        // Each level takes child 0, so this depends on the exact nesting shown in the comment
        // above; any extra wrapper view makes one of the casts fail.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) navigator).getChildAt(0)).getChildAt(0);
    }

    /** Taps the tab's title and waits until its list shows rows or the empty view. */
    private static View tab(MineLendingActivity activity, int index) {
        // The page can be null until the pager has made that fragment; loaded() returns false for
        // null, so waitFor keeps polling instead of failing.
        titles(activity).getChildAt(index).performClick();
        waitFor(() -> loaded(page(activity, index)));
        return page(activity, index);
    }

    private static View page(MineLendingActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        return fragment == null ? null : fragment.getView();
    }

    private static boolean loaded(View page) {
        // Rows or a visible empty view both mean an answer arrived; a page showing neither is
        // still waiting.
        return page != null && (list(page).getChildCount() > 0
                || page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the page's loading dialog shows: a request was sent and not answered yet. */
    private static boolean loading() {
        // Reads whichever dialog was shown last, so this holds only while the loading dialog is
        // the newest one.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** Shows the list's last row and returns it. */
    private static View showEnd(RecyclerView list) {
        // For 10 rows, last is 9; the wait is needed because scrollToPosition only takes effect on
        // the next layout pass.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == last);
        // Once position last is visible, the last attached child is that row.
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** Drags the list's end up a little, as a user reaching the end. */
    private static void dragAtEnd(RecyclerView list) {
        showEnd(list);
        float x = list.getWidth() / 2f;
        // Down at y 300, then a move 40 px up to 260 at 1000 ms, repeated at 2000 ms and lifted at
        // 3000 ms; the event times are in ms, so the last samples show no motion and the lift has
        // no velocity.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
        // slowly, and held still before lifting: no fling
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, 260, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, x, 260, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, x, 260, 0));
    }

    @Test
    public void tabsListOrdersByTypeAndDueOnesOfferRolloverAndRepay() {
        MineLendingActivity activity = open(LOANS_USER);
        int selected = activity.getResources().getColor(R.color.color_ed4928);
        String[] titles = {"Under review", "Lending", "Rollover", "Overdue", "Rejected", "Paid off"};
        for (int i = 0; i < titles.length; i++) {
            View row = list(tab(activity, i)).getChildAt(0);
            TextView title = (TextView) titles(activity).getChildAt(i);
            assertEquals(titles[i], title.getText().toString());
            // The title just tapped must carry the selected colour.
            assertEquals(selected, title.getCurrentTextColor());
            assertEquals(titles[i], text(row, R.id.text_order_status));
            boolean due = i >= 1 && i <= 3;
            assertEquals(due, row.findViewById(R.id.operator_container).getVisibility() == View.VISIBLE);
        }
        // This user has no sent-back order, so the banner view is never added.
        assertNull(activity.findViewById(R.id.tv_context));

        View overdue = list(tab(activity, 3)).getChildAt(0);
        // The order number is the row text with its label removed; it must match both intents
        // below.
        String orderNo = text(overdue, R.id.text_order_num).replace("Order No.: ", "");
        assertEquals("Rp 500.000", text(overdue, R.id.text_order_cash_num));
        overdue.findViewById(R.id.apply_to_rollover).performClick();
        Intent rollover = nextStarted();
        assertEquals(RolloveActivity.class.getName(), rollover.getComponent().getClassName());
        assertEquals(orderNo, rollover.getStringExtra(RolloveActivity.ORDER_ID_KEY));
        // The rollover page gets the row's order time text unchanged as its origin date.
        assertEquals(text(overdue, R.id.text_order_time), rollover.getStringExtra(RolloveActivity.ORIGIN_DATE_KEY));
        assertTrue(rollover.getBooleanExtra(RolloveActivity.IS_OVERDUE, false));

        overdue.findViewById(R.id.go_to_repay).performClick();
        Intent repay = nextStarted();
        assertEquals(PayMethodActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(orderNo, repay.getStringExtra(PayMethodActivity.ORDER_ID));
        // 500.000 lent 20 days ago for 7 days: 7.000 interest, 13 days of 1.000 interest and 5.000 fee
        assertEquals("585000", repay.getStringExtra(PayMethodActivity.ORDER_MONEY_NUM));
    }

    @Test
    public void rolloverOfALendingRowListedAfterAnOverdueOneIsNotOverdue() {
        MineLendingActivity activity = open(LOANS_USER);
        RecyclerView list = list(tab(activity, 3));
        LendingListFragment fragment = (LendingListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":3");
        // Type "1" asks the server for lending orders; the first one is appended under the overdue
        // row, and blockingFirst waits for the answer.
        fragment.getListData().add(api().getOrderData(LoginUtils.getToken(), ParamsFactory.getCommonParams(
                Collections.<String, Object>singletonMap("type", "1"))).blockingFirst().getData().get(0));
        fragment.getRecyclerAdapter().notifyDataSetChanged();
        // notifyDataSetChanged only lays out on the next pass, hence the wait for the second row.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Lending", text(list.getChildAt(1), R.id.text_order_status));
        list.getChildAt(1).findViewById(R.id.apply_to_rollover).performClick();
        assertFalse(nextStarted().getBooleanExtra(RolloveActivity.IS_OVERDUE, true));
    }

    @Test
    public void emptyListsShowTheEmptyView() {
        // USER has nothing under review or rejected, so tabs 0 and 4 swap the list for the empty
        // view.
        MineLendingActivity activity = open(USER);
        for (int i : new int[] {0, 4}) {
            View page = tab(activity, i);
            assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
            assertEquals(View.GONE, list(page).getVisibility());
        }
    }

    @Test
    public void rejectedAndClosedPageOnReachingTheEndUntilAnEmptyPage() {
        MineLendingActivity activity = open(LOANS_USER);
        RecyclerView rejected = list(tab(activity, 4));
        // The pager also builds the neighbouring tab, so page 5 loads now; waiting for it and for
        // the dialog to close keeps its request from showing up in the loading checks below.
        waitFor(() -> loaded(page(activity, 5)) && !loading());
        assertEquals(10, rejected.getAdapter().getItemCount());

        // The first drag at the end asks for page 2, and its single row makes 10 + 1 = 11.
        dragAtEnd(rejected);
        assertTrue(loading());
        waitFor(() -> rejected.getAdapter().getItemCount() == 11 && !loading());

        // page 3 is empty: the rows stay and no further page is asked for
        dragAtEnd(rejected);
        assertTrue(loading());
        waitFor(() -> !loading());
        // The empty page 3 leaves the 11 rows in place, and the list stays visible rather than
        // giving way to the empty view.
        assertEquals(11, rejected.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rejected.getVisibility());
        dragAtEnd(rejected);
        // After an empty page, reaching the end again sends no request.
        assertFalse(loading());

        RecyclerView closed = list(tab(activity, 5));
        // This tab was loaded during the wait above, so its first 10 rows are there at once.
        assertEquals(10, closed.getAdapter().getItemCount());
        dragAtEnd(closed);
        waitFor(() -> closed.getAdapter().getItemCount() == 11);
        // The row added from page 2 is a closed order too.
        assertEquals("Paid off", text(showEnd(closed), R.id.text_order_status));
    }

    @Test
    public void sentBackBannerShowsTheReasonAndOpensRealName() {
        MineLendingActivity activity = open(SENT_BACK_USER);
        // The banner is added only after the answer arrives, so the wait is on the view existing,
        // not on its visibility.
        waitFor(() -> activity.findViewById(R.id.tv_context) != null);
        assertEquals("The ID card number does not match the photo,tap here to correct it",
                text(activity.getWindow().getDecorView(), R.id.tv_context));
        activity.findViewById(R.id.tv_context).performClick();
        Intent next = nextStarted();
        assertEquals(RealNameValidateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0111", next.getStringExtra(RealNameValidateActivity.REASONCODE));
        // Tapping the banner opens the real-name step with the code "0111" and closes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstZeroOfTheReasonCodeChoosesTheStep() {
        // seeded users sent back with these codes; in 1001 the first 0 (not the last) counts
        String[] users = {"081277770001", "081277770002", "081277770003"};
        // The step is set by the first 0's position: 0111 at index 0 opens real name, 1001 at
        // index 1 contact auth, 1101 at index 2 customer validation, 1110 at index 3 the bank
        // card.
        String[] codes = {"1001", "1101", "1110"};
        Class<?>[] steps = {ContactAuthActivity.class, CustomerValidateActivity.class, AddBankCardActivity.class};
        for (int i = 0; i < steps.length; i++) {
            MineLendingActivity activity = open(users[i]);
            waitFor(() -> activity.findViewById(R.id.tv_context) != null);
            activity.findViewById(R.id.tv_context).performClick();
            Intent next = nextStarted();
            assertEquals(steps[i].getName(), next.getComponent().getClassName());
            // The code is read with ContactAuthActivity's key for each of the three steps.
            assertEquals(codes[i], next.getStringExtra(ContactAuthActivity.REASONCODE));
        }
    }
}
