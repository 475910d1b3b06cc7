/*
 * Drives RegisterActivity against the lender server: a full registration that sends the device's
 * last known GPS position and opens LoginActivity with the new number, the one countdown the SMS
 * and voice code buttons share, and the order in which the form reports missing entries.
 */
package com.pelvinix.cashloan.account;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.network.URLS;
import com.pelvinix.cashloan.personal.LoginActivity;
import com.pelvinix.cashloan.personal.RegisterActivity;
import com.pelvinix.cashloan.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTestCase {

    @Test
    public void registerWithAKnownLocationOpensLoginWithTheNumber() {
        // A number unlike the seeded users; each test here uses its own, as the server's state
        // lasts for the whole class.
        String phone = "081311110001";
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a last known GPS fix let the page read a location to send with the
        // registration.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(page, R.id.phonr_numer_txt, phone);
        tap(page, R.id.do_acquire_verify_code);
        waitFor(() -> server.lastCode(phone) != null);
        type(page, R.id.verify_code_text, server.lastCode(phone));
        type(page, R.id.psw_text, "abc123");
        // Tapping the agreement box also opens the agreement in WebViewActivity; the registration
        // below still goes ahead.
        tap(page, R.id.check_agreement);
        assertEquals(URLS.REGISTER_AGREEMENT_URL,
                waitStarted(WebViewActivity.class).getStringExtra(WebViewActivity.PARAMS_URL));

        tap(page, R.id.register_btn);
        Intent login = waitStarted(LoginActivity.class);
        assertEquals(phone, login.getStringExtra(LoginActivity.USER_NAME));
        assertEquals(page.getString(R.string.register_suc_and_go_to_login), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        String stored = server.location(phone);
        // The server stores the coordinates as quoted strings, so the check looks for them with
        // their quotes.
        assertTrue(stored, stored.contains("\"-6.2\"") && stored.contains("\"106.8\""));
    }

    @Test
    public void smsAndVoiceCodesShareOneCountdown() {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no phone, the voice button shows the same toast the register button shows for an
        // empty phone.
        tapShows(page, R.id.do_acquire_voice_code, page.getString(R.string.register_user_name_is_null));
        type(page, R.id.phonr_numer_txt, "081311110002");

        tap(page, R.id.do_acquire_verify_code);
        waitFor(() -> text(page, R.id.do_acquire_verify_code).matches("\\d+s"));
        tap(page, R.id.do_acquire_voice_code);
        // The latest dialog is still the SMS request's loading dialog, now closed; a new request
        // would have shown one again.
        assertFalse("no request while counting", ShadowDialog.getLatestDialog().isShowing());
        // Moving the main looper's clock on by 60 s runs the countdown out, and the button gets
        // its label back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(page.getString(R.string.register_acquire_verity_code), text(page, R.id.do_acquire_verify_code));

        // The same holds the other way round: a voice countdown blocks the SMS button.
        tap(page, R.id.do_acquire_voice_code);
        waitFor(() -> text(page, R.id.do_acquire_voice_code).matches("\\d+s"));
        tap(page, R.id.do_acquire_verify_code);
        assertFalse("no request while counting", ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(page.getString(R.string.register_acquire_voice_code), text(page, R.id.do_acquire_voice_code));
    }

    @Test
    public void registerAsksForTheFirstMissingEntryAndRefusesAWrongCode() {
        String phone = "081311110003";
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Register checks phone, password, verification code, then the agreement box, whereas the
        // find-password form checks the code before the password.
        tapShows(page, R.id.register_btn, page.getString(R.string.register_user_name_is_null));
        type(page, R.id.phonr_numer_txt, phone);
        tapShows(page, R.id.register_btn, page.getString(R.string.register_psw_is_null));
        type(page, R.id.psw_text, "abc123");
        tapShows(page, R.id.register_btn, page.getString(R.string.register_verify_code_is_null));
        type(page, R.id.verify_code_text, "1");
        tapShows(page, R.id.register_btn, page.getString(R.string.register_not_agree));

        tap(page, R.id.do_acquire_verify_code);
        waitFor(() -> server.lastCode(phone) != null);
        type(page, R.id.verify_code_text, server.lastCode(phone) + "0");
        // The box is ticked so that only the wrong code can make the server refuse.
        tap(page, R.id.check_agreement);
        tap(page, R.id.register_btn);
        waitToast("Wrong verification code");
        assertFalse(page.isFinishing());
    }
}
