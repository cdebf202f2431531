package sr.com.housekeeping.statusManager;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import sr.com.housekeeping.Dialog.WaitDialog;

/**
 * 上传等耗时操作时显示等待对话框; cancel 可以在子线程调用
 */
public class StatusManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile WaitDialog.Builder mDialog;

    public void showLoading(FragmentActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new WaitDialog.Builder(activity);
        mDialog.show();
    }

    public void cancel() {
        final WaitDialog.Builder dialog = mDialog;
        if (dialog == null) {
            return;
        }
        // 对话框只能在主线程关闭
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
    }
}
