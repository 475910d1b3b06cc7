/*
 * Tests the parts screens share: the CustomConsumer answer handler, a page's title, loading dialog
 * and back button, the menu dialog, the DialogManager stack, LineTextArrowView attributes and
 * XColumnLayout's measuring. Callbacks append to the list calls and the tests check its order.
 * Started pages are read from the Application, since ARouter starts them there. Dialogs and views
 * are hosted on a plain Activity from host().
 */
package com.pelvinix.cashloan.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.domain.BindedCardResponse;
import com.pelvinix.cashloan.domain.DictionaryItemData;
import com.pelvinix.cashloan.network.Api;
import com.pelvinix.cashloan.personal.LoginMethodActivity;
import com.pelvinix.cashloan.personal.PersonalInfoActivity;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.view.LineTextArrowView;
import com.pelvinix.cashloan.view.MenuDialog;
import com.pelvinix.cashloan.view.RepaymentDialog;
import com.pelvinix.cashloan.view.SelectImgDialog;
import com.pelvinix.cashloan.view.TipsDialog;
import com.pelvinix.cashloan.view.UpdateVersionDialog;
import com.pelvinix.cashloan.view.XColumnLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts every screen shares: the answer handling, the title bar and loading view, the dialog
 * stack with the common dialogs, the menu dialog and the title rows.
 */
public class SharedPartsTest extends AppTestCase {

    /**
     * JUnit 4 makes a new instance for each test, so calls starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next page ARouter started (it starts pages through the Application). */
    private static String started() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and null when none is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void customConsumerOpensLoginOnExpiredTokenElseHandsOnDataOrEmpty() throws Exception {
        Api api = api();
        CustomConsumer<BindedCardResponse> consumer = new CustomConsumer<BindedCardResponse>() {
            @Override
            protected void processCommonData(BindedCardResponse response) {
                calls.add("data " + response.getData().getBank_card());
            }

            @Override
            protected void onDismissLoadingView() {
                calls.add("dismiss");
            }

            @Override
            protected void onDataIsEmpty(BindedCardResponse response) {
                calls.add("empty " + response.getStatus());
            }
        };
        consumer.accept(api.getBindedCardData("unknown", ParamsFactory.getCommonParams(null)).blockingFirst());
        // With an unknown token only the dismiss callback runs; neither data nor empty is called,
        // and the login page opens.
        assertEquals(Arrays.asList("dismiss"), calls);
        assertEquals(LoginMethodActivity.class.getName(), started());

        calls.clear();
        login(USER);
        consumer.accept(api.getBindedCardData(LoginUtils.getToken(), ParamsFactory.getCommonParams(null)).blockingFirst());
        // For good data the loading view is dismissed before the data is handed on.
        assertEquals(Arrays.asList("dismiss", "data 1234567890"), calls);

        calls.clear();
        login(SENT_BACK_USER);
        consumer.accept(api.getBindedCardData(LoginUtils.getToken(), ParamsFactory.getCommonParams(null)).blockingFirst());
        // A user without a card gets status 200 with no data: the empty callback runs first and
        // dismiss after it, the reverse of the data case.
        assertEquals(Arrays.asList("empty 200", "dismiss"), calls);
        assertNull(started());
    }

    @Test
    public void pageShowsTitleAndLoadingUntilAnswerAndBackCloses() {
        login(USER);
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("Personal information", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        // Right after setup the latest dialog is the loading one; it is kept so the wait reads
        // that dialog even if another appears later.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof TipsDialog);
        waitFor(() -> !loading.isShowing());

        page.findViewById(R.id.back_btn).performClick();
        // The back button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuDialogWritesPickedValueAndCode() {
        Activity host = host();
        ArrayList<DictionaryItemData> banks = new ArrayList<>();
        // Each pair is a code and its shown value; the menu displays the value.
        for (String[] bank : new String[][]{{"BCA", "Bank Central Asia"}, {"BNI", "Bank Negara Indonesia"}}) {
            DictionaryItemData item = new DictionaryItemData();
            item.setDictCode(bank[0]);
            item.setDictValue(bank[1]);
            banks.add(item);
        }
        EditText bankName = new EditText(host);
        MenuDialog menu = new MenuDialog(host, R.style.dialog_bottom_full);
        menu.showDialog(bankName, "Select bank", banks);
        // Running the main looper lets the menu lay out its list, so the rows exist for the clicks
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select bank", ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // Row 1 is BNI; the pick writes its value as text and its code as tag, and closes the
        // menu.
        list.getChildAt(1).performClick();
        assertEquals("Bank Negara Indonesia", bankName.getText().toString());
        assertEquals("BNI", bankName.getTag());
        assertFalse(menu.isShowing());
    }

    @Test
    public void dialogManagerShowsOneDialogAndLetsUpdatePreempt() {
        // A manager with nothing shown must not throw when told to dismiss everything.
        new DialogManager().dismissAllDialog(); // nothing shown yet: nothing to dismiss
        Activity host = host();
        RepaymentDialog repay = new RepaymentDialog(host, R.style.normal_dialog);
        repay.setContent("1000000", "2024-05-01", "7");
        SelectImgDialog pick = new SelectImgDialog(host, R.style.dialog_bottom_full);
        pick.setSelectListener(new SelectImgDialog.SelectImgDialogClickListener() {
            @Override
            public void onTakePhotoClick() {
                calls.add("photo");
            }

            @Override
            public void onSelectPictureClick() {
                calls.add("album");
            }
        });
        UpdateVersionDialog update = new UpdateVersionDialog(host, R.style.normal_dialog)
                .setNormalClickListener(() -> calls.add("confirm"));
        DialogManager manager = DialogManager.getManager();

        // While one dialog shows, the next one stacked waits unshown.
        manager.showDialogStack(repay);
        manager.showDialogStack(pick);
        assertTrue(repay.isShowing());
        assertFalse(pick.isShowing());

        // The update dialog does not wait: it shows at once and hides both stacked dialogs.
        manager.showDialogStack(update);
        assertTrue(update.isShowing());
        assertFalse(repay.isShowing());
        assertFalse(pick.isShowing());
        update.findViewById(R.id.confirm_button).performClick();
        // Confirm runs its listener but leaves the update dialog open.
        assertTrue(update.isShowing());

        // Removing the update dialog shows the dialog that was showing before it, while pick still
        // waits.
        manager.dismissDialog(update);
        assertTrue(repay.isShowing());
        assertFalse(pick.isShowing());
        repay.findViewById(R.id.iv_close).performClick();
        // Closing the dialog on top shows the next one waiting.
        assertTrue(pick.isShowing());
        pick.findViewById(R.id.tv_take_photo).performClick();
        assertFalse(pick.isShowing());
        // Taking a photo closes the last dialog and leaves the manager with no current dialog.
        assertNull(manager.currentDialog());
        // Only the two clicked listeners ran, in click order.
        assertEquals(Arrays.asList("confirm", "photo"), calls);
    }

    @Test
    public void lineTextArrowViewReadsEachStyleableIndex() {
        // Sets every styleable attribute once, so a value read at the wrong index shows up in one
        // of the checks below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.has_arrow, "false")
                .addAttribute(R.attr.has_line, "true")
                .addAttribute(R.attr.line_color, "#ff0000")
                .addAttribute(R.attr.left_text, "Bank card")
                .addAttribute(R.attr.left_text_color, "#0000ff")
                .addAttribute(R.attr.left_icon, "@drawable/icon_atm_normal")
                .addAttribute(R.attr.left_text_size, "20")
                .build();
        LineTextArrowView row = new LineTextArrowView(host(), attrs);
        TextView title = row.findViewById(R.id.tv_tile_view);
        View line = row.findViewById(R.id.bottom_line);

        assertEquals(View.GONE, row.findViewById(R.id.icon_arrow_view).getVisibility());
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) line.getBackground()).getColor());
        assertEquals("Bank card", title.getText().toString());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        assertNotNull(title.getCompoundDrawables()[0]);
        // The plain "20" is applied as scaled pixels: 20 times scaledDensity, within 0.01.
        assertEquals(20f * title.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
    }

    @Test
    public void lineTextArrowViewWithoutColorsUsesGrey() {
        // Only the text is given, so the line and the text colour both fall back to the grey
        // 0xFFD2D2D2.
        LineTextArrowView row = new LineTextArrowView(host(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.left_text, "Bank card").build());
        View line = row.findViewById(R.id.bottom_line);
        assertEquals(0xFFD2D2D2, ((ColorDrawable) line.getBackground()).getColor());
        assertEquals(0xFFD2D2D2, ((TextView) row.findViewById(R.id.tv_tile_view)).getCurrentTextColor());
    }

    @Test
    public void xColumnLayoutMeasuresChildrenAtTheColumnWidthItLaysOut() {
        Activity host = host();
        XColumnLayout grid = new XColumnLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.paddingLeft, "20px")
                .addAttribute(android.R.attr.paddingRight, "20px").build());
        for (int i = 0; i < 2; i++) {
            View cell = new View(host);
            // Each cell asks for parent width and 36 px height; the layout sets the width itself.
            cell.setLayoutParams(new XColumnLayout.LayoutParams(XColumnLayout.LayoutParams.MATCH_PARENT, 36));
            grid.addView(cell);
        }
        // An exact 1000 px width with unspecified height lets the layout pick its height, which
        // the layout call then uses.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        for (int i = 0; i < 2; i++) {
            // Both cells end up 430 px wide when measured and when laid out, so measuring and
            // placing use the same column width.
            assertEquals(430, grid.getChildAt(i).getMeasuredWidth());
            assertEquals(430, grid.getChildAt(i).getWidth());
        }
    }
}
