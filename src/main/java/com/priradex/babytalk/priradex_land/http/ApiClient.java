/*
 * Builds, once per process, the Retrofit instance the presenters use for ApiStores. It pairs an
 * OkHttp client that has fixed timeouts and a server-override interceptor with Gson for bodies and
 * RxJava 1 call adapters. The interceptor is package-visible so that ApiClient2 can reuse it.
 */
package com.priradex.babytalk.priradex_land.http;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit for ApiStores (RxJava 1 + Gson), base ApiStores.API_SERVER_URL.
 */
public class ApiClient {

    private static Retrofit mRetrofit;

    /**
     * synchronized makes the lazy check-and-create atomic, so concurrent first calls share one
     * instance. Later calls return the cached one, which means the timeouts cannot change after
     * first use.
     */
    public static synchronized Retrofit retrofit() {
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(serverOverride())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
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

    /**
     * When the system property babytalk.server (e.g. "http://127.0.0.1:8089") is set, sends every
     * request to its scheme/host/port, keeping path and query; unset, the URL is left alone.
     */
    static Interceptor serverOverride() {
        return chain -> {
            Request request = chain.request();
            String server = System.getProperty("babytalk.server");
            // The property is read on every request, so setting or clearing it takes effect at
            // once. An empty or unparsable value gives a null target, and the URL is left
            // unchanged.
            HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };
    }
}
