/*
 * Covers logging in and out across MainActivity's bottom bar, LoginMethodActivity, LoginActivity
 * and StatusDisplayActivity: the page each button opens, the order of the login form's checks, the
 * token kept after a login, the home tab's logged-in and logged-out forms, and a request answered
 * as expired sending the user to the login method page.
 */
package com.pelvinix.cashloan.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.main.MainActivity;
import com.pelvinix.cashloan.personal.FindPswAcrivity;
import com.pelvinix.cashloan.personal.LoginActivity;
import com.pelvinix.cashloan.personal.LoginMethodActivity;
import com.pelvinix.cashloan.personal.PersonalInfoActivity;
import com.pelvinix.cashloan.personal.RegisterActivity;
import com.pelvinix.cashloan.personal.StatusDisplayActivity;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.view.bottombar.BottomBarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTestCase {

    @Test
    public void mineTabWhileLoggedOutOffersLoginAndRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarView bar = main.findViewById(R.id.bottom_bar_view);
        // Child 1 is the mine tab; while logged out, tapping it opens the login method page and
        // the bar ends with the first tab checked again.
        bar.getChildAt(1).performClick();
        Intent method = waitStarted(LoginMethodActivity.class);
        assertTrue(bar.getChildView(0).isChecked());

        LoginMethodActivity page = Robolectric.buildActivity(LoginMethodActivity.class, method).setup().get();
        // waitStarted takes each started intent off the queue, so the second check sees only the
        // register page.
        tap(page, R.id.login_method_login);
        waitStarted(LoginActivity.class);
        tap(page, R.id.login_method_register);
        waitStarted(RegisterActivity.class);
    }

    @Test
    public void loginSavesTheTokenAndBringsBackTheLoggedInHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Held from the MainActivity built while logged out, so the later check shows this running
        // page switched forms.
        View loggedInHome = main.findViewById(R.id.container_login);
        assertEquals(View.GONE, loggedInHome.getVisibility());

        // USER_NAME prefills the phone field, so only the password has to be typed.
        Intent intent = new Intent(main, LoginActivity.class).putExtra(LoginActivity.USER_NAME, USER);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(USER, text(page, R.id.login_phone_text));
        // The find-password and register links each start their page while this page stays in use
        // for the login below.
        tap(page, R.id.login_find_psw);
        waitStarted(FindPswAcrivity.class);
        tap(page, R.id.login_to_register);
        waitStarted(RegisterActivity.class);

        type(page, R.id.login_psw_text, PASSWORD);
        tap(page, R.id.login_btn);
        Intent back = waitStarted(MainActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(page.isFinishing());
        // LOGIN_SUCCESS turned the home page to its logged-in form.
        assertEquals(View.VISIBLE, loggedInHome.getVisibility());
        // The token outlives the memory copy (the app's restart).
        LoginUtils.clearMemToken();
        assertTrue(LoginUtils.isLogin());
    }

    @Test
    public void loginAsksForTheFirstEmptyFieldAndShowsAWrongPassword() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone field is checked before the password field.
        tapShows(page, R.id.login_btn, page.getString(R.string.register_user_name_is_null));
        type(page, R.id.login_phone_text, USER);
        tapShows(page, R.id.login_btn, page.getString(R.string.register_psw_is_null));

        // A password with an extra digit is refused by the server, whose message becomes the
        // toast; the user stays logged out on the login page.
        type(page, R.id.login_psw_text, PASSWORD + "0");
        tap(page, R.id.login_btn);
        waitToast("Wrong phone number or password");
        assertFalse(LoginUtils.isLogin());
        assertFalse(page.isFinishing());
    }

    @Test
    public void logoutFromTheMineTabLeavesTheHomeTabLoggedOut() {
        // Logging in through the API first makes MainActivity build in its logged-in form, so the
        // mine tab shows instead of the login method page.
        login(USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarView bar = main.findViewById(R.id.bottom_bar_view);
        bar.getChildAt(1).performClick();
        // Idling the main looper runs the work the tab switch queued before the logout button is
        // looked up.
        shadowOf(getMainLooper()).idle();

        tap(main, R.id.personal_logout);
        shadowOf(getMainLooper()).idle();
        assertFalse(LoginUtils.isLogin());
        assertTrue(bar.getChildView(0).isChecked());
        assertTrue(main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.tag_of_mine_fragment)).isHidden());
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_not_login).getVisibility());
    }

    @Test
    public void aScreenAnsweredWithExpiredLoginOpensTheLoginMethodPage() {
        // A token the server answers as expired; PersonalInfoActivity's request on start gets that
        // answer, which opens the login method page.
        LoginUtils.saveToken("expired0token");
        Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        waitStarted(LoginMethodActivity.class);
    }

    @Test
    public void statusPageShowsWhatItIsGivenAndItsButtonClosesIt() {
        Bundle texts = new Bundle();
        texts.putString(StatusDisplayActivity.PAGE_TITLE_KEY, "Register");
        texts.putString(StatusDisplayActivity.STATUS_TITLE_KEY, "Registration successful");
        texts.putString(StatusDisplayActivity.STATUS_CONTENT_KEY, "Your account is ready.");
        texts.putString(StatusDisplayActivity.STATUS_OPERATE_TEXT_KEY, "Log in");
        texts.putInt(StatusDisplayActivity.PAGE_TYPE_KEY, 0);
        // The route path reaches StatusDisplayActivity through ARouter, carrying the four texts
        // and page type 0 as extras.
        ARouter.getInstance().build("/cashloan/status_display").with(texts).navigation();
        Intent intent = waitStarted(StatusDisplayActivity.class);

        StatusDisplayActivity page = Robolectric.buildActivity(StatusDisplayActivity.class, intent).setup().get();
        assertEquals("Register", text(page, R.id.text_title));
        assertEquals("Registration successful", text(page, R.id.tv_status_title));
        assertEquals("Your account is ready.", text(page, R.id.tv_status_content));
        assertEquals("Log in", text(page, R.id.tv_status_operate));
        // With page type 0 the operate button closes the page.
        tap(page, R.id.tv_status_operate);
        assertTrue(page.isFinishing());
    }
}
