package sr.com.housekeeping.utils;

import android.util.Log;

public final class LUtil {

    private static final String TAG = "housekeeping";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
