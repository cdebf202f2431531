/*
 * Stand-in for OkGo 2.x's BaseRequest (see com.lzy.okgo.OkGo): collects the parameters and runs the call on OkHttp,
 * handing the answer to the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** a null value is left out, as OkGo does */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    protected abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    deliverError(callback, call, response, new IllegalStateException("服务器数据异常!"));
                    return;
                }
                try {
                    final T body = callback.convertSuccess(response);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onSuccess(body, call, response);
                        callback.onAfter(body, null);
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private static <T> void deliverError(AbsCallback<T> callback, Call call, Response response, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onError(call, response, e);
            callback.onAfter(null, e);
        });
    }
}
