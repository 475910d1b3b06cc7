package com.pelvinix.cashloan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.domain.LoginResponse;
import com.pelvinix.cashloan.network.Api;
import com.pelvinix.cashloan.network.RetrofitManager;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import lenderserver.LenderServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test class gets a lender-server stand-in with fresh seed state on
 * a free local port, and the app's base-URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** A seeded user with all four auth steps done and an open order. */
    protected static final String USER = "081234567890";
    /** A seeded user whose information was sent back (reason code "0111"). */
    protected static final String SENT_BACK_USER = "081299990000";
    protected static final String PASSWORD = "123456";

    protected static LenderServer server;

    @BeforeClass
    public static void startServer() {
        server = LenderServer.start(0);
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetSession() {
        DialogManager.getManager().dismissAllDialog();
        LoginUtils.logout();
    }

    /** Runs the main looper until the condition holds (answers arrive from the io threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's Api, pointed at the stand-in by the base-URL setting. */
    protected static Api api() {
        return RetrofitManager.getInstance().createApiService("https://www.lender.example", Api.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next page the app started (ARouter starts pages through the Application). */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in through the server's login endpoint and keeps the token as LoginActivity does. */
    protected static void login(String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("passWord", PASSWORD);
        LoginResponse response = api().doLoginRequest(ParamsFactory.getCommonParams(params)).blockingFirst();
        LoginUtils.saveToken(response.getData().getToken());
    }
}
