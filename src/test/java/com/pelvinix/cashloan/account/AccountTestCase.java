package com.pelvinix.cashloan.account;

import android.app.Activity;
import android.content.Intent;

import com.pelvinix.cashloan.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests do on screens: type, tap, read the toast, catch the page opened next.
 */
abstract class AccountTestCase extends AppTestCase {

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the view and checks the toast it shows at once (a form's first empty field). */
    static void tapShows(Activity activity, int id, String toast) {
        ShadowToast.reset();
        tap(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the next toast, e.g. the server's message. */
    static void waitToast(String toast) {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a page is started and checks it is the given one. */
    static Intent waitStarted(Class<? extends Activity> page) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
