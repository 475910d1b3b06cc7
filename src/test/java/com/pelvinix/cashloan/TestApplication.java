package com.pelvinix.cashloan;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The app's Application under Robolectric: no native libraries (SoLoader in test mode), and the
 * route classes a device's dex scan would list handed to ARouter through its own route-map cache.
 */
public class TestApplication extends CashLoanApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                .putString("LAST_VERSION_NAME", BuildConfig.VERSION_NAME)
                .putInt("LAST_VERSION_CODE", BuildConfig.VERSION_CODE).commit();
        super.onCreate();
    }
}
