package com.pelvinix.cashloan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvinix.cashloan.constant.SPKeys;

/**
 * 登录信息: the token lives in memory and in SharedPreferences under SPKeys.TOKEN.
 */
public class LoginUtils {

    private static final String SP_NAME = "cashloan_login";

    private static Context sContext;
    private static String sToken;

    /**
     * Called by the Application; without it the token is kept in memory only.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The memory copy, reloaded from the preferences when it is empty. Never null.
     */
    public static String getToken() {
        if (StringUtils.isEmpty(sToken) && sContext != null) {
            sToken = getPrefs().getString(SPKeys.TOKEN, "");
        }
        return sToken == null ? "" : sToken;
    }

    public static boolean isLogin() {
        return !StringUtils.isEmpty(getToken());
    }

    public static void saveToken(String token) {
        sToken = token;
        if (sContext != null) {
            getPrefs().edit().putString(SPKeys.TOKEN, token).apply();
        }
    }

    /**
     * Clears the token in memory and in the preferences.
     */
    public static void logout() {
        sToken = null;
        if (sContext != null) {
            getPrefs().edit().remove(SPKeys.TOKEN).apply();
        }
    }

    /**
     * Drops only the memory copy; the next getToken reads the preferences again.
     */
    public static void clearMemToken() {
        sToken = null;
    }

    private static SharedPreferences getPrefs() {
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
