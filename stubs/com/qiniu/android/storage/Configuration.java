/*
 * Stand-in for the Qiniu upload SDK qiniu-android-sdk 7.5.x (com.qiniu.android), see UploadManager: the timeouts.
 */
package com.qiniu.android.storage;

public final class Configuration {

    /** seconds */
    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
    }

    public static class Builder {

        private int connectTimeout = 10;
        private int responseTimeout = 60;

        /** 连接超时, 秒 */
        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** 服务器响应超时, 秒 */
        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
