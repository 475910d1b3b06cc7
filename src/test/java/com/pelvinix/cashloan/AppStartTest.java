/*
 * Checks the app's start: its Application class, the launcher entry resolving to MainActivity with
 * its bottom bar, and an ARouter route opening LoginMethodActivity.
 */
package com.pelvinix.cashloan;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.business.RouterMap;
import com.pelvinix.cashloan.main.MainActivity;
import com.pelvinix.cashloan.personal.LoginMethodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestCase {

    @Test
    public void launcherStartsMainActivityAndRoutesOpenPages() {
        Application app = RuntimeEnvironment.getApplication();
        // TestApplication passes this check too, since it extends CashLoanApplication.
        assertTrue(app instanceof CashLoanApplication);
        // setPackage keeps the query to this app's own activities, so get(0) is its launcher
        // entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.bottom_bar_view));

        // ARouter starts the page through the Application that TestApplication handed it, so the
        // Application's shadow records it.
        ARouter.getInstance().build(RouterMap.LOGIN_METNOD_PAGE).navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMethodActivity.class.getName(), next.getComponent().getClassName());
    }
}
