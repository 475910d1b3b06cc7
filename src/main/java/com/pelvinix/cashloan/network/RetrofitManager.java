/*
 * Builds Retrofit API services, caching one Retrofit per effective base URL and sharing one OkHttp
 * client, so connections are pooled across every service it creates.
 */
package com.pelvinix.cashloan.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理: one OkHttp client, one Retrofit per base URL (Gson + RxJava 2).
 * When the system property "cashloan.baseUrl" is set, it replaces every base URL passed in.
 */
public class RetrofitManager {

    public static final String BASE_URL_PROPERTY = "cashloan.baseUrl";

    /**
     * Created lazily on the first getInstance call; the synchronized access keeps two threads from
     * creating two instances.
     */
    private static RetrofitManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();

    private RetrofitManager() {
    }

    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public synchronized <T> T createApiService(String baseUrl, Class<T> clazz) {
        // Read on every call, so setting the property later redirects services created afterwards,
        // but not ones already made.
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override != null && override.length() > 0) {
            baseUrl = override;
        }
        // Keyed by the URL after the override, so two different requested URLs share one Retrofit
        // when the property is set.
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRetrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(clazz);
    }
}
