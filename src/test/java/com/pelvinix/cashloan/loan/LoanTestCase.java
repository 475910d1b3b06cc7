package com.pelvinix.cashloan.loan;


import com.pelvinix.cashloan.AppTestCase;
import com.pelvinix.cashloan.domain.OrderItemData;
import com.pelvinix.cashloan.domain.PayCodeData;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;

import org.junit.After;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;


/**
 * Shared steps of the loan and repayment tests: the seeded users they need and the server's own
 * view of the logged-in user's order.
 */
abstract class LoanTestCase extends AppTestCase {
    /** A seeded user with all four auth steps done and no order. */
    static final String NEW_BORROWER = "081288880000";
    /** A seeded user whose one order (7-day product, Rp 500.000) was lent 10 days ago: 3 days overdue. */
    static final String OVERDUE_USER = "081288880001";

    private static boolean offline;

    /** Stops the stand-in, as when the network is lost; a fresh one starts after the test. */
    static void goOffline() {
        server.stop();
        offline = true;
    }

    @After
    public void backOnline() {
        if (offline) {
            offline = false;
            startServer();
        }
    }

    static RequestBody body(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return ParamsFactory.getCommonParams(params);
    }

    /** The logged-in user's open order as the server lists it. */
    static OrderItemData openOrder() {
        return api().getOrderData(LoginUtils.getToken(), body("type", "110")).blockingFirst().getData().get(0);
    }

    /** The order's current pay codes (or rollover pay codes) as the server holds them. */
    static PayCodeData.PayCodeBean payCodes(String orderId, boolean rollover) {
        RequestBody body = body("orderId", orderId);
        return (rollover ? api().getRolloverPayCodeData(LoginUtils.getToken(), body)
                : api().getPayCodeData(LoginUtils.getToken(), body)).blockingFirst().getData().getPayCodeBean();
    }
}
