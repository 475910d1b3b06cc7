/*
 * Tests the personal menu in MainActivity and the pages it opens, under Robolectric with seeded
 * users. The menu test switches the bottom bar to its second tab, drops what launch started, then
 * taps each row and checks the intent that follows. The bank card tests read the bound card, check
 * that the change page gets it through four extras, then walk the change page's submit checks in
 * order, pick a bank from the menu dialog, submit, and reopen the card page to see the saved card.
 * The last test reads the personal information page.
 */
package com.pelvinix.cashloan.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.main.MainActivity;
import com.pelvinix.cashloan.personal.ChangeBankCard;
import com.pelvinix.cashloan.personal.MineBankCard;
import com.pelvinix.cashloan.personal.MineLendingActivity;
import com.pelvinix.cashloan.personal.PersonalInfoActivity;
import com.pelvinix.cashloan.personal.RepaymentDetailActivity;
import com.pelvinix.cashloan.view.MenuDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The personal menu and the pages it opens: bank card, change of card, personal information.
 */
public class MineTest extends AppTestCase {
    /** Seeded without a bank card. */
    private static final String LOANS_USER = "081277770000";

    @Test
    public void menuRowsOpenTheirPages() {
        login(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bottom_bar_view);
        // Child 1 of the bottom bar shows the page holding the menu rows.
        bar.getChildAt(1).performClick();
        // The rows exist only once that page's fragment has its view.
        waitFor(() -> main.findViewById(R.id.mine_browing) != null);
        // nextStarted() returns null once the queue is empty; draining it means each row's click
        // gives the first intent read after it.
        while (nextStarted() != null) {
            // drop what the start opened
        }
        int[] rows = {R.id.mine_browing, R.id.mine_repayment, R.id.mine_bank_card, R.id.mine_personal_info};
        String[] titles = {"My loans", "Repayment", "My bank card", "Personal information"};
        Class<?>[] pages = {MineLendingActivity.class, RepaymentDetailActivity.class, MineBankCard.class,
                PersonalInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = main.findViewById(rows[i]);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_tile_view)).getText().toString());
            row.performClick();
            // If a row started nothing, nextStarted() would be null and the assert would throw
            // instead of failing.
            assertEquals(pages[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void mineBankCardShowsTheCardAndOpensChangeWithIt() {
        login(USER);
        MineBankCard page = Robolectric.buildActivity(MineBankCard.class).setup().get();
        // The card text carries its label, so the wait checks the suffix until the answer fills
        // it.
        waitFor(() -> text(page, R.id.mine_bank_card_num).endsWith("1234567890"));
        assertEquals("Real name: Budi Santoso", text(page, R.id.mine_bank_real_name));
        assertEquals("Bank: Bank Central Asia", text(page, R.id.mine_bank_name));
        assertEquals("Card number: 1234567890", text(page, R.id.mine_bank_card_num));

        page.findViewById(R.id.mine_bank_change).performClick();
        Intent change = nextStarted();
        assertEquals(ChangeBankCard.class.getName(), change.getComponent().getClassName());
        // The change page gets the raw values without the labels, with the bank code "BCA" passed
        // apart from its name.
        assertEquals("Budi Santoso", change.getStringExtra(ChangeBankCard.REALNAME));
        assertEquals("BCA", change.getStringExtra(ChangeBankCard.BANKCODE));
        assertEquals("Bank Central Asia", change.getStringExtra(ChangeBankCard.BANKNAME));
        assertEquals("1234567890", change.getStringExtra(ChangeBankCard.BANKCARD));
    }

    @Test
    public void changeBankCardPrefillsPicksChecksInOrderAndSubmits() {
        // A user without a card, so the submit below binds a fresh one.
        login(LOANS_USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeBankCard.class)
                .putExtra(ChangeBankCard.REALNAME, "Rina Wati").putExtra(ChangeBankCard.BANKCODE, "BCA")
                .putExtra(ChangeBankCard.BANKNAME, "Bank Central Asia").putExtra(ChangeBankCard.BANKCARD, "555");
        ChangeBankCard page = Robolectric.buildActivity(ChangeBankCard.class, intent).setup().get();
        TextView name = page.findViewById(R.id.edit_text_name);
        TextView bank = page.findViewById(R.id.edit_text_bank);
        TextView card = page.findViewById(R.id.edit_text_card_num);
        assertEquals("Rina Wati", name.getText().toString());
        assertEquals("Bank Central Asia", bank.getText().toString());
        // The bank code lives in the bank field's tag, next to the shown name.
        assertEquals("BCA", bank.getTag());
        assertEquals("555", card.getText().toString());

        name.setText("");
        card.setText("");
        // All three fields are emptied so that every check fails at first.
        bank.setText("");
        String[] hints = {"Please enter your real name", "Please enter your bank card number",
                "Please select your bank"};
        TextView[] fields = {name, card};
        String[] values = {"Rina Wati", "9876543210"};
        // Each submit toasts only the first failing check, and filling that field exposes the
        // next: i 0 gives the name hint, i 1 the card hint, i 2 the bank hint; the bank is not
        // typed, since it is set only by the menu.
        for (int i = 0; i < hints.length; i++) {
            page.findViewById(R.id.tv_submit_card).performClick();
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                fields[i].setText(values[i]);
            }
        }

        page.findViewById(R.id.select_bank_type).performClick();
        // The menu's four banks arrive from the server, so the wait covers both the dialog and its
        // rows.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MenuDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildCount() == 4);
        RecyclerView banks = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        TextView bni = banks.getChildAt(1).findViewById(R.id.tv_item_text);
        assertEquals("Bank Negara Indonesia", bni.getText().toString());
        // Clicking a row writes its name into the field and its code into the tag, replacing "BCA"
        // with "BNI".
        bni.performClick();
        assertEquals("Bank Negara Indonesia", bank.getText().toString());
        assertEquals("BNI", bank.getTag());

        page.findViewById(R.id.tv_submit_card).performClick();
        // The page finishes only after the server accepts the card.
        waitFor(page::isFinishing);

        // A new card page loads from the server, so it shows what the submit stored.
        MineBankCard mine = Robolectric.buildActivity(MineBankCard.class).setup().get();
        waitFor(() -> text(mine, R.id.mine_bank_card_num).endsWith("9876543210"));
        assertEquals("Real name: Rina Wati", text(mine, R.id.mine_bank_real_name));
        assertEquals("Bank: Bank Negara Indonesia", text(mine, R.id.mine_bank_name));
    }

    @Test
    public void personalInfoShowsTheServersData() {
        login(USER);
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The phone text carries its label, so the wait checks the suffix until the answer
        // arrives.
        waitFor(() -> text(page, R.id.personal_user_phone_num).endsWith("081234567890"));
        assertEquals("Real name: Budi Santoso", text(page, R.id.personal_user_name));
        assertEquals("ID card number: 3171234567890001", text(page, R.id.personal_id_card_num));
        assertEquals("Phone number: 081234567890", text(page, R.id.personal_user_phone_num));
    }
}
