package sr.com.housekeeping;

import android.app.Application;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MMKV.initialize(this);
        ToastUtils.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
