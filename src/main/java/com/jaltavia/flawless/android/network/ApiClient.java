/*
 * Builds the Retrofit service that carries the app's requests, and turns a request failure into a
 * log line plus a long toast whose text depends on the kind of failure.
 */
package com.jaltavia.flawless.android.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import okhttp3.OkHttpClient;

import com.jaltavia.flawless.android.R;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final String LOG_TAG = ApiClient.class.getSimpleName();
    private OkHttpClient httpClient = new OkHttpClient.Builder().build();
    /**
     * Built when the ApiClient is created. The base URL is the system property flawless.api_url or
     * a fixed default, and Retrofit requires it to end with a slash. The RxJava adapter lets the
     * service methods return Observable or Single.
     */
    public FlawlessApiService api = new Retrofit.Builder()
            .baseUrl(System.getProperty("flawless.api_url", "https://www.shop-api.example/flawless/v3/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(FlawlessApiService.class);

    /**
     * IOException means no reply arrived, HttpException means a non-success status, and anything
     * else gets the generic text. Toast needs a Looper thread, such as the main thread where the
     * ApiCalls callbacks run.
     */
    public static void showError(Context context, Throwable e) {
        if (e instanceof IOException) {
            Log.e(LOG_TAG, "onError() with network error");
            Toast.makeText(context, context.getString(R.string.toast_network_error), Toast.LENGTH_LONG).show();
        } else if (e instanceof HttpException) {
            Log.e(LOG_TAG, "onError() with http exception");
            Toast.makeText(context, context.getString(R.string.toast_bad_data), Toast.LENGTH_LONG).show();
        } else {
            Log.e(LOG_TAG, "onError() with unknown exception");
            Toast.makeText(context, context.getString(R.string.toast_unknown_error), Toast.LENGTH_LONG).show();
        }
    }
}
