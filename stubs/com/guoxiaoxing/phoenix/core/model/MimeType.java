/*
 * Stand-in for the Phoenix picker 1.0.x (com.guoxiaoxing.phoenix), see picker.Phoenix: the kinds of media to pick.
 */
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {

    private static final int IMAGE = 1;

    private MimeType() {
    }

    /** 图片 */
    public static int ofImage() {
        return IMAGE;
    }
}
