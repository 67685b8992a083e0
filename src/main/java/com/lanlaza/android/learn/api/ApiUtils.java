package com.lanlaza.android.learn.api;

import android.os.Handler;
import android.os.Looper;

import com.lanlaza.android.learn.utils.MySingleton;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for RequestAPI. Its URLs are absolute, so the base URL is only a
 * placeholder.
 */
public class ApiUtils {

    public static RequestAPI getAPIService() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(MySingleton.rewrite(request.url().toString())).build());
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl("https://www.learnportal.example/")
                .client(client)
                // Answers on the main thread, as Retrofit does on Android (the JVM host is not detected as Android).
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestAPI.class);
    }
}
