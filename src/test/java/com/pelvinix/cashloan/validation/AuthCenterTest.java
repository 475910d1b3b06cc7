/*
 * Checks the authentication center: its four step titles are coloured from the server's
 * verification status, and tapping a step either opens that step's page or, when the step before
 * it is not done, shows the please-auth-previous toast and opens nothing. drawn turns the title
 * colours into a string such as "0010", which is compared with the expected status. The test runs
 * a new user who has made only the upload call, then logs out and repeats with the sent-back user.
 */
package com.pelvinix.cashloan.validation;

import android.app.Activity;
import android.widget.TextView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.utils.LoginUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AuthCenterTest extends ValidationTestCase {
    private static final int[] STEPS = {R.id.rl_step1_container, R.id.rl_step2_container,
            R.id.rl_step3_container, R.id.rl_step4_container};
    private static final int[] TITLES = {R.id.tv_auth_step1, R.id.tv_auth_step2, R.id.tv_auth_step3,
            R.id.tv_auth_step4};

    /** The steps as drawn: '1' in the done colour, '0' in the not-done one. */
    private static String drawn(Activity center) {
        StringBuilder drawn = new StringBuilder();
        for (int title : TITLES) {
            int color = ((TextView) center.findViewById(title)).getCurrentTextColor();
            // The text colour is compared with the resolved colour value, so a title in any other
            // colour counts as '0'; with only the third title in that colour the result is "0010".
            drawn.append(color == center.getResources().getColor(R.color.color_ef4b2a) ? '1' : '0');
        }
        return drawn.toString();
    }

    @Test
    public void stepsAreDrawnFromTheStatusAndOpenWhenDoneOrAfterADoneStep() {
        newUser();
        api().getUploadCustomAuth("1", LoginUtils.getToken(), none()).blockingFirst();
        AuthCenterActivity center = open(AuthCenterActivity.class, null);
        assertEquals("0010", drawn(center));
        // Step 1 needs nothing; step 2 follows an undone step; step 3 is done; step 4 follows it.
        assertNull(tapToast(center, STEPS[0]));
        assertEquals(RealNameValidateActivity.class.getName(), nextPage());
        assertEquals(string(R.string.please_auth_previous), tapToast(center, STEPS[1]));
        // nextPage drains every started activity, so null here proves that the refused tap started
        // none.
        assertNull(nextPage());
        assertNull(tapToast(center, STEPS[2]));
        assertEquals(CustomerValidateActivity.class.getName(), nextPage());
        assertNull(tapToast(center, STEPS[3]));
        assertEquals(AddBankCardActivity.class.getName(), nextPage());

        LoginUtils.logout();
        login(SENT_BACK_USER);
        center = open(AuthCenterActivity.class, null);
        assertEquals("1000", drawn(center));
        assertNull(tapToast(center, STEPS[1]));
        assertEquals(ContactAuthActivity.class.getName(), nextPage());
        assertEquals(string(R.string.please_auth_previous), tapToast(center, STEPS[2]));
        assertNull(nextPage());
    }
}
