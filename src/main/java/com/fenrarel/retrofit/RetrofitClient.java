package com.fenrarel.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiClient over Retrofit and Gson. The school server's address is the setting
 * "fenrarel.server.url" (a system property), by default this machine on port 8080. Answers are
 * delivered on the main thread.
 */
public class RetrofitClient {
    public static final String SERVER_URL = "fenrarel.server.url";
    private static String baseUrl;
    private static ApiClient apiClient;

    public static synchronized ApiClient getRetrofitClient() {
        String url = System.getProperty(SERVER_URL, "http://localhost:8080/");
        if (apiClient == null || !url.equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            apiClient = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiClient.class);
            baseUrl = url;
        }
        return apiClient;
    }
}
