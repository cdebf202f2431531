/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which the registry does not serve.
 * px2dp takes a float: the app calls it with 0 and with (float) 0.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static float px2dp(float pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
