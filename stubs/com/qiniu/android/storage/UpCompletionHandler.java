/*
 * Stand-in for the Qiniu upload SDK qiniu-android-sdk 7.5.x (com.qiniu.android), see UploadManager.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    /** 上传结束, 在主线程; response: 服务器的 JSON 回答, 没有时为 null */
    void complete(String key, ResponseInfo info, JSONObject response);
}
