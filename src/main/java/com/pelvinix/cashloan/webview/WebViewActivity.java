/*
 * Shows a routed screen that loads the URL passed in its launching intent into a WebView and lets
 * the page's JavaScript call back into the app. The JavaScript bridge reads the order data that
 * onUIReady stores and returns it to the page as JSON. It also reacts to status codes that the
 * page reports. JavaScript alerts appear as native dialogs, and link navigation inside the page is
 * suppressed.
 */
package com.pelvinix.cashloan.webview;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.domain.JsOrderData;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.StringUtils;

@Route(name="webview页面", path = "/cashloan/webview")
public class WebViewActivity extends BaseNormalActivity {

    private String TAG = WebViewActivity.class.getSimpleName();

    public static final String PARAMS_URL = "params_url";
    public static final String PARAMS_ORDER_DATA = "params_order_data";

    private WebView webview;

    private JsOrderData orderData;

    @Override
    protected void onUIReady() {
        // A missing intent or an empty URL closes the screen, and the return stops execution
        // before the WebView is used.
        if (getIntent() == null || StringUtils.isEmpty(getIntent().getStringExtra(PARAMS_URL))) {
            finish();
            return;
        }

        String targetUrl = getIntent().getStringExtra(PARAMS_URL);
        // This may be null when the extra is absent, in which case getOrderInfoData sends nothing
        // back to the page.
        orderData = (JsOrderData) getIntent().getSerializableExtra(PARAMS_ORDER_DATA);

        // This relies on initViews having already assigned webview, or this call would throw.
        webview.loadUrl(targetUrl);
    }

    @Override
    protected void initViews() {
        webview = (WebView) findViewById(R.id.webview);
        initWebSetting();
    }

    private void initWebSetting() {
        // The page reaches this bridge as window.jsi, for example jsi.getOrderInfoData().
        webview.addJavascriptInterface(new JavaScript(), "jsi");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, so the page's alert stays blocked until OK calls
                // result.confirm. Returning true tells the WebView the alert was handled here.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle("Alert")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .create()
                        .show();
                return true;
            }
        });

        // Because every URL returns true and nothing loads it, a clicked link leaves the current
        // page in place.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截所有页面内跳转
                return true;
            }
        });

        // This is required both for the bridge calls and for the javascript: URL callback.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_webview;
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    protected void initListeners() {

    }


    private final class JavaScript {

        @JavascriptInterface //这个注解是必须要加的，否则无法调用到相应的方法
        public void getOrderInfoData() {
            // Bridge methods are not called on the UI thread, so WebView access is posted back to
            // it.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webview != null && orderData != null) {
                        // Gson output is inserted as a literal argument, so the page receives the
                        // order as a JavaScript object.
                        webview.loadUrl("javascript:call_back_getOrderInfoData(" + new Gson().toJson(orderData) + ")");
                    }
                }
            });
        }

        @JavascriptInterface//这个注解是必须要加的，否则无法调用到相应的方法
        public void displayTraceStatus(String status) {
            if (StringUtils.isEmpty(status)) {
                return;
            }

            // "200" counts as success and is ignored. Any other value is logged.
            if (!"200".equalsIgnoreCase(status)) {
                DebugLog.e(TAG, "webview geted status:" + status);

                // For example, "40301" is logged and then opens the main route, while "500" is
                // only logged.
                if ("40301".equalsIgnoreCase(status)) {
                    ARouter.getInstance().build("/cashloan/main").navigation();
                }
            }
        }
    }
}
