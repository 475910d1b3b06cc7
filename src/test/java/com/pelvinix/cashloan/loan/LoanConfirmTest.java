/*
 * The fee breakdown RepaymentActivity shows for a borrow amount and pid, the agreement box that
 * must be tapped before applying and that passes the order to the contract page, an application
 * reaching the server with the device's location, the loading dialog closing on failure, closing
 * without a pid, and the web page's script bridge.
 */
package com.pelvinix.cashloan.loan;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.JsOrderData;
import com.pelvinix.cashloan.domain.OrderItemData;
import com.pelvinix.cashloan.main.MainActivity;
import com.pelvinix.cashloan.network.URLS;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.validation.RepaymentActivity;
import com.pelvinix.cashloan.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The loan confirmation page and the contract web page it opens. */
public class LoanConfirmTest extends LoanTestCase {

    @Test
    public void confirmShowsFeesOpensContractAndAppliesWithLocation() {
        login(NEW_BORROWER);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(106.8);
        here.setLatitude(-6.2);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The location is read from the GPS provider's last known fix, with the provider enabled
        // and the permission granted.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        final RepaymentActivity page = Robolectric.buildActivity(RepaymentActivity.class, new Intent()
                .putExtra(RepaymentActivity.KEY_OF_BORROW_MONEY, "500000")
                .putExtra(RepaymentActivity.KEY_OF_PID, "1")).setup().get();
        // The amount line is checked before any wait, so it comes from the extra; the fee lines
        // need the server's answer, hence the wait on tv_real_pay.
        assertEquals("Rp.500.000", text(page, R.id.tv_real_pay_num));
        waitFor(() -> text(page, R.id.tv_real_pay).length() > 0);
        assertEquals("7 days", text(page, R.id.tv_browing_time));
        // Each fee is the shown percentage of 500000: 1.4 % gives 7000, 8 % gives 40000 and 10 %
        // gives 50000.
        assertEquals("Interest (1.4)", text(page, R.id.tv_browing_lixi_percent));
        assertEquals("Rp 7.000", text(page, R.id.tv_browing_lixi_num));
        assertEquals("Credit service fee (8)", text(page, R.id.tv_zhengxinfuwu_percent));
        assertEquals("Rp 40.000", text(page, R.id.tv_zhengxinfuwu_num));
        assertEquals("Account management fee (10)", text(page, R.id.tv_account_manage_percent));
        assertEquals("Rp 50.000", text(page, R.id.tv_account_manage_num));
        // Due on time is the amount plus interest, 500000 + 7000 = 507000; paid out is the amount
        // less both fees, 500000 - 40000 - 50000 = 410000.
        assertEquals("Rp 507.000", text(page, R.id.tv_time_out_pay));
        assertEquals("Rp 410.000", text(page, R.id.tv_real_pay));

        // Applying before the agreement box is tapped only shows a toast and starts no page.
        page.findViewById(R.id.repayment_submit).performClick();
        assertEquals("Please read and agree to the loan agreement", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        page.findViewById(R.id.check_agreement).performClick();
        // Tapping the box opens the contract page with the order's amount, its term in days and
        // the current token.
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URLS.REGISTER_CONTRACT_URL, web.getStringExtra(WebViewActivity.PARAMS_URL));
        JsOrderData orderData = (JsOrderData) web.getSerializableExtra(WebViewActivity.PARAMS_ORDER_DATA);
        assertEquals("500000", orderData.getBorrowMoney());
        assertEquals("7", orderData.getBorrowDay());
        assertEquals(LoginUtils.getToken(), orderData.getToken());

        page.findViewById(R.id.repayment_submit).performClick();
        // Peeking leaves the intent queued, so nextStarted below still finds MainActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Your loan application has been submitted", ShadowToast.getTextOfLatestToast());
        OrderItemData order = openOrder();
        assertEquals(1, order.getStatus());
        assertEquals(500000, order.getApplyAmt());
        // The location may reach the server later than the page change, so it is awaited on its
        // own; it is stored as JSON with both numbers as strings.
        waitFor(() -> server.location(NEW_BORROWER) != null);
        assertEquals("{\"longitude\":\"106.8\",\"latitude\":\"-6.2\"}", server.location(NEW_BORROWER));
    }

    @Test
    public void failedApplicationDropsTheLoadingView() {
        login(NEW_BORROWER);
        RepaymentActivity page = Robolectric.buildActivity(RepaymentActivity.class, new Intent()
                .putExtra(RepaymentActivity.KEY_OF_BORROW_MONEY, "500000")
                .putExtra(RepaymentActivity.KEY_OF_PID, "1")).setup().get();
        waitFor(() -> text(page, R.id.tv_real_pay).length() > 0);
        page.findViewById(R.id.check_agreement).performClick();
        // goOffline makes the application request fail; the loading dialog shown at the tap must
        // close when the failure arrives.
        goOffline();
        page.findViewById(R.id.repayment_submit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void confirmClosesWithoutPid() {
        // Without a pid the page finishes during setup and toasts that its parameters are invalid;
        // no login is needed for this.
        RepaymentActivity page = Robolectric.buildActivity(RepaymentActivity.class, new Intent()
                .putExtra(RepaymentActivity.KEY_OF_BORROW_MONEY, "500000")).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("Invalid parameters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsUrlAndItsScriptGetsOrderDataAndStatus() throws Exception {
        JsOrderData orderData = new JsOrderData();
        orderData.setToken("t0k");
        orderData.setBorrowMoney("500000");
        orderData.setBorrowDay("7");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.PARAMS_URL, "https://www.cash-app.example/contract.html")
                .putExtra(WebViewActivity.PARAMS_ORDER_DATA, orderData)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://www.cash-app.example/contract.html", shadowOf(web).getLastLoadedUrl());

        // The page registers its bridge under the name "jsi", which its script calls.
        Object bridge = shadowOf(web).getJavascriptInterface("jsi");
        callJs(bridge, "getOrderInfoData");
        // getOrderInfoData answers by loading a javascript: URL that passes the order as JSON to
        // call_back_getOrderInfoData.
        assertEquals("javascript:call_back_getOrderInfoData({\"token\":\"t0k\",\"borrowMoney\":\"500000\","
                + "\"borrowDay\":\"7\"})", shadowOf(web).getLastLoadedUrl());
        // Status 500 starts nothing; 40301 sends the user to MainActivity.
        callJs(bridge, "displayTraceStatus", "500");
        assertNull(nextStarted());
        callJs(bridge, "displayTraceStatus", "40301");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Without a URL the web page finishes itself.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get().isFinishing());
    }

    /** Calls a method of the page's JS bridge as the page's script does. */
    private static void callJs(Object bridge, String name, Object... args) throws Exception {
        // Only methods declared on the bridge's own class are searched, and only those marked
        // @JavascriptInterface, the ones a WebView exposes to scripts.
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                // The arguments are passed as given, so they must fit the method's parameter
                // types; the first marked method with the name is the one called.
                method.invoke(bridge, args);
                return;
            }
        }
        fail("no @JavascriptInterface method " + name);
    }
}
