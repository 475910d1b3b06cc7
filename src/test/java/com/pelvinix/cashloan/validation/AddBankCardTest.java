/*
 * Tests AddBankCardActivity through the ValidationTestCase helpers. A new user fills name, bank
 * and card, and submitting completes the auth, opens the main page and binds the card on the
 * server. With missing input, submit shows the first failing check. A user sent back with "1110"
 * sees the stored card and saves a change without the main page. bound() reads the bound card back
 * from the server.
 */
package com.pelvinix.cashloan.validation;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.BindedCardData;
import com.pelvinix.cashloan.main.MainActivity;
import com.pelvinix.cashloan.utils.LoginUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AddBankCardTest extends ValidationTestCase {

    /**
     * Each call sends a new request, so it returns what the last submit stored.
     */
    private static BindedCardData bound() {
        return api().getBindedCardData(LoginUtils.getToken(), none())
                .blockingFirst().getData();
    }

    @Test
    public void cardSubmittedCompletesTheAuthAndOpensTheMainPage() {
        newUser();
        // A null reason code opens the first-time flow.
        AddBankCardActivity page = open(AddBankCardActivity.class, null);
        type(page, R.id.add_bank_card_real_name, "Ayu Putri");
        // Picking from the list sets the bank's code as well as its name, which the server stores
        // as "MANDIRI".
        pick(page, R.id.add_bank_card_type_name, "Bank Mandiri");
        type(page, R.id.edit_type_bank_num, "9876543210");

        assertEquals(string(R.string.all_auth_is_suc), tapToast(page, R.id.tv_submit_to_auth));
        assertEquals(MainActivity.class.getName(), nextPage());
        // After the last step the total status read from the server is "0001".
        assertEquals("0001", totalStatus());
        assertEquals("MANDIRI", bound().getBank_code());
        assertEquals("9876543210", bound().getBank_card());
    }

    @Test
    public void submitShowsTheFirstFailingCheck() {
        newUser();
        AddBankCardActivity page = open(AddBankCardActivity.class, null);
        int submit = R.id.tv_submit_to_auth;
        // With nothing entered, the first check to fail is the bank type hint.
        assertEquals(string(R.string.add_bank_card_type_hint), tapToast(page, submit));
        type(page, R.id.edit_type_bank_num, "9876543210");
        // A bank name without its code from the list is cleared for a new pick.
        type(page, R.id.add_bank_card_type_name, "Bank Mandiri");
        assertEquals(string(R.string.add_bank_card_type_name_hint), tapToast(page, submit));
        assertEquals("", text(page, R.id.add_bank_card_type_name));
        // A failed check starts no page.
        assertNull(nextPage());
    }

    @Test
    public void sentBackCardIsLoadedAndSavedWithoutTheMainPage() {
        login(USER);
        // The reason code "1110" switches the button to save change and fills the fields from the
        // stored card.
        AddBankCardActivity page = open(AddBankCardActivity.class, "1110");
        assertEquals(string(R.string.save_change), text(page, R.id.tv_submit_to_auth));
        assertEquals("Budi Santoso", text(page, R.id.add_bank_card_real_name));
        assertEquals("Bank Central Asia", text(page, R.id.add_bank_card_type_name));
        type(page, R.id.edit_type_bank_num, "1234567899");

        assertEquals(string(R.string.all_auth_is_suc), tapToast(page, R.id.tv_submit_to_auth));
        waitFor(page::isFinishing);
        // Saving a sent-back card finishes the page without opening the main page, and the new
        // number replaces the stored one under the same bank code.
        assertNull(nextPage());
        assertEquals("BCA", bound().getBank_code());
        assertEquals("1234567899", bound().getBank_card());
    }
}
