/*
 * Stand-in for the Qiniu upload SDK qiniu-android-sdk 7.5.x (com.qiniu.android), see storage.UploadManager: how one
 * upload went.
 */
package com.qiniu.android.http;

public class ResponseInfo {

    /** HTTP status, -1 when the file could not be read or the server not reached */
    private final int statusCode;
    /** null on success */
    private final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
