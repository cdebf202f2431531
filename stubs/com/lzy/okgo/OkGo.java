/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which the registry does not serve. Only the members this app calls, doing
 * the work for real on OkHttp: form-encoded POST, answers delivered on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
