/*
 * Builds a fresh ExamApi client for a given base URL. A header interceptor adds the JSON content
 * type, a fixed client id, the device id and the session token, and a body-level logger runs after
 * it. Header values are read once, when the client is built, so a client made before login keeps
 * sending the old token. Callbacks run on the main thread.
 */
package com.lanveno.bmks.net;

import android.os.Handler;
import android.os.Looper;

import com.jkyeo.basicparamsinterceptor.BasicParamsInterceptor;
import com.lanveno.bmks.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCreater {
    public ExamApi createRetrofit(String url) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the session token out of the request log
        logging.redactHeader("access-token");


        // Snapshot of the device id and token taken now; later token changes reach only clients
        // created after them.
        Map<String, String> headerParamsMap = new HashMap<>();
        headerParamsMap.put("content-type", "application/json;charset=UTF-8");
        headerParamsMap.put("clientID", "5");
        headerParamsMap.put("device", UserUtils.getUUID());
        headerParamsMap.put("access-token", UserUtils.getUserToken());
        BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor.Builder()
                .addHeaderParamsMap(headerParamsMap)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so the logger sees the request after the
        // headers are attached.
        builder.addInterceptor(basicParamsInterceptor)
                .addInterceptor(logging);
        // Retrofit rejects a base URL that does not end in "/" and throws IllegalArgumentException
        // here.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                // the main thread, as Retrofit picks on a device (it picks another thread on a JVM host)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit.create(ExamApi.class);
    }
}
