// Stand-in for Fast Android Networking (com.androidnetworking): entry point; requests run through OkHttp.
package com.androidnetworking;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final AtomicInteger PENDING = new AtomicInteger();

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, true);
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url, false);
    }

    /** Requests started whose callback has not yet run on the main thread. */
    public static int pending() {
        return PENDING.get();
    }
}
