/*
 * Stand-in for the Qiniu upload SDK qiniu-android-sdk 7.5.x (com.qiniu.android), see UploadManager. The app passes
 * only null, so it has no options.
 */
package com.qiniu.android.storage;

public final class UploadOptions {

    private UploadOptions() {
    }
}
