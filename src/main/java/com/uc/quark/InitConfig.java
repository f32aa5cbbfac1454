package com.uc.quark;

import okhttp3.OkHttpClient;

/**
 * Setup of the downloader; a null config or client uses a plain OkHttp client.
 */
public final class InitConfig {
    public OkHttpClient client;
}
