package com.rensarix.vanda;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the whole app, so its connection pool and threads are shared.
 */
public final class HttpClientHolder {

    /**
     * Every caller gets this same instance, created when the class is first used.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
