package sr.com.housekeeping.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸, dp 换算
 */
public final class DisPlayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕宽度 (px) */
    public static int getWidthPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
