package com.pelvinix.cashloan.utils;

import com.google.gson.Gson;
import com.pelvinix.cashloan.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数: the given keys plus the common "versionCode", "versionName" and "channel", as JSON.
 */
public class ParamsFactory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The JSON body; params may be null. The given map is not changed.
     */
    public static RequestBody getCommonParams(Map<String, Object> params) {
        return RequestBody.create(JSON, getCommonParamsStr(params));
    }

    public static String getCommonParamsStr(Map<String, Object> params) {
        Map<String, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("versionCode", BuildConfig.VERSION_CODE);
        all.put("versionName", BuildConfig.VERSION_NAME);
        all.put("channel", BuildConfig.channel);
        return new Gson().toJson(all);
    }
}
