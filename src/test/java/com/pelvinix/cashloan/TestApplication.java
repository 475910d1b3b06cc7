package com.pelvinix.cashloan;

import android.content.Context;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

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
        // ARouter keeps the Application of its first init in a static and skips later inits:
        // point it at each test's Application, which records the pages started. FileProvider
        // keeps the roots it read first (the first test's storage folders): drop them.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
