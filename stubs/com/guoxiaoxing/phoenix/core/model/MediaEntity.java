/*
 * Stand-in for the Phoenix picker 1.0.x (com.guoxiaoxing.phoenix), see picker.Phoenix: one picked file.
 */
package com.guoxiaoxing.phoenix.core.model;

import android.net.Uri;

public class MediaEntity {

    private final Uri uri;
    private final String finalPath;

    /** uri: what the system picker returned; finalPath: the local file that holds it */
    public MediaEntity(Uri uri, String finalPath) {
        this.uri = uri;
        this.finalPath = finalPath;
    }

    /** the picked uri (the stand-in's preview opens it) */
    public Uri getUri() {
        return uri;
    }

    /** 本地文件路径, 可以上传 */
    public String getFinalPath() {
        return finalPath;
    }
}
