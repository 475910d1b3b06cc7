/*
 * Drives FindPswAcrivity against the lender server: resetting a password with the SMS code the
 * server recorded and logging in with it, then the toasts for missing entries and a wrong code.
 */
package com.pelvinix.cashloan.account;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.personal.FindPswAcrivity;
import com.pelvinix.cashloan.personal.LoginActivity;
import com.pelvinix.cashloan.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FindPasswordTest extends AccountTestCase {

    @Test
    public void newPasswordThenLoginWithIt() {
        FindPswAcrivity page = Robolectric.buildActivity(FindPswAcrivity.class).setup().get();
        type(page, R.id.phone_numer_txt, SENT_BACK_USER);
        tap(page, R.id.do_acquire_verify_code);
        // The button text turning into a countdown such as "59s" shows the code request was
        // answered, so the server has a code to read.
        waitFor(() -> text(page, R.id.do_acquire_verify_code).matches("\\d+s"));
        type(page, R.id.verify_code_text, server.lastCode(SENT_BACK_USER));
        type(page, R.id.psw_text, "654321");
        tap(page, R.id.confirm_btn);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitStarted(LoginActivity.class))
                .setup().get();
        assertEquals(page.getString(R.string.find_password_suc_and_go_to_login), ShadowToast.getTextOfLatestToast());

        // The server keeps its state for the whole test class, so this user's new password stays
        // in force for the class's later tests.
        type(login, R.id.login_phone_text, SENT_BACK_USER);
        type(login, R.id.login_psw_text, "654321");
        tap(login, R.id.login_btn);
        waitFor(LoginUtils::isLogin);
    }

    @Test
    public void asksForTheFirstMissingEntryAndRefusesAWrongCode() {
        FindPswAcrivity page = Robolectric.buildActivity(FindPswAcrivity.class).setup().get();
        // Confirm reports the first empty entry in the order phone, verification code, password;
        // asking for a code checks only the phone.
        tapShows(page, R.id.do_acquire_verify_code, page.getString(R.string.register_phone_number));
        tapShows(page, R.id.confirm_btn, page.getString(R.string.register_user_name_is_null));
        type(page, R.id.phone_numer_txt, USER);
        tapShows(page, R.id.confirm_btn, page.getString(R.string.register_verify_code_is_null));
        // Any code fills the field here so the password check is reached.
        type(page, R.id.verify_code_text, "1");
        tapShows(page, R.id.confirm_btn, page.getString(R.string.register_psw_is_null));

        tap(page, R.id.do_acquire_verify_code);
        waitFor(() -> server.lastCode(USER) != null);
        // Appending a digit makes the entry one longer than the real code, so it can never match.
        type(page, R.id.verify_code_text, server.lastCode(USER) + "0");
        type(page, R.id.psw_text, "654321");
        tap(page, R.id.confirm_btn);
        waitToast("Wrong verification code");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
