package com.pelvinix.cashloan.validation;

import android.app.Activity;
import android.widget.TextView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
            drawn.append(color == center.getResources().getColor(R.color.color_ef4b2a) ? '1' : '0');
        }
        return drawn.toString();
    }

    @Test
    public void allDoneStepsAreDrawnDoneAndEachOpensItsPage() {
        login(USER);
        AuthCenterActivity center = open(AuthCenterActivity.class, null);
        assertEquals("1111", drawn(center));
        Class<?>[] pages = {RealNameValidateActivity.class, ContactAuthActivity.class,
                CustomerValidateActivity.class, AddBankCardActivity.class};
        for (int i = 0; i < 4; i++) {
            tap(center, STEPS[i]);
            assertEquals(pages[i].getName(), nextPage());
        }
    }

    @Test
    public void aStepOpensWhenDoneOrWhenThePreviousOneIsDone() {
        newUser();
        Map<String, Object> contact = new HashMap<>();
        contact.put("orderNo", "1");
        contact.put("userName", "Siti");
        contact.put("relation", "2");
        contact.put("mobile", "081200000001");
        Map<String, Object> params = new HashMap<>();
        params.put("paramList", Collections.singletonList(contact));
        api().uploadContactData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params)).blockingFirst();

        AuthCenterActivity center = open(AuthCenterActivity.class, null);
        assertEquals("0100", drawn(center));
        // Step 1 needs nothing; step 2 is done; step 3 follows a done step; step 4 does not.
        assertNull(tapToast(center, STEPS[0]));
        assertEquals(RealNameValidateActivity.class.getName(), nextPage());
        assertNull(tapToast(center, STEPS[1]));
        assertEquals(ContactAuthActivity.class.getName(), nextPage());
        assertNull(tapToast(center, STEPS[2]));
        assertEquals(CustomerValidateActivity.class.getName(), nextPage());
        assertEquals(string(R.string.please_auth_previous), tapToast(center, STEPS[3]));
        assertNull(nextPage());
    }
}
