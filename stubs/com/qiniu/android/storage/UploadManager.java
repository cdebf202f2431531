/*
 * Stand-in for the Qiniu upload SDK qiniu-android-sdk 7.5.x (com.qiniu.android). The real SDK uploads only to
 * Qiniu's cloud; this one really sends the file, on OkHttp's threads, to the backend stand-in's upload address: the
 * system property housekeeping.upload, by default housekeeping.url (default http://127.0.0.1:8080/) + "api/upload/put".
 * The file is the raw POST body, key and token go in the query. The completion handler runs on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {

    private static final String TAG = "UploadManager";

    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** threads: 同时上传的个数 */
    public UploadManager(Configuration config, int threads) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(threads);
        dispatcher.setMaxRequestsPerHost(threads);
        mClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /** 把本地文件 filePath 以 key 上传, token 是服务器给的上传凭证; options 可为 null */
    public void put(String filePath, final String key, String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        String address = System.getProperty("housekeeping.upload",
                System.getProperty("housekeeping.url", "http://127.0.0.1:8080/") + "api/upload/put");
        HttpUrl url = HttpUrl.parse(address).newBuilder()
                .addQueryParameter("key", key)
                .addQueryParameter("token", token)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "上传失败: " + filePath, e);
                complete(handler, key, new ResponseInfo(-1, String.valueOf(e.getMessage())), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    Log.e(TAG, "上传的回答不是 JSON: " + body);
                }
                String error = response.isSuccessful() ? null : (json != null ? json.optString("msg", body) : body);
                if (error != null) {
                    Log.e(TAG, "上传被拒绝: " + response.code() + " " + error);
                }
                complete(handler, key, new ResponseInfo(response.code(), error), json);
            }
        });
    }

    private void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                          final JSONObject response) {
        mMainHandler.post(() -> handler.complete(key, info, response));
    }
}
