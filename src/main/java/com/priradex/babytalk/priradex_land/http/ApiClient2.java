/*
 * A second lazily created Retrofit with the same converter, call adapter and server-override
 * interceptor as ApiClient. It has its own OkHttp client with longer timeouts so that a large log
 * upload is not cut off.
 */
package com.priradex.babytalk.priradex_land.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the log upload (absolute @Url Constant.logUrl): longer timeouts for the zip file.
 * Honours babytalk.server like ApiClient.
 */
public class ApiClient2 {

    private static Retrofit mRetrofit;

    public static synchronized Retrofit retrofit() {
        if (mRetrofit == null) {
            // The write timeout of 120 s is the longest because the upload sends a large body; the
            // connect timeout of 30 s doubles ApiClient's 15 s, and the read timeout of 60 s
            // triples its 20 s.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(ApiClient.serverOverride())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiStores.API_SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return mRetrofit;
    }
}
